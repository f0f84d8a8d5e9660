/*
 * Handles a command string that starts with the /@p selector. It picks the nearest player in the
 * block's world, optionally within a radius written right after the selector, and makes that
 * player run the rest of the command, lending op for just that call when needed. Both branches
 * fill and then clear the shared nearPlayer map. Each call ends by removing the block's key from
 * plugin.BlockCmdOn.
 */
package dordara.mtpcmbPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class nextPlayers {
	
	MtpCmbCommand plugin;
	Location loc;
	String current;
	
	public nextPlayers(MtpCmbCommand plugin, Location loc, String current){
		
		this.plugin = plugin;
		this.loc = loc;
		this.current = current;
	}
	
	public boolean execute(){
				
		// The first space ends the selector: "/@p tp ..." puts it at index 3 for the unlimited
		// branch, and "/@p10 tp ..." puts it at 5 for the radius branch.
		int searchEmpty = current.indexOf(" ");
		
		if (searchEmpty-3 == 0 ){
			
			String world = loc.getWorld().getName();
			String currentNew = (current.replace("/@p", "")).trim();
			
			// With the NoCmD option on, a command listed in nocmd is not run, but the block's
			// entry is still removed.
			if (plugin.getConfig().getBoolean("Config.CommandBlock.NoCmD") && (plugin.nocmd.contains(currentNew))){
								
				removeBlock();
				
				return true;
			}
			
			for ( Player p : Bukkit.getServer().getWorld(world).getPlayers()) {	
				
				if ((p != null) && (p.getWorld().getName() == loc.getWorld().getName())) {
					
					double distancePlayer = p.getLocation().distance(loc);
					// Keyed by distance, so two players at exactly the same distance keep only the
					// one seen last.
					nearPlayer.put(distancePlayer, p);					
				}				
			}

			List<Double> nearDistance = new ArrayList<Double>();
			nearDistance.addAll(nearPlayer.keySet());
			
			if (nearDistance.size() == 0){
				
				nearDistance.clear();
				nearPlayer.clear();
				removeBlock();
				
				return true;
			}
			
			// After sorting, the first key is the shortest distance, which selects the nearest
			// player.
			Collections.sort(nearDistance);
			
			double keyWert = nearDistance.get(0);
			Player cmdNextPlayer = nearPlayer.get(keyWert);
			
			if (cmdNextPlayer != null){
				
				if (cmdNextPlayer.isOp()){
					
					cmdNextPlayer.performCommand(currentNew.replace("%p", cmdNextPlayer.getName()).trim());
				} 
				
				if (!cmdNextPlayer.isOp()){
					
					cmdNextPlayer.setOp(true);
					try {
						cmdNextPlayer.performCommand(currentNew.replace("%p", cmdNextPlayer.getName()).trim());
					} finally {
						cmdNextPlayer.setOp(false);
					}							
				}
			}
			
			nearDistance.clear();
			nearPlayer.clear();
		}
		
		if ((searchEmpty-3 > 0)){
			
			String searchRadius = current.substring(0,searchEmpty);		
			radius = searchRadius.replace("/@p", "");
			
			try{
				radiusWert = Integer.parseInt(radius);
				
			}catch(NumberFormatException e){
				
				// A radius that is not a number becomes 0, so the strict distance test below
				// admits no one and the block is just removed.
				radiusWert = 0;
			}
			
			// Example: "/@p10 tp %p 0 64 0" becomes "tp %p 0 64 0" with radius 10.
			String currentNew = (current.replace(searchRadius, "")).trim();
			String world = loc.getWorld().getName();
			
			if (plugin.getConfig().getBoolean("Config.CommandBlock.NoCmD") && plugin.nocmd.contains(currentNew)){
				
				removeBlock();
				
				return true;
			}
			
			for ( Player p : Bukkit.getServer().getWorld(world).getPlayers()) {
				
				if ((p != null) && (p.getWorld().getName() == loc.getWorld().getName()) && (p.getLocation().distance(loc) < radiusWert)) {
					
					double distancePlayer = p.getLocation().distance(loc);
				
					nearPlayer.put(distancePlayer, p);					
				}				
			}
			
			List<Double> nearDistance = new ArrayList<Double>();
			nearDistance.addAll(nearPlayer.keySet());
			
			if (nearDistance.size() == 0){

				nearDistance.clear();
				nearPlayer.clear();
				removeBlock();

				return true;
			}
			
			Collections.sort(nearDistance);		
			double keyWert = nearDistance.get(0);
			Player cmdNextPlayer = nearPlayer.get(keyWert);
			
			if (cmdNextPlayer != null){
				
				if (cmdNextPlayer.isOp()){
					
					cmdNextPlayer.performCommand(currentNew.replace("%p", cmdNextPlayer.getName()).trim());
				} 
				
				if (!cmdNextPlayer.isOp()){
					
					cmdNextPlayer.setOp(true);
					try {
						cmdNextPlayer.performCommand(currentNew.replace("%p", cmdNextPlayer.getName()).trim());
					} finally {
						cmdNextPlayer.setOp(false);
					}							
				}
			}
					
			nearDistance.clear();
			nearPlayer.clear();
		}
		
		// Also reached when the string has no space at all, so every path clears this block's
		// entry.
		removeBlock();
		
		return true;
	}		
	
	private void removeBlock(){
		
		plugin.BlockCmdOn.remove(loc.getWorld().getName()+" "+loc.getBlockX()+ " " +loc.getBlockY()+" "+loc.getBlockZ());
	}
	
	HashMap<Double,Player> nearPlayer = new HashMap<Double,Player>();
	
	int radiusWert;
	String radius;
}
