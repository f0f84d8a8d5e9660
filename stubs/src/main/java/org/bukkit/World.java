/* Stand-in for Bukkit's World (stubs/): blocks kept by position (air where nothing was set), its players, and the
   redstone rule that after each block change lets nearby command blocks compare their power with their state. */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {
	private static final int[][] SELF_AND_SIDES = { { 0, 0, 0 }, { 1, 0, 0 }, { -1, 0, 0 }, { 0, 1, 0 }, { 0, -1, 0 },
			{ 0, 0, 1 }, { 0, 0, -1 } };

	private final Server server;
	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		Block b = blocks.get(key);
		if (b == null) {
			b = new Block(this, x, y, z);
			blocks.put(key, b);
		}
		return b;
	}

	public List<Player> getPlayers() {
		List<Player> list = new ArrayList<Player>();
		for (Player p : server.getOnlinePlayers()) {
			if (p.getWorld() == this) {
				list.add(p);
			}
		}
		return list;
	}

	public void dropItemNaturally(Location loc, ItemStack item) {
		// Only prints the drop; Bukkit spawns an Item entity and returns it.
		System.out.println("dropped " + item.getAmount() + " " + item.getType() + " at " + loc.getBlockX() + " "
				+ loc.getBlockY() + " " + loc.getBlockZ());
	}

	/** Called after a block's type or data changed: command blocks there and beside it follow their power. */
	public void changed(Block b) {
		for (int[] d : SELF_AND_SIDES) {
			getBlockAt(b.getX() + d[0], b.getY() + d[1], b.getZ() + d[2]).followPower();
		}
	}
}
