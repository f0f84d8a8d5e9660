package dordara.mtpcmbPlugin.checkParameter;

import dordara.mtpcmbPlugin.MtpCmbCommand;
import dordara.mtpcmbPlugin.allPlayersExtra;
import dordara.mtpcmbPlugin.delCoolDown;
import dordara.mtpcmbPlugin.delayFirstRunnableCmd;
import dordara.mtpcmbPlugin.nextPlayersExtra;
import dordara.mtpcmbPlugin.randomPlayersExtra;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.CommandBlock;

/**
 * Parses the comma-separated extra options of a command block into extraWerte (numbers) and
 * extraWerteString (texts and boolean_* flags), then hands both to the dispatcher chosen by the
 * target selector in what. All state lives in instance fields, so each instance is set up for one
 * parse.
 */
public class extraCheck { 

MtpCmbCommand plugin;
Location loc;
String setCmd;
String extra;
String what;
CommandBlock sender;
World world;
/**
 * Scratch value reused by every numeric item.
 */
int integerOkay;

public extraCheck(MtpCmbCommand plugin, Location loc, CommandBlock sender, String setCmd, String extra, String what) {
	this.plugin = plugin;
	this.loc = loc;
	this.setCmd = setCmd;
	this.extra = extra;
	this.what = what;
	this.sender = sender;
}

public boolean execute() {
	
	// Items are separated by commas and matched by prefix in the order below; the first matching
	// prefix wins and unknown or malformed items are ignored. Numbers go through Integer.parseInt,
	// so values outside the int range are dropped like non-numbers.
	String[] ts = extra.split(",");
	
	// split drops trailing empty strings, so this holds only when extra consists of commas alone;
	// an empty extra gives one empty item.
	if (ts.length == 0) {
		return true;
	}
	
	//prüfen / setzte triggered to true if ic. 
	if (setCmd.startsWith("mtpic") && !setCmd.startsWith("mtpic [40")) {
		extraWerteString.put("boolean_ictrigger", setCmd);
	}
	
	for(int j = 0; j < ts.length; j++) {
		String t = ts[j].trim();

		if(t.startsWith("count=")){
			String _count = t.replace("count=", "").trim();
			// An empty count= stores 0, while a non-numeric count is ignored entirely.
			if (_count.length() > 0) {
				//check if integer
				try {
					integerOkay = Integer.parseInt(_count);
					//write value as integer 
					extraWerte.put("count", integerOkay);
					//boolean is true for a special test in precondition -> plus cmd must not execute
					extraWerteString.put("boolean_count", "true");
					//keep the original command parts for a later re-execution with the new count
					extraWerteString.put("boolean_extra", extra);
					extraWerteString.put("boolean_setcmd", setCmd);
					extraWerteString.put("boolean_what", "*"+what);
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}	
			}
			else {
				//if count= set to 0
				extraWerte.put("count", 0);
				extraWerteString.put("boolean_count", "true");
				extraWerteString.put("boolean_extra", extra);
				extraWerteString.put("boolean_setcmd", setCmd);
				extraWerteString.put("boolean_what", "*"+what);
			}
		}
		else if  (t.startsWith("stop=")) {
			String _stop = t.replace("stop=", "").trim();
			if (_stop.length() > 0) {
				//check if integer
				try {
					integerOkay = Integer.parseInt(_stop);
					extraWerte.put("stop", integerOkay);
					extraWerteString.put("boolean_stop", "true");
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}
			}
		}
		else if  (t.startsWith("del=")) {
			String _del = t.replace("del=", "").trim();
			if (_del.length() > 0) { 
				//check if integer
				try {
					integerOkay = Integer.parseInt(_del);
					extraWerte.put("del", integerOkay);
					extraWerteString.put("boolean_del", "true");
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}
			}
		}
		else if  (t.startsWith("world=")) {
			String _world= t.replace("world=", "").trim();
			if (_world.length() > 0) {
				// The world is stored only if a loaded world has that name; for an unknown name
				// getWorld returns null, which matches no entry.
				world = Bukkit.getServer().getWorld(_world);
				//if world exist
				for(World w : Bukkit.getServer().getWorlds()) {
					if(w.equals(world)) {
						extraWerteString.put("worldname", _world);
						extraWerteString.put("boolean_newworld", "true");
						break;
					}
				}
			}
		} 
		else if  (t.startsWith("x=")) {
			String _x = t.replace("x=", "").trim();
			if (_x.length() > 0) {
				//check if integer
				try {
					integerOkay = Integer.parseInt(_x);
					//write value as integer
					extraWerte.put("x", integerOkay);
					//boolean is true for a special test in precondition -> plus cmd must not execute
					x = true;
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}
			}
		} 
		else if  (t.startsWith("y=")) {
			String _y = t.replace("y=", "").trim();
			if (_y.length() > 0) {
				//check if integer
				try {
					integerOkay = Integer.parseInt(_y);
					//write value as integer 
					extraWerte.put("y", integerOkay);
					//boolean is true for a special test in precondition -> plus cmd must not execute
					y = true;
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}
			}
		} 
		else if  (t.startsWith("z=")) {
			String _z = t.replace("z=", "").trim();
			if (_z.length() > 0) {
				//check if integer
				try {
					integerOkay = Integer.parseInt(_z);
					//write value as integer 
					extraWerte.put("z", integerOkay);
					//boolean is true for a special test in precondition -> plus cmd must not execute
					z = true;
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}				
			}	
		} 
		else if  (t.startsWith("f=")) {
			String _f = t.replace("f=", "").trim();
			// One to four characters, so values from -999 to 9999.
			if (_f.length() > 0 && _f.length() < 5) { 
				//check if integer
				try {
					integerOkay = Integer.parseInt(_f);
					//write value as integer 
					extraWerte.put("f", integerOkay);
					//boolean is true for a special test in precondition
					f = true;
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}					
			}	
		}
		else if  (t.startsWith("jsfile=")) {
			 String js = t.replace("jsfile=", "").trim();
			 if (js.length() > 0) {
				 String jsMsg = loadJS(js);
				 if (!(jsMsg == null )) {
				 	if (jsMsg.length() != 0) {
						//boolean is true for a special test in execute	 		
				 		extraWerteString.put("boolean_jsfile", jsMsg);
				 	}
				}
			 }
		 }
		else if  (t.startsWith("msg=")) {
			 String msg = t.replace("msg=", "").trim();
			 if (msg.length() > 0) {
				//boolean is true for a special test in execute
				 extraWerteString.put("boolean_msg", msg);	
			 } 
		 }
		else if  (t.startsWith("group=") && plugin.getPerm() != null) {
			 String name = t.replace("group=", "").trim();
			 if (name.length() > 0) {
				//boolean is true for a special test in execute
				 extraWerteString.put("boolean_group", name);	
			 }
		}
		else if  (t.startsWith("group!=") && plugin.getPerm() != null) {
			 String name = t.replace("group!=", "").trim();
			 if (name.length() > 0) {
				//boolean is true for a special test in execute
				 extraWerteString.put("boolean_nogroup", name);	
			 }
		}
		else if  (t.startsWith("money=") && plugin.getEco() != null) {
			 String _money = t.replace("money=", "").trim();
			 if (_money.length() > 0) {
				//check if integer
				try {
					integerOkay = Integer.parseInt(_money);
					//write value as integer 
					extraWerte.put("money", integerOkay);
					//boolean is true for a special test in execute
					extraWerteString.put("boolean_money", "true");				 	 
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}	
			 }
		} 
		else if  (t.startsWith("money!=") &&  plugin.getEco() != null) {
			 String _nomoney = t.replace("money!=", "").trim();
			 if (_nomoney.length() > 0) {
				//check if integer
				try {
					integerOkay = Integer.parseInt(_nomoney);
					//write value as integer 
					extraWerte.put("nomoney", integerOkay);
					//boolean is true for a special test in execute
					extraWerteString.put("boolean_nomoney", "true");		
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}	
			 }
		}
		else if  (t.startsWith("cost=") && plugin.getEco() != null) {
			 String _cost = t.replace("cost=", "").trim();
			 if (_cost.length() > 0) {
				//check if integer
				try {
					integerOkay = Integer.parseInt(_cost);
					//write value as integer 
					extraWerte.put("cost", integerOkay);
					//boolean is true for a special test in execute
					extraWerteString.put("boolean_cost", "true");				 	 
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}	
			 }
		} 
		else if  (t.startsWith("rg_pl=")&& plugin.WorldGuard) {
			 String  name = t.replace("rg_pl=", "").trim();
			 if (name.length() > 0) {
					//check if integer
					try {
						integerOkay = Integer.parseInt(name);
						extraWerte.put("region_playermax", integerOkay);
						extraWerteString.put("boolean_regionmaxplayer", "true");		
					} catch (NumberFormatException e) {
						//no integer -> ignore
					}	
				 
			 }
		} 
		else if  (t.startsWith("rg_pn=") && plugin.WorldGuard) {
			 String  name = t.replace("rg_pn=", "").trim();
			 if (name.length() > 0) {
				extraWerteString.put("region_player", name);
				extraWerteString.put("boolean_regionplayer", "true");
			}
		}
		else if  (t.startsWith("rg_n=") && plugin.WorldGuard) {
			 String name = t.replace("rg_n=", "").trim();
			 if (name.length() > 0) {
				 extraWerteString.put("region_name", name);
				 extraWerteString.put("boolean_regionname", "true");
			}
		}
		else if  (t.startsWith("rg_m=") && plugin.WorldGuard) {
			 String name = t.replace("rg_m=", "").trim();
			 if (name.length() > 0) {
				 // Only true or false are accepted, in any letter case, and stored as written.
				 if (name.equalsIgnoreCase("true") || name.equalsIgnoreCase("false")) {
					 extraWerteString.put("region_member", name);
					 extraWerteString.put("boolean_regionmember", "true");
				 }
			}
		} 
		else if  (t.startsWith("rg_o=") && plugin.WorldGuard) {
			 String name = t.replace("rg_o=", "").trim();
			 if (name.length() > 0) {
				 if (name.equalsIgnoreCase("true") || name.equalsIgnoreCase("false")) {
					 extraWerteString.put("region_owner", name);
					 extraWerteString.put("boolean_regionowner", "true");
				 }
			}
		}
		else if  (t.startsWith("rg_ol=") && plugin.WorldGuard) {
			 String name = t.replace("rg_ol=", "").trim();
			 if (name.length() > 0) {
				//check if integer
				try {
					integerOkay = Integer.parseInt(name);
					extraWerte.put("rg_ownermax", integerOkay);
					extraWerteString.put("boolean_regionownermax", "true");		
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}				
			}
		}
		else if  (t.startsWith("rg_ml=") && plugin.WorldGuard) {
			 String name = t.replace("rg_ml=", "").trim();
			 if (name.length() > 0) {
				//check if integer
				try {
					integerOkay = Integer.parseInt(name);
					extraWerte.put("rg_membermax", integerOkay);
					extraWerteString.put("boolean_regionmembermax", "true");		
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}				
			}
		} 
		else if (t.startsWith("name=")) {
			 String name = t.replace("name=", "").trim();
			 if (name.length() > 0) {
				//boolean is true for a special test in precondition -> plus cmd must not execute
				 extraWerteString.put("newplayername", name);
				 extraWerteString.put("boolean_playername", "true");				 
			}
		} 
		else if  (t.startsWith("pw=")) {
			 String name = t.replace("pw=", "").trim();
			 if (name.length() > 0) {
				//boolean is true for a special test in precondition -> plus cmd must not execute
				 extraWerteString.put("pw", name);
				 extraWerteString.put("boolean_pw", "true");
			}
		}
		else if (t.startsWith("st=")) {
			String _team = t.replace("st=", "").trim();
			if (_team.length() > 0) {
				extraWerteString.put("scoreteam", _team);
				extraWerteString.put("boolean_scoreteam", "true");
				scoreteam = true;
			}
		}
		else if (t.startsWith("sn=")) {
			String _scorename = t.replace("sn=", "").trim();
			if (_scorename.length() > 0) {
				extraWerteString.put("scorename", _scorename);
				extraWerteString.put("boolean_scorename", "true");
				scorename = true;
			}
		}
		else if (t.startsWith("r=")) {
			String r  = t.replace("r=", "").trim();
			if (r.length() > 0) {
				//check if integer
				try {
					integerOkay = Integer.parseInt(r);
					//write value as integer 
					extraWerte.put("radius", integerOkay);
					//boolean is true for a special test in precondition -> plus cmd must not execute
					extraWerteString.put("boolean_radius", "true");				 				 					 	 
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}	
			 }
		}
		else if  (t.startsWith("rm=")) { // extra minradius 
			String rm = t.replace("rm=", "").trim();
			if (rm.length() > 0) { 
				//check if integer
				try {
					integerOkay = Integer.parseInt(rm);
					//write value as integer 
					extraWerte.put("minradius", integerOkay);
					//boolean is true for a special test in execute
					extraWerteString.put("boolean_minradius", "true");						
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}	
			}
		} 
		else if  (t.startsWith("cdp=")) { // extra cooldown player 
			String cdp = t.replace("cdp=", "").trim();
			if (cdp.length() > 0) { 
				//check if integer
				try {
					integerOkay = Integer.parseInt(cdp);
					//write value as integer 
					extraWerte.put("cooldownplayer", integerOkay);
					//boolean is true for a special test in execute
					extraWerteString.put("boolean_cooldownplayer", "true");						
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}	
			}
		} 
		else if  (t.startsWith("cdb=")) { // extra cooldown blocktime 
			String cdb = t.replace("cdb=", "").trim();
			if (cdb.length() > 0) { 
				//check if integer
				try {
					integerOkay = Integer.parseInt(cdb);
					//write value as integer 
					extraWerte.put("cooldownblock", integerOkay);
					//boolean is true for a special test in execute
					extraWerteString.put("boolean_cooldownblock", "true");						
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}	
			}
		} 
		else if  (t.startsWith("m=")) { // extra modus? player = 0 / world = 1 / server = 2  
			String m = t.replace("m=", "").trim();
			if (m.length() > 0) { 
				//check if integer
				try {
					integerOkay = Integer.parseInt(m);
					//write value as integer 
					if(integerOkay <= 2&&integerOkay >= 0) {
					extraWerte.put("modus", integerOkay);
					//boolean is true for a special test in execute
					extraWerteString.put("boolean_modus", "true");
					}
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}	
			}
		} 		
		else if  (t.startsWith("l=")) { // extra maxlevel 
			String l = t.replace("l=", "").trim();
			if (l.length() > 0) { 
				//check if integer
				try {
					integerOkay = Integer.parseInt(l);
					//write value as integer 
					extraWerte.put("maxlevel", integerOkay);
					//boolean is true for a special test in execute
					extraWerteString.put("boolean_maxlevel", "true");						
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}	
			}
		}
		else if  (t.startsWith("lm=")) { // extra minlevel for level only (checks if level is min over this level) 
			 String lm = t.replace("lm=", "").trim();
			 if (lm.length() > 0) { 
					//check if integer
					try {
						integerOkay = Integer.parseInt(lm);
						//write value as integer 
						extraWerte.put("minlevel", integerOkay);
						//boolean is true for a special test in execute
						extraWerteString.put("boolean_minlevel", "true");						
					} catch (NumberFormatException e) {
						//no integer -> ignore
					}	
			 }
			}		
		else if  (t.startsWith("delay_last=")) { // extra delay last  
			String _delay = t.replace("delay_last=", "").trim();
			if (_delay.length() > 0) { 
				//check if integer
				try {
					integerOkay = Integer.parseInt(_delay);
					// Negative delays are dropped; zero is kept.
					if(integerOkay >= 0) {
					//write value as integer 
					extraWerte.put("delay_last", integerOkay);
					//boolean is true for a special test in precondition -> plus cmd must not execute
					extraWerteString.put("boolean_delay_last", "true");			
					}
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}	
			}
		}
	
		else if  (t.startsWith("delay_first=")) { // extra delay first 
			String _delay = t.replace("delay_first=", "").trim();
			if (_delay.length() > 0) { 
				//check if integer
				try {
					integerOkay = Integer.parseInt(_delay);
					if(integerOkay >= 0) {
						//write value as integer 
						extraWerte.put("delay_first", integerOkay);
						//boolean is true for a special test in precondition -> plus cmd must not execute
						extraWerteString.put("boolean_delay_first", "true");			
					}
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}	
			}
		}
		else if  (t.startsWith("c=")) { // extra maxplayer 
			String _c = t.replace("c=", "").trim();
			if (_c.length() > 0) { 
				//check if integer
				try {
					integerOkay = Integer.parseInt(_c);
					if(integerOkay >= 0) {
						//write value as integer 
						extraWerte.put("maxplayer", integerOkay);
						//boolean is true for a special test in precondition -> plus cmd must not execute
						extraWerteString.put("boolean_maxplayer", "true");			
					}
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}	
			}
		}
		else if  (t.startsWith("lc=")) { // extra limited number of players 
			String lc = t.replace("lc=", "").trim();
			 if (lc.length() > 0) { 
					//check if integer
					try {
						integerOkay = Integer.parseInt(lc);
						if(integerOkay >= 0) {
							//write value as integer 
							extraWerte.put("limitplayer", integerOkay);
							//boolean is true for a special test in execute
							extraWerteString.put("boolean_limitplayer", "true");			
						}
					} catch (NumberFormatException e) {
						//no integer -> ignore
					}	
			}
		}
		else if  (t.startsWith("perm=")) { // extra permission
			 String perm1 = t.replace("perm=", "").trim();
			 if (perm1.length() > 0) { 
					//check if integer
					try {
						integerOkay = Integer.parseInt(perm1);
						// Only 0 or 1 are kept.
						if(integerOkay >= 0&&integerOkay <= 1) {
							//write value as integer 
							extraWerte.put("perm", integerOkay);
							//boolean is true for a special test in execute
							extraWerteString.put("boolean_perm", "true");			
						}
					} catch (NumberFormatException e) {
						//no integer -> ignore
					}	
			}
		}
		else if  (t.startsWith("ih=")) { // extra IdHandPrecondition 
			String _ih = t.replace("ih=", "").trim();
			if (_ih.length() > 0) { 
					//check if integer
					 try {
						 // Parts are read in the order id:subid:name, and each part is taken only
						 // if the part before it was stored. A non-number in any part stops the
						 // rest, but parts already stored remain. E.g. "ih=5:2:&aKey" stores 5, 2
						 // and "§aKey".
						 if(_ih.contains(":")) {
							 String[] fs = _ih.split(":"); 
							 String f1;
							 for(int g = 0; g < fs.length; g++) {
								 f1 = fs[g];
								 if(f1.length() != 0) {
									 if(g == 0 && f1.length() >= 0) {
										 integerOkay = Integer.parseInt(f1);
										 if(integerOkay >= 0) {
											 extraWerte.put("itemhandid", integerOkay);
											 extraWerteString.put("boolean_itemhandid", "true");
											 continue;
										 }
									}
									if(g == 1 && f1.length() >= 0 && extraWerteString.containsKey("boolean_itemhandid")) {
										integerOkay = Integer.parseInt(f1);
										if(integerOkay >= 0) {
											extraWerte.put("itemhandsubid", integerOkay);
											extraWerteString.put("boolean_itemhandsubid", "true");
										}
									}
									 if(g == 2 && f1.length() >= 0 && extraWerteString.containsKey("boolean_itemhandsubid")) {
										// & is turned into §, the formatting code character, so
										// "&a" arrives as a colour code.
										String name = f1.replace("&", "§");
										if(name.length() >= 0) {
											extraWerteString.put("itemhandname", name);
											extraWerteString.put("boolean_itemhandname", "true");
										}
									}
								}
							}
						}
						else {
							integerOkay = Integer.parseInt(_ih);
							if(integerOkay >= 0) {
								//write value as integer 
								extraWerte.put("itemhandid", integerOkay);
								//boolean is true for a special test in precondition -> plus cmd must not execute
								extraWerteString.put("boolean_itemhandid", "true");			
							}
						}
					} catch (NumberFormatException e) {
						//no integer -> ignore
					}	
			}
		}		
		else if  (t.startsWith("iv=")) { // extra item invid  
			// Unlike the other items the value is not trimmed, so a space after "=" makes parseInt
			// fail and the item is ignored.
			String _iv = t.replace("iv=", "");
			if (_iv.length() > 0) { 
				//check if integer
				try {
					// Format id:subid:stack:name, with the same chaining as ih=; the stack may be
					// written in angle brackets, e.g. "iv=5:0:<16>:Gem" gives stack 16.
					if(_iv.contains(":")) {
						String[] fs = _iv.split(":"); 
						 String f1;
						for(int g = 0; g < fs.length; g++) {
							f1 = fs[g];
							if(f1.length() >= 0) {
								if(g == 0 && f1.length() >= 0) {
									integerOkay = Integer.parseInt(f1);
									if(integerOkay >= 0) {
										extraWerte.put("iteminvid", integerOkay);
										extraWerteString.put("boolean_iteminvid", "true");
										continue;
									}
								}
								if(g == 1 && f1.length() >= 0 && extraWerteString.containsKey("boolean_iteminvid")) {
									integerOkay = Integer.parseInt(f1);
									if(integerOkay >= 0) {
										extraWerte.put("iteminvsubid", integerOkay);
										extraWerteString.put("boolean_iteminvsubid", "true");
										continue;
									}
								}
								if(g == 2 && f1.length() >= 0 && extraWerteString.containsKey("boolean_iteminvsubid")) {
									integerOkay = Integer.parseInt(f1.replace("<", "").replace(">", ""));
									if(integerOkay >= 0) {
										extraWerte.put("iteminvstack", integerOkay);
										extraWerteString.put("boolean_iteminvstack", "true");
									}
								}
								 if(g == 3 && f1.length() >= 0 && extraWerteString.containsKey("boolean_iteminvstack")) {
								    	String name = f1.replace("&", "§");
										if(name.length() >= 0) {
											extraWerteString.put("iteminvname", name);
											extraWerteString.put("boolean_iteminvname", "true");
										}
									}	
								}	
							}
						}
					else {
						integerOkay = Integer.parseInt(_iv);
						if(integerOkay >= 0) {
							//write value as integer 
							extraWerte.put("iteminvid", integerOkay);
							//boolean is true for a special test in execute
							extraWerteString.put("boolean_iteminvid", "true");			
						}
					}
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}	
			}
		}	
		else if  (t.startsWith("costitem=")) { // extra item costid  
			// Without a colon nothing is stored for costitem=, unlike iv= and ih=.
			String _iv = t.replace("costitem=", "");
			if (_iv.length() > 0) { 
				//check if integer
				try {
					if(_iv.contains(":")) {
						String[] fs = _iv.split(":"); 
						 String f1;
						for(int g = 0; g < fs.length; g++) {
							f1 = fs[g];
							if(f1.length() >= 0) {
								if(g == 0 && f1.length() >= 0) {
									integerOkay = Integer.parseInt(f1);
									if(integerOkay >= 0) {
										extraWerte.put("costiteminvid", integerOkay);
										extraWerteString.put("boolean_costiteminvid", "true");
										continue;
									}
								}
								if(g == 1 && f1.length() >= 0 && extraWerteString.containsKey("boolean_costiteminvid")) {
									integerOkay = Integer.parseInt(f1);
									if(integerOkay >= 0) {
										extraWerte.put("costiteminvsubid", integerOkay);
										extraWerteString.put("boolean_costiteminvsubid", "true");
										continue;
									}
								}							
								if(g == 2  && f1.length() >= 0 && extraWerteString.containsKey("boolean_costiteminvsubid")) {
									integerOkay = Integer.parseInt(f1.replace("<", "").replace(">", ""));
									// The cost stack must be above zero, where the ids and the iv=
									// stack allow zero.
									if(integerOkay > 0) {
										extraWerte.put("costiteminvstack", integerOkay);
										extraWerteString.put("boolean_costiteminvstack", "true");
									}
								}
								 if(g == 3 && f1.length() >= 0 && extraWerteString.containsKey("boolean_costiteminvstack")) {
								    	String name = f1.replace("&", "§");
										if(name.length() >= 0) {
											extraWerteString.put("costiteminvname", name);
											extraWerteString.put("boolean_costiteminvname", "true");
										}
									}	
								}	
							}
						// A cost item counts only with a stack, so id or id:subid alone removes
						// the id flag again; its value stays in extraWerte.
						if(!extraWerteString.containsKey("boolean_costiteminvstack")) {
							extraWerteString.remove("boolean_costiteminvid");
					}
				}
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}	
			}
		}
		else if  (t.startsWith("wire=")) {
			String wire1 = t.replace("wire=", "").trim();
			// Needs at least three characters, e.g. "on5". The part before "-" sets the first
			// switch, the part after it the second; "on" is coded as 2 and "off" as 1 in farfirst
			// and farlast, and farlast 0 means no second part. E.g. "wire=on5-off3" gives
			// faron1=5, farfirst=2, faroff2=3, farlast=1.
			if (wire1.length() > 2) {
				try {
					if(wire1.contains("-")) {
						// The limit -1 keeps empty parts, so fs[1] exists whenever a "-" was
						// found. Because "-" separates the parts, a negative number cannot be
						// given, and parts after the second are ignored.
						String[] fs = wire1.split("-", -1);
						String f1 = fs[0];
						String f2 = fs[1];	
						if(f1.length() >= 0) {
							boolean on = f1.startsWith("on");
							boolean off  = f1.startsWith("off");	
							if(on) {
								String newon = f1.replace("on", "").trim();
								// Up to three digits; an empty number makes parseInt throw, which
								// also skips the second part.
								if(newon.length() >= 0&&newon.length() <= 3) {
									integerOkay = Integer.parseInt(newon);
									//write value as integer 
									extraWerte.put("faron1", integerOkay);
									extraWerte.put("farfirst", 2);
									extraWerte.put("farlast", 0);				 				 	
									//boolean is true for a special test in precondition -> plus cmd must not execute
									wire = true;
									extraWerteString.put("boolean_wire", "true");
								}
							}
							
							if(off) {
								String newon = f1.replace("off", "").trim();
								if(newon.length() >= 0&&newon.length() <= 3) {
									integerOkay = Integer.parseInt(newon);
									//write value as integer 
									extraWerte.put("faroff1", integerOkay);
									extraWerte.put("farfirst", 1);
									extraWerte.put("farlast", 0);				 				 	
									//boolean is true for a special test in precondition -> plus cmd must not execute
									wire = true;
									extraWerteString.put("boolean_wire", "true");
								}
							}
						}

						if(f2.length() >= 0) {
							boolean on = f2.startsWith("on");
							boolean off  = f2.startsWith("off");
							if(on) {
								String newon = f2.replace("on", "").trim();
								if(newon.length() >= 0&&newon.length() <= 3) {
									integerOkay = Integer.parseInt(newon);
									//write value as integer 
									extraWerte.put("faron2", integerOkay);
									extraWerte.put("farlast", 2);				 				 	
									//boolean is true for a special test in precondition -> plus cmd must not execute
									extraWerteString.put("boolean_wire", "true");
									wire = true;
								}
							}							
							if(off) {
								String newon = f2.replace("off", "").trim();
								if(newon.length() >= 0&&newon.length() <= 3) {
									integerOkay = Integer.parseInt(newon);
									//write value as integer 
									extraWerte.put("faroff2", integerOkay);
									extraWerte.put("farlast", 1);				 				 	
									//boolean is true for a special test in precondition -> plus cmd must not execute
									extraWerteString.put("boolean_wire", "true");
									wire = true;
								}
							}
						}
					}
					else {
						boolean on = wire1.startsWith("on");
						boolean off  = wire1.startsWith("off");
						if(on) {
							String newon = wire1.replace("on", "").trim();
							if(newon.length() >= 0&&newon.length() <= 3) {
								integerOkay = Integer.parseInt(newon);
								//write value as integer 
								extraWerte.put("faron1", integerOkay);
								extraWerte.put("farfirst", 2);
								extraWerte.put("farlast", 0);				 				 	
								//boolean is true for a special test in precondition -> plus cmd must not execute
								extraWerteString.put("boolean_wire", "true");
								wire = true;
							}
						}						
						if(off) {
							String newon = wire1.replace("off", "").trim();
							if(newon.length() >= 0&&newon.length() <= 3) {
								integerOkay = Integer.parseInt(newon);
							//write value as integer 
								extraWerte.put("faroff1", integerOkay);
								extraWerte.put("farfirst", 1);
								extraWerte.put("farlast", 0);				 				 	
							//boolean is true for a special test in precondition -> plus cmd must not execute
								extraWerteString.put("boolean_wire", "true");
								wire = true;
							}
						}
					}
				} catch (NumberFormatException e) {
					//no integer -> ignore
				}
			}
		}
	}

	extraWerteString.put("setCmd", setCmd);
	
	// A coordinate not given in extra defaults to the command block's own block coordinate, e.g.
	// only "y=70" at block (10,64,-3) yields x=10, y=70, z=-3.
	if(z == false) {   	   // wenn false
		 int posZ =  loc.getBlockZ();
		 extraWerte.put("z", posZ);
		 z = true;
	}
	
	if(x == false) {  	  // wenn false
		int posX =  loc.getBlockX();
		extraWerte.put("x", posX);
	    x = true;
	}
	
	if(y == false) {      // wenn false
 		int posY =  loc.getBlockY();
		extraWerte.put("y", posY);
 		y = true;
	}
	
	// x, y and z are all true here, because each missing coordinate was just filled from the block
	// position, so boolean_newLocation is always set.
	if(y == true && z == true && x == true) {
		extraWerteString.put("boolean_newLocation", "true");
	}

	// Without f= a parsed wire= setting is dropped again; the far* values stay in extraWerte, only
	// the flag is removed.
	if(f == false) { 	  // wenn f false
		if(wire) {		   // wenn wire true
 			extraWerteString.remove("boolean_wire");
			wire = false;
		}
	}

	// Score name and score team only count as a pair: if either is missing, the flag of the other
	// is removed, while its value stays in extraWerteString.
	if(scorename == false) {
		if(scoreteam == true) {
			extraWerteString.remove("boolean_scoreteam");
			scoreteam = false;
		}
	}
	
	if(scorename == true) {
		if(scoreteam == false) {
			extraWerteString.remove("boolean_scorename");
			scorename = false;
		}
	}
	
	// A block still cooling down ends the call here: nothing is dispatched and the maps are not
	// cleared. The cooldown map is keyed by loc.toString(), so any writer must build keys the same
	// way. delCoolDown runs on both branches.
	if(extraWerteString.containsKey("boolean_cooldownblock")) { // cooldownblock is true for special test in precondition -> plus cmd must not execute
		//CDB ist gesetzt
		String cloc = loc.toString(); // -- Cooldown Time check
		if(MtpCmbCommand.cooldownBlock.containsKey(cloc)){
			Long time = System.currentTimeMillis(); //current time
			Long lastUsage = MtpCmbCommand.cooldownBlock.get(cloc); //stored cooldown time of this block
			// Blocked while the stored time is not before now, so the stored value acts as the
			// moment the cooldown ends.
			if(!(lastUsage < time)) {
				new delCoolDown(plugin).execute();
				return true;
			}
			else {
				new delCoolDown(plugin).execute();
			}
		}
	}	
	
	// Once count has reached stop, e.g. count=5 with stop=5, the call ends without dispatch; only
	// the stop entries are removed, the other entries stay in the maps.
	if(extraWerteString.containsKey("boolean_stop")) {
		if(extraWerteString.containsKey("boolean_count")) {
			if(extraWerte.get("count") >= extraWerte.get("stop")) {
				extraWerteString.remove("boolean_stop");
				extraWerte.remove("stop");
				return true;
			}
		}
	}
	
	// del= and stop= only take effect together with count=; without it both are discarded.
	if(extraWerteString.containsKey("boolean_del")) {
		if(!extraWerteString.containsKey("boolean_count")) {
			extraWerteString.remove("boolean_del");
			extraWerte.remove("del");
		}
	}

	if(extraWerteString.containsKey("boolean_stop")) {
		if(!extraWerteString.containsKey("boolean_count")) {
			extraWerteString.remove("boolean_stop");
			extraWerte.remove("stop");
		}
	}

	// "/@r" and "/@p" are matched as prefixes of what, "/@a" anywhere in it. Each dispatcher gets
	// both maps, and the call returns before they are cleared.
	if(what.startsWith("/@r")) {
		new randomPlayersExtra(plugin, loc, sender, extraWerte, extraWerteString).execute();
		return true;
	}
	else if(what.startsWith("/@p")) {
		if(!extraWerteString.containsKey("boolean_delay_first")) {
			new nextPlayersExtra(plugin, loc, sender, extraWerte, extraWerteString).execute();
			return true;
		}
		else {
			new delayFirstRunnableCmd(plugin, loc, sender, extraWerte, extraWerteString).execute();
		}
	}
	if(what.contains("/@a")) {
		new allPlayersExtra(plugin, loc, sender, extraWerte, extraWerteString).execute();
		return true;
	}

	// Reached only when no dispatcher returned, so the next command starts from empty maps.
	extraWerte.clear();
	extraWerteString.clear();

	// The result is always true, whether or not anything ran.
	return true;
} //-- ende Methode

/**
 * Reads the named file from the directory set in Config.CommandBlock.JsonPath and joins its lines
 * without separators; a missing file yields the empty string, which the caller does not store.
 */
private String loadJS(String js) {
	
	String path = plugin.getConfig().getString("Config.CommandBlock.JsonPath");
	File file = new File(path, js);
	String jsMsg = ""; String zeile = "";  		
	BufferedReader reader;
	if(file.exists()) {
		try {
			FileReader filereader = new FileReader(file);
			reader = new BufferedReader(filereader);	
			while((zeile = reader.readLine()) != null) {  // read line by line
				jsMsg = jsMsg.concat(zeile);
			}
			reader.close();
			return jsMsg;
		} catch (Exception e) { }
	}
	return jsMsg;
}

/**
 * Set while parsing and read after the loop; x, y and z are left true when execute finishes.
 */
boolean x = false;
boolean y = false; 
boolean z = false;
boolean f = false;
boolean wire = false;
boolean scorename = false;
boolean scoreteam = false;

HashMap<String, Integer> extraWerte = new HashMap<String, Integer>();
HashMap<String, String> extraWerteString = new HashMap<String, String>();

}
