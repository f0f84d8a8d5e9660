/*
 * Waits for a player to answer a password prompt, then runs the command for them. execute copies
 * both maps and starts a repeating sync task that checks the player's entry in
 * MtpCmbCommand.pwBlock. While the entry is present the task counts its runs. When the entry is
 * gone it calls messageTrue, which starts delayLastRunnableCmd or executeCmd. After five counted
 * runs it drops the entry and reports the timeout. Every ending path clears the copies and cancels
 * the task.
 */
package dordara.mtpcmbPlugin;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.CommandBlock;
import org.bukkit.entity.Player;

public class pwRunnableCmd {

	MtpCmbCommand plugin;
	HashMap <String, Integer> extraWerte;
	HashMap <String, String> extraWerteString;
	Player cmdNextPlayer;
	Location loc;
	CommandBlock sender;
	/**
	 * The task cancels itself with this id. The id is assigned before the first run, which comes
	 * 20 ticks after scheduling.
	 */
	int taskID;

	public pwRunnableCmd(
			MtpCmbCommand plugin,
			Location loc,
			CommandBlock sender,
			HashMap <String, Integer> extraWerte, 
			HashMap <String, String> extraWerteString,
			Player cmdNextPlayer) {
		this.plugin = plugin;
		this.extraWerte = extraWerte;
		this.extraWerteString = extraWerteString;
		this.cmdNextPlayer = cmdNextPlayer;
		this.loc = loc;
		this.sender = sender;
	}

	public void execute() {

		/*
		 * extra Variablen anlegen zum cloner --------------------
		 */

		final HashMap <String, String>extraWerteStringClone = new HashMap<String, String>(extraWerteString);
		final HashMap <String, Integer>extraWerteClone = new HashMap<String, Integer>(extraWerte);

		/*
		 * Here starts the runnable
		 * ----------------------------
		 */

		taskID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(
				plugin, new Runnable() {

					public void run() {

						/*
						 * Code for Runnable
						 */

						if (counter >= 5) {
							MtpCmbCommand.pwBlock.remove(cmdNextPlayer);
							messageFalse(cmdNextPlayer);

							/*
							 * extra Var Clone clear Map ---------------------
							 */

							extraWerteClone.clear();
							extraWerteStringClone.clear();
							Bukkit.getServer().getScheduler().cancelTask(taskID);
							return;
						} else

						if (MtpCmbCommand.pwBlock.containsKey(cmdNextPlayer)) {

							if (counter >= 5) {

								MtpCmbCommand.pwBlock.remove(cmdNextPlayer);
								messageFalse(cmdNextPlayer);

								/*
								 * extra Var Clone clear Map
								 * ---------------------
								 */

								extraWerteClone.clear();
								extraWerteStringClone.clear();

								/*
								 * cancel Runnable
								 * ---------------------
								 */

								Bukkit.getServer().getScheduler().cancelTask(taskID);
								return;
							}
							// The entry is still there, so there is no answer yet; this run only
							// counts.
							counter++;
							return;

						} else

							MtpCmbCommand.pwBlock.remove(cmdNextPlayer);
						// This line is only reached once the entry is gone, because every earlier
						// branch returns.
						if (!cmdNextPlayer.isOnline()) {

							/*
							 * extra Var Clone clear Map ---------------------
							 */

							extraWerteClone.clear();
							extraWerteStringClone.clear();

							/*
							 * cancel Runnable
							 * ---------------------
							 */

							Bukkit.getServer().getScheduler().cancelTask(taskID);
							return;

						} else
							messageTrue(cmdNextPlayer, extraWerteClone, extraWerteStringClone);

						/*
						 * extra Var Clone clear Map
						 * ---------------------
						 */
						extraWerteClone.clear();
						extraWerteStringClone.clear();
						/*
						 * cancel Runnable
						 * ---------------------
						 */

						Bukkit.getServer().getScheduler().cancelTask(taskID);
						return;
					}
				}, 20, 50);
	}

	/*
	 * Message True
	 * ----------------------------------
	 */

	private void messageTrue(Player p, HashMap<String, Integer>extraWerteClone, HashMap<String, String>extraWerteStringClone) {

		// Tells the player in their language that the command is starting. The copied maps go to
		// delayLastRunnableCmd when boolean_delay_last is set, and to executeCmd otherwise.
		if (!cmdNextPlayer.isOnline())
		{
			return;
		}

		if  (extraWerteStringClone.containsKey("boolean_delay_last")) {

			String string = languageTranslater.getLanguage(p);

			if (string.equalsIgnoreCase("de_de")) {

				// delay_last is shown as seconds until the command runs.
				p.sendMessage(ChatColor.GREEN + "Delay Aktiv: Command wird ausgefuehrt in " + extraWerteClone.get("delay_last") + " sec.");

			} else

				p.sendMessage(ChatColor.GREEN + "Delay Enable: Command is executed in " + extraWerteClone.get("delay_last") + " sec.");


			/*
			 * Start due to delayLastRunnableCmd
			 */

			new delayLastRunnableCmd(
					plugin, 
					loc, 
					sender, 
					extraWerteClone, 
					extraWerteStringClone, 
					cmdNextPlayer).execute();

		} else {

			String string = languageTranslater.getLanguage(p);

			if (string.equalsIgnoreCase("de_de")) {

				p.sendMessage(ChatColor.GREEN + "Command wird ausgefuehrt");

			} else

				p.sendMessage(ChatColor.GREEN + "Command is executed");

			/*
			 * Start due to executeCmd
			 */

			new executeCmd(
					plugin, 
					loc, 
					sender, 
					extraWerteClone, 
					extraWerteStringClone, 
					cmdNextPlayer).execute();
		}
	}

	/*
	 * Message False
	 * ----------------------------------
	 */

	private void messageFalse(Player p) {

		if (!cmdNextPlayer.isOnline()) {
			return;
		}

		String string = languageTranslater.getLanguage(p);

		if (string.equalsIgnoreCase("de_de")) {

			p.sendMessage(ChatColor.RED + "Die Passwort Eingabe Zeit ist abgelaufen");

		} else

			p.sendMessage(ChatColor.RED + "The password entry time has expired");

	}

	/**
	 * Counts runs that found the prompt still open. Each instance starts at 0, and the anonymous
	 * task updates it.
	 */
	int counter = 0;
}
