/* Stand-in for Bukkit's Block (stubs/): material and data at a position; a command block also keeps its command,
   name and whether it is triggered, and runs its command one tick after it becomes powered. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.event.block.BlockRedstoneEvent;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;
	String command = "";
	String name = "@";
	private boolean triggered;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		set(type, data);
	}

	public void setType(Material type) {
		set(type, (byte) 0);
	}

	/** Sets material and data; a block of another material loses its name and trigger, and a command unless it is a
	    command block (whose command the host may set before). */
	public void set(Material type, byte data) {
		if (type != this.type) {
			command = type == Material.COMMAND ? command : "";
			name = "@";
			triggered = false;
		}
		this.type = type;
		this.data = data;
		world.changed(this);
	}

	/** Sets the command that a command block holds (host use: setblock). */
	public void setCommand(String command) {
		this.command = command;
	}

	public Block getRelative(int dx, int dy, int dz) {
		return world.getBlockAt(x + dx, y + dy, z + dz);
	}

	public BlockState getState() {
		return type == Material.COMMAND ? new CommandBlock(this) : new BlockState(this);
	}

	public boolean isBlockPowered() {
		for (int[] d : new int[][] { { 1, 0, 0 }, { -1, 0, 0 }, { 0, 1, 0 }, { 0, -1, 0 }, { 0, 0, 1 }, { 0, 0, -1 } }) {
			Block b = getRelative(d[0], d[1], d[2]);
			// Only wire, lit torches and lit repeaters power a block here; Bukkit counts every
			// source.
			if ((b.type == Material.REDSTONE_WIRE && b.data > 0) || b.type == Material.REDSTONE_TORCH_ON
					|| b.type == Material.DIODE_BLOCK_ON) {
				return true;
			}
		}
		return false;
	}

	public boolean isBlockIndirectlyPowered() {
		// Same as direct power here; Bukkit also counts powered neighbours.
		return isBlockPowered();
	}

	/** A command block compares its power with its trigger: a change fires BlockRedstoneEvent, a rising edge runs the
	    command that the block holds one tick later. */
	public void followPower() {
		if (type != Material.COMMAND || isBlockPowered() == triggered) {
			return;
		}
		triggered = !triggered;
		Server server = world.getServer();
		server.getPluginManager().callEvent(new BlockRedstoneEvent(this, triggered ? 0 : 15, triggered ? 15 : 0));
		if (triggered) {
			server.getScheduler().scheduleSyncDelayedTask(null, new Runnable() {
				public void run() {
					if (type == Material.COMMAND && command.trim().length() > 0) {
						server.dispatchCommand(new BlockCommandSender() {
							public Block getBlock() {
								return Block.this;
							}

							public String getName() {
								return name;
							}

							public void sendMessage(String message) {
								System.out.println("to " + name + ": " + message);
							}
						}, command);
					}
				}
			}, 1);
		}
	}
}
