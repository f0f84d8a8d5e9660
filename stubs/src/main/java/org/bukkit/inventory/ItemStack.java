/* Stand-in for Bukkit's ItemStack (stubs/): type, amount, data (durability) and an optional display name. */
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack {
	/**
	 * Final, with no setType, unlike Bukkit's ItemStack.
	 */
	private final Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public MaterialData getData() {
		return new MaterialData((byte) durability);
	}

	public boolean hasItemMeta() {
		return meta != null && meta.hasDisplayName();
	}

	/** A copy of the item's meta (an empty one when it has none). */
	public ItemMeta getItemMeta() {
		ItemMeta copy = new ItemMeta();
		if (meta != null && meta.hasDisplayName()) {
			copy.setDisplayName(meta.getDisplayName());
		}
		return copy;
	}

	public void setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : itemMeta.clone();
	}

	/** Same type, data and display name, whatever the amount. */
	public boolean isSimilar(ItemStack o) {
		return o != null && o.type == type && o.durability == durability
				&& Objects.equals(getItemMeta().getDisplayName(), o.getItemMeta().getDisplayName());
	}

	@Override
	public String toString() {
		return amount + " " + type + (durability != 0 ? ":" + durability : "")
				+ (hasItemMeta() ? " \"" + meta.getDisplayName() + "\"" : "");
	}
}
