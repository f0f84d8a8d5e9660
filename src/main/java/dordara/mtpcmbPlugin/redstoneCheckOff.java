/*
 * Handles a powered command block by registering its position in the plugin's BlockCmdOn
 * collection and passing its command text to CommandBlockAllCmd. It skips blocks that are
 * unpowered, that sit directly above another command block, or that are already registered. It
 * also skips blocks whose command contains none of the markers "&/", "*" or "#". A one- or
 * two-digit number after "#" counts as a timer and sets checkEnd, which is passed on.
 */
package dordara.mtpcmbPlugin;

import java.util.Iterator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CommandBlock;

public class redstoneCheckOff {
	public redstoneCheckOff(MtpCmbCommand plugin, Block block){
		b = block;
		this.plugin = plugin;
	}
	/**
	 * Returns true on every path, whether or not anything ran.
	 */
	public boolean execute() { 
     	if (b.getType() == Material.COMMAND){
         	BlockState bs = b.getState();
             if (bs instanceof CommandBlock) {   		    
     	    	CommandBlock cs =  (CommandBlock) bs;
         		boolean power = cs.getBlock().isBlockPowered();
                if (!power) return true;

                //Check, ob unter dem Commandblock ein zweiter ist.
         		Location loc = cs.getLocation();
        		int posY = loc.getBlockY();
        		int posX = loc.getBlockX();
        		int posZ = loc.getBlockZ();  		
        		World world = loc.getWorld();   
        		// Only the block directly below is checked, so the lower block of a stacked pair
        		// is handled and the upper one is not.
        		Block doubleBlockError = world.getBlockAt(posX, posY-1, posZ);
        		if (doubleBlockError.getType() == Material.COMMAND)
         			return true;            			

        	    String command = cs.getCommand();
        	    // Key format is world name and block coordinates joined by spaces, for example
        	    // "world 10 64 -3", matching what is added below.
        	    String s1 = loc.getWorld().getName()+" "+posX+" "+posY+" "+posZ;
        	    
        	    Iterator<String> iterator = plugin.BlockCmdOn.iterator();
        	    while (iterator.hasNext()) {
        	        String s = iterator.next();
        	        if (plugin.BlockCmdOn.contains(s) && s1.equals(s)){       	          
                       return true;
        	        }            	        
        	    }
         		boolean searchInternCmd = command.contains("&/");    
         		boolean searchExternCmd = command.contains("*");
         		boolean searchTimer = command.contains("#");
        		
         	    //Wenn kein Befehl drin ist, wird mit diesem Befehlsblock nichts mehr gemacht.		
         	    if (!searchInternCmd && !searchExternCmd && !searchTimer) return true;
       

         	    
         	    String finalstring = command;
         	    String finalstringcopy = command;
         	    
         	    // Ist die Zahl vom Timer falsch, so wird er nicht beachtet
         	    boolean timerError = finalstring.trim().endsWith("#");       	    
         	    //Timer check Nummer
         	    if (searchTimer && !timerError){
         	        // For "say hi #15" the text from the first "#" is "#15", which becomes "15"
         	        // and parses to 15 with checkEnd true. "#123" is too long and "#ab" fails to
         	        // parse, so both leave checkEnd false.
         	        int findtimer = finalstring.indexOf("#");  
         	        int checkstringlenght = finalstring.length();
         	        String giveTimerString = finalstring.substring(findtimer, checkstringlenght);
        	        String giveTimerStringReplace = giveTimerString.replace("#", "");
        	        
        	        if (giveTimerStringReplace.length() >= 1 && giveTimerStringReplace.length() <= 2){
                	    try{      	    
                	    	timerZahl = Integer.parseInt(giveTimerStringReplace);
                	    	checkEnd = true;
                	    } 
                	    catch(NumberFormatException nfe){
                	    	checkEnd = false;
                	    }         	    
                	} 
            	}
        	        
        	    // Registering before running makes a repeated trigger for this position return at
        	    // the check above.
        	    plugin.BlockCmdOn.add(loc.getWorld().getName()+" "+posX+" "+posY+" "+posZ);
        	    new CommandBlockAllCmd(b, plugin, checkEnd, loc, cs, finalstring, finalstringcopy).execute();
     		}   				               
     	}     	
 		return true;
   }  

    //Timer 
    boolean checkEnd = false;
    /**
     * Parsed timer value; its use is limited to this parse.
     */
    int timerZahl;
    Block b;
    MtpCmbCommand plugin;	      	           		          	
}
