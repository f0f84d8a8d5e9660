/*
 * Parses a comma-separated list of key=value options attached to a command-block command and turns
 * each accepted option into entries in two maps: extraWerte for integer values and
 * extraWerteString for text values and "true" flags. execute() makes one pass over the options. It
 * then fills default coordinates from the block and drops options that need a partner. Next it
 * applies the block-cooldown and count/stop early exits, and finally hands both maps to a
 * player-selection class chosen by the what string. Group, money and region options are recognised
 * only when the plugin reports the matching support. loadJS reads a text file from the configured
 * folder for the jsfile option, with isInFolder keeping the read inside that folder.
 */
package dordara.mtpcmbPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.CommandBlock;

/**
 * Each instance carries the state of one parse: execute() adds to the maps and the flag fields and
 * never resets x, y, z or the other flags, so a second call starts from what the first left
 * behind.
 */
public class extraCheck {
	
	/**
	 * Only stores its arguments; all parsing happens in execute(), which reads extra as the option
	 * list, what to choose the dispatch target, and loc for default coordinates and the cooldown
	 * key.
	 */
	public extraCheck(MtpCmbCommand plugin, Location loc,  CommandBlock sender, String setCmd, String extra, String what){
		this.plugin = plugin;
		this.loc = loc;
		this.setCmd = setCmd;
		this.extra = extra;
		this.what = what;
		this.sender = sender;
	}
	
