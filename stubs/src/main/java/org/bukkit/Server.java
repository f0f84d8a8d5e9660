/* Stand-in for Bukkit's Server (stubs/, not CraftBukkit): worlds, online players and the op list, enabled plug-ins and
   their commands, the scheduler, and command dispatch with the vanilla commands say and tellraw. */
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Set<String> ops = new HashSet<String>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public Server() {
		// Each new Server replaces the static one, while Bukkit's setServer refuses to set a
		// second server.
		Bukkit.setServer(this);
		for (String name : new String[] { "world", "world_nether" }) {
			worlds.put(name, new World(this, name));
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public List<World> getWorlds() {
		return new ArrayList<World>(worlds.values());
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public Player getPlayerExact(String name) {
		return players.get(name.toLowerCase());
	}

	public Player getPlayer(String name) {
		// Only an exact, case-insensitive name is found in this stub, whereas Bukkit's getPlayer
		// also matches a name prefix.
		return getPlayerExact(name);
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player online = getPlayerExact(name);
		return online != null ? online : new OfflinePlayer(this, name);
	}

	/** The op list: lower-case player names. */
	public Set<String> getOps() {
		return ops;
	}

	public void addPlayer(Player player) {
		players.put(player.getName().toLowerCase(), player);
	}

	public void removePlayer(String name) {
		players.remove(name.toLowerCase());
	}

	/** Gives the plug-in its server, description and data folder plugins/<name>/, registers its commands, enables it. */
	public void enablePlugin(JavaPlugin plugin, PluginDescriptionFile description) {
		plugin.init(this, description, new File("plugins", description.getName()));
		for (Map.Entry<String, Map<String, Object>> c : description.getCommands().entrySet()) {
			Object usage = c.getValue() == null ? null : c.getValue().get("usage");
			commands.put(c.getKey().toLowerCase(), new Command(c.getKey(), usage == null ? null : usage.toString(), plugin));
		}
		pluginManager.addPlugin(plugin);
		System.out.println("Enabling " + description.getName() + " v" + description.getVersion());
		try {
			plugin.onEnable();
		} catch (Throwable t) {
			System.err.println("Error occurred while enabling " + description.getName());
			t.printStackTrace();
		}
	}

	public void disablePlugins() {
		List<Plugin> list = pluginManager.getPlugins();
		// An exception from one onDisable ends this loop and reaches the caller, whereas Bukkit
		// logs it and goes on disabling the rest.
		for (int i = list.size() - 1; i >= 0; i--) {
			((JavaPlugin) list.get(i)).onDisable();
		}
	}

	/** Runs a command line (a leading / dropped): a plug-in command, else say or tellraw, else unknown. What a plug-in
	    command throws comes back to the caller, as a RuntimeException. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String line = commandLine.trim();
		if (line.startsWith("/")) {
			line = line.substring(1);
		}
		System.out.println(sender.getName() + " ran /" + line);
		String[] parts = line.split(" ");
		String label = parts[0];
		Command command = commands.get(label.toLowerCase());
		if (command != null) {
			try {
				if (!command.getPlugin().onCommand(sender, command, label, Arrays.copyOfRange(parts, 1, parts.length))
						&& command.getUsage() != null) {
					for (String usage : command.getUsage().replace("<command>", label).split("\n")) {
						sender.sendMessage(usage);
					}
				}
			} catch (Throwable t) {
				// A plain RuntimeException here, where Bukkit throws a CommandException that also
				// names the plug-in.
				throw new RuntimeException("Unhandled exception executing command '" + label + "'", t);
			}
			return true;
		}
		String rest = line.substring(label.length()).trim();
		if (label.equalsIgnoreCase("say") || label.equalsIgnoreCase("tellraw")) {
			if (sender instanceof Player && !((Player) sender).isOp()) {
				sender.sendMessage("You do not have permission to use this command.");
				return false;
			}
			if (label.equalsIgnoreCase("say")) {
				System.out.println("[" + sender.getName() + "] " + rest);
				return true;
			}
			String[] target = rest.split(" ", 2);
			Player p = getPlayerExact(target[0]);
			if (p == null || target.length < 2) {
				sender.sendMessage("That player cannot be found");
				return false;
			}
			p.sendMessage(target[1]);
			return true;
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}
}
