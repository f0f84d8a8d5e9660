/*
 * Static checks of a player's items against conditions held in two maps. extraWerte carries
 * numbers such as ids, sub-ids and stack sizes. extraWerteString carries names plus "boolean_..."
 * keys whose mere presence switches a condition on. checkItemHand tests the held item, and
 * checkItemInv tests the whole inventory either as a plain condition or as a cost. removeItems
 * takes that cost out, and getItemMaxInv totals matching stacks. checkItemInv keeps its tallies in
 * static fields that it resets at the start of each call, so these counts are shared by all
 * callers.
 */
package dordara.mtpcmbPlugin.checkParameter;

import dordara.mtpcmbPlugin.MtpCmbCommand;
import dordara.mtpcmbPlugin.convertID;

import java.util.HashMap;
import java.util.ListIterator;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class checkItems {

	public checkItems(MtpCmbCommand plugin) {
	}

	// Check the Item on PlayerHand
	public static boolean checkItemHand(Player p, HashMap<String, Integer> extraWerte,
			HashMap<String, String> extraWerteString) {
		ItemStack item = p.getItemInHand();
		if (item == null) {
			int airitem = 0;
			// With an empty hand, only an itemhandid of 0 passes; itemhandid must be present in
			// extraWerte because it is unboxed here.
			if (airitem != extraWerte.get("itemhandid")) {
				return false;
			}
			return true;
		}

		// When the id yields no stack, the type test is skipped and the item passes this step.
		ItemStack idItem = convertID.getIDItemStack(extraWerte.get("itemhandid"));
		if (idItem != null) {
			if (item.getType() != idItem.getType()) {
				return false;
			}
		}

		if (extraWerteString.containsKey("boolean_itemhandsubid")) {
			// The sub-id is the item's legacy data byte, compared with itemhandsubid.
			byte itemsubid = item.getData().getData();
			if (itemsubid != extraWerte.get("itemhandsubid")) {
				return false;
			} else {
				// The display name is compared here only when the sub-id condition is also
				// switched on, and it must match exactly.
				if (extraWerteString.containsKey("boolean_itemhandname")) {
					if (!item.hasItemMeta()) {
						return false;
					} else {
						if (item.getItemMeta().hasDisplayName()) {
							if (!item.getItemMeta().getDisplayName().equals(extraWerteString.get("itemhandname"))) {
								return false;
							}
						} else {
							return false;
						}
					}
				}
			}
		}

		// When no name is required, an item carrying any display name fails.
		if (!extraWerteString.containsKey("boolean_itemhandname")) {
			if (item.hasItemMeta()) {
				if (item.getItemMeta().hasDisplayName()) {
					return false;
				}
			}
		}

		return true;
	}

	// Check the Items in PlayerInventory
	static int invslots;

	public static boolean checkItemInv(Player p, HashMap<String, Integer> extraWerte,
			HashMap<String, String> extraWerteString, boolean costItem) {
		// The prefix selects the key family: "iteminv..." for a plain inventory condition and
		// "costiteminv..." for a cost.
		String cost = "item";
		if (costItem) {
			cost = "costitem";
		}

		// The static tallies are reset before counting so that values from a previous call do not
		// carry into this one.
		invslots = 0;
		stacknamecounter = 0;
		stackcounter = 0;
		// id
		PlayerInventory iteminv = p.getInventory();
		ListIterator<ItemStack> iter = iteminv.iterator();
		boolean id = false;
		boolean subid = false;
		ItemStack idItem = null;
		// Each slot is visited once. Empty slots add to invslots, stacks of another type are
		// skipped, and stack amounts are added to the counters only inside the sub-id branch.
		while (iter.hasNext()) {
			ItemStack item = iter.next();
			if (item != null) {
				idItem = convertID.getIDItemStack(extraWerte.get(cost + "invid"));
				if (idItem != null) {
					if (item.getType() == idItem.getType()) {
						id = true;
					} else {
						continue;
					}
					if (extraWerteString.containsKey("boolean_" + cost + "invsubid")) {
						byte itemsubid = item.getData().getData();
						if (itemsubid == extraWerte.get(cost + "invsubid")) {
							subid = true;
						} else {
							continue;
						}
						if (extraWerteString.containsKey("boolean_" + cost + "invstack")
								&& (extraWerteString.containsKey("boolean_" + cost + "invname"))) {
							if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
								if (item.getItemMeta().getDisplayName().equals(extraWerteString.get(cost + "invname"))) {
									// A stack that passes the name test is counted here and is
									// also added to stackcounter below.
									stacknamecounter = stacknamecounter + item.getAmount();
								} else {
									continue;
								}
							} else {
								continue;
							}
						}
						if (extraWerteString.containsKey("boolean_" + cost + "invstack")
								&& !(extraWerteString.containsKey("boolean_" + cost + "invname"))) {
							// With a stack condition but no name condition, named stacks are left
							// out of stackcounter.
							if (!item.hasItemMeta()) {
							} else {
								if (item.getItemMeta().hasDisplayName()) {
									continue;
								}
							}
						}
						stackcounter = stackcounter + item.getAmount();
					}
				} else {
					continue;
				}
			} else {
				invslots = invslots + 1;
				continue;
			}
		}
		// An invid of 0 passes even when no stack matched.
		if (id == false && extraWerte.get(cost + "invid") != 0) {
			return false;
		}
		// subid
		if (extraWerteString.containsKey("boolean_" + cost + "invsubid")) {
			if (subid == false && extraWerte.get(cost + "invid") != 0) {
				return false;
			}
		}

		// stack & name
		if (extraWerteString.containsKey("boolean_" + cost + "invstack")
				&& (extraWerteString.containsKey("boolean_" + cost + "invname"))) {
			if (costItem == false) {
				// As a plain condition, the named count must equal invstack exactly; as a cost, it
				// only needs to reach it.
				if (!(extraWerte.get(cost + "invstack") == stacknamecounter)) {
					return false;
				}
			}
			if (costItem == true) {
				if (!(stacknamecounter >= extraWerte.get(cost + "invstack"))) {
					return false;
				}
			}
		}

		// stack NoName
		if (extraWerteString.containsKey("boolean_" + cost + "invstack")
				&& !(extraWerteString.containsKey("boolean_" + cost + "invname"))) {

			if (costItem == false) {
				// id 0 and sub id 0: the stack is the number of empty slots
				if (extraWerte.get(cost + "invid") == 0 && extraWerte.get(cost + "invsubid") == 0) {
					// For example, an invstack of 5 passes only when exactly 5 slots are empty.
					if (!(extraWerte.get(cost + "invstack") == invslots)) {
						return false;
					}
				} else if (!(stackcounter == extraWerte.get(cost + "invstack"))) {
					return false;
				}

			}
			if (costItem == true) {
				// A cost of 3 is met by two matching stacks of 2, since 4 >= 3.
				if (!(stackcounter >= extraWerte.get(cost + "invstack"))) {
					return false;
				}
			}
		}

		return true;
	}

	// remove Items from PlayerInventory
	public static void removeItems(Player p, HashMap<String, Integer> extraWerte,
			HashMap<String, String> extraWerteString) {

		// The cost is removed by building a template stack. costiteminvid must yield a stack, the
		// sub-id defaults to 0 and the amount to 1, and the name is set only when flagged.
		ItemStack idItem = convertID.getIDItemStack(extraWerte.get("costiteminvid"));
		int subid = 0;
		if (extraWerteString.containsKey("boolean_costiteminvsubid")) {
			subid = extraWerte.get("costiteminvsubid");
		}

		idItem.setDurability((short) subid);

		int stack = 1;
		if (extraWerteString.containsKey("boolean_costiteminvstack")) {
			stack = extraWerte.get("costiteminvstack");
		}

		idItem.setAmount(stack);

		String name = null;
		if (extraWerteString.containsKey("boolean_costiteminvname")) {
			name = extraWerteString.get("costiteminvname");
			ItemMeta meta = idItem.getItemMeta();
			meta.setDisplayName(name);
			idItem.setItemMeta(meta);
		}
		// removeItem takes up to the template's amount from stacks similar to it, spread across
		// several slots if needed; updateInventory then resends the inventory to the client.
		p.getInventory().removeItem(idItem);
		p.updateInventory();
	}

	/**
	 * Sums the amounts of all stacks of idItem's type and returns 0 when the inventory holds none.
	 * When a name is given, stacks whose display name equals it are left out; for example, name
	 * "Key" over stacks of 10 unnamed, 5 named "Key" and 3 named "Other" gives 13.
	 */
	public static int getItemMaxInv(Player p, ItemStack idItem, String name) {
		// id
		int itemstack = 0;
		PlayerInventory inv = p.getInventory();
		if (inv.contains(idItem.getType())) {
			ListIterator<ItemStack> iter = inv.iterator();
			while (iter.hasNext()) {
				ItemStack item = iter.next();
				if (item != null) {
					if (item.getType() == idItem.getType()) {
						// no Name
						if (name == null) {
							itemstack = itemstack + item.getAmount();
						} // Name
						else {
							if (item.hasItemMeta()) {
								if (item.getItemMeta().hasDisplayName()) {
									if (name.equals(item.getItemMeta().getDisplayName())) {
									} else {
										itemstack = itemstack + item.getAmount();
									}
								} else {
									itemstack = itemstack + item.getAmount();
								}
							} else {
								itemstack = itemstack + item.getAmount();
							}
						}
					}
				}
			}
			return itemstack;
		}
		return itemstack;
	}

	/**
	 * Written by checkItemInv: stackcounter totals matching stacks, and stacknamecounter totals
	 * those that also carry the required name.
	 */
	static int stackcounter = 0;
	static int stacknamecounter = 0;

}
