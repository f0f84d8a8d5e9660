/*
 * Inspects the command block the player is looking at and reports, as chat lines, whether its text
 * follows the plugin's marker syntax: "&" for intern commands, "*" for extern commands and a
 * trailing "#" timer. The execute method drives everything: it reads the block, calls
 * checkRedstone and nextBlock to probe surrounding blocks, splits the command text into segments,
 * and appends findings to the checkinfo list while counting infos, relevant and non-relevant
 * errors. Those counters and flags are instance fields shared between execute and the two helpers,
 * so each helper must run before execute reads the flags it sets. The collected lines are sent to
 * the player in one pass at the end.
 */
package dordara.mtpcmbPlugin.Commands;

import dordara.mtpcmbPlugin.MtpCmbCommand;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CommandBlock;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

/**
 * execute never resets the counters or checkinfo, so their values carry over if it runs twice on
 * one instance.
 */
public class CheckCommand {
	MtpCmbCommand plugin;
	Command  cmd;
	String[] args;
	Player   player;
	Player   target;
	/**
	 * Last parsed radius, shared by the three player prefixes and overwritten for each segment
	 * that carries one.
	 */
	int      radiusWert;
	String   radius;

	/**
	 * Only stores the given references; all checking happens in execute.
	 */
	public CheckCommand(Command cmd, String[] args, Player player, MtpCmbCommand plugin) {
		this.cmd= cmd;
		this.args=args;
		this.player= player;
		this.plugin=plugin;
	}
	
