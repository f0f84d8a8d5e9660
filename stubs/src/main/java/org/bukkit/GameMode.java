/* Stand-in for Bukkit's GameMode (stubs/). */
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE, ADVENTURE
}
