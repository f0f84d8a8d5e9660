/*
 * Handles a command-block line starting with /@r. It picks one random player in the block's world,
 * or within a radius written right after /@r, and makes that player run the rest of the line with
 * %p replaced by their name. A non-operator gets operator status only for that one call. Every
 * return path first removes the block's key from plugin.BlockCmdOn.
 */
package dordara.mtpcmbPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class randomPlayers {
	
	MtpCmbCommand plugin;
	Location loc;
	String current;

	public randomPlayers(MtpCmbCommand plugin, Location loc, String current) {

		this.plugin = plugin;
		this.loc = loc;
		this.current = current;
	}

	public boolean execute() {

		int searchEmpty = current.indexOf(" ");
		
		if (searchEmpty-3 == 0) {
			
			// replace removes every /@r in the line, not just the prefix.
			String currentNew = current.replace("/@r", "").trim();
			
			// A command listed in plugin.nocmd is not run while Config.CommandBlock.NoCmD is on,
			// but the block is still released.
			if (plugin.getConfig().getBoolean("Config.CommandBlock.NoCmD") && plugin.nocmd.contains(currentNew)) {

				removeBlock();
				return true;
			}
			
			String world = loc.getWorld().getName();
			
			for (Player p : Bukkit.getServer().getWorld(world).getPlayers()) {

				if (p == null) {
					continue;
				}

				if(!(p.getWorld().getName() == loc.getWorld().getName())) {
					continue;
				}

				double distancePlayer = p.getLocation().distance(loc);
				while (randomPlayer.containsKey(distancePlayer)) distancePlayer = Math.nextUp(distancePlayer); // same distance: keep both players
				randomPlayer.put(distancePlayer, p);
			}

			List<Double> nearDistance = new ArrayList<Double>();
			nearDistance.addAll(randomPlayer.keySet());

			if (nearDistance.size() == 0) {

				nearDistance.clear();
				randomPlayer.clear();
				removeBlock();
				return true;
			}
			
			// nextInt(size) gives 0 to size-1, so each collected player is equally likely. The
			// loop body runs exactly once.
			Random wuerfel = new Random();
			
			int zahl = 0;
			
			int arraylenght = nearDistance.size();

			for (int zaehler = 1; zaehler <= 1; zaehler++) {

				zahl = wuerfel.nextInt(arraylenght);
			}
			
			double keyWert = nearDistance.get(zahl); // random - keyWert

			Player cmdNextPlayer = randomPlayer.get(keyWert);

			if (cmdNextPlayer != null) {

				if (cmdNextPlayer.isOp()) {

					cmdNextPlayer.performCommand(currentNew.replace("%p", cmdNextPlayer.getName()).trim());
				}

				if (!(cmdNextPlayer.isOp())) {

					// The finally block takes operator status away even if performCommand throws.
					cmdNextPlayer.setOp(true);
					try {
						cmdNextPlayer.performCommand(currentNew.replace("%p", cmdNextPlayer.getName()).trim());
					} finally {
						cmdNextPlayer.setOp(false);
					}
				}
			}
			nearDistance.clear();
			randomPlayer.clear();
			removeBlock();
			return true;
		}
		
		if (searchEmpty-3 > 0) {
			
			// Example: in "/@r10 say hi" the space is at 5, so searchRadius is "/@r10", radius is
			// "10" and currentNew is "say hi".
			String searchRadius = current.substring(0, searchEmpty);
			
			radius = searchRadius.replace("/@r", "");
			
			try {
				
				radiusWert = Integer.parseInt(radius);
				
			} catch (NumberFormatException ex) {
				
				// A radius of 0 means no distance is below it, so no player qualifies and nothing
				// runs.
				radiusWert = 0;
			}
			
			String currentNew = current.replace(searchRadius, "").trim();
			
			String world = loc.getWorld().getName();
			
			if (plugin.getConfig().getBoolean("Config.CommandBlock.NoCmD") && plugin.nocmd.contains(currentNew)) {

				removeBlock();
				return true;
			}
			
			for (Player p : Bukkit.getServer().getWorld(world).getPlayers()) {

				if (p == null) {
					continue;
				}

				if(!(p.getWorld().getName() == loc.getWorld().getName())) {
					continue;
				}

				// The bound is strict: with radius 10, a player exactly 10 blocks away is left
				// out.
				if(!(p.getLocation().distance(loc) < radiusWert))
				{
					continue;
				}

				double distancePlayer = p.getLocation().distance(loc);
				while (randomPlayer.containsKey(distancePlayer)) distancePlayer = Math.nextUp(distancePlayer); // same distance: keep both players
				randomPlayer.put(distancePlayer, p);
			}

			List<Double> nearDistance = new ArrayList<Double>();
			nearDistance.addAll(randomPlayer.keySet());

			if (nearDistance.size() == 0) {

				nearDistance.clear();
				randomPlayer.clear();
				removeBlock();
				return true;
			}
			
			Random wuerfel = new Random();
			
			int zahl = 0;
			
			int arraylenght = nearDistance.size();

			for (int zaehler = 1; zaehler <= 1; zaehler++) {

				zahl = wuerfel.nextInt(arraylenght);
			}
			
			double keyWert = nearDistance.get(zahl); // random - keyWert

			Player cmdNextPlayer = randomPlayer.get(keyWert);

			if (cmdNextPlayer != null) {

				if (cmdNextPlayer.isOp()) {

					cmdNextPlayer.performCommand(currentNew.replace("%p", cmdNextPlayer.getName()).trim());
				}

				if (!(cmdNextPlayer.isOp())) {

					cmdNextPlayer.setOp(true);
					try {
						cmdNextPlayer.performCommand(currentNew.replace("%p", cmdNextPlayer.getName()).trim());
					} finally {
						cmdNextPlayer.setOp(false);
					}
				}
			}
			nearDistance.clear();
			randomPlayer.clear();
		}
		
		removeBlock();
		return true;
	}

	/**
	 * The key is the world name and the block's x, y and z, joined by single spaces.
	 */
	private void removeBlock() {

		plugin.BlockCmdOn.remove(loc.getWorld().getName() + " " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ());
	}

	/*
	 * Globale variablen
	 * ----------------------
	 */

	HashMap<Double, Player> randomPlayer = new HashMap<Double, Player>();
	int radiusWert;
	String radius;
}
