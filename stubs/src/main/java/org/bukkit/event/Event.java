package org.bukkit.event;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's Event: every event here has a player and may be cancelled. */
public class Event {
	public enum Type {
		PLAYER_LOGIN, PLAYER_JOIN, PLAYER_COMMAND_PREPROCESS, PLAYER_CHAT, BLOCK_PLACE, BLOCK_BREAK
	}

	public enum Priority {
		Normal
	}

	Type type;
	Player player;
	boolean cancelled;

	protected Event(Type type, Player player) {
		this.type = type;
		this.player = player;
	}

	public Type getType() {
		return type;
	}

	public Player getPlayer() {
		return player;
	}

	/**
	 * Every event here can be cancelled, login and join included; in Bukkit only events that
	 * implement Cancellable can.
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
