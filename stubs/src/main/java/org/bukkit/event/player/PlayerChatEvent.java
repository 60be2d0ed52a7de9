package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for Bukkit's PlayerChatEvent. */
public class PlayerChatEvent extends Event {
	String message;

	public PlayerChatEvent(Player player, String message) {
		this(Type.PLAYER_CHAT, player, message);
	}

	protected PlayerChatEvent(Type type, Player player, String message) {
		super(type, player);
		this.message = message;
	}

	/**
	 * No setMessage exists here, so a listener cannot rewrite the text as it can in Bukkit.
	 */
	public String getMessage() {
		return message;
	}
}
