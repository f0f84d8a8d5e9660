/* Stand-in for Bukkit's Plugin (stubs/). */
package org.bukkit.plugin;

public interface Plugin {
	String getName();
}
