/* Stand-in for Bukkit's PlayerInventory (stubs/): 36 slots, empty ones null, slot 0 the item in hand. */
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.ListIterator;

import org.bukkit.Material;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	/** Puts the item into the first empty slot; false when there is none. */
	public boolean addItem(ItemStack item) {
		// Never stacks; Bukkit's addItem merges stacks and returns the leftovers.
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				slots[i] = item;
				return true;
			}
		}
		return false;
	}

	public ListIterator<ItemStack> iterator() {
		return Arrays.asList(slots).listIterator();
	}

	public boolean contains(Material type) {
		for (ItemStack item : slots) {
			if (item != null && item.getType() == type) {
				return true;
			}
		}
		return false;
	}

	/** Takes each item's amount from the similar stacks, first slot first. */
	public void removeItem(ItemStack... items) {
		for (ItemStack wanted : items) {
			int left = wanted.getAmount();
			for (int i = 0; i < slots.length && left > 0; i++) {
				if (wanted.isSimilar(slots[i])) {
					int take = Math.min(left, slots[i].getAmount());
					left -= take;
					slots[i].setAmount(slots[i].getAmount() - take);
					if (slots[i].getAmount() == 0) {
						slots[i] = null;
					}
				}
			}
		}
	}
}
