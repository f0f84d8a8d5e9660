/* Stand-in for the Vault plug-in (stubs/): registers an in-memory Economy and Permission with the services manager. */
package standin;

import org.bukkit.plugin.java.JavaPlugin;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

public class Vault extends JavaPlugin {
	@Override
	public void onEnable() {
		getServer().getServicesManager().register(Economy.class, new Economy("Vault stand-in economy"));
		getServer().getServicesManager().register(Permission.class, new Permission("Vault stand-in groups"));
	}
}
