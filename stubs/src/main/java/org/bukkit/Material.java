/* Stand-in for Bukkit's Material (stubs/): a few Minecraft 1.7 blocks and items with their numeric ids. */
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), WOOD(5), SAND(12), WOOL(35), REDSTONE_WIRE(55), REDSTONE_TORCH_OFF(75),
	REDSTONE_TORCH_ON(76), DIODE_BLOCK_OFF(93), DIODE_BLOCK_ON(94), COMMAND(137), DIAMOND(264), IRON_INGOT(265),
	GOLD_INGOT(266), PAPER(339), EMERALD(388);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	/** A material by name (any case) or by numeric id, null when none matches. */
	public static Material matchMaterial(String name) {
		try {
			return getMaterial(Integer.parseInt(name));
		} catch (NumberFormatException e) {
			// Bukkit also reads spaces as underscores; this stub does not.
			for (Material m : values()) {
				if (m.name().equalsIgnoreCase(name)) {
					return m;
				}
			}
			return null;
		}
	}
}
