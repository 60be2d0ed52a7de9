package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server: loads the plugin named by plugin.yml and takes console lines
 * that play the players' part. What players and the console are told is printed.
 */
public class Server {
	public final File pluginsFolder;
	PrintStream out;
	PluginManager pluginManager = new PluginManager();
	Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	List<Player> online = new ArrayList<Player>();
	Set<String> ops = new HashSet<String>();
	JavaPlugin plugin;

	class Console implements CommandSender {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			print("[console] " + message);
		}
	}

	class User extends Console implements Player {
		String name;

		User(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void sendMessage(String message) {
			print("[to " + name + "] " + message);
		}

		/**
		 * Ops live only in this set, so a new Server starts with none; Bukkit keeps its ops in a
		 * file across restarts.
		 */
		public boolean isOp() {
			return ops.contains(name.toLowerCase());
		}

		/**
		 * No event is fired here, unlike Bukkit, whose kickPlayer raises a cancellable
		 * PlayerKickEvent.
		 */
		public void kickPlayer(String message) {
			online.remove(this);
			print(name + " was kicked: " + message);
		}
	}

	public Server(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do {
			line = in.readLine();
		} while (server.line(line == null ? "stop" : line));
	}

	/** Reads plugin.yml from the classpath, creates its main class and enables it. */
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) yml.get("commands");
		for (String label : cmds.keySet()) {
			commands.put(label.toLowerCase(), new PluginCommand((String) cmds.get(label).get("usage")));
		}
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
		plugin.init(this, (String) yml.get("name"));
		pluginManager.enablePlugin(plugin);
		print(yml.get("name") + " " + yml.get("version") + " enabled");
	}

	/** Handles one console line; false after stop. */
	public boolean line(String line) {
		String[] w = line.trim().split("\\s+", 3);
		String name = w.length > 1 ? w[1] : null;
		Player player = name == null ? null : getPlayer(name);
		if (w[0].equals("stop")) {
			pluginManager.disablePlugin(plugin);
			return false;
		} else if (line.trim().isEmpty()) {
			return true;
		} else if (name == null || !Arrays.asList("join", "quit", "op", "chat", "place", "break").contains(w[0])) {
			dispatch(new Console(), line);
		} else if (w[0].equals("op")) {
			ops.add(name.toLowerCase());
			print(name + " is op");
		} else if (w[0].equals("join")) {
			if (player != null) {
				print(name + " is online already");
				return true;
			}
			User user = new User(name);
			PlayerLoginEvent login = new PlayerLoginEvent(user);
			pluginManager.callEvent(login);
			if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
				print(name + " was refused: " + login.getKickMessage());
				return true;
			}
			online.add(user);
			PlayerJoinEvent join = new PlayerJoinEvent(user, name + " joined the game");
			pluginManager.callEvent(join);
			if (join.getJoinMessage() != null) {
				print(join.getJoinMessage());
			}
		} else if (player == null) {
			print(name + " is not online");
		} else if (w[0].equals("quit")) {
			online.remove(player);
			print(player.getName() + " left the game");
		} else if (w[0].equals("chat")) {
			String text = w.length > 2 ? w[2] : "";
			if (text.startsWith("/")) {
				PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					dispatch(player, text.substring(1));
				}
			} else {
				PlayerChatEvent event = new PlayerChatEvent(player, text);
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					print("<" + player.getName() + "> " + text);
				}
			}
		} else {
			Event event = w[0].equals("place") ? new BlockPlaceEvent(player) : new BlockBreakEvent(player);
			pluginManager.callEvent(event);
			print(player.getName() + (event.isCancelled() ? " could not " : " did ") + w[0] + " a block");
		}
		return true;
	}

	/** Runs a command line without its slash; a false from the executor shows the usage. */
	void dispatch(CommandSender sender, String text) {
		String[] w = text.trim().split("\\s+");
		PluginCommand command = getPluginCommand(w[0]);
		if (command == null) {
			sender.sendMessage("Unknown command: " + w[0]);
		} else if (!command.getExecutor().onCommand(sender, command, w[0], Arrays.copyOfRange(w, 1, w.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", w[0]));
		}
	}

	void print(String text) {
		out.println(text.replaceAll("\u00A7.", ""));
	}

	/**
	 * Only a whole name matches here, ignoring case; Bukkit's getPlayer also takes an online
	 * player whose name starts with the given text.
	 */
	public Player getPlayer(String name) {
		for (Player p : online) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	public Player[] getOnlinePlayers() {
		return online.toArray(new Player[0]);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String label) {
		return commands.get(label.toLowerCase());
	}
}
