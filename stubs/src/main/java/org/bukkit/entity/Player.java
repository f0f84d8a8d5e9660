/* Stand-in for Bukkit's Player (stubs/): an online player with a location, inventory, game mode, level and client
   language; its messages are printed as "to <player>: <message>". */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends OfflinePlayer implements CommandSender {
	private Location location;
	private final PlayerInventory inventory = new PlayerInventory();
	private GameMode gameMode = GameMode.SURVIVAL;
	private int level;
	private final String locale;

	public Player(Server server, String name, Location location, String locale) {
		super(server, name);
		this.location = location;
		this.locale = locale;
	}

	public void sendMessage(String message) {
		System.out.println("to " + name + ": " + message);
	}

	public boolean hasPermission(String node) {
		// Ops hold every node, others none; Bukkit also reads granted permissions.
		return isOp();
	}

	public boolean performCommand(String command) {
		return server.dispatchCommand(this, command);
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** The first block that is not air (or in transparent) along the line of sight, else the block at the distance. */
	public Block getTargetBlock(Set<Material> transparent, int distance) {
		double yaw = Math.toRadians(location.getYaw()), pitch = Math.toRadians(location.getPitch());
		double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
		double ex = location.getX(), ey = location.getY() + 1.62, ez = location.getZ();
		Block b = null;
		for (double t = 0; t <= distance; t += 0.01) {
			b = getWorld().getBlockAt((int) Math.floor(ex + dx * t), (int) Math.floor(ey + dy * t), (int) Math.floor(ez + dz * t));
			if (b.getType() != Material.AIR && (transparent == null || !transparent.contains(b.getType()))) {
				return b;
			}
		}
		return b;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** The item in hand (slot 0), an empty air stack when the hand is empty. */
	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(0);
		return item != null ? item : new ItemStack(Material.AIR, 0);
	}

	/**
	 * Empty; Bukkit resends the inventory to the client.
	 */
	public void updateInventory() {
	}

	/**
	 * Empty; Bukkit closes any open inventory view.
	 */
	public void closeInventory() {
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/** The client's language, such as en_US. */
	public String getLocale() {
		return locale;
	}
}
