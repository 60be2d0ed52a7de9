/*
 * Keeps registered players in one users table over JDBC: by default an SQLite file users.db in the
 * plugin's data folder, or the URL under the config key database. Every public method lowercases
 * the name and goes through query, which binds values as parameters and turns any error into a
 * logged null. A caller therefore cannot tell a missing row from a failed statement. login also
 * reads plugin.loggedPlayers, so that set decides whether a call checks the password or replaces
 * it.
 */
package com.dradetor.security;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

/**
 * The registered players, rows of the users table. Names are kept in lowercase.
 */
public class SecurityDragonDatabase {
	SecurityDragon plugin;
	Connection connection;

	public SecurityDragonDatabase(SecurityDragon securityDragon) {
		plugin = securityDragon;
		plugin.getDataFolder().mkdirs();
		String url = plugin.getConfig().getString("database",
				"jdbc:sqlite:" + plugin.getDataFolder() + "/users.db");
		try {
			// If this throws, connection stays null, and each later query fails inside its try, is
			// logged and gives null.
			connection = DriverManager.getConnection(url);
			query("CREATE TABLE IF NOT EXISTS users (name VARCHAR(16) PRIMARY KEY, password VARCHAR(64))");
		} catch (SQLException e) {
			SecurityDragon.log.log(Level.SEVERE, "[SecurityDragon] Cannot open " + url, e);
		}
	}

	/** The lowercase name when it is registered, else null. */
	public String getName(String name) {
		return query("SELECT name FROM users WHERE name = ?", name.toLowerCase());
	}

	/**
	 * The name when the password matches. A player already logged in sets a new password with it.
	 */
	public String login(String name, String password) {
		name = name.toLowerCase();
		// For a name in loggedPlayers the password is not compared: the row takes the new value
		// and the name comes back whether or not a row was updated.
		if (plugin.loggedPlayers.contains(name)) {
			query("UPDATE users SET password = ? WHERE name = ?", password, name);
			return name;
		}
		// With steve stored under pw, login("Steve", "pw") gives "steve" and login("steve", "bad")
		// gives null.
		return query("SELECT name FROM users WHERE name = ? AND password = ?", name, password);
	}

	public void removeFromlist(String name) {
		query("DELETE FROM users WHERE name = ?", name.toLowerCase());
	}

	public void close() {
		try {
			connection.close();
		} catch (Exception e) {
			SecurityDragon.log.log(Level.SEVERE, "[SecurityDragon] Database error", e);
		}
	}

	/** Runs sql with the values; a query gives the first column of its first row, or null. */
	private String query(String sql, String... values) {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				statement.setString(i + 1, values[i]);
			}
			// execute is true only when the statement yields a result set, so CREATE, UPDATE and
			// DELETE all give null here.
			if (!statement.execute()) {
				return null;
			}
			ResultSet result = statement.getResultSet();
			return result.next() ? result.getString(1) : null;
		} catch (Exception e) {
			SecurityDragon.log.log(Level.SEVERE, "[SecurityDragon] Database error", e);
			return null;
		}
	}
}
