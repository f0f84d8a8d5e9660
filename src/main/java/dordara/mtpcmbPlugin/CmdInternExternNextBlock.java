package dordara.mtpcmbPlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.CommandBlock;

public class CmdInternExternNextBlock {
	MtpCmbCommand plugin; 
	Location loc;
	CommandBlock sender;
	String finalstring;
	String finalstringcopy;


	public CmdInternExternNextBlock(MtpCmbCommand plugin, Location loc, CommandBlock sender, String finalstring, String finalstringcopy) {
		this.plugin = plugin;
		this.loc = loc;
		this.sender = sender;
		this.finalstring = finalstring;
		this.finalstringcopy = finalstringcopy;
	}


	public boolean execute() {
	
		// Only the first occurrence of each marker is used, and -1 means the marker is absent.
		int externcmd = finalstringcopy.indexOf("*/");
		int interncmd = finalstringcopy.indexOf("&/");
		int findtimer = finalstringcopy.indexOf("#");


		// With no marker, "#" becomes the split point, so splitting yields only an empty piece and
		// both lists stay empty.
		if (externcmd == -1 && interncmd == -1){
			indexErrorString("#");
			indexZahl = findtimer;
			splitstring = true;
			internCmd = false;
			externCmd = false;
		}
		// The two markers differ in their first character, so they can never start at the same
		// index and exactly one of these five branches runs.
		if (externcmd > interncmd && interncmd == -1){
			indexErrorString("*/");
			indexZahl = externcmd;
			splitstring = true;
			internCmd = false;
			externCmd = true;
		}
		if (externcmd < interncmd && externcmd == -1){
			indexErrorString("&/");
			indexZahl = interncmd;
			splitstring = true;
			internCmd = true;
			externCmd = false;
		}
		if (externcmd > interncmd && interncmd != -1){
			indexErrorString("&/");
			indexZahl = interncmd;
			splitstring = true;
			internCmd = true;
			externCmd = true;	
		}
		if (externcmd < interncmd && externcmd != -1){
			indexErrorString("*/");
			indexZahl = externcmd;
			splitstring = true;
			internCmd = true;
			externCmd = true;	
		}
		if (splitstring) {
			// Commands lie between the first marker and the timer "#"; each "&/" or "*/" starts a new one
			String				newf     = finalstringcopy.substring(indexZahl);
			// k1 is 0 because newf starts with the marker stored in index, and k is the first "#"
			// after it, so text past that "#" is ignored here.
			int					k1		 = newf.indexOf(index);
			int					k  		 = newf.indexOf("#");
			String				newf1	 = newf.substring(k1, k);
			String				newf2	 = newf1.replace("*/", "<>*/").replace("&/", "<>&/").trim();
			String[]			ts 	 = newf2.split("<>");
			if (ts.length == 0){
				removeBlock();
				return true;
			}
			for (int j = 0; j < ts.length; j++) {
				String t = ts[j];
				if (t.length() == 0)
					continue;
				String newSetCmd = t.trim();
				if (newSetCmd.startsWith("&/")){
					// replace turns every "&/" in the piece into "/", not only the prefix, and the
					// counter stays equal to the list size.
					InterneCmd.add(newSetCmd.replace("&/", "/").trim());
					CmdZaehlerIntern++;
				}
				if (newSetCmd.startsWith("*/")){	
					ExterneCmd.add(newSetCmd.replace("*/", "/").trim());
					CmdZaehlerExtern++;
				}						
			}	
		}
		// For the example above, the block's command becomes "say a".
		String onestring = finalstringcopy.substring(0, indexZahl).trim();
		sender.setCommand(onestring);
		sender.update(true);
		refresh = true;
		if (!internCmd && !externCmd){
			// The delay is in server ticks.
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
				public void run(){
					// sender is declared as CommandBlock, so this test fails only when sender is
					// null.
					if (sender instanceof CommandBlock && refresh){
							sender.setCommand(finalstring);
							sender.update(true);
							removeBlock();
							ExterneCmd.clear();
							InterneCmd.clear();
					}
				}
			},3L);}
		if (internCmd || externCmd){
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
				public void run(){
					if (sender instanceof CommandBlock)
						{
						if (internCmd){
							new SetInternCmd(plugin, loc, sender, finalstring, finalstringcopy, InterneCmd, CmdZaehlerIntern).execute();
						}
						if (externCmd){
							new SetExternCmd(plugin, loc, sender, ExterneCmd, CmdZaehlerExtern).execute();
						}
						if (externCmd && !internCmd){
							sender.setCommand(finalstring);
							sender.update(true);
							InterneCmd.clear();
							removeBlock();
						}
				}
				}
			},2L);
		}
		return true;
	}
	private void removeBlock(){
		// The key is the world name and block coordinates joined by spaces, for example "world 10
		// 64 -3".
		plugin.BlockCmdOn.remove(loc.getWorld().getName()+" " +loc.getBlockX() +" " +loc.getBlockY() +" " +loc.getBlockZ());
		}
	
	/**
	 * These count the commands that execute added to InterneCmd and ExterneCmd.
	 */
	public int CmdZaehlerIntern = 0;
	public int CmdZaehlerExtern = 0;
	
	private int indexZahl			= 0;
	List<String> InterneCmd 		= new ArrayList<String>();
	List<String> ExterneCmd 		= new ArrayList<String>();
	/**
	 * This is static, so all instances share it, and indexErrorString sets it just before execute
	 * reads it in the split.
	 */
	private static String index;
	boolean internCmd 				= false;
	boolean externCmd 				= false;
	boolean refresh 				= false;
	boolean splitstring				= false;

	static void indexErrorString(String setIndex){
		index = setIndex;
	}
	

}