    /**
     * Every path returns true, including when no command block is targeted, so the result never
     * signals a usage error to the caller.
     */
    public boolean execute() {
		// Upper limit of extern segments before further ones are reported as limit errors; read
		// from the config on each call.
		int maxexternecmd= plugin.getConfig().getInt("Config.CommandBlock.CmBMaxExterneCmD");

        // A null material set makes only air transparent, so the first non-air block within 3
        // blocks is returned.
        Block b = player.getTargetBlock((Set<Material>)null,3);
        BlockState bs = b.getState();                      
        if (bs instanceof CommandBlock) {
            CommandBlock cs = (CommandBlock)bs;
            String checkstring = cs.getCommand();
            player.sendMessage(ChatColor.DARK_AQUA +"[MTPPlugin-CmB] " +"§6CommandBlock Check:");  

            // Any of these three characters marks the text as plugin syntax; the checks below look
            // at where each one occurs.
            boolean searchInternCmd = checkstring.contains("&");   
            boolean searchExternCmd = checkstring.contains("*");
            boolean searchTimer = checkstring.contains("#");
                        
            // No intern, extern or timer marker: plain Minecraft command block
            if (!searchInternCmd && !searchExternCmd && !searchTimer) {
                player.sendMessage("§eNot Found MTPPlugin-CmB Commmand !!");
                player.sendMessage("§eCommmandBlock is Minecraft CommandBlock.");
                return true;
            }

            	// Offset 0 probes the four side neighbours of the command block itself;
            	// redstoneOkay becomes true only for exactly one powered source.
            	int yOffset = 0;
             	checkRedstone(cs, yOffset);
    			if (redstoneOkay == false) {
    			checkinfo.add("§eSearch Block Redstone: §cError");
    			checkinfo.add("Info: Place One Redstone");
    			relevant +=1;
    			infos +=1;
    			// Zeroing redstone matters because checkRedstone adds onto the field; the offset-2
    			// probe below would otherwise start from this count.
    			redstone =0;
    			}  				
    			
    			if(redstoneOkay == true) {
    			 checkinfo.add("§eSearch Block Redstone: §aFound Redstone");
    			 checkinfo.add("Info: Place One Redstone at Input");
    			 redstone =0;
    			 infos +=1;
    			 // Cleared so the second probe at offset 2 is judged on its own.
    			 redstoneOkay = false;
    		}       
//Empty command check
                if (checkstring.length() == 1 && !checkstring.contains("#") || checkstring.length() == 0) {                         
                player.sendMessage("§eCmd: §cNot Found");
                player.sendMessage("§cWARNING !! Check Error");
                return true;
                }   


//Search Timer
		if (searchTimer) {
		// Only the last "#" counts. Example: "/say hi#15" gives timer "#15", newTimer "15",
		// timerZahl 15, and checkstring is cut to "/say hi". Three or more characters after "#",
		// such as "#100" or "#5 x", leave timerOkay false.
		int checkTimer = checkstring.lastIndexOf("#");
		int stringlenght = checkstring.length();
		    if (checkTimer >=0 ) {
			String timer = checkstring.substring(checkTimer, stringlenght);
			String newTimer = timer.replace("#","");
			
			  if (newTimer.length() >= 1 && newTimer.length() <=2) {
				
				  try {
					  timerZahl = Integer.parseInt(newTimer);
					  // Cutting off the timer suffix keeps it out of the command segments parsed
					  // below.
					  checkstring = checkstring.substring(0, checkTimer);
					  timerOkay = true;
				  } catch (NumberFormatException e) {
					  timerOkay = false;
				  }
			  }				  
	        } 
		 }
			
		if (!timerOkay && searchTimer) {
		 checkinfo.add("§eTimer for Search Next Block: §aYes");
		 checkinfo.add("§eTimer Number: §cError"); 
		 checkinfo.add("Set Timer Number: 0-99");
		 checkinfo.add("Set Timer at the end: /...#<0-99> and no Arguments or");
		 checkinfo.add("Set Timer at the beginned: #<0-99> and no Arguments");
		 relevant +=1;
		 infos +=3;
		}

		if (timerOkay) {
			checkinfo.add("§eTimer for Search Next Block: §aYes");
			checkinfo.add("§eTimer Number: §a"+timerZahl);
			// nextBlock sets flags about the blocks one and two below this one.
			nextBlock(cs);

			// A command block directly below counts as a relevant error.
			if (!nextdoubleBlock) {	
			checkinfo.add("§eSearch Double Block: §cDouble Block Error !!");
			checkinfo.add("Info: set not ComandBlock under CommandBlock");
			relevant +=1;
			infos +=1;
			}

			// A missing command block two below only stops the timer chain, so it is counted as
			// non-relevant.
			if (!nextBlock) {	
			checkinfo.add("§eSearch Next Timer Block: §5Error");	
			checkinfo.add("Info: No Found Next Block !!");
			checkinfo.add("Info: Timer does not function !!");
			unrelevant +=1;
			infos +=2;
			}
		
			if (nextBlock) {
			checkinfo.add("§eSearch Next Timer Block: §aFound Next Block");
			// Offset 2 makes checkRedstone probe around the next timer block instead of this one.
			int nextYOffset = 2;  
			checkRedstone(cs, nextYOffset);
    			if (redstoneOkay == false) {   				
    			checkinfo.add("§eSearch Next Timer Block Redstone: §5Error");
    			checkinfo.add("Info: Check next Timer Block </mtpcmb check> for more Info !!");
    			unrelevant +=1;
    			redstone = 0;
    			infos +=1;
    			}  				
    			
    			if(redstoneOkay == true) {      			
    			 checkinfo.add("§eSearch Next Timer Block Redstone: §aRedstone Found");
    			 checkinfo.add("Info: Check next Timer Block </mtpcmb check> !!");
    			 redstone = 0;
    			 infos +=1;
    			 redstoneOkay = false;
    			}
			
			}

		} 
			
		// Without a timer the block directly below is still checked.
		if (!timerOkay && !searchTimer) {
		checkinfo.add("§eTimer for Search Next Block: §aNo");    
        nextBlock(cs);
        if (!nextdoubleBlock) {	
		checkinfo.add("§eSearch Double Block: §cDouble Block Error !!");
		checkinfo.add("set not CommandBlock under CommandBlock");
		infos +=1;
		relevant +=1; 
		}
		}  
		         
            
            // At this point checkstring has lost its timer suffix if the timer parsed.
            newstring = checkstring;
            
//Search Start Cmd             
    		if(newstring.length() >= 2 && newstring.contains("&") || newstring.contains("*")) { 	
    		int interncmd = newstring.indexOf("&");  
    		int externcmd = newstring.indexOf("*");
    		
    		if (externcmd < interncmd && externcmd != -1) {
				String erst = newstring.substring(0, externcmd);
				if (erst.length() != 0) {				  
			    checkinfo.add("§eSearch Final Cmd");
			    checkinfo.add("§a"+erst.replace("&", ""));
			    // Pattern.quote makes replaceFirst match the command text literally, so regex
			    // characters in it are not interpreted; what remains starts at the first marker.
			    newstring = checkstring.replaceFirst(Pattern.quote(erst),""); 
                newstring = newstring.trim();
				} else {
				// A text that starts with a marker has no final command; this is counted as
				// non-relevant.
				checkinfo.add("§eSearch Final Cmd: §5Error");
			    checkinfo.add("Info: Not Found Final Cmd");
			    unrelevant +=1; 
				}
    		} 
    		if (externcmd > interncmd && interncmd != -1) {
				String erst = newstring.substring(0, interncmd);
				if (erst.length() != 0) {				  
			    checkinfo.add("§eSearch Final Cmd");
			    checkinfo.add("§a"+erst.replace("*", ""));
			    newstring = checkstring.replaceFirst(Pattern.quote(erst),""); 
			    newstring = newstring.trim();
				} else {
				checkinfo.add("§eSearch Final Cmd: §5Error");
			    checkinfo.add("Info: Not Found Final Cmd");
			    unrelevant +=1; 
				}    			
        	 }    
    		if (externcmd != -1 && interncmd == -1) {
    			String erst = newstring.substring(0, externcmd);
				if (erst.length() != 0) {				  
			    checkinfo.add("§eSearch Final Cmd");
			    checkinfo.add("§a"+erst.replace("*", ""));
			    newstring = checkstring.replaceFirst(Pattern.quote(erst),""); 
			    newstring = newstring.trim();
				} else {
				checkinfo.add("§eSearch Final Cmd: §5Error");
			    checkinfo.add("Info: Not Found Final Cmd");
			    unrelevant +=1; 
				}  
    		}				
    		if (externcmd == -1 && interncmd != -1) {
				String erst = newstring.substring(0, interncmd);
				if (erst.length() != 0) {				  
				checkinfo.add("§eSearch Final Cmd");
				checkinfo.add("§a"+erst.replace("&", ""));
				newstring = checkstring.replaceFirst(Pattern.quote(erst),""); 
				newstring = newstring.trim();
				} else {
				checkinfo.add("§eSearch Final Cmd: §5Error");
				checkinfo.add("Info: Not Found Final Cmd");
				unrelevant +=1; 
				newstring = checkstring.replaceFirst(Pattern.quote(erst),""); 
				newstring = newstring.trim();
				}     				
        	 } 
						
			String newstring1 = newstring.replace("*", ">*").replace("&", ">&");
			newstring1 = newstring1.trim();
			
			String[] ts = newstring1.split(">");
			int i = 0;
			
			// A single piece means newstring1 held no ">", so no marker was split off.
			if (ts.length == 1) {
				errorcmd +=1;
				checkinfo.add("§eSearch Next Cmd (Intern|Extern): §cError "+errorcmd);
				relevant +=1;
				}			
			
			for ( int j = 0; j < ts.length; ++j){
				// i holds only the trimmed length of the current piece; a length of 1 is a bare
				// marker with nothing after it, checked at the end of the loop body.
				i   =  0;
				i += ts[j].trim().length();
				String newSetCmd = ts[j].trim();
				
				// A piece needs text after its marker to be counted; the intern limit is fixed at
				// one, unlike the configurable extern limit.
				if (newSetCmd.startsWith("&") && newSetCmd.length() > 1) {
				intern++;
				
				if (intern > 1) {
				checkinfo.add("§eSearch Intern Cmd §a"+ intern + " §5Error");
				checkinfo.add("§a"+newSetCmd.replace("&",""));
				checkinfo.add("Info: Limit for Max Interne Cmd (config.yml) §51");	
				unrelevant +=1;
				infos +=1;
				}
			
			if (intern <1 || intern == 1) {
			checkinfo.add("§eSearch Intern Cmd §a"+ intern);
			checkinfo.add("§a"+newSetCmd.replace("&",""));
			}
				}
			
				// extern numbers segments in order, so each segment past maxexternecmd is flagged
				// and skips the syntax checks.
				if (newSetCmd.startsWith("*") && newSetCmd.length() > 1) {
				extern++;
				
			if (extern> maxexternecmd) {	
			checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §5Error");
			checkinfo.add("§a"+newSetCmd.replace("*",""));
			checkinfo.add("Info: Limit for Max Externe Cmd (config.yml) §5"+maxexternecmd);
			unrelevant +=1;
			infos +=1;
			}
			
			if (extern < maxexternecmd || extern == maxexternecmd) {
					
			// The checks below compare the first three characters with the target prefixes and use
			// the index of the first space to separate prefix and optional radius from the
			// command.
			String s = newSetCmd.replace("*","").trim(); 
				
			// Console form needs the space right after "/@c": "/@c say hi" has its space at index
			// 3 and shows "say hi". No space (index -1) or extra characters before the space are
			// syntax errors.
			if (s.regionMatches(0, console, 0, 3)) {
				
				int searchEmpty = s.indexOf(" ");
			if (searchEmpty-3 > 0) {
			checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §cError");
			checkinfo.add("§c"+s.trim());
			checkinfo.add("§cSyntax incorrect");
			relevant +=1;
			}
				
			if (searchEmpty-3 < 0) {
				checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §cError");
				checkinfo.add("§c"+s.trim());
				checkinfo.add("§cSyntax incorrect");
				relevant +=1;
				}
			
			if (searchEmpty-3 == 0) {	
				checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §dConsole");
				checkinfo.add("§a"+s.replace(console,"").trim());
				}					
			}  
			
			// Every extern segment must begin with "/"; the prefixed forms pass because they start
			// with "/@".
			if (!s.startsWith("/")) {
			checkinfo.add("§eSearch Extern Cmd §a"+ extern+" §cError");
			checkinfo.add("§c"+s.trim());
			checkinfo.add("§cSyntax incorrect");
			relevant +=1;
			}
			
			// Nearest-player form: a space at index 3 means no radius. Otherwise the characters
			// between "/@p" and the space are the radius, e.g. "/@p10 give %p x" gives
			// searchRadius "/@p10", radiusWert 10, and shows "/give PlayerName x" with %p
			// highlighted.
			if (s.regionMatches(0, nextPlayer, 0, 3)) {
					
			int searchEmpty = s.indexOf(" ");

			if (searchEmpty-3 == 0) {
				checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §dNext Player"); 
				checkinfo.add("§a/"+s.replace(nextPlayer,"").trim());	 	
						}
			
			if (searchEmpty-3 > 0) {
				String searchRadius = s.substring(0, searchEmpty);
				searchRadius = searchRadius.trim();
				radius = searchRadius.replace(nextPlayer,"");
				radius = radius.trim();	
				
				try {
				radiusWert  = Integer.parseInt(radius);	
				} catch (NumberFormatException e) {
				checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §cError");
				checkinfo.add("§c"+s.trim());
				checkinfo.add("§cSyntax incorrect");
				relevant +=1;
				// A non-numeric radius sets radiusWert to 0 so the radius line below is skipped; a
				// radius written as 0 also ends at 0 and then adds neither an error nor a radius
				// line.
				radiusWert =0; 
				} 
										
				if (radiusWert != 0) {						
				checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §dNext Player the Radius "+radiusWert);
				checkinfo.add("§a/"+s.replace(searchRadius,"").replace("%p", "§dPlayerName§a").trim());							
				}
							
			} 

			// With no space at all, indexOf returns -1, so the difference is -4 and lands here.
			if (searchEmpty-3 < 0) {
				checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §cError");
				checkinfo.add("§c"+s.trim());
				checkinfo.add("§cSyntax incorrect");
				relevant +=1;
				}				
			}			
	     
			// Same parsing as the nearest-player form, applied to the "/@a" prefix.
			if (s.regionMatches(0, allPlayer, 0, 3)) {
				int searchEmpty = s.indexOf(" ");
				
				if (searchEmpty-3 == 0) {
					checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §dAll Player"); 
					checkinfo.add("§a/"+s.replace(allPlayer,"").trim());
							}		
				
				if (searchEmpty-3 > 0) {		

					String searchRadius = s.substring(0, searchEmpty);
					searchRadius = searchRadius.trim();
					radius = searchRadius.replace(allPlayer,"");
					radius = radius.trim();	

					try {
						radiusWert  = Integer.parseInt(radius);	
					} catch (NumberFormatException e) {
						checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §cError");
						checkinfo.add("§c"+s.trim());
						checkinfo.add("§cSyntax incorrect");
						relevant +=1;
						radiusWert =0; 
					} 
								
					if (radiusWert != 0) {							
					checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §dAll Player the Radius "+radiusWert);
					checkinfo.add("§a/"+s.replace(searchRadius,"").replace("%p", "§dPlayerName§a").trim());							
					}
					
				} 

				if (searchEmpty-3 < 0) {
					checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §cError");
					checkinfo.add("§c"+s.trim());
					checkinfo.add("§cSyntax incorrect");
		
					relevant +=1;
				}							
			}		
			
			// Same parsing again, for the "/@r" prefix.
			if (s.regionMatches(0, randomPlayer, 0, 3)) {
					
				int searchEmpty = s.indexOf(" ");
				
				if (searchEmpty-3 == 0) {
					checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §dRandom Player"); 
					checkinfo.add("§a/"+s.replace(randomPlayer,"").trim());
					}		
				
				if (searchEmpty-3 > 0) {
					String searchRadius = s.substring(0, searchEmpty);
					searchRadius = searchRadius.trim();
					radius = searchRadius.replace(randomPlayer,"");
					radius = radius.trim();	

					try {
					radiusWert  = Integer.parseInt(radius);	
					} catch (NumberFormatException e) {
					checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §cError");
					checkinfo.add("§c"+s.trim());
					checkinfo.add("§cSyntax incorrect");
					relevant +=1;
					radiusWert =0; 
					} 
								
					if (radiusWert != 0) {
							
					checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §dRandom Player the Radius "+radiusWert);
					checkinfo.add("§a/"+s.replace(searchRadius,"").replace("%p", "§dPlayerName§a").trim());
							
					}
						} 

				if (searchEmpty-3 < 0) {
					checkinfo.add("§eSearch Extern Cmd §a"+ extern + " §cError");
					checkinfo.add("§c"+s.trim());
					checkinfo.add("§cSyntax incorrect");
					relevant +=1;
					}
					}
				}						
				}
		
			// Counts a bare marker such as a lone "*" as a command error.
			if( i == 1) {
			errorcmd +=1;
			checkinfo.add("§eSearch Next Cmd (Intern|Extern): §cError "+errorcmd);
			relevant +=1;
				} 
			}
    		
		}

		// Summary: the verdict depends only on relevant, so infos and non-relevant errors alone
		// still end in "Check Okay".
		checkinfo.add("Info: Check correct Syntax for all Cmd");
		infos +=1;
		checkinfo.add("§eFound Error Cmd: §a"+ errorcmd);
		checkinfo.add("§eFound Interne Cmd: §a"+ intern);
		checkinfo.add("§eFound Externe Cmd: §a"+ extern);
		checkinfo.add("§eFound Infos: §f"+ infos);
		checkinfo.add("§eFound Not Relevant Errors: §5"+ unrelevant);
		checkinfo.add("§eFound Relevant Errors: §c"+ relevant);
		
		if (infos > 0) {
			checkinfo.add("Check Infos.");
		}
		
		if (unrelevant > 0) {
			checkinfo.add("§5Check Not Releavant Errors.");
		}
		
		if (relevant > 0) {
			checkinfo.add("§cWARNING !! Check Releavant Errors");
			checkinfo.add("!! Fix the Error and re-check !!");
		} else {
			checkinfo.add("§dCheck Okay §f(Use at your own risk)");
		}
		
		// Lines go out in the order they were collected.
		for (String s:checkinfo) {	  
     		player.sendMessage(s);
		    		}
     	checkinfo.remove(checkinfo);        

                return true;	
            } else {
                // Reached when the targeted block's state is not a command block.
                player.sendMessage("§cNot Found CommandBlock !!");
                player.sendMessage("§cError  §6Target <= 4");
                return true;                
            }                    	

       		}	
    
