/*
 * Filters players by a set of optional conditions and runs the command block's command for each
 * one that passes, through executeCmd. A flag counts as set when extraWerteString holds its
 * "boolean_" key, and its number sits in extraWerte under the plain name. Both maps belong to the
 * caller and are changed here. With the new-world flag, candidates are that world's players and
 * radius limits are measured from newloc; otherwise every online player is a candidate and radius
 * flags are ignored. Matches are gathered in allPlayer first, then run from the front while
 * counter tracks how many commands ran.
 */
package dordara.mtpcmbPlugin;

import dordara.mtpcmbPlugin.checkParameter.checkItems;
import dordara.mtpcmbPlugin.checkParameter.checkWire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.CommandBlock;
import org.bukkit.entity.Player;

public class allPlayersExtra {
	MtpCmbCommand plugin;
	Location loc;
	HashMap<String, Integer> extraWerte;
	/**
	 * Group flags hold the group name as their value; for the other flags only the key's presence
	 * matters.
	 */
	HashMap<String, String> extraWerteString;
	CommandBlock sender;
	public allPlayersExtra(MtpCmbCommand plugin, Location loc, CommandBlock sender, HashMap<String, Integer> extraWerte, HashMap<String, String> extraWerteString) {
		this.plugin = plugin;
		this.loc = loc;
		this.extraWerte = extraWerte;
		this.extraWerteString = extraWerteString;
		this.sender = sender;		
	}
	public boolean execute() {
		// The world must be set before newLocation() runs, because newloc is built in it.
		if(extraWerteString.containsKey("boolean_newworld")) {
			w = extraWerteString.get("worldname");
			world = Bukkit.getServer().getWorld(extraWerteString.get("worldname"));
		} else {
			w = loc.getWorld().getName();
			world = Bukkit.getServer().getWorld(w);
		}
		if(extraWerteString.containsKey("boolean_newLocation")) {
			newLocation();
		} else newloc = loc;
		// If the named player is offline, or the returned name does not match exactly, nothing
		// runs and both maps stay as they were.
		if(extraWerteString.containsKey("boolean_playername")) {
			Player p = Bukkit.getServer().getPlayer(extraWerteString.get("newplayername"));
			if(p != null && p.getName().equals(extraWerteString.get("newplayername"))) {
				playeronline = true;
			} else return true;				
		}
		setCmd = extraWerteString.get("setCmd");
		if(extraWerteString.containsKey("boolean_newworld")) {
			for(Player p : Bukkit.getServer().getWorld(w).getPlayers()) {
				if(p != null) {
					// minradius keeps only players strictly farther than minradius from newloc;
					// radius keeps only those strictly closer than radius.
					if(extraWerteString.containsKey("boolean_minradius") && !(p.getLocation().distance(newloc) > extraWerte.get("minradius"))){
						continue;
					}
					if(extraWerteString.containsKey("boolean_radius") && !(p.getLocation().distance(newloc) < extraWerte.get("radius"))) {
						continue;
					} else {
						if(playeronline) {
							String p1 = p.getName();
							if(p1.equals(extraWerteString.get("newplayername"))) {
								// Once the named player is reached, stopclass ends collection
								// after adding them and ends the run loop after their command;
								// every other player is skipped.
								stopclass = true;
							} else continue;
						}
						if(extraWerteString.containsKey("boolean_itemhandid")) {
							if(!checkItems.checkItemHand(p, extraWerte, extraWerteString)) {
								continue;
							}
						}
						if(extraWerteString.containsKey("boolean_limitplayer")) {
							// This counter goes up before the group, money, mode and level checks,
							// so it also counts players those checks later reject.
							limitplayerzaehler++;
						}
						// A player is skipped if they are outside the required group or inside the
						// excluded one, or if they lack an economy account with at least money,
						// with less than nomoney, or with at least cost.
						if((extraWerteString.containsKey("boolean_group") && !plugin.getPerm().playerInGroup(p, extraWerteString.get("boolean_group"))) ||
								(extraWerteString.containsKey("boolean_nogroup") && plugin.getPerm().playerInGroup(p, extraWerteString.get("boolean_nogroup"))) ||
								(extraWerteString.containsKey("boolean_money") && !(plugin.getEco().hasAccount(p.getName()) && plugin.getEco().getBalance(p.getName()) >= extraWerte.get("money"))) ||
								(extraWerteString.containsKey("boolean_nomoney") && !(plugin.getEco().hasAccount(p.getName()) && plugin.getEco().getBalance(p.getName()) < extraWerte.get("nomoney"))) ||
								(extraWerteString.containsKey("boolean_cost") && !(plugin.getEco().hasAccount(p.getName()) && plugin.getEco().getBalance(p.getName()) >= extraWerte.get("cost"))))
						{
							continue;
						}
						if(extraWerteString.containsKey("boolean_modus")) {
							int gamemodus = extraWerte.get("modus");
							// Codes 0, 1 and 2 stand for survival, creative and adventure; any
							// other code leaves an empty name that no game mode equals, so every
							// player is skipped.
							String modus = "";
							if(gamemodus == 0) modus = "SURVIVAL";
							else if(gamemodus == 1) modus = "CREATIVE";
							else if(gamemodus == 2) modus = "ADVENTURE";
							String playermodus = p.getGameMode().toString();
							if(!playermodus.equalsIgnoreCase(modus)) {
								continue;
							}
						}
						if((extraWerteString.containsKey("boolean_maxlevel") && p.getLevel() > extraWerte.get("maxlevel")) || (extraWerteString.containsKey("boolean_minlevel") && p.getLevel() < extraWerte.get("minlevel"))) {
							continue;
						}							
						playerzaehler++;
						allPlayer.add(p);
						if(stopclass) {
							break;
						}	
					}
				}
			}
			if(extraWerteString.containsKey("boolean_limitplayer")) {
				// limitplayer demands an exact count: with limitplayer 3 and four counted players,
				// nothing runs.
				if(limitplayerzaehler != extraWerte.get("limitplayer")) {
					allPlayer.clear();
					return true;
				}
			}
			
			if(allPlayer.size() == 0) {
				allPlayer.clear();
				return true;
			}
			// playerzaehler equals allPlayer.size() here; each pass reads index 0 and removes it
			// later, so players are handled in order.
			for(int i = 0; i < playerzaehler; i++) {
				Player cmdNextPlayer = allPlayer.get(0);
				if(extraWerteString.containsKey("boolean_wire")) {
					// The wire check runs only on the first pass, because its flag is removed
					// right after.
					new checkWire(plugin, loc, extraWerte).execute();
					extraWerteString.remove("boolean_wire");
				}
				if(extraWerteString.containsKey("boolean_maxplayer")) {
					// i starts at 0, so maxplayer 2 lets at most two players run.
					if(i >= extraWerte.get("maxplayer")) {
						break;
					}
				}
				if(extraWerteString.containsKey("boolean_ictrigger")) {
					// On the first pass the trigger command moves to the "ictrigger" key, which
					// later passes and executeCmd read.
					String cmd = extraWerteString.get("boolean_ictrigger");
					extraWerteString.remove("boolean_ictrigger");
					extraWerteString.put("ictrigger", cmd);
				} 
				if(cmdNextPlayer == null) break;
				counter++;
				if(extraWerteString.containsKey("boolean_cooldownblock")) {
					Long time = System.currentTimeMillis();
					String cloc = loc.toString();
					// Stores an end time in milliseconds keyed by the block's location string:
					// cooldownblock 2 gives now plus 3000.
					MtpCmbCommand.cooldownBlock.put(cloc, (extraWerte.get("cooldownblock") * 1500) + time);
				}
				new executeCmd(plugin, loc, sender, extraWerte, extraWerteString, cmdNextPlayer).execute();
				if(stopclass) {
					allPlayer.clear();
					break;
				}
				allPlayer.remove(0);
				// These limits read extraWerte's count after each executeCmd call and stop once it
				// reaches del or stop.
				if(extraWerteString.containsKey("boolean_del") && extraWerteString.containsKey("boolean_count")) {
					if(extraWerte.get("count") >= extraWerte.get("del")) {
						break;
					}
				}
				if(extraWerteString.containsKey("boolean_stop") && extraWerteString.containsKey("boolean_count")) {
					if(extraWerte.get("count") >= extraWerte.get("stop")) break;
				}
			}
			if(extraWerteString.containsKey("boolean_count")) {
				if(counter != 0) {
					// countManager receives as countplayer the number of players whose command
					// actually ran.
					extraWerte.put("countplayer", counter);
					new countManager(plugin, sender, extraWerte, extraWerteString).execute();
				}
			}
			allPlayer.clear();
		}
		// Without a new world, every online player is a candidate and no distance check applies.
		if(!extraWerteString.containsKey("boolean_newworld")) {
			Player players[] = Bukkit.getServer().getOnlinePlayers();
			for(Player p : players) {
				if(p != null) {
					if(playeronline) {
						String p1 = p.getName();
						if(p1.equals(extraWerteString.get("newplayername"))) {
							stopclass = true;
						} else continue;
					}
					if(extraWerteString.containsKey("boolean_itemhandid")) {
						if(!checkItems.checkItemHand(p, extraWerte, extraWerteString)) {
							continue;
						}
					}
					if(extraWerteString.containsKey("boolean_limitplayer")) {
						limitplayerzaehler++;
					}
					if((extraWerteString.containsKey("boolean_group") && !plugin.getPerm().playerInGroup(p, extraWerteString.get("boolean_group"))) ||
							(extraWerteString.containsKey("boolean_nogroup") && plugin.getPerm().playerInGroup(p, extraWerteString.get("boolean_nogroup"))) ||
							(extraWerteString.containsKey("boolean_money") && !(plugin.getEco().hasAccount(p.getName()) && plugin.getEco().getBalance(p.getName()) >= extraWerte.get("money"))) ||
							(extraWerteString.containsKey("boolean_nomoney") && !(plugin.getEco().hasAccount(p.getName()) && plugin.getEco().getBalance(p.getName()) < extraWerte.get("nomoney"))) ||
							(extraWerteString.containsKey("boolean_cost") && !(plugin.getEco().hasAccount(p.getName()) && plugin.getEco().getBalance(p.getName()) >= extraWerte.get("cost"))))
					{
						continue;
					}
					if(extraWerteString.containsKey("boolean_modus")) {
						int gamemodus = extraWerte.get("modus");
						String modus = "";
						if(gamemodus == 0) modus = "SURVIVAL";
						else if(gamemodus == 1) modus = "CREATIVE";
						else if(gamemodus == 2) modus = "ADVENTURE";
						String playermodus = p.getGameMode().toString();
						if(!playermodus.equalsIgnoreCase(modus)) {
							continue;
						}
					}
					// Same level rule as the branch above, written as the condition to keep: level
					// between minlevel and maxlevel, both included.
					if((!extraWerteString.containsKey("boolean_maxlevel") || p.getLevel() <= extraWerte.get("maxlevel")) && (!extraWerteString.containsKey("boolean_minlevel") || p.getLevel() >= extraWerte.get("minlevel"))) {
						playerzaehler++;
						allPlayer.add(p);
						if(stopclass) {
							break;
						}
					}					
				}
			}
			if(extraWerteString.containsKey("boolean_limitplayer")) {
				if(limitplayerzaehler != extraWerte.get("limitplayer")) {
					allPlayer.clear();
					return true;
				}
			}
			if(allPlayer.size() == 0) {
				allPlayer.clear();
				return true;
			}
			for(int i = 0; i < playerzaehler; i++) {
				Player cmdNextPlayer = allPlayer.get(0);
				if(extraWerteString.containsKey("boolean_wire")) {
					new checkWire(plugin, loc, extraWerte).execute();
					extraWerteString.remove("boolean_wire");
				}
				if(extraWerteString.containsKey("boolean_maxplayer")) {
					if(i >= extraWerte.get("maxplayer")) {
						break;
					}
				}
				if(extraWerteString.containsKey("boolean_ictrigger")) {
					String cmd = extraWerteString.get("boolean_ictrigger");
					extraWerteString.remove("boolean_ictrigger");
					extraWerteString.put("ictrigger", cmd);
				}
				if(cmdNextPlayer == null) break;
				counter++;
				if(extraWerteString.containsKey("boolean_cooldownblock")) {
					Long time = System.currentTimeMillis();
					String cloc = loc.toString();
					MtpCmbCommand.cooldownBlock.put(cloc, (extraWerte.get("cooldownblock") * 1500) + time);
				}
				new executeCmd(plugin, loc, sender, extraWerte, extraWerteString, cmdNextPlayer).execute();
				if(stopclass) {
					allPlayer.clear();
					break;
				}
				allPlayer.remove(0);
				if(extraWerteString.containsKey("boolean_del") && extraWerteString.containsKey("boolean_count")) {
					if(extraWerte.get("count") >= extraWerte.get("del")) {
						break;
					}
				}
				if(extraWerteString.containsKey("boolean_stop") && extraWerteString.containsKey("boolean_count")) {
					if(extraWerte.get("count") >= extraWerte.get("stop")) break;
				}
			}
			if(extraWerteString.containsKey("boolean_count")) {
				if(counter != 0) {
					extraWerte.put("countplayer", counter);
					new countManager(plugin, sender, extraWerte, extraWerteString).execute();
				}
			}
			allPlayer.clear();			
		}
		// The caller's maps are emptied only here; the early returns above leave them as they are.
		extraWerte.clear();
		extraWerteString.clear();
		return true;
	}
	private void newLocation() {
		int x = extraWerte.get("x");
		int y = extraWerte.get("y");
		int z = extraWerte.get("z");
		// Uses the block coordinates x, y and z in the world set in execute().
		newloc = new Location(world, x, y, z);
	}	
	/**
	 * Counters start at zero and are never reset, so a second execute() on the same instance
	 * carries on from the first run's totals.
	 */
	List<Player> allPlayer = new ArrayList<Player>();
	boolean playeronline = false;
	boolean stopclass = false;
	int counter = 0;
	int playerzaehler = 0;
	int limitplayerzaehler = 0;
	Location newloc;
	String setCmd;
	World world;
	String w;
}
