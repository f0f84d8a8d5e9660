/*
 * Runs a command block's configured command as a chosen player, first checking that they are
 * online and, when asked, that they can pay. execute reads the maps into setCmd and the message
 * fields, then picks a path: plain performCommand, temporary op, or temporary op recorded in the
 * LogOpPlayer config list. Each path that runs charges the cost first when boolean_cost is set and
 * ends with the optional chat and JSON messages. In trigger mode the command goes through the
 * console as mtpic aimed at the block instead.
 */
package dordara.mtpcmbPlugin;

import dordara.mtpcmbPlugin.checkParameter.checkWire;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.CommandBlock;
import org.bukkit.entity.Player;

public class executeCmd {
	
	MtpCmbCommand plugin;
	HashMap<String,Integer> extraWerte;
	HashMap<String,String> extraWerteString;
	Player cmdNextPlayer;
	Location loc;
	CommandBlock sender;	
	String setCmd;	
	
	public executeCmd(MtpCmbCommand plugin, Location loc, CommandBlock sender, HashMap <String, Integer> extraWerte, HashMap <String, String> extraWerteString, Player cmdNextPlayer){
			
		this.plugin = plugin;
		this.extraWerte = extraWerte;
		this.extraWerteString = extraWerteString;
		this.cmdNextPlayer = cmdNextPlayer;
		this.loc = loc;
		this.sender = sender;
	}

	public boolean execute() {
		
		//Überprüft ob der Player noch online ist
		if(!cmdNextPlayer.isOnline()){

			return true;
		}
		
		//Überprüft ob genug Geld da ist wenn ein Kostenparameter existiert und der CMD nach additional params ausgeführt werden soll
		if (extraWerteString.containsKey("boolean_cost") && extraWerteString.containsKey("boolean_delay_last")){			
			
			// The balance is checked only when both keys are set; otherwise paidPlayer later
			// withdraws the cost with no prior check.
			if (plugin.getEco().getBalance(cmdNextPlayer.getName()) >= extraWerte.get("cost")){

			}else{
				
				return true;
			}
		}
		
		if (extraWerteString.containsKey("loc")){
		
			new checkWire(plugin, loc, extraWerte).execute();
			extraWerteString.remove("loc");
		}
		
		if (extraWerteString.containsKey("boolean_msg")){
			
			setmsg = ChatColor.translateAlternateColorCodes('&', extraWerteString.get("boolean_msg"));
			
			msg = true;
		}
		
		if (extraWerteString.containsKey("boolean_jsfile")){
			
			setjsmsg = ChatColor.translateAlternateColorCodes('&', extraWerteString.get("boolean_jsfile"));
			
			jsmsg = true;
		}
		
		setCmd = extraWerteString.get("setCmd");
		
		// An ictrigger value overrides setCmd: with "mtpic" stripped, it is sent through
		// setICTrigger instead of being run by the player.
		if (extraWerteString.containsKey("ictrigger")){
			
			setCmd = extraWerteString.get("ictrigger").replace("mtpic", "").trim();
			
			ic = true;
		}
		
		if(extraWerteString.containsKey("boolean_perm")){
			
			// perm 0 runs the command with the player's own rights; perm 1, like a missing
			// boolean_perm, lends op to non-ops; any other perm value runs nothing.
			if (extraWerte.get("perm") == 0){
			
				if (extraWerteString.containsKey("boolean_cost")){
					
					paidPlayer();
				}
				
				setCommand();
			}			
		}
				
		if(extraWerteString.containsKey("boolean_perm")){		
			
			if (extraWerte.get("perm") == 1){	
				
				if (cmdNextPlayer.isOp()){
					
					if (extraWerteString.containsKey("boolean_cost")){
						
						paidPlayer();
					}
					
					setCommand();
				} 
				
				if (!cmdNextPlayer.isOp()){
					
					if (extraWerteString.containsKey("boolean_cost")){
						
						paidPlayer();
					}
					
					if (plugin.isLogplayer()){
						
						setLoggedTempOp();
						
					}else{
						
						setTempOp();
					}					
				}
			}
		} 
		
		if (!extraWerteString.containsKey("boolean_perm")){
			
			if (cmdNextPlayer.isOp()){
				
				if (extraWerteString.containsKey("boolean_cost")){
					
					paidPlayer();
				}
				
				setCommand();
			}
			
			if (!cmdNextPlayer.isOp()){	
				
				if (extraWerteString.containsKey("boolean_cost")){
					
					paidPlayer();
				}
				
				if (plugin.isLogplayer()){
					
					setLoggedTempOp();
					
				}else{
					
					setTempOp();
				}	
			}
		}
		
		return true;
	}		

