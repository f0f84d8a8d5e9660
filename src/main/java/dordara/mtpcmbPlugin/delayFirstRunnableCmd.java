/*
 * Waits delay_first seconds, then hands copies of both parameter maps to nextPlayersExtra on the
 * server thread, and empties those copies once that call returns.
 */
package dordara.mtpcmbPlugin;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.block.CommandBlock;

public class delayFirstRunnableCmd {
	
	MtpCmbCommand plugin;
	HashMap<String,Integer> extraWerte;
	HashMap<String,String> extraWerteString;
	Location loc;
	CommandBlock sender;
	
	public delayFirstRunnableCmd(MtpCmbCommand plugin, Location loc, CommandBlock sender, HashMap <String, Integer> extraWerte, HashMap <String, String> extraWerteString){
			
		this.plugin = plugin;
		this.extraWerte = extraWerte;
		this.extraWerteString = extraWerteString;
		this.loc = loc;
		this.sender = sender;
	}
	
	public void execute(){
			
		// The copies are taken now, so changes the caller makes to its maps afterwards do not
		// reach the delayed run.
		final HashMap<String,String> extraWerteStringClone = new HashMap<String,String>(extraWerteString);
		final HashMap<String,Integer> extraWerteClone = new HashMap<String,Integer>(extraWerte);
		// delay_first must be present, since unboxing a missing value throws; 3 seconds become 60
		// ticks.
		int i = extraWerteClone.get("delay_first");
			
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
			public void run(){
				
				new nextPlayersExtra(plugin, loc, sender, extraWerteClone, extraWerteStringClone).execute();	
				extraWerteClone.clear();
				extraWerteStringClone.clear();
			}
		}, ((long)i * 20));
	}
}
