/*
 * Tests a player against region conditions using the WorldGuard instance provided by the plugin.
 * checkWG resolves one region name and requires that region to exist in the world. It then applies
 * each condition whose "boolean_..." key is present and returns false at the first one that fails.
 * The plugin reference is static and set only by the constructor, so an instance must be created
 * before checkWG is called.
 */
package dordara.mtpcmbPlugin.checkParameter;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import dordara.mtpcmbPlugin.MtpCmbCommand;

import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class checkWorldGuard {

	static MtpCmbCommand plugin;

	public checkWorldGuard(MtpCmbCommand plugin) {
		checkWorldGuard.plugin = plugin;
	}

	// Check the WorldGuard
	public static boolean checkWG(Player p, HashMap<String, Integer> extraWerte,
			HashMap<String, String> extraWerteString, World world) {

		// If both name keys are set, region_player wins because it is read second; with neither
		// key, the lookup uses an empty name.
		String regionname = "";
		if (extraWerteString.containsKey("boolean_regionname")) {
			regionname = extraWerteString.get("region_name");
		}
		if (extraWerteString.containsKey("boolean_regionplayer")) {
			regionname = extraWerteString.get("region_player");
		}

		if (!(plugin.getWgPlugin().getRegionManager(world).hasRegion(regionname))) {
			return false;
		}

		if (extraWerteString.containsKey("boolean_regionplayer")) {
			RegionManager regionManager = plugin.getWgPlugin().getRegionManager(world);
			// The player must stand inside the named region, which is checked by matching ids
			// among the regions that apply at their location.
			ApplicableRegionSet region = regionManager.getApplicableRegions(p.getLocation());
			if (region.size() == 0) {
				return false;
			}
			Iterator<ProtectedRegion> prs = region.iterator();
			String regionName = null;
			boolean next = false;
			while (prs.hasNext()) {
				ProtectedRegion pr = prs.next();
				regionName = pr.getId();
				if (regionName.equals(regionname)) {
					next = true;
					break;
				}
			}
			if (!next) {
				return false;
			}
		}

		if (extraWerteString.containsKey("boolean_regionownermax")) {
			int ownermax = extraWerte.get("rg_ownermax");
			int regionowner = plugin.getWgPlugin().getRegionManager(world).getRegion(regionname).getOwners().size();
			// Fails when the region has fewer owners than rg_ownermax; for example, 2 required
			// with 1 owner returns false.
			if (ownermax > regionowner) {
				return false;
			}
		}

		if (extraWerteString.containsKey("boolean_regionowner")) {
			String owner = extraWerteString.get("region_owner");
			// A region_owner of "true" requires the player to be an owner, "false" requires them
			// not to be, and any other value checks nothing. Ownership is looked up by player
			// name.
			if (owner.equalsIgnoreCase("true")) {
				if (!plugin.getWgPlugin().getRegionManager(world).getRegion(regionname).isOwner(p.getName())) {
					return false;
				}
			}
			if (owner.equalsIgnoreCase("false")) {
				if (plugin.getWgPlugin().getRegionManager(world).getRegion(regionname).isOwner(p.getName())) {
					return false;
				}
			}
		}

		if (extraWerteString.containsKey("boolean_regionmembermax")) {
			int membermax = extraWerte.get("rg_membermax");
			int regionmember = plugin.getWgPlugin().getRegionManager(world).getRegion(regionname).getMembers().size();
			// Follows the same rule as owners: the region needs at least rg_membermax members.
			if (membermax > regionmember) {
				return false;
			}
		}

		if (extraWerteString.containsKey("boolean_regionmember")) {
			String member = extraWerteString.get("region_member");
			// region_member works like region_owner: "true" requires membership, "false" forbids
			// it, and any other value is ignored.
			if (member.equalsIgnoreCase("true")) {
				if (!plugin.getWgPlugin().getRegionManager(world).getRegion(regionname).isMember(p.getName())) {
					return false;
				}
			}
			if (member.equalsIgnoreCase("false")) {
				if (plugin.getWgPlugin().getRegionManager(world).getRegion(regionname).isMember(p.getName())) {
					return false;
				}
			}
		}

		return true;
	}
}
