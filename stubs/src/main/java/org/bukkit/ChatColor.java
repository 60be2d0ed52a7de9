/*
 * Holds only six of Bukkit's colours, with the same section-sign prefix in toString.
 */
package org.bukkit;

/** Stand-in for Bukkit's ChatColor: the colours the plugin uses. */
public enum ChatColor {
	DARK_RED('4'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

	char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00A7" + code;
	}
}
