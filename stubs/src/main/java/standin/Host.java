/* The stand-in host (stubs/, not a Minecraft server): starts worlds, the Vault and WorldGuard stand-ins and the
   plug-ins in ./plugins (or the plugin.yml on its classpath), then reads console commands from standard input. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.CommandBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

public class Host {
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.enablePlugin(new Vault(), new PluginDescriptionFile("Vault", "1.4", Vault.class.getName()));
		server.enablePlugin(new WorldGuardPlugin(), new PluginDescriptionFile("WorldGuard", "6.0", WorldGuardPlugin.class.getName()));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Host.class.getClassLoader());
				load(server, loader, loader.findResource("plugin.yml"));
			}
		}
		load(server, Host.class.getClassLoader(), ClassLoader.getSystemResource("plugin.yml"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				console(server, line.split(" +"), line);
			} catch (RuntimeException e) {
				System.out.println("Cannot run '" + line + "': " + e);
			}
		}
		server.disablePlugins();
		System.exit(0);
	}

	private static void load(Server server, ClassLoader loader, URL yml) throws Exception {
		if (yml == null) {
			return;
		}
		PluginDescriptionFile description;
		try (InputStream in = yml.openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		server.enablePlugin(plugin, description);
	}

	private static Player player(Server server, String name) {
		Player p = server.getPlayerExact(name);
		if (p == null) {
			throw new IllegalArgumentException("no player " + name + " online");
		}
		return p;
	}

	private static Block block(Server server, String[] w, int from) {
		return server.getWorld("world").getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
	}

	/** Text after the first n words of the line. */
	private static String rest(String line, int n) {
		String[] parts = line.split(" +", n + 1);
		return parts.length > n ? parts[n] : "";
	}

	static void console(Server server, String[] w, String line) {
		switch (w[0]) {
		case "op":
		case "deop":
			server.getOfflinePlayer(w[1]).setOp(w[0].equals("op"));
			System.out.println((w[0].equals("op") ? "Opped " : "De-opped ") + w[1]);
			break;
		case "tick":
			// Time passes only through this command, whereas a real server ticks about twenty
			// times a second by itself.
			for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
				server.getScheduler().tick();
			}
			break;
		case "join": {
			World world = server.getWorld(w.length > 7 ? w[7] : "world");
			float yaw = w.length > 5 ? Float.parseFloat(w[5]) : 0, pitch = w.length > 6 ? Float.parseFloat(w[6]) : 0;
			Location loc = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), yaw, pitch);
			// No join event is fired, unlike a Bukkit server, which calls PlayerJoinEvent.
			server.addPlayer(new Player(server, w[1], loc, w.length > 8 ? w[8] : "en_US"));
			System.out.println(w[1] + " joined the game");
			break;
		}
		case "quit":
			// No quit event is fired, unlike Bukkit's PlayerQuitEvent.
			server.removePlayer(w[1]);
			System.out.println(w[1] + " left the game");
			break;
		case "setblock": {
			Block b = block(server, w, 1);
			Material type = Material.matchMaterial(w[4]);
			if (type == null) {
				throw new IllegalArgumentException("no material " + w[4]);
			}
			int words = 5;
			byte data = 0;
			if (w.length > 5 && w[5].matches("\\d+")) {
				data = Byte.parseByte(w[5]);
				words = 6;
			}
			b.setType(Material.AIR);
			b.setCommand(type == Material.COMMAND ? rest(line, words) : "");
			b.set(type, data);
			break;
		}
		case "sudo": {
			Player p = player(server, w[1]);
			String text = rest(line, 2);
			if (text.startsWith("/")) {
				PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, text);
				server.getPluginManager().callEvent(event);
				if (!event.isCancelled()) {
					try {
						server.dispatchCommand(p, text);
					} catch (RuntimeException e) {
						p.sendMessage("An internal error occurred while attempting to perform this command");
						e.printStackTrace();
					}
				}
			} else {
				System.out.println("<" + p.getName() + "> " + text);
			}
			break;
		}
		case "give": {
			Player p = player(server, w[1]);
			Material type = Material.matchMaterial(w[2]);
			ItemStack item = new ItemStack(type, w.length > 3 ? Integer.parseInt(w[3]) : 1);
			if (w.length > 4) {
				item.setDurability(Short.parseShort(w[4]));
			}
			if (w.length > 5) {
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(rest(line, 5));
				item.setItemMeta(meta);
			}
			System.out.println(p.getInventory().addItem(item) ? "Given " + item + " to " + p.getName() : "No room for " + item);
			break;
		}
		case "gamemode":
			// Only mode names are accepted; a real server also takes the numbers 0 to 3.
			player(server, w[2]).setGameMode(GameMode.valueOf(w[1].toUpperCase()));
			System.out.println("Set " + w[2] + "'s game mode to " + w[1]);
			break;
		case "xp": {
			Player p = player(server, w[2]);
			// A number counts as levels with or without the L suffix, whereas on a real server a
			// bare number gives experience points.
			p.setLevel(p.getLevel() + Integer.parseInt(w[1].replaceAll("[lL]$", "")));
			System.out.println(p.getName() + " has level " + p.getLevel());
			break;
		}
		case "eco": {
			Economy eco = server.getServicesManager().getRegistration(Economy.class).getProvider();
			if (w.length > 2) {
				eco.setBalance(w[1], Double.parseDouble(w[2]));
			}
			System.out.println(w[1] + (eco.hasAccount(w[1]) ? " has " + eco.getBalance(w[1]) : " has no account"));
			break;
		}
		case "group":
			server.getServicesManager().getRegistration(Permission.class).getProvider().addGroup(w[1], w[2]);
			System.out.println(w[1] + " is in group " + w[2]);
			break;
		case "rg": {
			WorldGuardPlugin wg = (WorldGuardPlugin) server.getPluginManager().getPlugin("WorldGuard");
			RegionManager regions = wg.getRegionManager(server.getWorld("world"));
			if (w[1].equals("define")) {
				int[] a = { Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]) };
				int[] b = { Integer.parseInt(w[6]), Integer.parseInt(w[7]), Integer.parseInt(w[8]) };
				regions.addRegion(new ProtectedRegion(w[2], a, b));
				System.out.println("Region " + w[2] + " defined");
				break;
			}
			ProtectedRegion region = regions.getRegion(w[2]);
			(w[1].equals("addowner") ? region.getOwners() : region.getMembers()).add(w[3].toLowerCase());
			System.out.println(w[3] + " added to " + w[2] + " (" + w[1] + ")");
			break;
		}
		case "click": {
			Player p = player(server, w[1]);
			Block b = block(server, w, 2);
			PlayerInteractEvent event = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, b);
			server.getPluginManager().callEvent(event);
			if (!event.isCancelled() && b.getType() == Material.COMMAND) {
				System.out.println(p.getName() + " views the command block: " + ((CommandBlock) b.getState()).getCommand());
			}
			break;
		}
		case "break": {
			Player p = player(server, w[1]);
			Block b = block(server, w, 2);
			BlockBreakEvent event = new BlockBreakEvent(b, p);
			server.getPluginManager().callEvent(event);
			if (!event.isCancelled()) {
				System.out.println(p.getName() + " broke " + b.getType() + " at " + b.getX() + " " + b.getY() + " " + b.getZ());
				// The block simply becomes air with nothing dropped, unlike a real server in
				// survival mode.
				b.setType(Material.AIR);
			}
			break;
		}
		default:
			server.dispatchCommand(server.getConsoleSender(), line);
		}
	}
}
