/* Stand-in for Vault's Economy service (stubs/): accounts with balances, kept in memory. */
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
	private final String name;
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public Economy(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasAccount(String player) {
		return balances.containsKey(player.toLowerCase());
	}

	public double getBalance(String player) {
		Double balance = balances.get(player.toLowerCase());
		return balance == null ? 0 : balance;
	}

	/** Sets a balance, opening the account (host use: eco). */
	public void setBalance(String player, double amount) {
		balances.put(player.toLowerCase(), amount);
	}

	/** Takes the amount from an account that holds it; false otherwise. */
	public boolean withdrawPlayer(String player, double amount) {
		// Vault gives an EconomyResponse here, not a boolean.
		if (!hasAccount(player) || getBalance(player) < amount) {
			return false;
		}
		setBalance(player, getBalance(player) - amount);
		return true;
	}
}
