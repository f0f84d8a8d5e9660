/*
 * Stores a plugin and a player; its execute method has no statements, so calling it has no effect.
 */
package dordara.mtpcmbPlugin;

import org.bukkit.entity.Player;

public class jasonFormater {
	
	MtpCmbCommand plugin;
	Player cmdNextPlayer;
	
	public jasonFormater(MtpCmbCommand plugin, Player cmdNextPlayer){
		
		this.plugin = plugin;
		this.cmdNextPlayer = cmdNextPlayer;
	}

	public void execute() {
	}
}
