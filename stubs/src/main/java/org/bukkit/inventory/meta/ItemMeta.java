/* Stand-in for Bukkit's ItemMeta (stubs/): an item's display name. */
package org.bukkit.inventory.meta;

/**
 * A concrete class; in Bukkit an interface.
 */
public class ItemMeta implements Cloneable {
	private String displayName;

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public ItemMeta clone() {
		ItemMeta copy = new ItemMeta();
		copy.displayName = displayName;
		return copy;
	}
}
