/*
 * Decides whether a powered command block should run its command through CommandBlockAllCmd, and
 * runs it when it should. execute checks the block type, power, the block underneath and the
 * plugin's shared BlockCmdOn list of active location keys. Commands containing "&/", "*" or "#"
 * are handled; an optional number after "#" is parsed into timerZahl and checkEnd, then the
 * location is registered and CommandBlockAllCmd receives the block, plugin, flag and command.
 */
package dordara.mtpcmbPlugin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CommandBlock;

public class test {
	MtpCmbCommand plugin;
	Block b;

	/**
	 * Holds the number read after "#"; it changes only when parsing succeeds.
	 */
	int timerZahl;
	public test(MtpCmbCommand plugin, Block b) {
		this.plugin = plugin;
		this.b = b;

	}

	/**
	 * Every path returns true, so the result does not report whether anything ran.
	 */
	public boolean execute() {
		// Mache eine check ob in dem Block Command_block ist und führe dann eine bearbeitung des aktuellen Blocks aus.
		if (! (b.getType() == Material.COMMAND)) {
			return true;
		}
		BlockState bs = b.getState();
		if (! (bs instanceof CommandBlock)) {
			return true;
		}
			// Suche den Command in dem CommandBlock
		    CommandBlock commandBlock = (CommandBlock) bs;
		    boolean power = commandBlock.getBlock().isBlockPowered();
		    if (! power) {
		    	return true;
		    }
		    final Location loc = commandBlock.getLocation();
		    int posY = loc.getBlockY();
		    int posX = loc.getBlockX();
		    int posZ = loc.getBlockZ();

		    // The block directly below; if it is also a command block, this one is skipped.
		    Block doubleBlockError = loc.getWorld().getBlockAt(posX, posY-1, posZ);
			// Ignoriere den Doppelten command-block
					if (doubleBlockError.getType() == Material.COMMAND) {
						return true;
					}

			CommandBlock sender = commandBlock;
			String command = sender.getCommand();
			String locationKey = loc.getWorld().getName() +" "+ posY +" "+ posX +" "+ posZ;

			// Block ist bereits aktiv
			for (Object entry : plugin.BlockCmdOn) {
				if (plugin.BlockCmdOn.contains(entry)) {
					if (locationKey.equals(entry)) {
						return true;
					}
				}
			}
					// Suche nach den Zeichen &/, * oder #
					boolean searchInternCmd = command.contains("&/");
					boolean searchExternCmd = command.contains("*");
					boolean searchTimer = command.contains("#");
						
					if (searchInternCmd || searchExternCmd || searchTimer) {
						final String finalstring = command.toString();
						final String finalstringcopy = command.toString();
						// A command ending in "#" has no digits after it, so parsing is skipped.
						boolean timerError = finalstring.trim().endsWith("#");
						if (searchTimer && ! timerError) {
							//Gebe die Zeit an und Speicher den String
							int findtimer = finalstring.indexOf("#");
							int checkstringlenght = finalstring.length();
							// For "say hi #5" this gives "#5", and after removing "#" the value
							// "5" sets timerZahl to 5.
							String giveTimerString = finalstring.substring(findtimer, checkstringlenght);
							String giveTimerStringReplace = giveTimerString.replace("#","");
								// Only one or two characters are parsed; "#123" leaves checkEnd
								// unchanged.
								if (giveTimerStringReplace.length() >= 1 && giveTimerStringReplace.length() <= 2) {
								try {
									// Versuche den wert zu holen
								    timerZahl = Integer.parseInt(giveTimerStringReplace);
								    checkEnd = true;
								} catch (NumberFormatException e) {
									checkEnd = false;
								}
							}

						}
						// Registering the key before running makes a repeat call for the same
						// location stop at the active check.
						plugin.BlockCmdOn.add(loc.getWorld().getName() +" "+ posY +" "+ posX +" "+ posZ);
						new CommandBlockAllCmd(b, plugin, checkEnd, loc, sender, finalstring, finalstringcopy).execute();
		    	return true;
	}
					return true;
}

	/**
	 * Starts false and is set only inside the timer parsing.
	 */
	boolean checkEnd = false;
}
