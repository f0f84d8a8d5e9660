/*
 * Finds the players around a command block who pass a set of filters, sorts them by distance from
 * a reference point and runs the block's command for the nearest one or several. execute reads two
 * maps from the caller: a boolean_* key in the string map turns a filter or mode on, and the
 * integer map holds its numbers. Each chosen player goes to delayLastRunnableCmd, pwRunnableCmd or
 * executeCmd, depending on the password and delay flags. The number handled goes to countManager.
 * On the final path both caller maps are emptied.
 */
package dordara.mtpcmbPlugin;

import com.sk89q.worldguard.LocalPlayer;

import dordara.mtpcmbPlugin.checkParameter.checkItems;
import dordara.mtpcmbPlugin.checkParameter.checkWorldGuard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.CommandBlock;
import org.bukkit.entity.Player;

public class nextPlayersExtra {

	MtpCmbCommand plugin;
	Location loc;
	HashMap<String, Integer> extraWerte;
	/**
	 * Some flag keys also carry a string value, such as a group name, password, world name or
	 * player name.
	 */
	HashMap<String, String> extraWerteString;
	CommandBlock sender;

	public nextPlayersExtra(MtpCmbCommand plugin, Location loc,
			CommandBlock sender,
			HashMap<String, Integer> extraWerte,
			HashMap<String, String> extraWerteString) {

		this.plugin = plugin;
		this.loc = loc;
		this.extraWerte = extraWerte;
		this.extraWerteString = extraWerteString;
		this.sender = sender;
	}

