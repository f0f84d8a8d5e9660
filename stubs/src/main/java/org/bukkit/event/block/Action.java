/* Stand-in for Bukkit's Action (stubs/): the click that the host's console can make. */
package org.bukkit.event.block;

public enum Action {
	/**
	 * Bukkit's Action also has left clicks, air clicks and PHYSICAL.
	 */
	RIGHT_CLICK_BLOCK
}
