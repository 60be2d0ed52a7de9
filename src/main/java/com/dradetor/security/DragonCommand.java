/*
 * Handles the /dragon command: the console and operators can switch the join, open and ingamelogin
 * settings, remove a registration, show status or help and reload the plugin, while any sender may
 * log in with a password. Settings and the allowedPlayers and loggedPlayers sets sit on the shared
 * SecurityDragon instance, which the listeners read on each event, so changes made here apply at
 * once. Names are lowercased before they reach those sets or the database.
 */
package com.dradetor.security;

import java.util.logging.Level;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class DragonCommand implements CommandExecutor {
	SecurityDragon plugin;

	public DragonCommand(SecurityDragon securityDragon) {
		plugin = securityDragon;
	}

	/**
	 * Returning false makes Bukkit print the command's usage. That happens with no arguments, with
	 * an unknown subcommand, with an admin subcommand from a non-operator player, and with a
	 * config call naming an unknown setting, after its own hint.
	 */
	public boolean onCommand(CommandSender sender, Command command,
			String commandLabel, String[] args) {

		YamlConfiguration config = plugin.getConfig();
		boolean auth = false;
		Player player = null;
		String admin = "server";
		// Non-player senders such as the console are always authorised, and players only when they
		// are operators; admin records who acted, for the kick message and the reload log.
		if (sender instanceof Player) {
			player = (Player) sender;
			if (player.isOp()) {
				auth = true;
			}
			admin = player.getName();
		} else {
			auth = true;
		}

		if (args.length < 1) {
			return false;
		}

		if (auth) {
			
			// /dragon config
			if (args[0].equalsIgnoreCase("config")) {
				if (args.length < 3) {
					sender.sendMessage("/dragon config (join/open/ingamelogin) (true/false)");
					return true;
				}

				if (args[1].equalsIgnoreCase("join")) {
					// Anything other than "true", ignoring case, means false, so "yes" turns the
					// setting off. The value goes both to the loaded config and to the field the
					// listeners read.
					boolean value = args[2].equalsIgnoreCase("true");
					config.set("join", value);
					plugin.join = value;
					return true;
				}

				if (args[1].equalsIgnoreCase("open")) {
					boolean value = args[2].equalsIgnoreCase("true");
					config.set("openlogins", value);
					plugin.openlogins = value;
					return true;
				}

				if (args[1].equalsIgnoreCase("ingamelogin")) {
					boolean value = args[2].equalsIgnoreCase("true");
					config.set("ingamelogin", value);
					plugin.ingamelogin = value;
					return true;
				}

				sender.sendMessage("/dragon config (login/open) (true/false)");
			}
			if (args[0].equalsIgnoreCase("help")) {
				sender.sendMessage(ChatColor.RED + "SecurityDragon");
				sender.sendMessage(ChatColor.DARK_RED + "----------------");
				sender.sendMessage(ChatColor.YELLOW + "/dragon");

				if (plugin.ingamelogin) {
					sender.sendMessage(ChatColor.GOLD + "          login (password)");
					sender.sendMessage(ChatColor.YELLOW + "          -logs in /if already loggedin resets pass");
				}

				sender.sendMessage(ChatColor.GOLD + "          config (join/open/ingamelogin) (true/false)");
				sender.sendMessage(ChatColor.YELLOW + "          -Sets login ability");
				sender.sendMessage(ChatColor.GOLD + "          remove (player)");
				sender.sendMessage(ChatColor.YELLOW + "          -Removes registration");
				sender.sendMessage(ChatColor.GOLD + "          status");
				sender.sendMessage(ChatColor.YELLOW + "          -Displays current status");
				sender.sendMessage(ChatColor.GOLD + "          help");
				sender.sendMessage(ChatColor.YELLOW + "          -Displays this help");
				sender.sendMessage(ChatColor.GOLD + "          reload");
				sender.sendMessage(ChatColor.YELLOW + "          -reload this plugin");
				sender.sendMessage(ChatColor.DARK_RED + "----------------");
				return true;
			}
			// /dragon remove
			if (args[0].equalsIgnoreCase("remove")) {
				if (args.length < 2) {
					sender.sendMessage("/dragon remove (player)");
					return true;
				}

				// A partial name is resolved against online players. A name matching no one online
				// is used as typed, so offline players can still be removed; one matching several
				// removes no one.
				String name = expandName(args[1]);
				if (name == null) {
					sender.sendMessage(args[1] + " matches more than one player.");
					return true;
				}
				// Looked up before the removal so that an online player can still be kicked; it is
				// null when the player is offline.
				Player removedPlayer = plugin.getServer().getPlayer(name);

				// All three stores key on the lowercase name, so removing "Steve" clears "steve"
				// both in memory and in the database.
				plugin.allowedPlayers.remove(name.toLowerCase());
				plugin.loggedPlayers.remove(name.toLowerCase());
				plugin.db.removeFromlist(name.toLowerCase());

				String adminMsg = config.getString("messages.removeAdminMsg",
						"You've removed their registration!");
				adminMsg = adminMsg.replaceAll("%player%", name);
				sender.sendMessage(ChatColor.GOLD + adminMsg);

				String adminMsgPlayer = config.getString(
						"messages.removePlayerMsg",
						"You registration has been removed!");
				adminMsgPlayer = adminMsgPlayer.replaceAll("%admin%", admin);
				// Only online players can be kicked
				if (removedPlayer != null) {
					removedPlayer.kickPlayer(ChatColor.GOLD + adminMsgPlayer);
				}
				return true;
			}

			// Each later flag overwrites the message, so ingamelogin outranks join, which outranks
			// openlogins. With open and join both true, the join text is shown.
			if (args[0].equalsIgnoreCase("status")) {
				String message = "Only registered users can join.";

				if (plugin.openlogins) {
					message = "Server is completely open.";
				}

				if (plugin.join) {
					message = "All players can join, Registered users full access.";
				}

				if (plugin.ingamelogin) {
					message = "All players can join, Verifed Login full access.";
				}

				sender.sendMessage(ChatColor.GOLD + message);
				return true;
			}

			if (args[0].equalsIgnoreCase("reload")) {
				// The sets are emptied before the restart, so every player must be admitted again
				// and log in again.
				plugin.allowedPlayers.clear();
				plugin.loggedPlayers.clear();

				SecurityDragon.log.log(Level.INFO,
						"[SecurityDragon] Disabling Plugin.");
				plugin.getServer().getPluginManager().disablePlugin(plugin);

				SecurityDragon.log.log(Level.SEVERE,
						"[SecurityDragon] Attempting Restart.");
				plugin.getServer().getPluginManager().enablePlugin(plugin);
				SecurityDragon.log.log(Level.INFO, "[SecurityDragon] " + admin
						+ " reloaded the plugin.");
				return true;
			}
		}

		// /dragon login
		if (args[0].equalsIgnoreCase("login")) {
			if (args.length < 2) {
				sender.sendMessage("/dragon login (password)");
				return true;
			}

			// Open to every sender, authorised or not, so unregistered players can reach it.
			String name = sender.getName();

			String verifiedName = plugin.db.login(name.toLowerCase(), args[1]);

			// The database checks the password and returns the name to record, or null on failure.
			// The returned name, not the typed one, goes into loggedPlayers.
			if (verifiedName != null) {
				sender.sendMessage(ChatColor.GREEN + "Login Successful!");
				plugin.loggedPlayers.add(verifiedName);
			} else {
				// A logged-in sender who gives a wrong password sees both messages and stays
				// logged in.
				if (plugin.loggedPlayers.contains(name.toLowerCase())) {
					sender.sendMessage(ChatColor.GREEN + "Already Logged In!");
				}
				sender.sendMessage(ChatColor.RED + "Login Failed!");
			}
			return true;
		}

		return false;
	}

	/**
	 * Returns the single online player whose name contains partialName, ignoring case; partialName
	 * unchanged when nobody matches; and null for two or more matches. An exact match only wins if
	 * it is reached before a second substring match: with "Bobby" listed before "Bob", typing
	 * "Bob" gives null.
	 */
	public String expandName(String partialName) {
		int count = 0;

		String result = ""; // The result of the method

		for (int i = 0; i < plugin.getServer().getOnlinePlayers().length; i++) {

			String playerName = plugin.getServer().getOnlinePlayers()[i].getName();

			// Finds how many matches there are
			if (playerName.matches("(?i).*" + Pattern.quote(partialName) + ".*")) {
				// If one match is found, store the full name in 'result'
				count++;
				result = playerName;
				if (count == 2) {
					// exit the method if two players match
					return null;
				}
			}

			// If the exact player is found, return the full name of that
			// player
			if (playerName.equalsIgnoreCase(partialName)) {
				return playerName;
			}
		}

		// A single match gives its full name, more than one gives null
		if (count == 1) {
			return result;
		} else if (count > 1) {
			return null;
		} else if (count < 1) {

			// This is done so that if (for example) a player is offline, their
			// name can still be entered in commands
			return partialName;
		}

		return partialName;
	}

}
