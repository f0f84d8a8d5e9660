/*
 * Picks players at random and runs a command block's command for each chosen one, driven by two
 * option maps that the caller fills and that this code changes. execute first resolves the world
 * and a reference location. It then collects candidates either from one world, with radius checks,
 * or from every online player, filtering by name, held item, group, money, game mode and level.
 * Next it draws from the candidate list one player at a time, hands each to executeCmd, and stops
 * on the maxplayer, del, stop or single-name limits. Afterwards it reports the count to
 * countManager. The counters are fields that are never reset.
 */
package dordara.mtpcmbPlugin;

import dordara.mtpcmbPlugin.checkParameter.checkItems;
import dordara.mtpcmbPlugin.checkParameter.checkWire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.CommandBlock;
import org.bukkit.entity.Player;

public class randomPlayersExtra {
	/**
	 * Keeps references, not copies, to both maps. execute removes, adds and finally clears keys in
	 * them, so the caller sees those changes.
	 */
	public randomPlayersExtra(MtpCmbCommand plugin, Location loc, CommandBlock sender, 
			HashMap<String, Integer> extraWerte, HashMap<String, String> extraWerteString){
		this.plugin = plugin;
		this.loc = loc;
		this.extraWerte = extraWerte;
		this.extraWerteString = extraWerteString;
		this.sender = sender;
		
	}
   /**
    * Returns true on every path. The early returns happen before the final clear, so on those
    * paths the maps keep whatever state they had reached.
    */
   public boolean execute(){
	   
	// welche Welt
	   if (extraWerteString.containsKey("boolean_newworld")){
		   // Bukkit's getWorld returns null when no world has this name; w keeps the raw name for
		   // the later lookup.
		   w = extraWerteString.get("worldname");	   
		   world = Bukkit.getServer().getWorld(extraWerteString.get("worldname"));
	   }else{
		   w = loc.getWorld().getName();
		   world = Bukkit.getServer().getWorld(w);
	   }
	// neue Location
	   if (extraWerteString.containsKey("boolean_newLocation")){		
		   newLocation();
	   }else{	   
		   newloc = loc;
	   }
	// neues Spielername
 	   if (extraWerteString.containsKey("boolean_playername")){		   
 		  // getPlayer may return a player whose name only starts with the given text, so the
 		  // equals check demands an exact match; without one, execute returns before any command
 		  // runs.
 		  Player p = Bukkit.getServer().getPlayer(extraWerteString.get("newplayername"));
		   if (p != null && p.getName().equals(extraWerteString.get("newplayername"))){
			   playeronline = true;		   
		   }else return true;
	   }
 	// Befehl wird nach Überprüfung eingetragen
 	   setCmd = extraWerteString.get("setCmd");
	   
	// nur Spieler der gewählten Welt
	   if (extraWerteString.containsKey("boolean_newworld")){
		  for (Player p : Bukkit.getServer().getWorld(w).getPlayers()){
		  	if (p != null) { 				
		  		// ist ein Abstand zu der Location erlaubt	 
		  		if (extraWerteString.containsKey("boolean_minradius")
		  			&& !(p.getLocation().distance(newloc) > extraWerte.get("minradius"))) continue;
			  	// Together with the check above, a player passes only if minradius < distance to
			  	// newloc < radius, both strict. These radius checks exist only in this
			  	// world-specific branch.
			  	if (extraWerteString.containsKey("boolean_radius")
			  		&& !(p.getLocation().distance(newloc) < extraWerte.get("radius"))) continue;				 
		  		
		  		// nur ein bestimmter Spielername
		  		if (playeronline){
		  			// Once the named player is seen, stopclass makes the scan stop right after
		  			// adding them, and the draw loop stop after one command.
		  			String p1 = p.getName();
					if (!p1.equals(extraWerteString.get("newplayername"))) 
						continue;
					else stopclass = true;
		  		}
		  		
		  		// Item in der Hand prüfen
		  		if (extraWerteString.containsKey("boolean_itemhandid")){
		  			if (!checkItems.checkItemHand(p, extraWerte, extraWerteString)){
		  				continue;
		  			}
		  		}
		  		// nur, wenn genug Spieler online sind
		  		if (extraWerteString.containsKey("boolean_limitplayer")){
		  			// Counted before the group, money, mode and level checks, so the limit
		  			// compares against players that passed the radius, name and item checks only.
		  			limitplayerzaehler++;
		  		}	
		  		// Spieler ist in dieser Gruppe
				if (extraWerteString.containsKey("boolean_group") 
					&& !plugin.getPerm().playerInGroup(p, extraWerteString.get("boolean_group"))) continue;
				// Spieler ist nicht in dieser Gruppe
				if (extraWerteString.containsKey("boolean_nogroup") 
					&& plugin.getPerm().playerInGroup(p, extraWerteString.get("boolean_nogroup"))) continue;
				// Spieler hat ein Konto und genügend Geld
				if (extraWerteString.containsKey("boolean_money")
					&& (!plugin.getEco().hasAccount(p.getName()) 
					|| !(plugin.getEco().getBalance(p.getName()) >= extraWerte.get("money")))) continue;
				// Spieler hat ein Konto und weniger Geld
				if (extraWerteString.containsKey("boolean_nomoney")
					&& (!plugin.getEco().hasAccount(p.getName()) 
					|| !(plugin.getEco().getBalance(p.getName()) < extraWerte.get("nomoney")))) continue;
				// Spieler hat ein Konto und genügend Geld
				if (extraWerteString.containsKey("boolean_cost") 
					&& (!plugin.getEco().hasAccount(p.getName()) 
					|| !(plugin.getEco().getBalance(p.getName()) >= extraWerte.get("cost")))) continue;
				// Modus-Abfrage
				if (extraWerteString.containsKey("boolean_modus")){
				    // Values 0, 1 and 2 map to game mode names; any other value leaves modus
				    // empty, which no mode name matches, so every player is skipped.
				    int gamemodus = extraWerte.get("modus");
				    String modus = "";
				     if (gamemodus == 0){
				    	 modus = "SURVIVAL";
				     }else if (gamemodus == 1){
				    	 modus = "CREATIVE";
				     }else if (gamemodus == 2){
				    	 modus = "ADVENTURE";
				     }
				     String playermodus = p.getGameMode().toString();
				     if (!playermodus.equalsIgnoreCase(modus)) continue;				     
				}
				// Spieler muss maximal dieses Level haben
				if (extraWerteString.containsKey("boolean_maxlevel")
					&& p.getLevel() > extraWerte.get("maxlevel")) continue;
				// Spieler muss mindestens dieses Level haben
				if (extraWerteString.containsKey("boolean_minlevel")
					&& p.getLevel() < extraWerte.get("minlevel")) continue;
		  		// playerzaehler is the number of accepted candidates and bounds the draw loop
		  		// below.
		  		playerzaehler++;
		  		randomPlayer.add(p);
		  		if (stopclass) break;
		  	}
		  }
	   //Überprüfung, ob genügend Spieler online waren.
	  	if (extraWerteString.containsKey("boolean_limitplayer")){	
	  		// Requires an exact match, not a minimum: with limitplayer 3 and four counted players,
	  		// nothing runs.
	  		if (limitplayerzaehler != extraWerte.get("limitplayer")){
	  			randomPlayer.clear();
	  			return true;
	  		}
	  	}			
  		if (randomPlayer.size() == 0){
  			randomPlayer.clear();
  			return true;
  		}	    
  		// playerzaehler is read each round, so zeroing it inside the body ends the loop after the
  		// current draw.
  		for (int i=0;i<playerzaehler;i++){
  			Random wuerfel = new Random();
  			int arraylenght = randomPlayer.size();
  			// The index stays valid because each finished draw removes its player, shrinking the
  			// list that nextInt bounds.
  			randomzahl = wuerfel.nextInt(arraylenght);
  			Player cmdNextPlayer = randomPlayer.get(randomzahl);   		
	  	// Wire-Parameter einmalig ausführen
			if (extraWerteString.containsKey("boolean_wire")){		    	 
	    		// Removing the key after the first run makes the wire check happen at most once
	    		// per execute, and not again while the map is reused.
	    		new checkWire(plugin, loc, extraWerte).execute();
	    		extraWerteString.remove("boolean_wire");
			}
	  	// (max.) anzahl der Spieler + Abbruchbedingungen
  			if (!extraWerteString.containsKey("boolean_maxplayer")) playerzaehler=0;
  			// Without maxplayer, playerzaehler was just zeroed, so only one player gets the
  			// command. With maxplayer 2 and five candidates, draws i=0 and i=1 run and i=2 breaks
  			// before running.
  			if (extraWerteString.containsKey("boolean_maxplayer")&& i >= extraWerte.get("maxplayer")) break;
  		// $Taste - ic Trigger Befehle
			if (extraWerteString.containsKey("boolean_ictrigger")){
				// Moves the trigger text to the key ictrigger on the first draw, before executeCmd
				// runs, so later draws find it already moved.
				String cmd = extraWerteString.get("boolean_ictrigger");
				extraWerteString.remove("boolean_ictrigger");
				extraWerteString.put("ictrigger", cmd);
			}
				
			if (cmdNextPlayer == null){
				randomPlayer.remove(randomzahl);
				break;
			}
  	// Befehl für den gewählten Spieler
			counter++;
			// der Cooldown wird gestartet
		    if(extraWerteString.containsKey("boolean_cooldownblock")){
		    	Long time = System.currentTimeMillis();
		    	String cloc = loc.toString();
		    	// Stores the expiry keyed by the block location's text. For example, cooldownblock
		    	// 4 gives the current time plus 6000 ms.
		    	MtpCmbCommand.cooldownBlock.put(cloc, extraWerte.get("cooldownblock")* 1500 + time);	    	
		    }  			
			new executeCmd(plugin, loc, sender, extraWerte, extraWerteString, cmdNextPlayer).execute();	   			
			if (stopclass){
				randomPlayer.clear();
				break;
			}		
	  	// Abbruch bei del/stop, wenn der Zähler erreicht ist
			if (extraWerteString.containsKey("boolean_del") && extraWerteString.containsKey("boolean_count")){
				// Compares the shared count value with the del or stop threshold and ends drawing
				// once it is reached, so that player is not removed from the list.
				if (extraWerte.get("count") >= extraWerte.get("del")) break;			
			}
			if (extraWerteString.containsKey("boolean_stop") && extraWerteString.containsKey("boolean_count")){
				if (extraWerte.get("count") >= extraWerte.get("stop")) break;
			}
			
			// Removing the drawn player prevents any player from receiving the command twice.
			randomPlayer.remove(randomzahl);
  		}
	   	if (extraWerteString.containsKey("boolean_count") && counter != 0){
	   		// countplayer carries how many commands ran; countManager is called only when at least
	   		// one ran.
	   		extraWerte.put("countplayer", counter);
	    	new countManager(plugin, sender, extraWerte, extraWerteString).execute();	    	
	   	}	    		
  		randomPlayer.clear();
	   }
	   
	   
	// der allgemeine Server
		if (!extraWerteString.containsKey("boolean_newworld")){
		  	// Takes candidates from every online player; this branch applies no radius filter.
		  	for (Player p : Bukkit.getServer().getOnlinePlayers()){
		  	if (p != null) { 				  		
		  		if (playeronline){
		  			String p1 = p.getName();
					if (!p1.equals(extraWerteString.get("newplayername"))) 
						continue;
					else stopclass = true;
		  		}
		  		
		  		// Item in der Hand prüfen
		  		if (extraWerteString.containsKey("boolean_itemhandid")){
		  			if (!checkItems.checkItemHand(p, extraWerte, extraWerteString))
		  				continue;				
		  		}
		  		// nur wenn, genug Spieler online sind
		  		if (extraWerteString.containsKey("boolean_limitplayer")){
		  			// Counted before the combined group and money test below, as in the world
		  			// branch.
		  			limitplayerzaehler++;
		  		}	  		
					// Gruppen- und Geldabfragen
				if ((!extraWerteString.containsKey("boolean_group") 
					|| plugin.getPerm().playerInGroup(p, extraWerteString.get("boolean_group")))
					&& (!extraWerteString.containsKey("boolean_nogroup") 
					|| !plugin.getPerm().playerInGroup(p, extraWerteString.get("boolean_nogroup")))
					&& (!extraWerteString.containsKey("boolean_money")
					|| plugin.getEco().hasAccount(p.getName()) 
					&& plugin.getEco().getBalance(p.getName()) >= extraWerte.get("money"))
					&& (!extraWerteString.containsKey("boolean_nomoney")
					|| plugin.getEco().hasAccount(p.getName()) 
					&& plugin.getEco().getBalance(p.getName()) < extraWerte.get("nomoney"))
					&& (!extraWerteString.containsKey("boolean_cost") 
					|| plugin.getEco().hasAccount(p.getName()) 
					&& plugin.getEco().getBalance(p.getName()) >= extraWerte.get("cost"))){
				// Modus-Abfrage
					if (extraWerteString.containsKey("boolean_modus")){
					    // Same mode mapping: values outside 0, 1 and 2 leave modus empty, so every
					    // player is skipped.
					    int gamemodus = extraWerte.get("modus");
					    String modus = "";
					     if (gamemodus == 0){
					    	 modus = "SURVIVAL";
					     }else if (gamemodus == 1){
					    	 modus = "CREATIVE";
					     }else if (gamemodus == 2){
					    	 modus = "ADVENTURE";
					     }
					     String playermodus = p.getGameMode().toString();
					     if (!playermodus.equalsIgnoreCase(modus)) continue;				     
					}
					// Spieler muss maximal dieses Level haben
					if ((!extraWerteString.containsKey("boolean_maxlevel") 
						|| p.getLevel() <= extraWerte.get("maxlevel")) 
					// Spieler muss mindestens dieses Level haben
						&& (!extraWerteString.containsKey("boolean_minlevel") 
						|| p.getLevel() >= extraWerte.get("minlevel"))){
			  		// Both level bounds are inclusive here, matching the strict skips in the world
			  		// branch.
			  		playerzaehler++;
					randomPlayer.add(p);
					if (stopclass) break;
					}
				}
		  	}	  			   
			}
		  //Überprüfung, ob genügend Spieler online waren
		  	if (extraWerteString.containsKey("boolean_limitplayer")){	
		  		if (limitplayerzaehler != extraWerte.get("limitplayer")){
		  			randomPlayer.clear();
		  			return true;
		  		}
		  	}			
		  	
	  		if (randomPlayer.size() == 0){
	  			randomPlayer.clear();
	  			return true;
	  		}
	  		// Same draw loop as the world branch, with the same maxplayer, stop and removal rules.
	  		for (int i=0;i<playerzaehler;i++){  		
				Random wuerfel = new Random();
				int arraylenght = randomPlayer.size();
				randomzahl = wuerfel.nextInt(arraylenght);
				Player cmdNextPlayer = randomPlayer.get(randomzahl);

				if (extraWerteString.containsKey("boolean_wire")){ 	    	 
		    		new checkWire(plugin, loc, extraWerte).execute();
		    		extraWerteString.remove("boolean_wire");
				}
				// Without maxplayer this ends the loop after the current draw.
				if (!extraWerteString.containsKey("boolean_maxplayer")) playerzaehler=0;
		  	// (max.) anzahl der Spieler + Abbruchbedingungen
		  		if (extraWerteString.containsKey("boolean_maxplayer") 
		  				&& i >= extraWerte.get("maxplayer")) break;
	  	    // $Taste - ictrigger-Befehle
				if (extraWerteString.containsKey("boolean_ictrigger")){
					String cmd = extraWerteString.get("boolean_ictrigger");
					extraWerteString.remove("boolean_ictrigger");
					extraWerteString.put("ictrigger", cmd);
				}				
				if (cmdNextPlayer == null){
					randomPlayer.remove(randomzahl);
					break;
				}
			// Hier beginnt der Befehlsblöcke, in Abhängigkeit des Spielernamens
				counter++;
				// der Cooldown wird gestartet
			    if(extraWerteString.containsKey("boolean_cooldownblock")){
			    	Long time = System.currentTimeMillis();
			    	String cloc = loc.toString();
			    	// Expiry is cooldownblock × 1500 ms after now, stored under the location text.
			    	MtpCmbCommand.cooldownBlock.put(cloc, extraWerte.get("cooldownblock")* 1500 + time);	    	
			    }  
				new executeCmd(plugin, loc, sender, extraWerte, extraWerteString, cmdNextPlayer).execute();	    	
				if (stopclass){
					randomPlayer.clear();
					break;
				}		
		  	// Abbruch bei del/stop, wenn der Zähler erreicht ist
				if (extraWerteString.containsKey("boolean_del")&& extraWerteString.containsKey("boolean_count")){
					if (extraWerte.get("count") >= extraWerte.get("del")) break;			
				}
				if (extraWerteString.containsKey("boolean_stop") && extraWerteString.containsKey("boolean_count")){
					if (extraWerte.get("count") >= extraWerte.get("stop")) break;
				}			
				randomPlayer.remove(randomzahl);
	  		}
		   	if (extraWerteString.containsKey("boolean_count") && counter != 0){
		   		extraWerte.put("countplayer", counter);
		    	new countManager(plugin, sender, extraWerte, extraWerteString).execute();	    	
		   	}	    		
	  		randomPlayer.clear();
		}
		// Clearing both caller-owned maps happens only on this path, after a completed run.
		extraWerte.clear();
		extraWerteString.clear();
		return true;
   }