	/**
	 * Returns true on every path, whether it dispatched, stopped early or found nothing to do; the
	 * outcome shows only through the classes it calls.
	 */
	public boolean execute(){
		String[] ts = extra.split(",");
		// String.split drops trailing empty strings, so this is zero only when extra is made of
		// commas alone, such as ",,"; an empty extra still yields one empty token, which matches
		// no prefix below.
		if (ts.length == 0){
			return true;
		}
		for (int j = 0;j<ts.length;j++) {
			// Each trimmed token is tested against the prefixes below in order, and every matched
			// branch ends in continue, so a token is handled at most once and unknown tokens are
			// ignored. A repeated key overwrites the earlier value in the maps.
			String t = ts[j].trim();
			if (t.startsWith("count=")){
				// replace removes every occurrence of the prefix text, not only the leading one;
				// every branch below strips its prefix the same way.
				String _count = t.replace("count=", "").trim();
				if (_count.length() > 0){
					try {
						// integerOkay is a shared scratch field; a value that is not a whole
						// number throws, and the token is skipped without touching the maps.
						integerOkay = Integer.parseInt(_count);
						extraWerte.put("count", integerOkay);
						extraWerteString.put("boolean_count", "true");
						// Along with the count flag, the raw option list, the command and the what
						// string prefixed with * go into the string map, so they travel with it to
						// whichever class receives the maps.
						extraWerteString.put("boolean_extra", extra);
						extraWerteString.put("boolean_setcmd", setCmd);
						extraWerteString.put("boolean_what", "*"+what);
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("stop=")){
				String _stop = t.replace("stop=", "").trim();
				if (_stop.length() > 0){
					try {
						integerOkay = Integer.parseInt(_stop);
						extraWerte.put("stop", integerOkay);
						extraWerteString.put("boolean_stop", "true");
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("del=")){
				String _del = t.replace("del=", "").trim();
				if (_del.length() > 0){
					try {
						integerOkay = Integer.parseInt(_del);
						extraWerte.put("del", integerOkay);
						extraWerteString.put("boolean_del", "true");
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("world=")){
				String _world = t.replace("world=", "").trim();
				if (_world.length() > 0){
					List<World> world1;
					world1 = Bukkit.getServer().getWorlds();
					// getWorld gives null for a name that is not loaded, and null is not in the
					// loaded-world list, so only the name of a loaded world is stored.
					world = Bukkit.getServer().getWorld(_world);
					if (world1 .contains(world)){
						extraWerteString.put("worldname", _world);
						extraWerteString.put("boolean_newworld", "true");
						world1.clear();
					}
					continue;
				}
				continue;
			}
			if (t.startsWith("x=")){
				String _x = t.replace("x=", "").trim();
				if (_x.length() > 0){
					try {
						integerOkay = Integer.parseInt(_x);
						extraWerte.put("x", integerOkay);
						x = true;
					} 
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("y=")){
				String _y = t.replace("y=", "").trim();
				if (_y.length() > 0){
					try {
						integerOkay = Integer.parseInt(_y);
						extraWerte.put("y", integerOkay);
						y = true;
					} 
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("z=")){
				String _z = t.replace("z=", "").trim();
				if (_z.length() > 0){
					try {
						integerOkay = Integer.parseInt(_z);
						extraWerte.put("z", integerOkay);
						z = true;
					} 
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("f=")){
				String _f = t.replace("f=", "").trim();
				// The value must be one to four characters long, so f=12345 is ignored before
				// parsing. Without an accepted f option, any wire option is dropped after the
				// loop.
				if (_f.length() > 0 && _f.length() < 5){
					try {
						integerOkay = Integer.parseInt(_f);
						extraWerte.put("f", integerOkay);
						f = true;
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("jsfile=")){
				String js = t.replace("jsfile=", "").trim();
				if (js.length() > 0){
					// Only non-empty file content is stored; a missing file, a file outside the
					// configured folder or an empty file leaves the option unset.
					String jsMsg = loadJS(js);
					if (jsMsg != null && jsMsg.length() != 0){
						extraWerteString.put("boolean_jsfile", jsMsg);
					}
				}
				continue;
			}
			if (t.startsWith("msg=")){
				String msg = t.replace("msg=", "").trim();
				if (msg.length() > 0){
					extraWerteString.put("boolean_msg", msg);
				}
				continue;
			}
			// When getPerm() returns null, group tokens skip this branch, match no later prefix
			// and are ignored. Money and cost tokens follow the same rule with getEco(), and the
			// rg_ tokens with the WorldGuard field.
			if (t.startsWith("group=") && plugin.getPerm() != null){
				String name = t.replace("group=", "").trim();
				if (name.length() > 0){
					extraWerteString.put("boolean_group", name);
				}
				continue;
			}
			if (t.startsWith("group!=") && plugin.getPerm() != null){
				String name = t.replace("group!=", "").trim();
				if (name.length() > 0){
					extraWerteString.put("boolean_nogroup", name);
				}
				continue;
			}
			if (t.startsWith("money=") && plugin.getEco() != null){
				String _money = t.replace("money=", "").trim();
				if (_money.length() > 0){
					try {
						integerOkay = Integer.parseInt(_money);
						extraWerte.put("money", integerOkay);
						extraWerteString.put("boolean_money", "true");
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("money!=") && plugin.getEco() != null){
				String _nomoney = t.replace("money!=", "").trim();
				if (_nomoney.length() > 0){
					try {
						integerOkay = Integer.parseInt(_nomoney);
						extraWerte.put("nomoney", integerOkay);
						extraWerteString.put("boolean_nomoney", "true");
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("cost=") && plugin.getEco() != null){
				String _cost = t.replace("cost=", "").trim();
				if (_cost.length() > 0){
					try {
						integerOkay = Integer.parseInt(_cost);
						extraWerte.put("cost", integerOkay);
						extraWerteString.put("boolean_cost", "true");
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("rg_pl=") && plugin.WorldGuard){
				String name = t.replace("rg_pl=", "").trim();
				if (name.length() > 0){
					try {
						integerOkay = Integer.parseInt(name);
						extraWerte.put("region_playermax", integerOkay);
						extraWerteString.put("boolean_regionmaxplayer", "true");
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("rg_pn=") && plugin.WorldGuard){
				String name = t.replace("rg_pn=", "").trim();
				if (name.length() > 0){
					extraWerteString.put("region_player", name);
					extraWerteString.put("boolean_regionplayer", "true");
				}
				continue;
			}
			if (t.startsWith("rg_n=") && plugin.WorldGuard){
				String name = t.replace("rg_n=", "").trim();
				if (name.length() > 0){
					extraWerteString.put("region_name", name);
					extraWerteString.put("boolean_regionname", "true");
				}
				continue;
			}
			if (t.startsWith("rg_m=") && plugin.WorldGuard){
				String name = t.replace("rg_m=", "").trim();
				// Because && binds before ||, this accepts exactly true or false in any letter
				// case; any other text is dropped.
				if (name.length() > 0 && name.equalsIgnoreCase("true") || name.equalsIgnoreCase("false")){
					extraWerteString.put("region_member", name);
					extraWerteString.put("boolean_regionmember", "true");
				}
				continue;
			}
			if (t.startsWith("rg_o=") && plugin.WorldGuard){
				String name = t.replace("rg_o=", "").trim();
				// Same true/false rule as the rg_m option.
				if (name.length() > 0 && name.equalsIgnoreCase("true") || name.equalsIgnoreCase("false")){
					extraWerteString.put("region_o", name);
					extraWerteString.put("boolean_regionowner", "true");
				}
				continue;
			}
			if (t.startsWith("rg_ol=") && plugin.WorldGuard){
				String name = t.replace("rg_ol=", "").trim();
				if (name.length() > 0){
					try {
						integerOkay = Integer.parseInt(name);
						extraWerte.put("rg_ownermax", integerOkay);
						extraWerteString.put("boolean_regionownermax", "true");
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("rg_ml=") && plugin.WorldGuard){
				String name = t.replace("rg_ml=", "").trim();
				if (name.length() > 0){
					try {
						integerOkay = Integer.parseInt(name);
						extraWerte.put("rg_membermax", integerOkay);
						extraWerteString.put("boolean_regionmembermax", "true");
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("name=")){
				String name = t.replace("name=", "").trim();
				if (name.length() > 0){
					extraWerteString.put("newplayername", name);
					extraWerteString.put("boolean_playername", "true");
				}
				continue;
			}
			if (t.startsWith("pw=")){
				String name = t.replace("pw=", "").trim();
				if (name.length() > 0){
					extraWerteString.put("pw", name);
					extraWerteString.put("boolean_pw", "true");
				}
				continue;
			}
			if (t.startsWith("st=")){
				String _team = t.replace("st=", "").trim();
				if (_team.length() > 0){
					extraWerteString.put("scoreteam", _team);
					extraWerteString.put("boolean_scoreteam", "true");
					// st and sn survive only as a pair; the checks after the loop remove the flag
					// of whichever appears alone.
					scoreteam = true;
				}
				continue;
			}
			if (t.startsWith("sn=")){
				String _scorename = t.replace("sn=", "").trim();
				if (_scorename.length() > 0){
					extraWerteString.put("scorename", _scorename);
					extraWerteString.put("boolean_scorename", "true");
					scorename = true;
				}
				continue;
			}
			if (t.startsWith("r=")){
				String r = t.replace("r=", "").trim();
				if (r.length() > 0){
					try {
						integerOkay = Integer.parseInt(r);
						extraWerte.put("radius", integerOkay);
						extraWerteString.put("boolean_radius", "true");
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("rm=")){
				String rm = t.replace("rm=", "").trim();
				if (rm.length() > 0){
					try {
						integerOkay = Integer.parseInt(rm);
						extraWerte.put("minradius", integerOkay);
						extraWerteString.put("boolean_minradius", "true");
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("cdp=")){
				String cdp = t.replace("cdp=", "").trim();
				if (cdp.length() > 0){
					try {
						integerOkay = Integer.parseInt(cdp);
						extraWerte.put("cooldownplayer", integerOkay);
						extraWerteString.put("boolean_cooldownplayer", "true");
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("cdb=")){
				String cdb = t.replace("cdb=", "").trim();
				if (cdb.length() > 0){
					try {
						integerOkay = Integer.parseInt(cdb);
						extraWerte.put("cooldownblock", integerOkay);
						extraWerteString.put("boolean_cooldownblock", "true");
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("m=")){
				String m = t.replace("m=", "").trim();
				if (m.length() > 0){
					try {
						integerOkay = Integer.parseInt(m);
						// Only modes 0, 1 and 2 are kept; m=3 or m=-1 is parsed and skipped.
						if (integerOkay > 2 || integerOkay < 0){
							continue;
						}
						extraWerte.put("modus", integerOkay);
						extraWerteString.put("boolean_modus", "true");
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("l=")){
				String l = t.replace("l=", "").trim();
				if (l.length() > 0){
					try {
						integerOkay = Integer.parseInt(l);
						extraWerte.put("maxlevel", integerOkay);
						extraWerteString.put("boolean_maxlevel", "true");
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("lm=")){
				String lm = t.replace("lm=", "").trim();
				if (lm.length() > 0){
					try {
						integerOkay = Integer.parseInt(lm);
						extraWerte.put("minlevel", integerOkay);
						extraWerteString.put("boolean_minlevel", "true");
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("delay_last=")){
				String _delay = t.replace("delay_last=", "").trim();
				if (_delay.length() > 0){
					try {
						integerOkay = Integer.parseInt(_delay);
						// Negative delays are parsed but not stored; the same holds for
						// delay_first, c and lc below.
						if (integerOkay >= 0){
							extraWerte.put("delay_last", integerOkay);
							extraWerteString.put("boolean_delay_last", "true");
						}
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("delay_first=")){
				String _delay = t.replace("delay_first=", "").trim();
				if (_delay.length() > 0){
					try {
						integerOkay = Integer.parseInt(_delay);
						if (integerOkay >= 0){
							extraWerte.put("delay_first", integerOkay);
							extraWerteString.put("boolean_delay_first", "true");
						}
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("c=")){
				String _c = t.replace("c=", "").trim();
				if (_c.length() > 0){
					try {
						integerOkay = Integer.parseInt(_c);
						if (integerOkay >= 0){
							extraWerte.put("maxplayer", integerOkay);
							extraWerteString.put("boolean_maxplayer", "true");
						}
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("lc=")){
				String lc = t.replace("lc=", "").trim();
				if (lc.length() > 0){
					try {
						integerOkay = Integer.parseInt(lc);
						if (integerOkay >= 0){
							extraWerte.put("limitplayer", integerOkay);
							extraWerteString.put("boolean_limitplayer", "true");
						}
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("perm=")){
				String perm1 = t.replace("perm=", "").trim();
				if (perm1.length() > 0){
					try {
						integerOkay = Integer.parseInt(perm1);
						// Only 0 or 1 is kept for perm.
						if (integerOkay >= 0 && integerOkay <= 1){
							extraWerte.put("perm", integerOkay);
							extraWerteString.put("boolean_perm", "true");
						}
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			if (t.startsWith("ih=")){
				String _ih = t.replace("ih=", "").trim();
				if (_ih.length() > 0){
					try {
						// The colon form is id:subid:name, e.g. ih=276:0:&aBlade stores itemhandid
						// 276, itemhandsubid 0 and itemhandname §aBlade. Each part is used only if
						// the flag for the level before it is set, so a negative id also discards
						// the subid and the name.
						if (_ih.contains(":")){
							String [] ihs = _ih.split(":");
							
							ihfor:
							for (int g= 0;g<ihs.length;g++){
								String f1 = ihs[g];
								// Empty parts are skipped, so ih=5::x stores the id and then drops
								// the name, because no subid flag was set.
								if (f1.length() == 0){
									continue ihfor;
								}
								if (g==0 && f1.length() >= 0){
									// A non-numeric id or subid throws out of the loop into the
									// outer catch. That ends the token but keeps parts already
									// stored, so ih=5:x keeps id 5.
									integerOkay = Integer.parseInt(f1);
									if (integerOkay < 0){
										continue ihfor;
									}
									extraWerte.put("itemhandid", integerOkay);
									extraWerteString.put("boolean_itemhandid", "true");
									continue ihfor;
								}
								if (g==1 && f1.length() >= 0 && extraWerteString.containsKey("boolean_itemhandid")){
									integerOkay = Integer.parseInt(f1);
									if (integerOkay < 0){
										continue ihfor;
									}
									extraWerte.put("itemhandsubid", integerOkay);
									extraWerteString.put("boolean_itemhandsubid", "true");
									continue ihfor;
								}
								if (g==2 && f1.length() >= 0 && extraWerteString.containsKey("boolean_itemhandsubid")){
									// & becomes §, the colour-code prefix in Minecraft text.
									String name = f1.replace("&", "§");
									if (name.length() >= 0){
										extraWerteString.put("itemhandname", name);
										extraWerteString.put("boolean_itemhandname", "true");
										continue ihfor;
									}
									continue ihfor;
								}
								continue ihfor;
							}
							continue;
						}
						else {
							// Without colons the whole value is one item id; a negative value is
							// dropped.
							integerOkay = Integer.parseInt(_ih);
							if (integerOkay < 0){
								continue;
							}
							extraWerte.put("itemhandid", integerOkay);
							extraWerteString.put("boolean_itemhandid", "true");
						}
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			
			
			if (t.startsWith("iv=")){
				// This value is not trimmed again; the token was trimmed only at its ends, so iv=
				// 5 keeps the space and fails to parse.
				String _iv = t.replace("iv=", "");
				if (_iv.length() > 0){
					try {
						if (_iv.contains(":")){
							// The colon form is id:subid:stack:name, e.g. iv=264:0:<16>:&bGem
							// stores iteminvid 264, iteminvsubid 0, iteminvstack 16 and
							// iteminvname §bGem.
							String [] ivs = _iv.split(":");
							
							ivfor:
							for (int g= 0;g<ivs.length;g++){
								String f1 = ivs[g];
								// A length is never below zero, so empty parts pass on. An empty
								// id, subid or stack reaches parseInt, throws and ends the token
								// through the outer catch, so iv=264::5 keeps only id 264.
								if (f1.length() < 0){
									continue ivfor;
								}
								if (g==0 && f1.length() >= 0){
									integerOkay = Integer.parseInt(f1);
									if (integerOkay < 0){
										continue ivfor;
									}
									extraWerte.put("iteminvid", integerOkay);
									extraWerteString.put("boolean_iteminvid", "true");
									continue ivfor;
								}
								if (g==1 && f1.length() >= 0 && extraWerteString.containsKey("boolean_iteminvid")){
									integerOkay = Integer.parseInt(f1);
									if (integerOkay < 0){
										continue ivfor;
									}
									extraWerte.put("iteminvsubid", integerOkay);
									extraWerteString.put("boolean_iteminvsubid", "true");
									continue ivfor;
								}
								if (g==2 && f1.length() >= 0 && extraWerteString.containsKey("boolean_iteminvsubid")){
									// Angle brackets are stripped before parsing, so <16> and 16
									// give the same stack; a negative stack is not stored, and
									// then the name is not stored either.
									integerOkay = Integer.parseInt(f1.replace("<", "").replace(">", ""));
									if (integerOkay >= 0){
										extraWerte.put("iteminvstack", integerOkay);
										extraWerteString.put("boolean_iteminvstack", "true");
										continue ivfor;
									}
									continue ivfor;
								}
								if (g==3 && f1.length() >= 0 && extraWerteString.containsKey("boolean_iteminvstack")){
									String name = f1.replace("&", "§");
									if (name.length() >= 0){
										extraWerteString.put("iteminvname", name);
										extraWerteString.put("boolean_iteminvname", "true");
										continue ivfor;
									}
									continue ivfor;
								}
								continue ivfor;
							}
							continue;
						}
						else {
							integerOkay = Integer.parseInt(_iv);
							if (integerOkay < 0){
								continue;
							}
							extraWerte.put("iteminvid", integerOkay);
							extraWerteString.put("boolean_iteminvid", "true");
						}
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
			
			
			
			if (t.startsWith("wire=")){
				String wire1 = t.replace("wire=", "").trim();
				// Values of two characters or fewer, such as a bare on, are ignored.
				if (wire1.length() > 2){
					try {
						if (wire1.contains("-")){
							// With limit -1, split keeps empty parts, so a value containing a dash
							// always yields at least two elements and wires[1] exists; on5- gives
							// an empty second part, which matches neither prefix.
							String [] wires = wire1.split("-", -1);
							String f1 = wires[0];
							String f2 = wires[1];
							
							if (f1.length() >= 0){
								// A first part starting with on stores its number as faron1 with
								// farfirst 2, and one starting with off stores faroff1 with
								// farfirst 1. Both set farlast to 0 until a second part overrides
								// it, so wire=on5-off3 gives faron1 5, farfirst 2, faroff2 3 and
								// farlast 1.
								boolean on = f1.startsWith("on");
								boolean off = f1.startsWith("off");
								if (on){
									String newon = f1.replace("on", "").trim();
									// The number after on or off may be up to three characters. An
									// empty one throws in parseInt, and the catch skips the rest
									// of the token while keeping values already stored.
									if (newon.length() >= 0 && newon.length() <=3){
										integerOkay = Integer.parseInt(newon);
										extraWerte.put("faron1", integerOkay);
										extraWerte.put("farfirst", 2);
										extraWerte.put("farlast", 0);
										extraWerteString.put("boolean_wire", "true");
										wire = true;
									}
								}
								if (off){
									String newon = f1.replace("off", "").trim();
									if (newon.length() >= 0 && newon.length() <=3){
										integerOkay = Integer.parseInt(newon);
										extraWerte.put("faroff1", integerOkay);
										extraWerte.put("farfirst", 1);
										extraWerte.put("farlast", 0);
										extraWerteString.put("boolean_wire", "true");
										wire = true;
									}
								}
								
							}
							// The second part sets only farlast and a faron2 or faroff2 value;
							// farfirst comes from the first part alone.
							if (f2.length() >= 0){
								boolean on = f2.startsWith("on");
								boolean off = f2.startsWith("off");
								if (on){
									String newon = f2.replace("on", "").trim();
									if (newon.length() >= 0 && newon.length() <=3){
										integerOkay = Integer.parseInt(newon);
										extraWerte.put("faron2", integerOkay);
										extraWerte.put("farlast", 2);
										extraWerteString.put("boolean_wire", "true");
										wire = true;
									}
								}
								if (off){
									String newon = f2.replace("off", "").trim();
									if (newon.length() >= 0 && newon.length() <=3){
										integerOkay = Integer.parseInt(newon);
										extraWerte.put("faroff2", integerOkay);
										extraWerte.put("farlast", 1);
										extraWerteString.put("boolean_wire", "true");
										wire = true;
									}
								}
							}
							
							
						}
						else {
							boolean on = wire1.startsWith("on");
							boolean off = wire1.startsWith("off");
							if (on){
								String newon = wire1.replace("on", "").trim();
								if (newon.length() >= 0 && newon.length() <=3){
									integerOkay = Integer.parseInt(newon);
									extraWerte.put("faron1", integerOkay);
									extraWerte.put("farfirst", 2);
									extraWerte.put("farlast", 0);
									extraWerteString.put("boolean_wire", "true");
									wire = true;
									continue;
								}
							}
							if (off){
								String newon = wire1.replace("off", "").trim();
								if (newon.length() >= 0 && newon.length() <=3){
									integerOkay = Integer.parseInt(newon);
									extraWerte.put("faroff1", integerOkay);
									extraWerte.put("farfirst", 1);
									extraWerte.put("farlast", 0);
									extraWerteString.put("boolean_wire", "true");
									wire = true;
								}
							}
						}
					}
					catch (NumberFormatException e){
						continue;
					}
				}
				continue;
			}
		}
		// The command is added whatever options were found.
		extraWerteString.put("setCmd", setCmd);
		// Missing coordinates default to the command block's own block coordinates, so after these
		// three checks x, y and z are all true and boolean_newLocation is always set.
		if (!z){
			int posZ = loc.getBlockZ();
			extraWerte.put("z", posZ);
			z = true;
		}
		if (!x){
			int posX = loc.getBlockX();
			extraWerte.put("x", posX);
			x = true;
		}
		if (!y){
			int posY = loc.getBlockY();
			extraWerte.put("y", posY);
			y = true;
		}
		if (y && z && x){
			extraWerteString.put("boolean_newLocation", "true");
		}
		// A wire option counts only together with an f option; without f its flag is removed,
		// while the far values stay in extraWerte.
		if (f == false){
			if (wire){
				extraWerteString.remove("boolean_wire");
				wire = false;
			}
		}
		// Score team and score name are kept only as a pair; whichever is given alone loses its
		// flag, though its text value stays in the map.
		if (!scorename && scoreteam){
			extraWerteString.remove("boolean_scoreteam");
			scoreteam = false;
		}
		if (scorename){
			if (!scoreteam){
				extraWerteString.remove("boolean_scorename");
				scorename = false;
			}
		}
		// The static cooldown map is keyed by the location's toString() and compared against
		// System.currentTimeMillis(). If the stored time is not yet past, delCoolDown runs and
		// execute returns without dispatching. A past entry also runs delCoolDown, and then the
		// call carries on.
		if (extraWerteString.containsKey("boolean_cooldownblock")){
			String cloc = loc.toString();
			if (MtpCmbCommand.cooldownBlock.containsKey(cloc)){
				Long time = System.currentTimeMillis();
				Long lastUsage = MtpCmbCommand.cooldownBlock.get(cloc);
				if (lastUsage >= time){
					new delCoolDown(plugin).execute();
					return true;
				}
				new delCoolDown(plugin).execute();
			}
		}
		if (extraWerteString.containsKey("boolean_stop") && extraWerteString.containsKey("boolean_count")){
			// With both count and stop set, a count at or above stop ends the call before any
			// dispatch, e.g. count=5,stop=3 returns here; the maps are not cleared on this path.
			if (extraWerte.get("count") >= extraWerte.get("stop")){
				extraWerteString.remove("boolean_stop");
				extraWerte.remove("stop");
				return true;
			}
		}
		// del and stop depend on count, so each is dropped when no count option was accepted.
		if (extraWerteString.containsKey("boolean_del")){
			if (!extraWerteString.containsKey("boolean_count")){
				extraWerteString.remove("boolean_del");
				extraWerte.remove("del");
			}
		}
		if (extraWerteString.containsKey("boolean_stop")){
			if (!extraWerteString.containsKey("boolean_count")){
				extraWerteString.remove("boolean_stop");
				extraWerte.remove("stop");
			}
		}
		
		// The what string picks the target: /@r and /@p are matched as prefixes, and /@a anywhere
		// in the string. Each target is given these same two map objects.
		if (what.startsWith("/@r")){
			new randomPlayersExtra(plugin, loc, sender, extraWerte,extraWerteString).execute();
			return true;
		}
		if (what.startsWith("/@p")){
			// Without delay_first, nextPlayersExtra runs and the call returns. With it,
			// delayFirstRunnableCmd runs with no return, so control falls through to the /@a check
			// and, failing that, to the clearing of both maps.
			if (!extraWerteString.containsKey("boolean_delay_first")){
				new nextPlayersExtra(plugin, loc, sender, extraWerte,extraWerteString).execute();
				return true;
			}
			else{
				new delayFirstRunnableCmd(plugin, loc, sender, extraWerte,extraWerteString).execute();
			}
		}
		if (what.contains("/@a")){
			new allPlayersExtra(plugin, loc, sender, extraWerte,extraWerteString).execute();
			return true;
		}
		// Reached when no target returned, including the delay_first path; both maps are emptied
		// here.
		extraWerte.clear();
		extraWerteString.clear();
		return true;
	}
	/**
	 * Resolves js against the folder named by Config.CommandBlock.JsonPath and returns the file's
	 * lines joined, or an empty string when the file is missing or resolves outside that folder.
	 */
	private String loadJS(String js){
		String codeFile = plugin.getConfig().getString("Config.CommandBlock.JsonPath");
		File file = new File(codeFile, js);
		String jsMsg = "";
		String zeile = "";
		if (isInFolder(new File(codeFile, "."), file) && file.exists()){
			FileReader filereader;
			try {
				filereader = new FileReader(file); 
				BufferedReader reader = new BufferedReader(filereader);
                while ((zeile = reader.readLine()) != null)  {
                	// readLine strips line breaks and concat adds none, so a file with the lines a
                	// and b gives ab.
                	jsMsg = jsMsg.concat(zeile);
                }
				reader.close();
				return jsMsg;
			}
			catch (Exception e){
				// read errors are ignored; whatever was read so far is returned
			}

		}
		return jsMsg;
	}
	/**
	 * Canonical paths resolve .. and symbolic links, and Path.startsWith compares whole name
	 * elements, so /data/json2/x does not count as inside /data/json. An IOException counts as
	 * outside, and the file is not read.
	 */
	private boolean isInFolder(File base, File file){
		try {
			return file.getCanonicalFile().toPath().startsWith(base.getCanonicalFile().toPath());
		}
		catch (IOException e){
			return false;
		}
	}
	MtpCmbCommand plugin;
	Location loc;
	String setCmd;
	String extra;
	String what;
	CommandBlock sender;
	World world;
	/**
	 * Scratch value reused by every numeric branch; it carries no meaning from one token to the
	 * next.
	 */
	int integerOkay;
	/**
	 * Set when the matching option is accepted. The coordinate flags are forced true after the
	 * loop, while f, wire, scorename and scoreteam drive the pairing checks there.
	 */
	boolean x = false;
	boolean y = false;
	boolean z = false;
	boolean f = false;
	boolean wire = false;
	boolean scorename = false;
	boolean scoreteam = false;
	/**
	 * Integer option values by key, such as count, radius or faron1.
	 */
	HashMap<String, Integer> extraWerte = new HashMap<String, Integer>();
	/**
	 * Text values and flags: keys starting with boolean_ mark accepted options. Most hold "true",
	 * but boolean_msg, boolean_group, boolean_nogroup and boolean_jsfile hold the value itself.
	 */
	HashMap<String, String> extraWerteString = new HashMap<String, String>();
	
	
}
