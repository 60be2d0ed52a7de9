package org.bukkit.event.player;

import org.bukkit.event.Listener;

/** Stand-in for Bukkit's PlayerListener: empty handlers to override. */
public class PlayerListener implements Listener {
	public void onPlayerLogin(PlayerLoginEvent event) {
	}

	public void onPlayerJoin(PlayerJoinEvent event) {
	}

	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
	}

	public void onPlayerChat(PlayerChatEvent event) {
	}
}
