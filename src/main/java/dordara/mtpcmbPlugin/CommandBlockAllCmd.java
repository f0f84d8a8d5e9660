/*
 * Entry step for running a command block's text. It reads an optional "#" delay at the end of
 * finalstringcopy, and if that is valid it schedules nextBlock to act on command blocks one and
 * two below after that many seconds. It then passes the text to CmdInternExternNextBlock when the
 * delay is valid, or to CmdInternExternNoNextBlock otherwise. checkEnd picks the path: it starts
 * with the caller's value and is cleared whenever the delay is missing or out of range.
 */
package dordara.mtpcmbPlugin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CommandBlock;

public class CommandBlockAllCmd {
	MtpCmbCommand plugin; 
	Block b;
	boolean checkEnd;
	Location loc;
	CommandBlock sender;
	String finalstring;
	String finalstringcopy;

	public CommandBlockAllCmd(Block b, MtpCmbCommand plugin, boolean checkEnd, Location loc, CommandBlock sender, String finalstring, String finalstringcopy) {
		this.plugin = plugin;
		this.b = b;
		this.checkEnd = checkEnd;
		this.loc = loc;
		this.sender = sender;
		this.finalstring = finalstring;
		this.finalstringcopy = finalstringcopy;
	}

	public boolean execute() {

		if (checkEnd){
			// Only the last "#" counts, so the delay must come after every other "#".
			int checkTimer = finalstringcopy.lastIndexOf("#");
			int stringlenght = finalstringcopy.length();
			if (checkTimer >= 0){
				// Delay in seconds after the last "#", one or two digits
				String timer = finalstringcopy.substring(checkTimer, stringlenght);
				String newTimer = timer.replace("#", "");
				// Only one or two characters after "#" count as a delay, so a trailing "#" or
				// "#123" takes the no-timer path.
				if (newTimer.length() < 1 || newTimer.length() > 2){
					checkEnd = false;
				}
				else{
					try {
						timerZahl = Integer.parseInt(newTimer);
					} catch (NumberFormatException e) {
						sender.setCommand(finalstring);
						sender.update(true);
						removeBlock();
						return false;
					}	
					// parseInt also accepts a sign, so "#-5" gives -5 and falls to the else
					// branch.
					if (timerZahl <= 99 && timerZahl > -1){
						// The delay is in ticks at 20 per second, so "#5" waits 100 ticks.
						plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
							public void run(){
								if (checkEnd) {
									// This loc shadows the field, and the coordinates come from b.
									final Location loc 	= b.getLocation();
									int posY = loc.getBlockY();
									int posX = loc.getBlockX();
									int posZ = loc.getBlockZ();
									nextBlock(loc, posY, posX, posZ, b, checkEnd);}
							}
						},timerZahl*20L);}
					else { checkEnd = false;}
				}
			}
			else{
				checkEnd = false;
			}
		}
		// checkEnd is still true only when a delay was scheduled.
		if (checkEnd){
			new CmdInternExternNextBlock(plugin, loc, sender, finalstring, finalstringcopy).execute();
		}
		if (!checkEnd){
			new CmdInternExternNoNextBlock(b, plugin, loc, sender, finalstring, finalstringcopy).execute();
		}
		return true;
	}


	public void nextBlock(Location loc, int posY, int posX, int posZ, Block b, boolean checkEnd){
		// This checks the blocks one and two below, and each one that is a command block is
		// handled the same way.
		for (int j = 1; j <= 2; j++){
			@SuppressWarnings("deprecation")
			final Block block2 = loc.getWorld().getBlockAt(posX, posY-j, posZ);
			if (block2.getType() == Material.COMMAND && checkEnd){
				final Location loc1 = block2.getLocation();
				final Block blocknew = loc1.getBlock();
				// Wire is changed only when the command block is not already indirectly powered.
				boolean indirectlyPowered =blocknew.isBlockIndirectlyPowered();
				@SuppressWarnings("deprecation")
				final Block east = blocknew.getRelative(1, 0, 0);
				Material RedEast = east.getType();
				@SuppressWarnings("deprecation")
				final Block west  =blocknew.getRelative(-1, 0, 0);
				Material RedWest = west.getType();
				@SuppressWarnings("deprecation")
				final Block north = blocknew.getRelative(0, 0, -1);
				Material RedNorth = north.getType();
				@SuppressWarnings("deprecation")
				final Block south = blocknew.getRelative(0, 0, 1);
				Material RedSouth = south.getType();
				// Pulse adjacent redstone wire to trigger the command block below
				if (RedEast == Material.REDSTONE_WIRE && !indirectlyPowered){
					east.setData((byte) 15);
					eastrefresh=true;
				}
				if (RedWest== Material.REDSTONE_WIRE && !indirectlyPowered){
					west.setData((byte) 15);
					westrefresh=true;
				}
				if (RedNorth == Material.REDSTONE_WIRE && !indirectlyPowered){
					north.setData((byte) 15);
					northrefresh=true;
				}
				if (RedSouth == Material.REDSTONE_WIRE && !indirectlyPowered){
					south.setData((byte) 15);
					southrefresh=true;
				}
				// Each wire set to 15 above is set back to 0 within the same call, and its flag is
				// cleared so the next iteration starts with all four flags false.
				if (eastrefresh){
					east.setData((byte) 0);
					eastrefresh = false;
				}
				if (westrefresh){
					west.setData((byte) 0);
					westrefresh = false;
				}
				if (northrefresh){
					north.setData((byte) 0);
					northrefresh = false;
				}
				if (southrefresh){
					south.setData((byte) 0);
					southrefresh = false;
				}
			}
		}

	}

	private void removeBlock(){
		plugin.BlockCmdOn.remove(loc.getWorld().getName()+" " +loc.getBlockX() +" " +loc.getBlockY() +" " +loc.getBlockZ());
	}

	/**
	 * These are scratch flags used only within one nextBlock iteration.
	 */
	boolean eastrefresh			= false;
	boolean westrefresh			= false;
	boolean southrefresh		= false;
	boolean northrefresh		= false;
	/**
	 * This is the delay in seconds, parsed from the text after the last "#".
	 */
	private int timerZahl;

}
