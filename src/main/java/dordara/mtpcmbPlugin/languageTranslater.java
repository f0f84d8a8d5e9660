package dordara.mtpcmbPlugin;

import org.bukkit.entity.Player;

public class languageTranslater {

	// the client language of the player, such as en_US or de_DE
	public static String getLanguage(Player p) {
		String language = p.getLocale();
		// A player with no locale falls back to en_US, so this never returns null.
		if (language == null) {
			return "en_US";
		}
		return language;
	}
}