        /**
         * Probes straight down from the given command block: nextdoubleBlock becomes true when the
         * block at y-1 is not a command block, nextBlock when the block at y-2 is one. Both flags
         * are only ever set to true here, never back to false.
         */
        public void nextBlock (CommandBlock cs) {
    
    		Location loc = cs.getLocation();
    		int posY = loc.getBlockY();
    		int posX = loc.getBlockX(); 
    		int posZ = loc.getBlockZ();
    		
    		Block doubleBlockError = loc.getWorld().getBlockAt(posX, posY-1, posZ);
        	Block BlockError = loc.getWorld().getBlockAt(posX, posY-2, posZ);
            if (doubleBlockError.getType() != Material.COMMAND) {
            	nextdoubleBlock=true;
            } 
        
            if (BlockError.getType() == Material.COMMAND) {
        		nextBlock=true;        	
      }
        }

        /**
         * Counts redstone wire, powered repeaters and lit redstone torches on the four horizontal
         * sides of the block yOffset below the command block, with north at -z and south at +z.
         * The count adds onto the redstone field, and redstoneOkay is set true only when the total
         * is exactly one; it is never cleared here, so callers zero redstone and reset
         * redstoneOkay after reading them.
         */
        public void checkRedstone (CommandBlock cs, int yOffset) {
    
		Location loc = cs.getLocation();
		int posY = loc.getBlockY();
		int posX = loc.getBlockX(); 
		int posZ = loc.getBlockZ();
        Block block = loc.getWorld().getBlockAt(posX, posY-yOffset, posZ);

    	Block east = block.getRelative(1, 0, 0);
        Material RedEast = east.getType();
    
    	Block west = block.getRelative(-1, 0, 0);
        Material RedWest = west.getType();
    
    	Block north = block.getRelative(0, 0, -1);
        Material RedNorth = north.getType();
    
    	Block south = block.getRelative(0, 0, 1);
        Material RedSouth = south.getType();

        if(RedEast == Material.REDSTONE_WIRE || RedEast == Material.DIODE_BLOCK_ON || RedEast == Material.REDSTONE_TORCH_ON )
		{
			redstone++;
		}
		if(RedWest == Material.REDSTONE_WIRE || RedWest == Material.DIODE_BLOCK_ON || RedWest == Material.REDSTONE_TORCH_ON )
		{
			redstone++;
		}
		if(RedNorth == Material.REDSTONE_WIRE || RedNorth == Material.DIODE_BLOCK_ON || RedNorth == Material.REDSTONE_TORCH_ON )
		{
			redstone++;
		}
		if(RedSouth == Material.REDSTONE_WIRE || RedSouth == Material.DIODE_BLOCK_ON || RedSouth == Material.REDSTONE_TORCH_ON )
		{
			redstone++;
		}

		if (redstone < 2 && redstone != 0) {   				
		redstoneOkay = true;
		} 
        }
    
		/**
		 * Three-character prefixes matched with regionMatches at the start of each extern segment:
		 * console, nearest, all and random player.
		 */
		String console= "/@c";
		String nextPlayer = "/@p";
		String allPlayer = "/@a";
		String randomPlayer = "/@r";
	 	String newstring;

	    /**
	     * Counters feeding the summary; relevant decides the verdict, while unrelevant and infos
	     * are only reported.
	     */
	    int errorcmd=0;
		int intern=0;
		int extern=0;
		int infos=0;
		int redstone=0;
		int unrelevant=0;
		int relevant=0;
    	/**
    	 * Flags written by checkRedstone, nextBlock and the timer parse, and read by execute.
    	 */
    	boolean redstoneOkay=false;
    	boolean nextBlock=false;
    	boolean nextdoubleBlock=false;
    	boolean timerOkay=false;
	    /**
	     * Timer number from the "#" suffix, set only when parsing succeeds.
	     */
	    private int timerZahl;
		/**
		 * Report lines in output order, filled throughout execute.
		 */
		ArrayList<String> checkinfo = new ArrayList<String>();

}
