/* Stand-in for Bukkit's plug-in command (stubs/): a command that a plugin.yml lists, with its usage and owner. */
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	private final String name;
	private final String usage;
	private final JavaPlugin owner;

	public Command(String name, String usage, JavaPlugin owner) {
		this.name = name;
		this.usage = usage;
		this.owner = owner;
	}

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}

	public JavaPlugin getPlugin() {
		return owner;
	}
}
