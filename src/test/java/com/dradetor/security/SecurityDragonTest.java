/*
 * Runs the plugin inside the Server from stubs on a temporary folder and reads what it prints, one
 * console line per player action. start enables the plugin, whose database creates the users
 * table, and only after that inserts steve with password pw over JDBC. INSERT OR REPLACE lets the
 * restart test call start again on the same file. type clears the buffer first, so each check sees
 * only the output of its own lines. Names are typed in mixed case while the table holds lowercase
 * ones.
 */
package com.dradetor.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the stand-in server's console as a user would, with steve registered (password pw). */
public class SecurityDragonTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot(), new PrintStream(out, true));
		server.start();
		Connection c = DriverManager.getConnection("jdbc:sqlite:" + folder.getRoot() + "/SecurityDragon/users.db");
		PreparedStatement insert = c.prepareStatement("INSERT OR REPLACE INTO users VALUES (?, ?)");
		insert.setString(1, "steve");
		insert.setString(2, "pw");
		insert.execute();
		c.close();
	}

	/** Types the lines and returns what they printed. */
	String type(String... lines) {
		out.reset();
		for (String line : lines) {
			server.line(line);
		}
		return out.toString();
	}

	@Test
	public void defaultModeRefusesUnregistered() {
		assertTrue(type("join Alex").contains("Alex was refused: You must register!"));
		// After op Steve, /dragon status answers with the default mode's text instead of the usage
		// line a non-op gets.
		String s = type("join Steve", "place Steve", "break Steve", "chat Steve hi", "op Steve", "chat Steve /dragon status");
		assertTrue(s.contains("Steve joined the game"));
		assertTrue(s.contains("Steve did place a block"));
		assertTrue(s.contains("Steve did break a block"));
		assertTrue(s.contains("<Steve> hi"));
		assertTrue(s.contains("[to Steve] Only registered users can join."));
	}

	@Test
	public void joinModeGivesRegisteredFullAccess() {
		type("dragon config join true", "join Steve", "join Alex");
		assertTrue(type("place Steve").contains("Steve did place"));
		// With join on, Alex may join, but his place and chat are stopped, and /foo is cancelled
		// before dispatch, so no Unknown command appears; /dragon login still reaches the
		// executor.
		String s = type("place Alex", "chat Alex hi", "chat Alex /foo", "chat Alex /dragon login x");
		assertTrue(s.contains("Alex could not place"));
		assertFalse(s.contains("<Alex>"));
		assertFalse(s.contains("Unknown command"));
		assertTrue(s.contains("[to Alex] Login Failed!"));
		assertEquals("[console] All players can join, Registered users full access.\n", type("dragon status"));
	}

	@Test
	public void openModeAllowsAll() {
		assertTrue(type("dragon config open true", "join Alex", "place Alex").contains("Alex did place"));
	}

	@Test
	public void ingameLoginGivesAccessAndResetsPassword() {
		type("dragon config ingamelogin true", "join Steve");
		assertTrue(type("place Steve").contains("could not"));
		assertTrue(type("chat Steve /dragon login").contains("/dragon login (password)"));
		assertTrue(type("chat Steve /dragon login bad").contains("Login Failed!"));
		assertTrue(type("chat Steve /dragon login pw").contains("Login Successful!"));
		assertTrue(type("place Steve").contains("did place"));
		// Steve is logged in, so login new takes the update branch and stores new; login pw can
		// fail after the reload only if the reload ended that login, since otherwise it would
		// update again.
		type("chat Steve /dragon login new", "dragon reload");
		assertTrue(type("chat Steve /dragon login pw").contains("Login Failed!"));
		assertTrue(type("chat Steve /dragon login new").contains("Login Successful!"));
	}

	@Test
	public void configOutlivesReloadAndRestart() throws Exception {
		type("dragon config join true", "dragon reload", "join Alex");
		String s = type("place Alex");
		// Equal first and last positions mean the warning is not printed twice for one place after
		// the reload.
		assertEquals(s.indexOf("You must register!"), s.lastIndexOf("You must register!"));
		type("stop");
		// start makes a new Server on the same folder, so join mode has to come back from the
		// config.yml saved when stop disabled the plugin.
		start();
		assertTrue(type("dragon status").contains("Registered users full access"));
		assertTrue(type("dragon config join", "dragon config foo true").contains("/dragon config (login/open)"));
	}

	@Test
	public void removeDeletesAndKicks() {
		type("dragon config ingamelogin true", "join Steve", "chat Steve /dragon login pw", "dragon config join true", "join Stella");
		// ste begins both Steve and Stella, so nobody is removed; stev picks Steve alone.
		assertEquals("[console] ste matches more than one player.\n", type("dragon remove ste"));
		String s = type("dragon remove stev");
		assertTrue(s.contains("[console] You've removed their registration!"));
		assertTrue(s.contains("Steve was kicked: You registration has been removed!"));
		assertFalse(s.contains("/dragon help"));
		assertTrue(type("join Steve", "place Steve").contains("could not"));
		assertTrue(type("quit Steve", "dragon config join false", "join Steve").contains("refused"));
		assertTrue(type("dragon remove").contains("/dragon remove (player)"));
	}

	@Test
	public void helpShowsLoginOnlyInIngamelogin() {
		String s = type("dragon help");
		assertTrue(s.contains("reload this plugin"));
		assertFalse(s.contains("login (password)"));
		assertFalse(s.contains("/dragon help"));
		assertTrue(type("dragon config ingamelogin true", "dragon help").contains("login (password)"));
	}

	@Test
	public void nonOpGetsOnlyLogin() {
		type("join Steve");
		// Only the usage line comes back: the executor returned false for Steve, who is not op,
		// and dispatch then prints the usage.
		assertEquals("[to Steve] /dragon help\n", type("chat Steve /dragon status"));
		assertEquals("[console] /dragon help\n", type("dragon"));
	}
}
