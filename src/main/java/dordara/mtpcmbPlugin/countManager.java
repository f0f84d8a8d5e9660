/*
 * Rewrites a "count=N" token in a command block's stored command. It adds countplayer to N, or,
 * when deletion is on and the new count reaches del, strips the whole bracketed segment. execute
 * sets the delete flag, count builds boolean_newextra, and runTask edits the block five ticks
 * later. The fields at the bottom carry state from these steps into the scheduled task.
 */
package dordara.mtpcmbPlugin;

import java.util.HashMap;

import org.bukkit.block.CommandBlock;

public class countManager {
	
	MtpCmbCommand plugin;
	HashMap<String,Integer> extraWerte;
	HashMap<String,String> extraWerteString;
	CommandBlock sender;
	
	public countManager(MtpCmbCommand plugin, CommandBlock sender, HashMap <String, Integer> extraWerte, HashMap <String, String> extraWerteString){
		
		this.plugin = plugin;
		this.extraWerte = extraWerte;
		this.extraWerteString = extraWerteString;
		this.sender = sender;
		
	}

	public boolean execute() {
		
		// Deletion needs both keys; with only one of them, the count is rewritten and the segment
		// is never removed.
		if (extraWerteString.containsKey("boolean_del")&&(extraWerteString.containsKey("boolean_count"))){
			
			delcmd = true;
		}
		
		count();
		
		return true;
	}
	
	private void count(){
		
		String extra = "";		
		extra = extraWerteString.get("boolean_extra");		
		String ts[] = extra.split(",");
		
		if(ts.length == 0){
			//lehres Array kein Parameter vorhanden
			return;
		}
			
		for(int j = 0; j < ts.length; j++){
			
			String t = ts[j].trim();
				
			if(t.startsWith("count=")){
				
				String _count = t.replace("count=", "").trim();
				int integerOkay = 0;
				
				try{
					
					integerOkay = Integer.parseInt(_count);					
					String oldcount = "count="+integerOkay;					
					// Example: token "count=2" with countplayer 1 gives "count=3", and every
					// "count=2" inside extra is replaced.
					integerOkay = integerOkay + extraWerte.get("countplayer");					
					String newcount = "count="+integerOkay;					
					extra = extra.replace(oldcount, newcount);
					
					if (delcmd){
						
						int i = extraWerte.get("del");
						
						// Example: with del 5, a new count of 5 clears extra and marks the segment
						// for removal, while 4 stores the bracketed new text.
						if ((integerOkay >= i)){
							
							extra = "";
							
							delcmdfinal = true;
							
						}else{
							
							extraWerteString.put("boolean_newextra", ("["+extra+"]"));
						}						
					}					
					
					if (!delcmd){
						
						extraWerteString.put("boolean_newextra", ("["+extra+"]"));
					}
					
				}catch(NumberFormatException e){
										
					// A count that is not a number ends here, so runTask is not called and the
					// block keeps its command.
					return;
				}
			}			
		}
		
		runTask();	
	}
	
	private void runTask(){
		
		// Each empty read of the block's command raises taskStop, so at most three scheduled
		// attempts run.
		if (taskStop >=3){
			
			return;
		}
		
		final String newextrastring = extraWerteString.get("boolean_what")+" "+extraWerteString.get("boolean_newextra")+" "+extraWerteString.get("boolean_setcmd").trim();
		// The old segment is rebuilt in the "what [extra] setcmd" form so replace can find it
		// verbatim in the block's command.
		final String oldextrastring = extraWerteString.get("boolean_what")+" ["+extraWerteString.get("boolean_extra")+"] "+extraWerteString.get("boolean_setcmd").trim();
		
		taskId = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
			public void run(){
								
				String oldfinalstring = "";
				String newfinalstring = "";
				
				oldfinalstring = sender.getCommand();
												
				if (oldfinalstring == null || oldfinalstring.length() == 0){
					
					plugin.getServer().getScheduler().cancelTask(taskId);
					
					taskStop ++;
					runTask();
					
				}else{
					
					if (delcmdfinal){
						
						newfinalstring = oldfinalstring.replace(oldextrastring, "").trim();
						
					}else{
						
						newfinalstring = oldfinalstring.replace(oldextrastring, newextrastring).trim();
					}
					
					sender.setCommand(newfinalstring);
					sender.update(true);
				}				
			}
		}, 5L);		
	}
	int taskStop = 0;
	int taskId;
	boolean delcmd = false;
	boolean delcmdfinal = false;
}
