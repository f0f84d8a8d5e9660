/* Stand-in for WorldGuard's RegionManager (stubs/): a world's cuboid regions by id. */
package com.sk89q.worldguard.protection.managers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class RegionManager {
	private final Map<String, ProtectedRegion> regions = new LinkedHashMap<String, ProtectedRegion>();

	public void addRegion(ProtectedRegion region) {
		regions.put(region.getId(), region);
	}

	/**
	 * Ids match with exact case in this stub, unlike WorldGuard, whose region ids are
	 * case-insensitive.
	 */
	public boolean hasRegion(String id) {
		return regions.containsKey(id);
	}

	public ProtectedRegion getRegion(String id) {
		return regions.get(id);
	}

	public ApplicableRegionSet getApplicableRegions(Location loc) {
		List<ProtectedRegion> at = new ArrayList<ProtectedRegion>();
		for (ProtectedRegion r : regions.values()) {
			if (r.contains(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ())) {
				at.add(r);
			}
		}
		return new ApplicableRegionSet(at);
	}

	/** How many regions the player owns. */
	public int getRegionCountOfPlayer(LocalPlayer player) {
		int count = 0;
		for (ProtectedRegion r : regions.values()) {
			if (r.isOwner(player.getName())) {
				count++;
			}
		}
		return count;
	}
}