	/**
	 * Every return gives true, so the caller cannot tell whether a command ran. The order is:
	 * world, then reference point, then named player, then filtering, then the exact-count rule,
	 * then dispatch.
	 */
	public boolean execute() {

		if (extraWerteString.containsKey("boolean_newworld")) {

			w = extraWerteString.get("worldname");
			world = Bukkit.getServer().getWorld(extraWerteString.get("worldname"));

		} else {

			w = loc.getWorld().getName();
			world = Bukkit.getServer().getWorld(w);
		}

		// newLocation builds its point on the world resolved just above, so that step must come
		// first. newloc is the point that every radius check and the distance sort use.
		if (extraWerteString.containsKey("boolean_newLocation")) {

			newLocation();

		} else {

			newloc = loc;
		}

		// getPlayer may return a different player, so the name must match newplayername exactly.
		// Otherwise execute returns at once and neither map is cleared.
		if (extraWerteString.containsKey("boolean_playername")) {

			Player p = Bukkit.getServer().getPlayer((extraWerteString.get("newplayername")));
			if (p == null || !p.getName().equals(extraWerteString.get("newplayername")))
			{
				return true;
			}
			playeronline = true;
		}

		setCmd = extraWerteString.get("setCmd");

		String checkworld = extraWerteString.get("boolean_newworld");

		// A missing key makes get return null, so this block is entered on every call. Its closing
		// brace sits after the dispatch loop, just before the maps are cleared.
		if (extraWerteString.containsKey("boolean_newworld") || checkworld == null) {

			for (Player p : Bukkit.getServer().getWorld(w).getPlayers()) {

				if (p == null) {
					continue;
				}

				// Both bounds are strict and measured from newloc. With minradius 5, a player at
				// exactly 5.0 is skipped.
				if (extraWerteString.containsKey("boolean_minradius")
						&& !(p.getLocation().distance(newloc) > extraWerte.get("minradius"))) {

					continue;
				}

				if (extraWerteString.containsKey("boolean_radius")
						&& !(p.getLocation().distance(newloc) < extraWerte.get("radius"))) {

					continue;
				}

				// stopclass is set here, but the loop only breaks once the named player has also
				// passed the remaining filters.
				if (playeronline) {

					String p1 = p.getName();

					if (!p1.equals(extraWerteString.get("newplayername")))
						continue;

					stopclass = true;
				}

				if (extraWerteString.containsKey("boolean_itemhandid")) {

					if (!(checkItems.checkItemHand(p, extraWerte, extraWerteString))) {

						continue;
					}
				}

				// Cost items are only checked here; they are taken later, when the player is
				// dispatched.
				if (extraWerteString.containsKey("boolean_costiteminvid")) {

					if (!(checkItems.checkItemInv(p, extraWerte, extraWerteString, true))) {

						continue;

					}
				}

				if (extraWerteString.containsKey("boolean_iteminvid")) {

					if (!(checkItems.checkItemInv(p, extraWerte, extraWerteString, false))) {

						continue;
					}
				}

				// This counts players before the group, money, game mode, level and WorldGuard
				// filters below. After the loop the count is compared with limitplayer.
				if (extraWerteString.containsKey("boolean_limitplayer")) {

					limitplayerzaehler++;
				}

				// money and cost need an economy account with a balance of at least the amount.
				// nomoney needs a balance below it.
				if ((extraWerteString.containsKey("boolean_group") && !plugin.getPerm().playerInGroup(p, extraWerteString.get("boolean_group")))
						|| (extraWerteString.containsKey("boolean_nogroup") && plugin.getPerm().playerInGroup(p, extraWerteString.get("boolean_nogroup")))
						|| (extraWerteString.containsKey("boolean_money") && !(plugin.getEco().hasAccount(p.getName()) && plugin.getEco().getBalance(p.getName()) >= extraWerte.get("money")))
						|| (extraWerteString.containsKey("boolean_nomoney") && !(plugin.getEco().hasAccount(p.getName()) && plugin.getEco().getBalance(p.getName()) < extraWerte.get("nomoney")))
						|| (extraWerteString.containsKey("boolean_cost") && !(plugin.getEco().hasAccount(p.getName()) && plugin.getEco().getBalance(p.getName()) >= extraWerte.get("cost"))))
					continue;

				// Any number other than 0, 1 or 2 leaves modus empty. No game mode name equals an
				// empty string, so every player is skipped.
				if (extraWerteString.containsKey("boolean_modus")) {

					int gamemodus = extraWerte.get("modus");
					String modus = "";

					if (gamemodus == 0) {

						modus = "SURVIVAL";

					} else

					if (gamemodus == 1) {

						modus = "CREATIVE";

					} else

					if (gamemodus == 2) {

						modus = "ADVENTURE";
					}

					String playermodus = p.getGameMode().toString();

					if (!playermodus.equalsIgnoreCase(modus)) {

						continue;
					}
				}

				if ((extraWerteString.containsKey("boolean_maxlevel") && p.getLevel() > extraWerte.get("maxlevel")) || (extraWerteString.containsKey("boolean_minlevel") && p.getLevel() < extraWerte.get("minlevel"))) {

					continue;
				}

				/*
				 * worldguard Abfragen
				 */

				if (extraWerteString.containsKey("boolean_regionmaxplayer")) {

					if (plugin.WorldGuard) {

						LocalPlayer localPlayer = plugin.getWgPlugin().wrapPlayer(p);
						int regionmax = extraWerte.get("region_playermax");
						int regionowner = plugin.getWgPlugin().getRegionManager(world).getRegionCountOfPlayer(localPlayer);

						if (regionowner > regionmax) {

							continue;

						}

					}
				}

				// boolean_regionname goes to checkWG even when plugin.WorldGuard is false.
				// boolean_regionplayer only counts when it is true.
				if (extraWerteString.containsKey("boolean_regionname")
						|| (extraWerteString.containsKey("boolean_regionplayer") && plugin.WorldGuard)) {

					if (!(checkWorldGuard.checkWG(p, extraWerte,
							extraWerteString, world))) {

						continue;

					}
				}

				// nächster Spieler hat alle Bedingung erfüllt -> jetzt wird er einfach abgelegt

				playerzaehler++;
				// Example: a second player at 5.0 is stored under the next double above 5.0.
				double distancePlayer = p.getLocation().distance(newloc);
				while (nearPlayer.containsKey(distancePlayer)) distancePlayer = Math.nextUp(distancePlayer); // same distance: keep both players
				nearPlayer.put(distancePlayer, p);
				

				if (stopclass) {

					break;
				}
			}

		/*
		 * wenn die Anzahl der Spieler nicht limitplayer entspricht, so darf auch kein command ausgefuehrt werden
		 */
		if (extraWerteString.containsKey("boolean_limitplayer")
				&& limitplayerzaehler != extraWerte.get("limitplayer")) {

			// The count must match exactly. With limitplayer 3, both 2 and 4 counted players run
			// nothing. This return skips the map clearing at the end.
			nearPlayer.clear();
			return true;
		}

		List<Double> nearDistance = new ArrayList<Double>();

		nearDistance.addAll(nearPlayer.keySet());

		if (nearDistance.size() == 0) {

			nearDistance.clear();
			nearPlayer.clear();
			return true;

		}

		// nach Entfernung sortieren
		Collections.sort(nearDistance);

		// Each pass takes the nearest remaining entry at index 0. Without a maxplayer value,
		// playerzaehler drops to 0 in the first pass, so only the nearest player is handled. With
		// maxplayer 2 and five matches, passes 0 and 1 dispatch and pass 2 breaks.
		for (int i = 0; i < playerzaehler; i++) {

			double keyWert = nearDistance.get(0); // naechster Spieler

			Player cmdNextPlayer = nearPlayer.get(keyWert);

			// boolean_wire is removed on the first pass, so only the first dispatched player gets
			// a loc entry.
			if ((extraWerteString.containsKey("loc"))) {
				extraWerteString.remove("loc");
			}

			if (extraWerteString.containsKey("boolean_wire")) {
				extraWerteString.remove("boolean_wire");
				extraWerteString.put("loc", loc.toString());
			}

			String checkmaxplayer = extraWerteString.get("boolean_maxplayer");

			if (checkmaxplayer == null) {

				playerzaehler = 0;
			}

			if (extraWerteString.containsKey("boolean_maxplayer")
					&& i >= extraWerte.get("maxplayer")) {

				break;
			}

			if (extraWerteString.containsKey("boolean_ictrigger")) {

				String cmd = (extraWerteString.get("boolean_ictrigger"));

				extraWerteString.remove("boolean_ictrigger");

				extraWerteString.put("ictrigger", cmd);

			}

			if (cmdNextPlayer == null) {

				break;
			}

			/*
			 * the cost items are paid by the player who gets the command
			 */

			if (extraWerteString.containsKey("boolean_costiteminvid")
					&& !(extraWerteString.containsKey("boolean_pw") && MtpCmbCommand.pwBlock.containsKey(cmdNextPlayer))) {

				// A player whose password prompt is still pending pays nothing, since the password
				// branches skip that player below.
				checkItems.removeItems(cmdNextPlayer, extraWerte, extraWerteString);
			}
			/*
			 * hier wird der Counter hochgezählt
			 */

			counter++;

			/*
			 * Hier wird cooldown für den Commandblock gesetzt
			 */

			if (extraWerteString.containsKey("boolean_cooldownblock")) {

				// Expiry is now plus cooldownblock times 1500 ms, keyed by the block's location
				// string. cooldownblock 2 gives an expiry 3000 ms ahead.
				Long time = System.currentTimeMillis();
				String cloc = loc.toString();
				MtpCmbCommand.cooldownBlock.put(cloc, (time + (extraWerte.get("cooldownblock") * 1500)));
			}

			/*
			 * DelayLast ohne Passwort
			 */

			if (!(extraWerteString.containsKey("boolean_pw")) && (extraWerteString.containsKey("boolean_delay_last"))) {

				new delayLastRunnableCmd(
						plugin,
						loc,
						sender,
						extraWerte,
						extraWerteString,
						cmdNextPlayer).execute();

				/*
				 * Hier wird geschaut ob das passwort abgefragt werden muss
				 * und ob DelayLast gesetzt ist
				 */

			} else

			if ((extraWerteString.containsKey("boolean_delay_last")) && (extraWerteString.containsKey("boolean_pw"))) {

				// counter was already raised for this player. Removing index 0 before continue
				// moves the next pass on to the next-nearest player.
				if (MtpCmbCommand.pwBlock.containsKey(cmdNextPlayer)) {

					nearDistance.remove(0);
					continue;

				}

				/*
				 * Passwort command setzen
				 * -----------------------------------------------------------
				 */

				setJasonFormat(cmdNextPlayer);

				// The prompt is sent before the password is stored. pwRunnableCmd watches this
				// entry and checks boolean_delay_last itself, so both password branches do the
				// same work.
				MtpCmbCommand.pwBlock.put(cmdNextPlayer, extraWerteString.get("pw"));

				new pwRunnableCmd(
						plugin,
						loc,
						sender,
						extraWerte,
						extraWerteString,
						cmdNextPlayer).execute();

				/*
				 * Hier wird geschaut ob das passwort abgefragt werden muss
				 * ---------------------------------------------------------
				 */
			} else

			if ((extraWerteString.containsKey("boolean_pw")) && !(extraWerteString.containsKey("boolean_delay_last"))) {

				if (MtpCmbCommand.pwBlock.containsKey(cmdNextPlayer)) {

					nearDistance.remove(0);
					continue;
				}

				/*
				 * Passwort command setzen
				 * -----------------------------------------------------------
				 */

				setJasonFormat(cmdNextPlayer);

				MtpCmbCommand.pwBlock.put(cmdNextPlayer,
						extraWerteString.get("pw"));

				new pwRunnableCmd(
						plugin,
						loc,
						sender,
						extraWerte,
						extraWerteString,
						cmdNextPlayer).execute();

				/*
				 * Weder Passwort noch DelayLast gesetzt
				 * ---------------------------------------------------------
				 */

			} else

			if (!(extraWerteString.containsKey("boolean_pw")) && !(extraWerteString.containsKey("boolean_delay_last"))) {

				new executeCmd(
						plugin,
						loc,
						sender,
						extraWerte,
						extraWerteString,
						cmdNextPlayer).execute();

			}

			if (stopclass) {

				nearDistance.clear();
				nearPlayer.clear();

				break;
			}

			nearDistance.remove(0);

			/*
			 * del bezieht sich auf count <-
			 */

			if ((extraWerteString.containsKey("boolean_del") && extraWerteString.containsKey("boolean_count")
					&& extraWerte.get("count") >= extraWerte.get("del")))
			{
				// count, del and stop do not change inside this loop. So once count has reached
				// del or stop, only one player is dispatched.
				break;
			}

			/*
			 * stop bezieht sich auf count <-
			 */

			if ((extraWerteString.containsKey("boolean_stop") && extraWerteString.containsKey("boolean_count")
					&& extraWerte.get("count") >= extraWerte.get("stop")))
			{
				break;
			}

		}

		/*
		 * Wenn Count aktiviert wurde muss auch der CountManager runterzählen
		 */

		if (extraWerteString.containsKey("boolean_count")) {

			// counter also includes players skipped for a pending prompt.
			if (counter != 0)
			{
				extraWerte.put("countplayer", counter);

				new countManager(
						plugin,
						sender,
						extraWerte,
						extraWerteString).execute();
			}
		}

		nearDistance.clear();
		nearPlayer.clear();
		}
		// The caller's maps are emptied here, which is why pwRunnableCmd works on copies.
		extraWerte.clear();
		extraWerteString.clear();
		return true;
	}

