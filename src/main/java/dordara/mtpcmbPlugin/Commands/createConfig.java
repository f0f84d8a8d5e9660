/*
 * Two static setup routines for the plugin. The first registers default values for its settings
 * and writes any missing ones to the plugin config. The second rebuilds a plugin.yml under
 * plugins/MTPPlugin-CmB with the plugin's metadata, commands and permission tree. Both use
 * addDefault followed by copyDefaults(true), which copies a default only where the key has no
 * value. Both ignore any exception thrown while saving.
 */
package dordara.mtpcmbPlugin.Commands;

import dordara.mtpcmbPlugin.MtpCmbCommand;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class createConfig {

	public static void loadConfig(MtpCmbCommand plugin) {
		String path0 = "Config.CommandBlock.Log";
		plugin.getConfig().addDefault(path0, false);
		String path1 = "Config.CommandBlock.Break";
		plugin.getConfig().addDefault(path1, false);
		String path2 = "Config.CommandBlock.CmBMaxInterneCmD";
		plugin.getConfig().addDefault(path2, 1);
		String path3 = "Config.CommandBlock.CmBMaxExterneCmD";
		plugin.getConfig().addDefault(path3, 5);
		String path4 = "Config.CommandBlock.NoCmD";
		plugin.getConfig().addDefault(path4, true);
		String path5 = "Config.CommandBlock.AutoUpdate";
		plugin.getConfig().addDefault(path5, true);
		String path6 = "Config.CommandBlock.LogOpPlayer";
		plugin.getConfig().addDefault(path6, true);
		// Unlike the other keys, this one sits at the root rather than under Config.CommandBlock.
		String path7 = "LogOpPlayer";
		plugin.getConfig().addDefault(path7, 0);
		String path8 = "Config.CommandBlock.ViewCmd";
		plugin.getConfig().addDefault(path8, false);
		String path9 = "Config.CommandBlock.JsonPath";
		plugin.getConfig().addDefault(path9, "plugins/MTPPlugin-CmB/js");

		// Without copyDefaults(true), the defaults would only answer lookups and would never be
		// written into the saved file.
		plugin.getConfig().options().copyDefaults(true);

		try {
			plugin.saveConfig();
		} catch (Exception e) {
		}
	}

	public static void loadPluginYml(MtpCmbCommand plugin) {
		File file = new File("plugins/MTPPlugin-CmB/plugin.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		// Clearing these sections lets copyDefaults refill them from the entries below, so an
		// existing file ends up with exactly the commands and permissions listed here rather than
		// a merge with older entries.
		if (file.exists()) {
			cfg.set("commands", null);
			cfg.set("permissions", null);
		}

		// Keys such as name and main keep any value the file already holds, because copyDefaults
		// only fills absent keys.
		cfg.addDefault("name", "MTPPlugin-CmB");
		// The version is removed on every run, so the default 1.0 below is written back whatever
		// value the file held.
		cfg.set("version", null);
		cfg.addDefault("version", 1.0);
		cfg.addDefault("description", "MtpCmbCommand");
		cfg.addDefault("author", "Sample Author - MC in Game-SampleAuthorTempo");
		cfg.addDefault("website", "http://plugin-site.example");
		cfg.addDefault("main", "dordara.mtpcmbPlugin.MtpCmbCommand");

		cfg.addDefault("commands.mtpcmb.description", "CmB Plugin Commands");
		cfg.addDefault("commands.mtpcmb.usage",
				"/mtpcmb <setname|getname|delname|check|getcmd|setcmd|update|opplayer|oprefresh|unlock>");
		cfg.addDefault("commands.mtprd.description", "Deactivate Redstone check at CommandBlock for this Plugin");

		// mtpcmb_* lists the individual permissions as children set to true, so granting it grants
		// each listed node.
		cfg.addDefault("permissions.mtpcmb_*.description", "Give access to all CmB Plugin Commands");
		cfg.addDefault("permissions.mtpcmb_*.children.mtpcmb_break", true);
		cfg.addDefault("permissions.mtpcmb_*.children.mtpcmb_setname", true);
		cfg.addDefault("permissions.mtpcmb_*.children.mtpcmb_getname", true);
		cfg.addDefault("permissions.mtpcmb_*.children.mtpcmb_check", true);
		cfg.addDefault("permissions.mtpcmb_*.children.mtpcmb_getcmd", true);
		cfg.addDefault("permissions.mtpcmb_*.children.mtpcmb_setcmd", true);
		cfg.addDefault("permissions.mtpcmb_*.children.mtpcmb_admin", true);
		cfg.addDefault("permissions.mtpcmb_*.children.mtpcmb_viewcmd", true);
		cfg.addDefault("permissions.mtpcmb_*.children.mtpcmb_delname", true);

		cfg.addDefault("permissions.mtpcmb_admin.description",
				"Gives Player access for update, opplayer, oprefresh and Sign");
		cfg.addDefault("permissions.mtpcmb_setcmd.description", "Gives Player access Set Cmd for CommandBlock");
		cfg.addDefault("permissions.mtpcmb_break.description", "Gives Player Break for CommandBlock");
		cfg.addDefault("permissions.mtpcmb_setname.description", "Gives Player access Set Name for CommandBlock");
		cfg.addDefault("permissions.mtpcmb_getname.description", "Gives Player access Get Name for CommandBlock");
		cfg.addDefault("permissions.mtpcmb_check.description", "Gives Player access Check Command for CommandBlock");
		cfg.addDefault("permissions.mtpcmb_delname.description", "Gives Player access Delete Name for CommandBlock");
		cfg.addDefault("permissions.mtpcmb_getcmd.description", "Gives Player access Get Cmd for CommandBlock");
		cfg.addDefault("permissions.mtpcmb_viewcmd.description", "Gives not OP-Player access View Cmd at CommandBlock");

		cfg.options().copyDefaults(true);
		try {
			cfg.save(file);
		} catch (Exception e) {
		}
	}
}
