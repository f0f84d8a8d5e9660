/* Stand-in for Bukkit's YamlConfiguration (stubs/): a FileConfiguration read from a YAML file. */
package org.bukkit.configuration.file;

import java.io.File;

public class YamlConfiguration extends FileConfiguration {
	/** Reads the file; a missing or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration cfg = new YamlConfiguration();
		if (file.exists()) {
			try {
				cfg.load(file);
			} catch (Exception e) {
				System.err.println("Cannot load " + file + ": " + e);
			}
		}
		return cfg;
	}
}