   /**
    * Reads the world field, so it must run after execute has resolved the world; coordinates are
    * whole block positions.
    */
   private void newLocation(){
	   int x = extraWerte.get("x");
	   int y = extraWerte.get("y");
	   int z = extraWerte.get("z");
	   newloc = new Location(world, x, y, z);
   }
   

	MtpCmbCommand plugin;	
	Location loc;
	HashMap<String, Integer> extraWerte;
	HashMap<String, String> extraWerteString;
	/**
	 * Candidate players that passed every filter; each draw removes one.
	 */
	List<Player> randomPlayer = new ArrayList<Player>();
    boolean playeronline = false;
    /**
     * Set once the exact named player is found; it cuts both the scan and the draw loop short.
     */
    boolean stopclass = false;
    /**
     * Number of players the command was actually run for.
     */
    int counter = 0;
    /**
     * Number of accepted candidates, used as the draw loop bound and zeroed when maxplayer is
     * absent.
     */
    int playerzaehler = 0;
    /**
     * Players counted for the limitplayer check.
     */
    int limitplayerzaehler = 0;
	Location newloc;
	String setCmd;
	CommandBlock sender;
	World world;
	String w;
	/**
	 * Index of the latest draw, reused to remove that player from the list.
	 */
	int randomzahl = 0;
}
