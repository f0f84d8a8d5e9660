/* Stand-in for Bukkit's static access point (stubs/, not the real Bukkit): hands out the one running stand-in server. */
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server s) {
		server = s;
	}

	public static CommandSender getConsoleSender() {
		return server.getConsoleSender();
	}
}
