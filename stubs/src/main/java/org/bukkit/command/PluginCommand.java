package org.bukkit.command;

/** Stand-in for Bukkit's PluginCommand: a command from plugin.yml and its executor. */
public class PluginCommand extends Command {
	String usage;
	CommandExecutor executor;

	public PluginCommand(String usage) {
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}

	/**
	 * Null until setExecutor here, whereas Bukkit's falls back to the owning plugin.
	 */
	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
