package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's PluginManager: enables plugins and hands events to their listeners. */
public class PluginManager {
	static class Registration {
		Event.Type type;
		Listener listener;
		JavaPlugin plugin;
	}

	List<Registration> registrations = new ArrayList<Registration>();

	/**
	 * The priority is ignored, and listeners run in registration order, whereas Bukkit runs them
	 * by priority.
	 */
	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, JavaPlugin plugin) {
		Registration r = new Registration();
		r.type = type;
		r.listener = listener;
		r.plugin = plugin;
		registrations.add(r);
	}

	public void callEvent(Event event) {
		for (Registration r : new ArrayList<Registration>(registrations)) {
			if (r.type != event.getType()) {
				continue;
			}
			switch (r.type) {
			case PLAYER_LOGIN:
				((PlayerListener) r.listener).onPlayerLogin((PlayerLoginEvent) event);
				break;
			case PLAYER_JOIN:
				((PlayerListener) r.listener).onPlayerJoin((PlayerJoinEvent) event);
				break;
			case PLAYER_COMMAND_PREPROCESS:
				((PlayerListener) r.listener).onPlayerCommandPreprocess((PlayerCommandPreprocessEvent) event);
				break;
			case PLAYER_CHAT:
				((PlayerListener) r.listener).onPlayerChat((PlayerChatEvent) event);
				break;
			case BLOCK_PLACE:
				((BlockListener) r.listener).onBlockPlace((BlockPlaceEvent) event);
				break;
			case BLOCK_BREAK:
				((BlockListener) r.listener).onBlockBreak((BlockBreakEvent) event);
				break;
			}
		}
	}

	public void enablePlugin(JavaPlugin plugin) {
		// Calls onEnable on every call, whereas Bukkit skips a plugin that is already enabled.
		plugin.onEnable();
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
		for (int i = registrations.size() - 1; i >= 0; i--) {
			if (registrations.get(i).plugin == plugin) {
				registrations.remove(i);
			}
		}
	}
}
