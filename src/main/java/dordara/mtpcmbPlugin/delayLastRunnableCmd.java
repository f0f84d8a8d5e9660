/*
 * Defers executeCmd for one player by delay_last seconds: it copies the parameter maps, schedules
 * a synchronous task, and clears the copies after executeCmd has run for that player.
 */
package dordara.mtpcmbPlugin;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.block.CommandBlock;
import org.bukkit.entity.Player;

public class delayLastRunnableCmd {
	
	MtpCmbCommand plugin;
	HashMap<String,Integer> extraWerte;
	HashMap<String,String> extraWerteString;
	Player cmdNextPlayer;
	Location loc;
	CommandBlock sender;
	
	public delayLastRunnableCmd(MtpCmbCommand plugin, Location loc, CommandBlock sender, HashMap <String, Integer> extraWerte, HashMap <String, String> extraWerteString, Player cmdNextPlayer){
			
		this.plugin = plugin;
		this.extraWerte = extraWerte;
		this.extraWerteString = extraWerteString;
		this.cmdNextPlayer = cmdNextPlayer;
		this.loc = loc;
		this.sender = sender;
	}
	
	public void execute(){	
		
		// Snapshots taken before scheduling keep the delayed call independent of later changes to
		// the caller's maps.
		final HashMap<String,String> extraWerteStringClone = new HashMap<String,String>(extraWerteString);
		final HashMap<String,Integer> extraWerteClone = new HashMap<String,Integer>(extraWerte);	
		
		// Converted to ticks at 20 per second, so 2 gives 40; a missing key throws on unboxing.
		int i = extraWerteClone.get("delay_last");	
				
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){				
			public void run(){				
				
				new executeCmd(plugin, loc, sender, extraWerteClone, extraWerteStringClone, cmdNextPlayer).execute();
				extraWerteClone.clear();
				extraWerteStringClone.clear();
			}
		}, ((long)i *20));		
	}
}
