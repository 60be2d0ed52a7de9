package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for Bukkit's BlockBreakEvent. */
public class BlockBreakEvent extends Event {
	/**
	 * Carries only the player here; Bukkit's BlockBreakEvent also carries the broken block.
	 */
	public BlockBreakEvent(Player player) {
		super(Type.BLOCK_BREAK, player);
	}
}
