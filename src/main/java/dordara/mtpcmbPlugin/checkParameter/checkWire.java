/*
 * Sets redstone wire at a chosen distance from a location to power 0 or 15, and can schedule a
 * second setting with another distance and level 4 ticks later. execute picks the distance and
 * level from the map and applies them through newSetData. It then overwrites far and dataset for
 * the delayed pass. The scheduled task reads those fields when it runs, so it applies the second
 * values.
 */
package dordara.mtpcmbPlugin.checkParameter;

import dordara.mtpcmbPlugin.MtpCmbCommand;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class checkWire {

	MtpCmbCommand plugin;
	HashMap<String, Integer> extraWerte;

	public checkWire(MtpCmbCommand plugin, Location loc, HashMap<String, Integer> extraWerte) {
		this.plugin = plugin;
		this.loc = loc;
		this.extraWerte = extraWerte;

	}

	Location loc;
	int far;
	short dataset;
	int direction;

	// Modifie the RedstoneWire Data Value in range
	public boolean execute() {

		/** 0=south 1=west 2=north 3=east 4=up 5=down 6=all */
		direction = extraWerte.get("f");
		// farfirst 1 selects faroff1 with level 0, and farfirst 2 selects faron1 with level 15.
		// Any other value leaves far and dataset unchanged; on a new instance they are 0, which
		// makes every offset point at the block itself.
		if (extraWerte.get("farfirst") == 1) {
			far = extraWerte.get("faroff1");
			dataset = 0;
		}
		if (extraWerte.get("farfirst") == 2) {
			far = extraWerte.get("faron1");
			dataset = 15;
		}
		newSetData();

		if (extraWerte.get("farlast") == 0) {
			return true;
		}
		if (extraWerte.get("farlast") == 1) {
			far = extraWerte.get("faroff2");
			dataset = 0;
		}
		if (extraWerte.get("farlast") == 2) {
			far = extraWerte.get("faron2");
			dataset = 15;
		}
		// The delayed pass runs on the server's main thread after 4 ticks.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				newSetData();
			}
		}, 4);
		return true;
	}

	// modified the Data Value a RedstoneWire
	private void newSetData() {

		// Each of the six blocks lies far blocks from loc along one axis: east +x, west -x, north
		// -z, south +z, up +y, down -y. For example, far 3 with direction 3 sets only the wire
		// three blocks east.
		Block b = loc.getBlock();

		Block east = b.getRelative(far, 0, 0);
		Material CompEast = east.getType();
		Block west = b.getRelative(-far, 0, 0);
		Material CompWest = west.getType();
		Block north = b.getRelative(0, 0, -far);
		Material CompNorth = north.getType();
		Block south = b.getRelative(0, 0, far);
		Material CompSouth = south.getType();
		Block up = b.getRelative(0, far, 0);
		Material CompUp = up.getType();
		Block down = b.getRelative(0, -far, 0);
		Material CompDown = down.getType();

		if (CompEast == Material.REDSTONE_WIRE) {
			if (direction == 3 || direction == 6)
				east.setData((byte) dataset);
		}
		if (CompWest == Material.REDSTONE_WIRE) {
			if (direction == 1 || direction == 6)
				west.setData((byte) dataset);
		}
		if (CompNorth == Material.REDSTONE_WIRE) {
			if (direction == 2 || direction == 6)
				north.setData((byte) dataset);
		}
		if (CompSouth == Material.REDSTONE_WIRE) {
			if (direction == 0 || direction == 6)
				south.setData((byte) dataset);
		}
		if (CompUp == Material.REDSTONE_WIRE) {
			if (direction == 4 || direction == 6)
				up.setData((byte) dataset);
		}
		if (CompDown == Material.REDSTONE_WIRE) {
			if (direction == 5 || direction == 6)
				down.setData((byte) dataset);
		}

	}
}