	/**
	 * A missing x, y or z fails when its null Integer is unboxed.
	 */
	private void newLocation() {

		int x = extraWerte.get("x");
		int y = extraWerte.get("y");
		int z = extraWerte.get("z");
		newloc = new Location(world, x, y, z);

	}

	/**
	 * Sends a clickable prompt through a console tellraw command that suggests /mtpcmb pw=. Every
	 * % in the template becomes a double quote, so the text cannot hold a literal %. The language
	 * code de_de selects German; any other code gets English.
	 */
	public void setJasonFormat(Player p) {

		String string = languageTranslater.getLanguage(p);
		String setJason = "";

		if (string.equalsIgnoreCase("de_de")) {

			/*
			 * Die Eingabe eines Passwortes ist erforderlich im Register Command
			 */

			setJason = ("{%text%:%%,%extra%:[{%text%:%Klick --> %,%color%:%yellow%,%clickEvent%:{%action%:%suggest_command%,%value%:%%}},{%text%:%Du benoetigst ein Passwort%,%color%:%green%,%clickEvent%:{%action%:%suggest_command%,%value%:%/mtpcmb pw=%},%hoverEvent%:{%action%:%show_text%,%value%:%Klicke hier - Zeit fuer Eingabe des Passwortes ca. 15 sec.%}},{%text%:% <-- Klick%,%color%:%yellow%}]}").replace("%", "\"");

		} else

			/*
			 * You need a password in the Register Command
			 */

			setJason = ("{%text%:%%,%extra%:[{%text%:%Click --> %,%color%:%yellow%,%clickEvent%:{%action%:%suggest_command%,%value%:%%}},{%text%:%You need a password%,%color%:%green%,%clickEvent%:{%action%:%suggest_command%,%value%:%/mtpcmb pw=%},%hoverEvent%:{%action%:%show_text%,%value%:%Click here - Time for entering the password ca. 15 sec.%}},{%text%:% <-- Click%,%color%:%yellow%}]}").replace("%", "\"");

		Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "tellraw " + p.getName() + " " + setJason);
	}

	/*
	 * Globale Variablen
	 */

	HashMap<Double, Player> nearPlayer = new HashMap<Double, Player>();
	boolean playeronline = false;
	boolean stopclass = false;
	int counter = 0;
	int playerzaehler = 0;
	int limitplayerzaehler = 0;
	int stackcounter = 0;
	int stacknamecounter = 0;
	int invslots;
	String setCmd;
	Location newloc;
	World world;
	String w;
}
