/*
 * Guards command blocks and starts their custom commands. A password step intercepts "/mtpcmb pw="
 * chat commands using the static MtpCmbCommand.pwBlock map. Config flags and permissions limit
 * viewing and breaking of command blocks. A redstone rising edge runs checkBlock, which filters
 * the block's command and hands it to CommandBlockAllCmd. While that runs, the block's "world x y
 * z" key stays in plugin.BlockCmdOn, and the instance fields checkEnd and timerZahl carry the
 * timer result from the last checkBlock call.
 */
package dordara.mtpcmbPlugin.AllListener;

import dordara.mtpcmbPlugin.CommandBlockAllCmd;
import dordara.mtpcmbPlugin.MtpCmbCommand;
import dordara.mtpcmbPlugin.languageTranslater;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CommandBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class MtpBlockCommandListener implements Listener {

	public MtpCmbCommand plugin;
	/**
	 * Registering inside the constructor means creating the listener is enough to activate every
	 * handler below.
	 */
	public MtpBlockCommandListener(MtpCmbCommand plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
	Player player = event.getPlayer();
	if (event.isCancelled())
		{
		return;
		}
	// The check is case-insensitive, but the replace below is case-sensitive. Only an exact
	// "/mtpcmb pw=" prefix leaves just the password, so "/mtpcmb pw=abc" against stored "abc"
	// gives cmd "abc", a match.
	if(MtpCmbCommand.pwBlock.containsKey(player) &&
			event.getMessage().toLowerCase().startsWith("/mtpcmb pw="))
			{
			String pw = MtpCmbCommand.pwBlock.get(player);
			String cmd = event.getMessage().replace("/mtpcmb pw=", "");
			if(!pw.equals(cmd))
				{
				// A null language or anything other than "de_de" (any case) gets the English text.
				String string = languageTranslater.getLanguage(player);
				if(string != null && string.equalsIgnoreCase("de_de"))
					{
					player.sendMessage(ChatColor.RED + "Du hast ein falsches Passwort eingegeben");
					}
				else
					{
					player.sendMessage(ChatColor.RED + "You have entered a wrong password");
					}
				event.setCancelled(true);
				}
			if(pw.equals(cmd))
				{
				// Removing the entry ends the password prompt, so later "/mtpcmb pw=" messages
				// from this player are no longer intercepted here.
				MtpCmbCommand.pwBlock.remove(player);
				String string = languageTranslater.getLanguage(player);
				if(string != null && string.equalsIgnoreCase("de_de"))
					{
					player.sendMessage(ChatColor.GREEN + "Das Passwort wurde Akzeptiert");
					}
				else
					{
					player.sendMessage(ChatColor.GREEN + "The password has been Accepted");
					}
				}
			// Cancels on both outcomes, so the typed password is never passed on as a real
			// command.
			event.setCancelled(true);
			}
	}
	
	
	@EventHandler
	 public void onBlockClick(PlayerInteractEvent event) {
				Player player = event.getPlayer();
				if (event.isCancelled())
					{
					return;
					}
				if (event.getAction() == Action.RIGHT_CLICK_BLOCK)
					{
					if (event.getClickedBlock().getType() == Material.COMMAND)
						{
						// With ViewCmd enabled, a player must be both op and hold mtpcmb.viewcmd;
						// anyone else has the click cancelled and any opened inventory closed.
						if(plugin.getConfig().getBoolean("Config.CommandBlock.ViewCmd"))
							{
							if (player.isOp() && player.hasPermission("mtpcmb.viewcmd"))
								{
								 }
							 else
								 {
								 
								 event.setCancelled(true);
								 player.closeInventory();
								 }
							
							
							}

						}
					}				
	}
		@EventHandler
		public void onBlockBreak(BlockBreakEvent event) {

			 if (event.isCancelled())
				 {
		        // Do not continue if the event is already cancelled
		        return;

				 }

		    Block BrokenBlock = event.getBlock();
		    if(BrokenBlock.getType() == Material.COMMAND)
	    		{
	    		// The break itself is never cancelled here. Allowed players just get one extra
	    		// command block item dropped at the block's location.
	    		if(plugin.getConfig().getBoolean("Config.CommandBlock.Break"))
		    		{
		    		if(event.getPlayer().hasPermission("mtpcmb.break"))
			    		{
			    		ItemStack item = new ItemStack(Material.COMMAND, 1);
			    		Location loc = event.getBlock().getLocation();
			    		loc.getWorld().dropItemNaturally(loc, item);
			    		event.getPlayer().sendMessage(ChatColor.YELLOW + "CommandBlock destroyed...");
			    		}
		    		}
	    		}
				
			}
		
		
		@EventHandler(priority = EventPriority.HIGH)
		public void onBlockRedstone(BlockRedstoneEvent event) {
			Block b = event.getBlock();
			boolean indirectlyPowered = event.getBlock().isBlockIndirectlyPowered();
			boolean powered = event.getBlock().isBlockPowered();
			// Falling current is ignored, so only rising or unchanged signals are examined.
			if(event.getNewCurrent() < event.getOldCurrent())
				{
				return;
				}
			if (indirectlyPowered)
			{
				checkBlock(b, indirectlyPowered, powered, event);
			}
		}
		
			
			
	/**
	 * Runs the command only on a rising edge (old current 0 or below) while the block is both
	 * indirectly and directly powered.
	 */
	public void checkBlock(Block b, boolean indirectlyPowered, boolean powered, BlockRedstoneEvent event){
		
		if(b.getType() == Material.COMMAND)
			{
			int BlockOldCurrent = event.getOldCurrent();
			if (indirectlyPowered == true && BlockOldCurrent <= 0)
				{
				BlockState bs = b.getState();
				if (bs instanceof CommandBlock)
					{
					
					CommandBlock cs = (CommandBlock)bs;
				String command = cs.getCommand();
				// Commands for mtprd and mtpic, with or without a leading slash, are left alone.
				if(command.startsWith("/mtprd") || command.startsWith("mtprd"))
					{
					return;
					}
				if(command.startsWith("/mtpic") || command.startsWith("mtpic"))
					{
					return;
					}
				
				boolean power = cs.getBlock().isBlockPowered();
					if(power == true)
						{
				Location loc = cs.getLocation();
				 int posY = loc.getBlockY();
				 int posX = loc.getBlockX();
				 int posZ = loc.getBlockZ();
				 // A command block directly below this one stops processing, so only the lower
				 // block of a vertical pair is handled.
				 Block doubleBlockError = loc.getWorld().getBlockAt(posX, posY-1, posZ);
				 if(doubleBlockError.getType() == Material.COMMAND)
					 {
					 return;
					 }
				 String s = loc.getWorld().getName() + " " + posX +" "+ posY +" " + posZ;
				 // The key is present while this block's command is already running, which
				 // prevents a second start from repeated redstone updates.
				 if(plugin.BlockCmdOn.contains(s))
					 {
					 return;
					 }
				 boolean searchInternCmd = command.contains("&/");
				 boolean searchExternCmd = command.contains("*/");
				 boolean searchTimer = command.contains("#");
				 if(!searchInternCmd && !searchExternCmd && !searchTimer)
					 {
					 return;
					 }
				 
				 
				  
				 String finalstring = command;
				 String finalstringcopy = command;
				 Block blocknew = loc.getBlock();
				 Block east = blocknew.getRelative(1, 0, 0);
				 int RedEast = east.getTypeId();
				 Block west = blocknew.getRelative(-1, 0, 0);
				 int RedWest = west.getTypeId();
				 Block north = blocknew.getRelative(0, 0, -1);
				 int RedNorth = north.getTypeId();
				 Block south = blocknew.getRelative(0, 0, 1);
				 int RedSouth = south.getTypeId();
				 byte RedEastSubId;
				 byte RedWestSubId;
				 byte RedNorthSubId;
				 byte RedSouthSubId;
				 // adjacent redstone blocks (ids 55, 94) must have data value 15, otherwise nothing runs
				 if(RedEast == 55 || RedEast == 94 )
		    		{
					RedEastSubId = east.getData();
					if(RedEastSubId != 15)
						{
						return;
						}
		    		}
				 if(RedWest == 55 || RedWest == 94 )
		    		{
					RedWestSubId = west.getData();
					if(RedWestSubId != 15)
					{
					return;
					}
		    		}
				 if(RedNorth == 55 || RedNorth == 94 )
		    		{
					RedNorthSubId = north.getData();
					if(RedNorthSubId != 15)
					{
					return;
					}
		    		}
				 if(RedSouth == 55 || RedSouth == 94 )
		    		{
					RedSouthSubId = south.getData();
					if(RedSouthSubId != 15)
					{
					return;
					}
		    		}
				
				// Reset on every call because the field is shared, so an earlier timer result
				// cannot leak into this block.
				checkEnd = false;
				// Everything from the first "#" onward has all "#" removed and must be one or two
				// digits. For example, "say hi #5" gives "5", so timerZahl is 5 and checkEnd is
				// true. "x #1 y" gives "1 y" (three characters), so checkEnd stays false.
				boolean timerError = finalstring.trim().endsWith("#");
				if(searchTimer && !timerError)
					{
					 int findtimer = finalstring.indexOf("#");
					 int checkstringlenght = finalstring.length(); 
					 String giveTimerString = finalstring.substring(findtimer, checkstringlenght);
					 String giveTimerStringReplace = giveTimerString.replaceAll("#", "");
				 if(giveTimerStringReplace.length() >= 1 && giveTimerStringReplace.length() <= 2)
					 {
					 try
					 {
					 timerZahl = Integer.parseInt(giveTimerStringReplace);
					 checkEnd = true;
					 }
					 catch (NumberFormatException e){
						 checkEnd = false;
						    }
					 }
					}
				
				
				// The key is added before execute, so a redstone event fired during execution is
				// already rejected above.
				plugin.BlockCmdOn.add(loc.getWorld().getName() + " " + posX +" "+ posY +" " + posZ);
				
				// Both string arguments hold the unchanged command. Only checkEnd is passed, while
				// timerZahl stays on this listener.
				new CommandBlockAllCmd(b, plugin, checkEnd, loc, cs, finalstring, finalstringcopy).execute();
				
				
						}
					}
				}
			
			}
			
		}
	
	/**
	 * Instance state written by checkBlock on each qualifying redstone event and read by nothing
	 * else in this class.
	 */
	boolean checkEnd = false;
	int timerZahl;
}
