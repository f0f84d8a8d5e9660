/* Stand-in for Bukkit's JavaPlugin (stubs/): a plug-in with its server, description, data folder plugins/<name>/
   and config.yml there. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;
	private Logger logger;

	/** Called by the host before onEnable. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public String getName() {
		return description.getName();
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// Unlike Bukkit, no defaults are read from the config.yml inside the plug-in's jar.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			System.err.println("Could not save config.yml of " + getName() + ": " + e);
		}
	}

	/** Prints "[<name>] <message>". */
	public Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(getName());
			logger.setUseParentHandlers(false);
			logger.addHandler(new Handler() {
				public void publish(LogRecord r) {
					// Only the raw message is printed, with no level, parameters or thrown
					// exception, unlike Bukkit's plugin logger.
					System.out.println("[" + getName() + "] " + r.getMessage());
				}

				public void flush() {
				}

				public void close() {
				}
			});
		}
		return logger;
	}
}
