package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for Bukkit's BlockPlaceEvent. */
public class BlockPlaceEvent extends Event {
	/**
	 * Carries only the player here; Bukkit's BlockPlaceEvent also carries the placed block.
	 */
	public BlockPlaceEvent(Player player) {
		super(Type.BLOCK_PLACE, player);
	}
}
