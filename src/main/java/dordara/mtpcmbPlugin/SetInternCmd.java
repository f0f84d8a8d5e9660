/*
 * Applies one queued internal command to a command block, then three ticks later writes the
 * block's final command back and drops the block's entry from the plugin's active-block map.
 * execute() takes entries from the front of the caller's InterneCmd list, so that list shrinks. If
 * anything throws, the final command is restored and the entry removed at once instead of after
 * the delay.
 */
package dordara.mtpcmbPlugin;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CommandBlock;

public class SetInternCmd {
	MtpCmbCommand plugin;
	Location loc;
	CommandBlock sender;
	String finalstring;
	String finalstringcopy;
	List<String> InterneCmd;
	int CmdZaehlerIntern;
	public SetInternCmd(MtpCmbCommand plugin, Location loc, CommandBlock sender, String finalstring, String finalstringcopy, List<String> InterneCmd, int CmdZaehlerIntern) {
		this.plugin = plugin;
		this.loc = loc;
		this.sender = sender;
		this.finalstring = finalstring;
		this.finalstringcopy = finalstringcopy;
		this.InterneCmd = InterneCmd;
		this.CmdZaehlerIntern = CmdZaehlerIntern;
	}
	public boolean execute() {
		try {
		int j = CmdZaehlerIntern;
		// j never changes inside the loop, so any count above 1 drops to exactly 1 and a count of
		// 1 or less is kept; a count of 5 becomes 1, so the loop below runs at most once.
		while(j > 1 && CmdZaehlerIntern != 1) {
			CmdZaehlerIntern--;
		}
		for(int i = 0; i < CmdZaehlerIntern; i++) {
			// Reads index 0 and removes it after the update, so the list acts as a queue; an empty
			// list throws here and ends in the catch block.
			String Current = InterneCmd.get(0);
			sender.setCommand(Current);
			sender.update(true);
			InterneCmd.remove(0);
			// Neighbouring redstone is only touched while the block at the sender is still a
			// command block.
			if(sender.getType() == Material.COMMAND) {
				Block blocknew = loc.getBlock();
				Block east = blocknew.getRelative(1, 0, 0);
				Material RedEast = east.getType();
				Block west = blocknew.getRelative(-1, 0, 0);
				Material RedWest = west.getType();
				Block north = blocknew.getRelative(0, 0, -1);
				Material RedNorth = north.getType();
				Block south = blocknew.getRelative(0, 0, 1);
				Material RedSouth = south.getType();
				if(RedEast == Material.REDSTONE_WIRE){
					// Writing data 0 and then 15 moves the wire's power level from off to full, so
					// its state changes even if it was already at 15.
					east.setData((byte) 0);
					east.setData((byte) 15);
					eastrefresh = true;
				}
				if(RedWest == Material.REDSTONE_WIRE){
					west.setData((byte) 0);
					west.setData((byte) 15);
					westrefresh = true;
				}
				if(RedNorth == Material.REDSTONE_WIRE){
					north.setData((byte) 0);
					north.setData((byte) 15);
					northrefresh = true;
				}
				if(RedSouth == Material.REDSTONE_WIRE){
					south.setData((byte) 0);
					south.setData((byte) 15);
					southrefresh = true;
				}
				if(eastrefresh) {
					eastrefresh = false;
				}
				if(westrefresh) {
					westrefresh = false;
				}
				if(northrefresh) {
					northrefresh = false;
				}
				if(southrefresh) {
					southrefresh = false;
				}
			}
		}
		// After 3 ticks the final command replaces the temporary one and the block leaves the
		// active map.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				if(sender instanceof CommandBlock) {
					sender.setCommand(finalstring);
					sender.update(true);
					removeBlock();
				}
			}
			}, 3);
		return true;
		} catch (Exception e) {
			sender.setCommand(finalstring);
			sender.update(true);
			removeBlock();
			return true;
		}
	}
	private void removeBlock() {
		// The key is the world name and block x, y and z joined by spaces, such as "world 10 64
		// -5"; removal only works if entries were stored under the same form.
		String loc1 = loc.getWorld().getName() + " " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ();
		plugin.BlockCmdOn.remove(loc1);
	}
	boolean eastrefresh = false;
	boolean westrefresh = false;
	boolean southrefresh = false;
	boolean northrefresh = false;
}
