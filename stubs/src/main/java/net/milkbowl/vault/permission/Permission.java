/* Stand-in for Vault's Permission service (stubs/): players' groups, kept in memory. */
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;

public class Permission {
	private final String name;
	private final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();

	public Permission(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Puts a player in a group (host use: group). */
	public void addGroup(String player, String group) {
		groups.computeIfAbsent(player.toLowerCase(), k -> new HashSet<String>()).add(group.toLowerCase());
	}

	public boolean playerInGroup(Player player, String group) {
		Set<String> of = groups.get(player.getName().toLowerCase());
		return of != null && of.contains(group.toLowerCase());
	}
}
