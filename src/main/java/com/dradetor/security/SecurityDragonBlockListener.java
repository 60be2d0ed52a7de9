/*
 * Stops players who lack access from placing and breaking blocks, by cancelling the event and
 * sending a configurable message. Both handlers use the same gate. With openlogins everyone
 * passes, and with ingamelogin players in loggedPlayers pass. In every other case the player's
 * lowercase name must be in allowedPlayers.
 */
package com.dradetor.security;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;

public class SecurityDragonBlockListener extends BlockListener {

    SecurityDragon plugin;

    public SecurityDragonBlockListener(SecurityDragon securityDragon) {
        plugin = securityDragon;
    }
    public void onBlockPlace(BlockPlaceEvent event) {

		YamlConfiguration config = plugin.getConfig();
    	
    	if(plugin.openlogins){
    		return;
    	}
    	
    	Player player = event.getPlayer();
    	
    	// When ingamelogin is on, a player who is not logged in is cancelled here and then checked
    	// again below, so one who is also missing from allowedPlayers gets the message twice.
    	if(plugin.ingamelogin){
    		if(plugin.loggedPlayers.contains(player.getName().toLowerCase())){
    			return;
    		}

    		String message = config.getString("messages.Disabledplace", "You must register!");
    		player.sendMessage(ChatColor.GRAY + message);
    		event.setCancelled(true);
    	}
    	
    	if(!plugin.allowedPlayers.contains(player.getName().toLowerCase())){
    		
    		String message = config.getString("messages.Disabledplace", "You must register!");
    		player.sendMessage(ChatColor.GRAY + message);
    		event.setCancelled(true);
    	} 
    }
    public void onBlockBreak(BlockBreakEvent event) {

		YamlConfiguration config = plugin.getConfig();
    	
    	if(plugin.openlogins){
    		return;
    	}
    	
    	Player player = event.getPlayer();
    	
    	if(plugin.ingamelogin){
    		if(plugin.loggedPlayers.contains(player.getName().toLowerCase())){
    			return;
    		}

    		String message = config.getString("messages.Disabledbreak", "You must register!");
    		player.sendMessage(ChatColor.GRAY + message);
    		event.setCancelled(true);
    	}
    	
    	// Same rule as onBlockPlace, using the messages.Disabledbreak text.
    	if(!plugin.allowedPlayers.contains(player.getName().toLowerCase())){
    		
    		String message = config.getString("messages.Disabledbreak", "You must register!");
    		player.sendMessage(ChatColor.GRAY + message);
    		event.setCancelled(true);
    	} 
    	
    	
    	
    }
}
