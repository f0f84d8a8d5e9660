/*
 * Handles a "/@c" command-block line by running the rest of the line as the server console, unless
 * NoCmD is on and plugin.nocmd lists it. If the rest starts with "mtpic", it is not run at once;
 * instead it is sent four ticks later with the block's world and coordinates placed in front. The
 * "mtpic [ic40" form is refused with an error on stderr. Every path removes the block from the
 * active map.
 */
package dordara.mtpcmbPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class console {
	MtpCmbCommand plugin;
	Location loc;
	String current;
	public console(MtpCmbCommand plugin, Location loc, String current) {
		this.plugin = plugin;
		this.loc = loc;
		this.current = current;
	}
	public boolean execute() {
		// A space at index 3 means "/@c" is followed directly by the command, as in "/@c time set
		// day"; any other shape runs nothing.
		int searchEmpty = current.indexOf(" ");
		String currentNew = current.replace("/@c", "").trim();
		if(plugin.getConfig().getBoolean("Config.CommandBlock.NoCmD")) {
			if(plugin.nocmd.contains(currentNew)) {
				removeBlock();
				return true;
			}				
		}
		if(searchEmpty - 3 == 0) {
			if(currentNew.startsWith("mtpic")) {
				String setCmd = currentNew;
				if(currentNew.startsWith("mtpic [ic40")) {
					// This key has "reciever " in front of the usual world and coordinates.
					plugin.BlockCmdOn.remove("reciever " + loc.getWorld().getName() + " " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ());
					System.err.println("[MTPPlugin-CmB]This is not a console IC command!");
					System.err.println("Check Location and Cmd for Trigger IC40x..!");
					System.err.println("Location: " + loc);
				}
				else {
					setICTrigger(setCmd);
				}
			} else Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), currentNew.trim());
		}
		removeBlock();
		return true;
	}
	private void setICTrigger(String setCmd) {
		Location newloc = loc;
		// For a block at 10 64 -5 in "world" and setCmd "mtpic x", the line sent is "mtpic world
		// 10 64 -5 mtpic x".
		final String setTriggerCmd = newloc.getWorld().getName() + " " + newloc.getBlockX() + " " + newloc.getBlockY() + " " + newloc.getBlockZ() + " " + setCmd;
		// The dispatch waits 4 ticks and then runs on the main server thread.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "mtpic " + setTriggerCmd);
			}

			}, 4);		
	}
	private void removeBlock() {
		String loc1 = loc.getWorld().getName() + " " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ();
		plugin.BlockCmdOn.remove(loc1);
	}
}
