package org.bukkit.event.block;

import org.bukkit.event.Listener;

/** Stand-in for Bukkit's BlockListener: empty handlers to override. */
public class BlockListener implements Listener {
	public void onBlockPlace(BlockPlaceEvent event) {
	}

	public void onBlockBreak(BlockBreakEvent event) {
	}
}
