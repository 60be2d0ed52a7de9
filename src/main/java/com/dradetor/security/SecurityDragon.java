/*
 * Sets the plugin up at enable time: it reads the three mode flags, each false when its key is
 * absent or not a boolean, opens the user database, then registers a player listener for login,
 * join, command and chat events and a block listener for place and break, and binds the dragon
 * command. The listeners and the command receive this object and share its package-visible flags,
 * name sets and db. db is assigned before the first registration, so no handler finds it null, and
 * onDisable saves the config before it closes the database.
 */
package com.dradetor.security;

import java.util.HashSet;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Gates the server by registration. The modes come from the config keys join, openlogins and
 * ingamelogin.
 */
public class SecurityDragon extends JavaPlugin {
	static Logger log = Logger.getLogger("Minecraft");

	boolean join;
	boolean openlogins;
	boolean ingamelogin;
	// Lowercase names of registered players seen at login or join, and of players logged in.
	HashSet<String> allowedPlayers = new HashSet<String>();
	HashSet<String> loggedPlayers = new HashSet<String>();
	SecurityDragonDatabase db;

	public void onEnable() {
		join = getConfig().getBoolean("join", false);
		openlogins = getConfig().getBoolean("openlogins", false);
		ingamelogin = getConfig().getBoolean("ingamelogin", false);
		db = new SecurityDragonDatabase(this);

		SecurityDragonPlayerListener playerListener = new SecurityDragonPlayerListener(this);
		SecurityDragonBlockListener blockListener = new SecurityDragonBlockListener(this);
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvent(Event.Type.PLAYER_LOGIN, playerListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_JOIN, playerListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_COMMAND_PREPROCESS, playerListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_CHAT, playerListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.BLOCK_PLACE, blockListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.BLOCK_BREAK, blockListener, Event.Priority.Normal, this);

		// getCommand gives null when plugin.yml declares no dragon command, and enabling then
		// fails on this line.
		getCommand("dragon").setExecutor(new DragonCommand(this));
		log.info("[SecurityDragon] Enabled.");
	}

	public void onDisable() {
		saveConfig();
		db.close();
	}
}
