/* Stand-in for WorldGuard's ProtectedRegion (stubs/): a cuboid with owners and members. */
package com.sk89q.worldguard.protection.regions;

import java.util.HashSet;
import java.util.Set;

public class ProtectedRegion {
	private final String id;
	private final int[] min, max;
	private final Set<String> owners = new HashSet<String>();
	private final Set<String> members = new HashSet<String>();

	/** A cuboid between two corners, both inclusive. */
	public ProtectedRegion(String id, int[] a, int[] b) {
		this.id = id;
		min = new int[3];
		max = new int[3];
		for (int i = 0; i < 3; i++) {
			min[i] = Math.min(a[i], b[i]);
			max[i] = Math.max(a[i], b[i]);
		}
	}

	public String getId() {
		return id;
	}

	public boolean contains(int x, int y, int z) {
		return x >= min[0] && x <= max[0] && y >= min[1] && y <= max[1] && z >= min[2] && z <= max[2];
	}

	/** Lower-case names. */
	public Set<String> getOwners() {
		return owners;
	}

	/** Lower-case names. */
	public Set<String> getMembers() {
		return members;
	}

	public boolean isOwner(String player) {
		return owners.contains(player.toLowerCase());
	}

	public boolean isMember(String player) {
		return members.contains(player.toLowerCase());
	}
}
