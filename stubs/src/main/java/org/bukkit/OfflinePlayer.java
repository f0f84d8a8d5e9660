/* Stand-in for Bukkit's OfflinePlayer (stubs/): a player name whose op status is the server's op list. */
package org.bukkit;

public class OfflinePlayer {
	protected final Server server;
	protected final String name;

	public OfflinePlayer(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return server.getOps().contains(name.toLowerCase());
	}

	public void setOp(boolean op) {
		if (op) {
			server.getOps().add(name.toLowerCase());
		} else {
			server.getOps().remove(name.toLowerCase());
		}
	}

	public boolean isOnline() {
		return server.getPlayerExact(name) == this;
	}
}
