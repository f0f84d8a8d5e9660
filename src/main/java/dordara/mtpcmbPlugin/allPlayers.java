/*
 * Runs a command for each player chosen by a "/@a" prefix: "/@a cmd" targets every online player,
 * and "/@aN cmd" targets players in the block's world closer than N blocks. Each player runs the
 * command with %p replaced by their own name. A player without operator status gets it only for
 * that call, and a finally block takes it away again. With the NoCmD option on, a command found in
 * plugin.nocmd cancels the run, and every path ends by removing the block from the active map.
 */
package dordara.mtpcmbPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class allPlayers {
	MtpCmbCommand plugin;
	Location loc;
	String current;
	int radiusWert;
	String radius;
	public allPlayers(MtpCmbCommand plugin, Location loc, String current) {
		this.plugin = plugin;
		this.loc = loc;
		this.current = current;
	}
	public boolean execute() {
		int searchEmpty = current.indexOf(" ");
		// The first space is at index 3 only when nothing stands between "/@a" and the command, as
		// in "/@a say hi"; if there is no space, indexOf gives -1 and neither branch runs.
		if(searchEmpty - 3 == 0) {
			String currentNew = current.replace("/@a", "").trim();
			if(plugin.getConfig().getBoolean("Config.CommandBlock.NoCmD")) {
				if(plugin.nocmd.contains(currentNew)) {
					removeBlock();
					return true;
				}				
			}			
			Player players[] = Bukkit.getServer().getOnlinePlayers();
			for(Player p : players) {
				if(p != null) {
						if(p.isOp()) {
							p.performCommand(currentNew.replace("%p", p.getName()).trim());
						}
						if(!(p.isOp())) {
							// Operator status is granted around this one call only, and finally
							// revokes it even if the command throws.
							p.setOp(true);
							try {
								p.performCommand(currentNew.replace("%p", p.getName()).trim());
							} finally {
								p.setOp(false);
							}
						}
					}
				}
		}
		if(searchEmpty - 3 > 0) {
			// For "/@a25 tp %p spawn" the space is at 5, searchRadius is "/@a25", radius is "25"
			// and the command left over is "tp %p spawn".
			String searchRadius = current.substring(0, searchEmpty);
			radius = searchRadius.replace("/@a", "");
			try {
				radiusWert = Integer.parseInt(radius);
			} catch(NumberFormatException e) {
				// A radius that is not a number becomes 0, and since no distance is below 0, no
				// player is chosen.
				radiusWert = 0;
			}
			String world = loc.getWorld().getName();
			String currentNew = current.replace(searchRadius, "").trim();
			if(plugin.getConfig().getBoolean("Config.CommandBlock.NoCmD")) {
				if(plugin.nocmd.contains(currentNew)) {
					removeBlock();
					return true;
				}				
			}			
			for(Player p : Bukkit.getServer().getWorld(world).getPlayers()) {
				if(p != null && p.getWorld().getName() == loc.getWorld().getName()) {
					// The test is strictly less than, so a player exactly radiusWert blocks away
					// is skipped.
					if(p.getLocation().distance(loc) < radiusWert) {
						if(p.isOp()) {
							p.performCommand(currentNew.replace("%p", p.getName()).trim());
						}
						if(!(p.isOp())) {
							p.setOp(true);
							try {
								p.performCommand(currentNew.replace("%p", p.getName()).trim());
							} finally {
								p.setOp(false);
							}
						}
					}
				}
			}
		}
		removeBlock();
		return true;	
	}
	private void removeBlock() {
		String loc1 = loc.getWorld().getName() + " " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ();
		plugin.BlockCmdOn.remove(loc1);
	}
}
