package dordara.mtpcmbPlugin;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class convertID {

	// a new stack of the material with this numeric id, null if no material has it
	public static ItemStack getIDItemStack(int id) {
		// Material.getMaterial(int) looks up the numeric id and gives null when no material has
		// it.
		Material material = Material.getMaterial(id);
		if (material == null) {
			return null;
		}
		return new ItemStack(material, 1);
	}
}
