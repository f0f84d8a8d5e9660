/* Stand-in for Bukkit's BlockCommandSender (stubs/): a command block running its command. */
package org.bukkit.command;

import org.bukkit.block.Block;

public interface BlockCommandSender extends CommandSender {
	Block getBlock();
}
