/*
 * Purges cooldowns: it snapshots the timestamps held in MtpCmbCommand.cooldownBlock and calls
 * remove on that shared map for each one at or before the current time.
 */
package dordara.mtpcmbPlugin;

import java.util.ArrayList;
import java.util.List;

public class delCoolDown {
	
	MtpCmbCommand plugin;
	
	public delCoolDown(MtpCmbCommand plugin){
		
		this.plugin = plugin;
		
	}

	public boolean execute() {
		
		List<Long>delcooldown = new ArrayList<Long>();
		
		Long time = System.currentTimeMillis();
		
		delcooldown.addAll(MtpCmbCommand.cooldownBlock.values());
		
		for (int i = 0; i < delcooldown.size(); i++){
			
			long element = delcooldown.get(i);
			
			if (element <= time){
				
				MtpCmbCommand.cooldownBlock.remove(Long.valueOf(element));
			}
		}
		
		delcooldown.clear();
		
		return true;
	}
}
