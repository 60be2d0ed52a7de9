/*
 * Enforces access at login and join, and filters commands and chat using the same flags and name
 * sets as the block listener. At login, a name the database finds is added to allowedPlayers.
 * Unless openlogins or join is set, unlisted players are refused at login and, if they still get
 * in, kicked at join. Commands and chat follow the in-game login gate. The exception is commands
 * handled by DragonCommand, so unregistered players can still reach /dragon login.
 */
package com.dradetor.security;

import org.bukkit.ChatColor;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerLoginEvent;

public class SecurityDragonPlayerListener extends PlayerListener {
	
	SecurityDragon plugin;
	public SecurityDragonPlayerListener(SecurityDragon securityDragon) {
		plugin = securityDragon;
	}
    public void onPlayerLogin(PlayerLoginEvent event) {
    	if(plugin.openlogins){
    		return;
    	}
    	
    	Player player = event.getPlayer();
    	
    	String name;
    	// The database gets the raw player name while the check below lowercases it, so the player
    	// is admitted only if the returned name equals that lowercase form.
    	if((name = plugin.db.getName(player.getName())) != null){
    		plugin.allowedPlayers.add(name);
    	}
    	
    	// join admits everyone at login. The database lookup above still runs first, so registered
    	// players are marked allowed for the block, command and chat checks.
    	if(plugin.join){
    		return;
    	}
    	
    	if(!plugin.allowedPlayers.contains(player.getName().toLowerCase())){
    		YamlConfiguration config = plugin.getConfig();
    		String message = config.getString("messages.Login", "You must register!");    		
    		event.disallow(PlayerLoginEvent.Result.KICK_OTHER, message);
    	}
    }

    public void onPlayerJoin(PlayerJoinEvent event) {
    	if(plugin.openlogins){
    		return;
    	}
    	
    	if(plugin.join){
    		return;
    	}
    	
    	Player player = event.getPlayer();
    	
    	String name;
    	if((name = plugin.db.getName(player.getName())) != null){
    		plugin.allowedPlayers.add(name);
    	}
    	
    	if(!plugin.allowedPlayers.contains(player.getName().toLowerCase())){
    		YamlConfiguration config = plugin.getConfig();
    		
    		// Clearing the join message hides the arrival of a player who is kicked straight
    		// after.
    		event.setJoinMessage(null);
    		
    		String message = config.getString("messages.Login", "You must register!");
    		player.kickPlayer(message);
    	}
    }
    
    
    

    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {

		YamlConfiguration config = plugin.getConfig();
    	
    	if(plugin.openlogins){
    		return;
    	}
    	
    	Player player = event.getPlayer();
    	
    	// Skipped before any check, so a player who is not logged in can still send /dragon login.
    	if(isDragonCommand(event.getMessage())){
    		return;
    	}
    	
    	if(plugin.ingamelogin){
    		if(plugin.loggedPlayers.contains(player.getName().toLowerCase())){
    			return;
    		}

    		String message = config.getString("messages.Disabledcommand", "You must register!");
    		player.sendMessage(ChatColor.GRAY + message);
    		event.setCancelled(true);
    	}
    	
    	if(!plugin.allowedPlayers.contains(player.getName().toLowerCase())){
    		
    		String message = config.getString("messages.Disabledcommand", "You must register!");
    		player.sendMessage(ChatColor.GRAY + message);
    		event.setCancelled(true);
    	}
    }
    
    private boolean isDragonCommand(String message) {
    	// Reduces a message such as "/dragon login secret" to the label "dragon" by dropping the
    	// slash and everything from the first space.
    	String label = message.startsWith("/") ? message.substring(1) : message;
    	int space = label.indexOf(' ');
    	if(space >= 0){
    		label = label.substring(0, space);
    	}
    	PluginCommand command = plugin.getServer().getPluginCommand(label);
    	// Matched by executor type rather than by name, so only commands this plugin routes to
    	// DragonCommand pass.
    	return command != null && command.getExecutor() instanceof DragonCommand;
    }
    
    
    public void onPlayerChat(PlayerChatEvent event) {

		YamlConfiguration config = plugin.getConfig();
    	
    	if(plugin.openlogins){
    		return;
    	}
    	
    	Player player = event.getPlayer();
    	
    	// As in the block listener, a player who fails the ingamelogin check is also tested
    	// against allowedPlayers and may be told twice.
    	if(plugin.ingamelogin){
    		if(plugin.loggedPlayers.contains(player.getName().toLowerCase())){
    			return;
    		}

    		String message = config.getString("messages.Disabledchat", "You must register!");
    		player.sendMessage(ChatColor.GRAY + message);
    		event.setCancelled(true);
    	}
    	
    	if(!plugin.allowedPlayers.contains(player.getName().toLowerCase())){
    		
    		String message = config.getString("messages.Disabledchat", "You must register!");
    		player.sendMessage(ChatColor.GRAY + message);
    		event.setCancelled(true);
    	} 
    }
}
