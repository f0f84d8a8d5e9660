/* Stand-in for Bukkit's ChatColor (stubs/): the colours the plug-in uses, written as Minecraft's section-sign codes. */
package org.bukkit;

public enum ChatColor {
	/**
	 * Only five of Bukkit's colour and format codes.
	 */
	DARK_AQUA('3'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** Turns altChar + a colour or format code (0-9, a-f, k-o, r) into a section-sign code. */
	public static String translateAlternateColorCodes(char altChar, String text) {
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length - 1; i++) {
			if (c[i] == altChar && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(c[i + 1]) >= 0) {
				c[i] = '\u00a7';
				c[i + 1] = Character.toLowerCase(c[i + 1]);
			}
		}
		return new String(c);
	}
}
