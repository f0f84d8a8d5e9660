package dordara.mtpcmbPlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.CommandBlock;

public class CmdInternExternNoNextBlock {
	MtpCmbCommand plugin; 
	Block b;
	Location loc;
	CommandBlock sender;
	String finalstring;
	String finalstringcopy;


	public CmdInternExternNoNextBlock(Block b, MtpCmbCommand plugin, Location loc, CommandBlock sender, String finalstring, String finalstringcopy) {
		this.plugin = plugin;
		this.b = b;
		this.loc = loc;
		this.sender = sender;
		this.finalstring = finalstring;
		this.finalstringcopy = finalstringcopy;
	}


	public boolean execute() {


		// Marker positions are looked up in finalstring, while the cuts below are made in
		// finalstringcopy.
		int externcmd = finalstring.indexOf("*/");
		int interncmd = finalstring.indexOf("&/");
		


		// The markers differ in their first character, so exactly one of these branches runs, and
		// with no marker indexZahl stays 0.
		if (externcmd == -1 && interncmd == -1){
			splitstring = false;
			internCmd = false;
			externCmd = false;
		}
		if (externcmd > interncmd && interncmd == -1){
			indexZahl = externcmd;
			splitstring = true;
			internCmd = false;
			externCmd = true;
		}
		if (externcmd < interncmd && externcmd == -1){
			indexZahl = interncmd;
			splitstring = true;
			internCmd = true;
			externCmd = false;
		}
		if (externcmd > interncmd && interncmd != -1){
			indexZahl = interncmd;
			splitstring = true;
			internCmd = true;
			externCmd = true;	
		}
		if (externcmd < interncmd && externcmd != -1){
			indexZahl = externcmd;
			splitstring = true;
			internCmd = true;
			externCmd = true;	
		}
		if (splitstring){
			// Each "&/" or "*/" starts a new command
			String				newf     = finalstringcopy.substring(indexZahl);
			String				newf1	 = newf.replace("*/", "<>*/").replace("&/", "<>&/").trim();
			String[]			ts 	 = newf1.split("<>");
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
					// Every "&/" in the piece becomes "/", and the counter stays equal to the list
					// size.
					InterneCmd.add(newSetCmd.replace("&/", "/").trim());
					CmdZaehlerIntern++;
				}
				if (newSetCmd.startsWith("*/")){	
					ExterneCmd.add(newSetCmd.replace("*/", "/").trim());
					CmdZaehlerExtern++;
				}						
			}
		}	
		if (splitstring){
			// For the example above, the block holds "say a" until the delayed task runs.
			String onestring = finalstringcopy.substring(0, indexZahl).trim();
			sender.setCommand(onestring);
			sender.update(true);
			refresh = true;
		}
		if (!splitstring){
			// Without markers the whole text stays in the block, trimmed.
			String onestring = finalstringcopy.trim();
			sender.setCommand(onestring);
			sender.update(true);
			refresh = true;
		}
		if (internCmd || externCmd){
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
				public void run(){
					// refresh was set just above, and the instanceof test fails only for a null
					// sender.
					if (sender instanceof CommandBlock && refresh) {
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
		if (!internCmd && !externCmd){
			// The delay is three server ticks.
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
				public void run(){
					if (sender instanceof CommandBlock && refresh){
						sender.setCommand(finalstring);
						sender.update(true);
						removeBlock();
						InterneCmd.clear();
						ExterneCmd.clear();
					}
				}
			},3L);}
		return true;
	}
	private void removeBlock(){
		// The key is the world name and block coordinates joined by spaces.
		plugin.BlockCmdOn.remove(loc.getWorld().getName()+" " +loc.getBlockX() +" " +loc.getBlockY() +" " +loc.getBlockZ());
	}

	public int CmdZaehlerIntern = 0;
	public int CmdZaehlerExtern = 0;

	List<String> InterneCmd 		= new ArrayList<String>();
	List<String> ExterneCmd 		= new ArrayList<String>();
	private int indexZahl			= 0;
	boolean internCmd 				= false;
	boolean externCmd 				= false;
	boolean refresh 				= false;
	boolean splitstring				= false;
}