	private void paidPlayer(){
		
		plugin.getEco().withdrawPlayer(cmdNextPlayer.getName(), extraWerte.get("cost"));
		cmdNextPlayer.sendMessage("§a"+ extraWerte.get("cost")+"$ paid");
	}
	
	/**
	 * Op is granted only around performCommand, and the finally block revokes it even if the
	 * command throws; trigger mode grants no op.
	 */
	private void setTempOp(){
		
		if(!ic){
			
			cmdNextPlayer.setOp(true);
			try {
				cmdNextPlayer.performCommand(setCmd.replace("%p", cmdNextPlayer.getName()).trim());
			} finally {
				cmdNextPlayer.setOp(false);
			}
			
		}else{
			
			setICTrigger();
		}
		
		setPlayerMsg();
	}
	
	private void setLoggedTempOp(){
		
		// The name is written to LogOpPlayer and saved before op is granted, so the config lists
		// the player for as long as they hold temporary op.
		ArrayList<String> oplist = (ArrayList<String>) plugin.getConfig().getStringList("LogOpPlayer");
		oplist.add(cmdNextPlayer.getName());//Zu temporären OP Liste hinzufügen
		plugin.getConfig().set("LogOpPlayer", oplist);//Hier wird nun das geänderte Array in der Config hinterlegt
		plugin.saveConfig(); 
		oplist.clear();
		
		try {
			if(!ic){
				
				cmdNextPlayer.setOp(true);				
				cmdNextPlayer.performCommand(setCmd.replace("%p", cmdNextPlayer.getName()).trim());
				
			}else{
				
				setICTrigger();
			}
		} finally {
			// Runs in both modes, so the player ends without op and one matching name is removed
			// from the saved list.
			cmdNextPlayer.setOp(false);
			
			ArrayList<String> oplist1 = (ArrayList<String>) plugin.getConfig().getStringList("LogOpPlayer");	
			oplist1.remove(cmdNextPlayer.getName());//Von temporären OP Liste entfernen
			plugin.getConfig().set("LogOpPlayer", oplist1);
			plugin.saveConfig();
			oplist1.clear();
		}
		
		setPlayerMsg();
	}
	
	private void setCommand(){
		
		if(!ic){
			cmdNextPlayer.performCommand(setCmd.replace("%p", cmdNextPlayer.getName()).trim());
			
		}else{
			
			setICTrigger();
		}
		setPlayerMsg();
	}
	
	/**
	 * %p in either message becomes the player's name; the JSON text goes to that player through
	 * the console's tellraw command.
	 */
	private void setPlayerMsg(){
		
		if(msg){
			cmdNextPlayer.sendMessage(setmsg.replace("%p", cmdNextPlayer.getName()).trim());
		}
		
		if(jsmsg){
			Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "tellraw "+cmdNextPlayer.getName()+ " " + setjsmsg.replace("%p", cmdNextPlayer.getName()).trim());
		}
	}	
	
	private void setICTrigger(){
		
		Location newloc = sender.getLocation();
		// Example: a block at 10 64 -5 in world "world" with setCmd "go" dispatches "mtpic world
		// 10 64 -5 go" from the console four ticks later.
		final String setTriggerCmd = newloc.getWorld().getName()+" "+newloc.getBlockX()+" "+newloc.getBlockY()+" "+newloc.getBlockZ()+" "+setCmd;
		
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){				
			public void run(){
				
				Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "mtpic "+setTriggerCmd);
			}
		}, 4);	
	}
	
	/**
	 * Set by execute from the message keys and ictrigger before any command path reads them.
	 */
	boolean msg = false;
	boolean jsmsg = false;
	boolean ic = false;
	String setmsg;
	String setjsmsg;
}
