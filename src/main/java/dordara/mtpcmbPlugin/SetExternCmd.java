package dordara.mtpcmbPlugin;

import dordara.mtpcmbPlugin.checkParameter.extraCheck;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.CommandBlock;

/**
 * Runs up to CmdZaehlerExtern parts from the front of ExterneCmd, chosen by their three-character
 * prefix, then releases the block's lock.
 */
public class SetExternCmd {
	/**
	 * ExterneCmd is consumed in place; each handled part is removed from it.
	 */
	public SetExternCmd(MtpCmbCommand plugin,Location loc,CommandBlock sender,List<String> ExterneCmd, int CmdZaehlerExtern) {
		this.plugin = plugin;
		this.loc = loc;
		this.ExterneCmd = ExterneCmd;
		this.CmdZaehlerExtern = CmdZaehlerExtern;
		this.sender = sender;
	}

	public boolean execute() {
		
		try {
			int maxexternecmd = plugin.getConfig().getInt("Config.CommandBlock.CmBMaxExterneCmD");
			int j = CmdZaehlerExtern;

			// Clamps the count to the configured maximum, e.g. 7 with a maximum of 5 becomes 5; a
			// count at or below the maximum is unchanged.
			while(j > maxexternecmd  && CmdZaehlerExtern != maxexternecmd) {
				CmdZaehlerExtern--;
			}

			// If the list runs out first, get(0) throws; the catch below still releases the lock.
			for(int i = 0; i < CmdZaehlerExtern; i++) { 
				// handled commands are removed, so the next one is always at index 0
				String current = ExterneCmd.get(0);

//Console Commands
				if(current.regionMatches(0, console, 0, 3)) {  
					new console(plugin, loc, current).execute();
					ExterneCmd.remove(0);
				}



//AllPlayers Commands
				else if(current.regionMatches(0, allPlayer, 0, 3)) {
					
					// searchNext is 0 only when a space follows the prefix, e.g. "/@a [x] say"
					// gives 3-3=0, while "/@asay" gives -1-3=-4.
					int searchEmpty = current.indexOf(" "); // Space search 
					int searchNext = searchEmpty - 3; // searchLastCmdSign = 3
					
					if(searchNext == 0) { //Commands /@a & Space directly after /@a
						// Removes every "/@a" in the string, not only the prefix.
						String searchExtra = current.replace("/@a", "").trim();

						// extra in cmd
						int searchExtraFirst = searchExtra.indexOf("[");
						int searchExtraLast = searchExtra.indexOf("]");
						// Brackets count only when "[" comes first after the prefix and a "]"
						// follows, e.g. "/@a [abc] say hi" gives extra "abc" and setCmd "say hi".
						if (searchExtraFirst == 0 && searchExtraLast > searchExtraFirst) {	
							String extra = searchExtra.substring(searchExtraFirst+1, searchExtraLast); 

							int searchEnd = searchExtra.length();
							String setCmd  = searchExtra.substring(searchExtraLast+1, searchEnd).trim();

							//ingnor nocmd Command
							if(setCmd.length() == 0) {

							} else if(plugin.getConfig().getBoolean("Config.CommandBlock.NoCmD")
									&& plugin.nocmd.contains(setCmd)) {
								// A filtered part still uses one slot of the count.
								ExterneCmd.remove(0);
								continue;

							}  
							/* go to extra check */
							new extraCheck(plugin, loc, sender,setCmd,extra,allPlayer).execute();
							ExterneCmd.remove(0);

						} else { // no extra
							// Without brackets, the whole part, prefix included, is passed on.
							new allPlayers(plugin, loc, current).execute();
							ExterneCmd.remove(0);
						}

						// Cmd is /@a & first Space later (no Space: the part is dropped)
					} else  {
						new allPlayers(plugin, loc, current).execute();
						ExterneCmd.remove(0);
					}
				}



//NextPlayer Commands
				else if(current.regionMatches(0, nextPlayer, 0, 3)) {

					int searchEmpty = current.indexOf(" "); // Space search 
					int searchNext = searchEmpty - 3; // searchLastCmdSign = 3
					if(searchNext == 0) { //Commands /@p & Space directly after /@p
						String searchExtra = current.replace("/@p", "").trim();

						// extra in cmd
						int searchExtraFirst = searchExtra.indexOf("[");
						int searchExtraLast = searchExtra.indexOf("]");
						if (searchExtraFirst == 0 && searchExtraLast > searchExtraFirst) {	
							String extra = searchExtra.substring(searchExtraFirst+1, searchExtraLast); 

							int searchEnd = searchExtra.length();
							String setCmd  = searchExtra.substring(searchExtraLast+1, searchEnd).trim();

							//ingnor nocmd Command
							if(setCmd.length() == 0) {

							} else if(plugin.getConfig().getBoolean("Config.CommandBlock.NoCmD")
									&& plugin.nocmd.contains(setCmd)) {
								ExterneCmd.remove(0);
								continue;

							}  
							/* go to extra check */
							new extraCheck(plugin, loc, sender,setCmd,extra,nextPlayer).execute();
							ExterneCmd.remove(0);

						} else { // no extra
							new nextPlayers(plugin, loc, current).execute();
							ExterneCmd.remove(0);
						}
						
						// Cmd is /@p & first Space later (no Space: the part is dropped)
					} else {
						new nextPlayers(plugin, loc, current).execute();
						ExterneCmd.remove(0);
					}
				}



//RandomPlayer Commands
				else if(current.regionMatches(0, randomPlayer, 0, 3)) {

					int searchEmpty = current.indexOf(" "); // Space search 
					int searchNext = searchEmpty - 3; // searchLastCmdSign = 3
					if(searchNext == 0) { //Commands /@r & Space directly after /@r
						String searchExtra = current.replace("/@r", "").trim();

						// extra in cmd
						int searchExtraFirst = searchExtra.indexOf("[");
						int searchExtraLast = searchExtra.indexOf("]");
						if (searchExtraFirst == 0 && searchExtraLast > searchExtraFirst) {	
							String extra = searchExtra.substring(searchExtraFirst+1, searchExtraLast); 

							int searchEnd = searchExtra.length();
							String setCmd  = searchExtra.substring(searchExtraLast+1, searchEnd).trim();

							//ingnor nocmd Command
							if(setCmd.length() == 0) {

							} else if(plugin.getConfig().getBoolean("Config.CommandBlock.NoCmD")
									&& plugin.nocmd.contains(setCmd)) {
								ExterneCmd.remove(0);
								continue;

							}  
							/* go to extra check */
							new extraCheck(plugin, loc, sender,setCmd,extra,randomPlayer).execute();
							ExterneCmd.remove(0);
							

						} else{ // no extra
							new randomPlayers(plugin, loc, current).execute();
							ExterneCmd.remove(0);
						}
						
						// Cmd is /@r & first Space later (no Space: the part is dropped)
					} else {
						new randomPlayers(plugin, loc, current).execute();
						ExterneCmd.remove(0);
					}
				}

				else { // no known target: the part is dropped
					// Any other prefix is removed without being run.
					ExterneCmd.remove(0);
				}


			}


		} catch (Exception e) {
			// Execution continues to the final release, and true is returned even after an error.
			System.err.println(e);
			removeBlock();

		}
		removeBlock();
		return true;
	}

	private void removeBlock() {
		// The key format must match the lock key built in MtpCmbCommand's unlock.
		plugin.BlockCmdOn.remove(loc.getWorld().getName()+" "+loc.getBlockX()+" "+loc.getBlockY()+" "+loc.getBlockZ());

	}


	MtpCmbCommand plugin;
	Location loc;
	List<String> ExterneCmd;
	int CmdZaehlerExtern;
	CommandBlock sender;
	String extra;

	String console = "/@c"; // Console command
	String nextPlayer = "/@p"; // to nearest player
	String allPlayer = "/@a"; // all Online Player
	String randomPlayer = "/@r"; // to random online player
	String universal = "/@u";
}
