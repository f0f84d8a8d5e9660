/* Stand-in for Bukkit's BlockState (stubs/): a snapshot of a block that reaches the world on update(true). */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class BlockState {
	protected final Block block;
	protected Material type;
	protected byte data;

	BlockState(Block block) {
		this.block = block;
		this.type = block.getType();
		this.data = block.getData();
	}

	public Block getBlock() {
		return block;
	}

	public Location getLocation() {
		return block.getLocation();
	}

	public Material getType() {
		return type;
	}

	public boolean update(boolean force) {
		if (!force && block.getType() != type) {
			return false;
		}
		if (block.getType() != type || block.getData() != data) {
			block.set(type, data);
		}
		return true;
	}
}
