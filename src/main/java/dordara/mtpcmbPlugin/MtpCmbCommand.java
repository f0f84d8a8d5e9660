/*
 * Bukkit plugin entry point that wires up hooks at enable time and handles the /mtpcmb and /mtprd
 * commands. onEnable sets the plugin manager first, then hooks Vault, detects WorldGuard, creates
 * the command-block listener, loads config.yml, plugin.yml and the nocmd list, and reads the
 * auto-update and op-logging flags. onCommand lets players read, copy, paste, name or unlock the
 * command block they look at, check for updates, and list or de-op logged op players. The main
 * pieces of shared state are the per-player setcmd clipboard, written by getcmd and read by
 * setcmd, and BlockCmdOn, the list of locked block keys that unlock and SetExternCmd remove from.
 */
package dordara.mtpcmbPlugin;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import dordara.mtpcmbPlugin.AllListener.MtpBlockCommandListener;
import dordara.mtpcmbPlugin.Commands.CheckCommand;
import dordara.mtpcmbPlugin.Commands.Updater;
import dordara.mtpcmbPlugin.Commands.createConfig;
import dordara.mtpcmbPlugin.checkParameter.checkWorldGuard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CommandBlock;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The getters at the end expose hooked services and flags to the listener and checker classes that
 * receive this plugin.
 */
public class MtpCmbCommand extends JavaPlugin {

	/**
	 * Created in onEnable only when Config.CommandBlock.AutoUpdate is true, and replaced by a new
	 * instance on each /mtpcmb update.
	 */
	protected Updater updater;

	private boolean logplayer;


	@Override
	public void onDisable() {
		System.out.println("[MTPPlugin-CmB] disabling");
	}

	@Override
	public void onEnable() {

		PluginDescriptionFile descFile = this.getDescription();
		System.out.println("[MTPPlugin-CmB] by " + descFile.getAuthors());
		System.out.println("[MTPPlugin-CmB] Version " + descFile.getVersion());

		// Must be assigned before hookVault runs, because hookVault calls pm.isPluginEnabled and
		// would throw on a null manager.
		pm = this.getServer().getPluginManager();

		hookVault();

		WorldGuard();

		registerEvent();

		loadConfig();

		loadPluginYml();

		loadnocmd(); // nocmd.yml

		// Config values are read only after loadConfig and loadPluginYml have run above.
		if(this.getConfig().getBoolean("Config.CommandBlock.AutoUpdate")) {
			updater = new Updater(this, 64261);
		}

		setLogplayer(this.getConfig().getBoolean("Config.CommandBlock.LogOpPlayer"));

	}


	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String Label, String[] args) {

		// Of all non-player senders, only a command block running mtprd is served. Everything else
		// gets a message and true, so Bukkit prints no usage text.
		if(!(sender instanceof Player)) {
			if(	cmd.getName().equalsIgnoreCase("mtprd") 
					&& sender instanceof BlockCommandSender) {
				BlockCommandSender s = (BlockCommandSender) sender;
				Block b = s.getBlock();
				// Passes the command block's own block, taken from the sender, not a block a
				// player targets.
				new redstoneCheckOff(this,b).execute();
				return true;
			}
			sender.sendMessage("This is not a console command!");
			return true;
		}
		final Player player = (Player) sender;

		/***************************************************************
		 * /mtpcmb ...
		 ****************************************************************/
		if(cmd.getName().equalsIgnoreCase("mtpcmb")) {
			// Returning false here makes Bukkit also print the command's usage from plugin.yml
			// after the author and version lines.
			if(args.length == 0) {
				PluginDescriptionFile descFile = this.getDescription();
				player.sendMessage(ChatColor.DARK_AQUA + "[MTPPlugin-CmB] by §e" + descFile.getAuthors());
				player.sendMessage(ChatColor.DARK_AQUA + "[MTPPlugin-CmB] Version §e" + descFile.getVersion());
				return false;
			}

			// args.length is at least 1 here because the empty case returned above. The name
			// itself requires exactly two arguments, checked below.
			if(args[0].equalsIgnoreCase("setname") && args.length >=1) {
				if(player.hasPermission("mtpcmb_setname")) {
					// Takes the first non-air block within 3 blocks along the player's view. Any
					// non-command-block result falls through to the "Not Found" messages.
					Block b = player.getTargetBlock(null, 3);
					BlockState bs = b.getState();
					if(bs instanceof CommandBlock) {
						CommandBlock cs = (CommandBlock) bs;
						if(args.length == 2) {
							String name = args[1];
							cs.setName(name);
							// The BlockState is a snapshot, so the name reaches the world only
							// after update(true) writes it back.
							cs.update(true);
							player.sendMessage(ChatColor.DARK_AQUA +"[MTPPlugin-CmB] §eSet CommandBlock Name: §d"+name);
							return true;
						} else {
							player.sendMessage(ChatColor.DARK_AQUA +"[MTPPlugin-CmB] §cNot set CommandBlock Name");
							player.sendMessage("§cset Name with: /mtpcmb setname <name>");
							return true;
						}
					}
					player.sendMessage("§cNot Found CommandBlock !!");
					player.sendMessage("§cError  §6Target <= 4");
					return true;
				} else {
					player.sendMessage("§cYou Have not Permissions for Command !!");
					return true;
				}
			}

			if(args[0].equalsIgnoreCase("getname") && args.length == 1) {
				if(player.hasPermission("mtpcmb_getname")) {
					Block b = player.getTargetBlock(null, 3);
					BlockState bs = b.getState();
					if(bs instanceof CommandBlock) {
						CommandBlock cs = (CommandBlock) bs;
						String name = cs.getName();
						// A null or empty name counts as unnamed.
						if(name != null && name.length() !=0) {
							player.sendMessage(ChatColor.DARK_AQUA +"[MTPPlugin-CmB] §eCommandBlock Name: §d"+name);
							return true;
						}
						player.sendMessage(ChatColor.DARK_AQUA +"[MTPPlugin-CmB] §cNot Found CommandBlock Name");
						return true;
					}
					player.sendMessage("§cNot Found CommandBlock !!");
					player.sendMessage("§cError  §6Target <= 4");
					return true;
				} else {
					player.sendMessage("§cYou Have not Permissions for Command !!");
					return true;
				}
			}

			if(args[0].equalsIgnoreCase("delname") && args.length == 1) {
				if(player.hasPermission("mtpcmb_delname")) {
					Block b = player.getTargetBlock(null, 3);
					BlockState bs = b.getState();
					if(bs instanceof CommandBlock) {
						CommandBlock cs = (CommandBlock) bs;
						// Deleting writes "@" as the name instead of an empty string.
						cs.setName("@");
						cs.update(true);
						player.sendMessage(ChatColor.DARK_AQUA+"[MTPPlugin-CmB] §eCommandBlock Name: §c Delete");
						return true;
					}
					player.sendMessage("§cNot Found CommandBlock !!");
					player.sendMessage("§cError  §6Target <= 4");
					return true;
				} else {
					player.sendMessage("§cYou Have not Permissions for Command !!");
					return true;
				}
			}

			if(args[0].equalsIgnoreCase("getcmd") && args.length == 1) {
				if(player.hasPermission("mtpcmb_getcmd")) {
					Block b = player.getTargetBlock(null, 3);
					BlockState bs = b.getState();
					if(bs instanceof CommandBlock) {
						CommandBlock cs = (CommandBlock) bs;
						String newstring = cs.getCommand();
						// Remembers the raw command per player name so a later setcmd can paste it
						// into another block.
						setcmd.put(player.getName(), newstring);
						int stringlenght = newstring.length();
						String newstring1 = newstring.replace("*/", "<>*/").replace("&/", "<>&/").trim();
						String ts[] = newstring1.split("<>");
						player.sendMessage(ChatColor.DARK_AQUA +"[MTPPlugin-CmB] §eCommandBlock Cmd: §c"+stringlenght+" §elong");
						player.sendMessage("§c!!WARRNING!!  CmD String lenght Limit: §e256");
						player.sendMessage("§c!!INFO!!  CmD String lenght Limit at Minecraft 1.7 cancelled");

						for(int j = 0; j < ts.length; j++) {
							String t = ts[j];
							// A command that starts with a marker yields an empty first part,
							// which is skipped here.
							if(t.length() ==0) {
								continue;
							}
							player.sendMessage(t);
						}

						return true;
					}
					player.sendMessage("§cNot Found CommandBlock !!");
					player.sendMessage("§cError  §6Target <= 4");
					return true;
				} else {
					player.sendMessage("§cYou Have not Permissions for Command !!");
					return true;
				}

			}

			if(args[0].equalsIgnoreCase("setcmd") && args.length == 1) {
				if(player.hasPermission("mtpcmb_setcmd")) {
					Block b = player.getTargetBlock(null, 3);
					BlockState bs = b.getState();
					if(bs instanceof CommandBlock) {
						CommandBlock cs = (CommandBlock) bs;
						// If the player never ran getcmd, the fallback text itself is written into
						// the block as its command.
						cs.setCommand(setcmd.getOrDefault(player.getName(), "Not mtpcmb getcmd Not mtpcmb setcmd"));
						cs.update(true);
						player.sendMessage(ChatColor.DARK_AQUA +"[MTPPlugin-CmB] §eSet CmD at CommandBlock");
						return true;
					}
					player.sendMessage("§cNot Found CommandBlock !!");
					player.sendMessage("§cError  §6Target <= 4");
					return true;
				} else {
					player.sendMessage("§cYou Have not Permissions for Command !!");
					return true;
				}
			}

			if(args[0].equalsIgnoreCase("check") && args.length == 1) {
				if(player.hasPermission("mtpcmb_check")) {
					// The checker's own return value becomes the result of onCommand.
					return new CheckCommand(cmd, args, player,this).execute();
				} else {
					player.sendMessage("§cYou Have not Permissions for Command !!");
					return true;
				}
			}

			if(args[0].equalsIgnoreCase("reload") && args.length == 1) {
				if(player.hasPermission("mtpcmb_admin")) {
					// Only config.yml is re-read. The nocmd list and the logplayer flag keep the
					// values set in onEnable.
					this.reloadConfig();
					player.sendMessage(ChatColor.GRAY + "(MTPPlugin-CmB)" + "Reload config.yml Complete");
					return true;
				}
				player.sendMessage("§cYou Have not Permissions for Command !!");
				return true;
			}

			if(args[0].equalsIgnoreCase("unlock") && args.length == 1) {
				if(player.hasPermission("mtpcmb_admin")) {
					Block b = player.getTargetBlock(null, 3);
					BlockState bs = b.getState();
					if(bs instanceof CommandBlock) {
						CommandBlock cs = (CommandBlock) bs;
						Location loc = cs.getLocation();
						// Locked blocks are stored as "world x y z", for example "world 10 64 -5".
						// The same format must be used wherever keys are added or removed, as in
						// SetExternCmd.removeBlock.
						if(BlockCmdOn.contains(loc.getWorld().getName()+" "+loc.getBlockX()+" "+loc.getBlockY()+" "+loc.getBlockZ())) {
							BlockCmdOn.remove(loc.getWorld().getName()+" "+loc.getBlockX()+" "+loc.getBlockY()+" "+loc.getBlockZ());
							player.sendMessage(ChatColor.DARK_AQUA + "[MTPPlugin-CmB] §eCommandBlock UNLOCKED");
							return true;
						} else {
							player.sendMessage(ChatColor.DARK_AQUA +"[MTPPlugin-CmB] §cCommandBlock not LOCKED!!");
							return true;
						}
					}
					player.sendMessage("§cNot Found CommandBlock !!");
					player.sendMessage("§cError  §6Target <= 4");
					return true;
				}
				player.sendMessage("§cYou Have not Permissions for Command !!");
				return true;
			}

			// Both dummy and pw= arguments are accepted silently: no message and no usage text.
			if(args[0].equalsIgnoreCase("dummy")) {
				return true;
			}

			if(args[0].startsWith("pw=")) {
				return true;
			}

			// Without mtpcmb_admin this branch is skipped, and the method ends with false and the
			// usage text. The same holds for opplayer and oprefresh.
			if(args[0].equalsIgnoreCase("update") && player.hasPermission("mtpcmb_admin")) {
				updater = new Updater(this, 64261);
				updater.query();
				// Versions are compared as numbers, so only a strictly greater remote version
				// reports out of date.
				if (updater.getVersionOld() < updater.getVersionNew()) {
					player.sendMessage(ChatColor.GRAY + "(MTPPlugin-CmB) " + "§c" + "versionOutOfDate");
					player.sendMessage("§cA new Version is available: §e" + updater.getVersionNew());
					player.sendMessage("§eGet it from:");
					player.sendMessage("http://dev.bukkit.org/bukkit-plugins/mtp-plugin-cmb-commandblock-expa/");
				} else {
					player.sendMessage(ChatColor.GRAY + "(MTPPlugin-CmB) " + "§a" + "versionUpToDate" + " §e" + updater.getVersionOld());
				}
				return true;
			}

			if(args[0].equalsIgnoreCase("opplayer") && player.hasPermission("mtpcmb_admin")) {
				// Reloading first makes the list reflect the file on disk, including changes made
				// since enable.
				this.reloadConfig();
				List<String> opchecklist = this.getConfig().getStringList("LogOpPlayer");
				int sizecheck = opchecklist.size();
				if(sizecheck != 0 ) {
					player.sendMessage(ChatColor.GRAY + "(MTPPlugin-CmB) " + ChatColor.RED + "WARRNING !! OpList is not Empty");
					player.sendMessage("§cOpList: §e" + opchecklist);
					player.sendMessage("§cDeOp Player(s) with (/mtpcmb oprefresh) !!");
					// Clearing only empties the local copy; the config is left unchanged.
					opchecklist.clear();
				} else {
					player.sendMessage(ChatColor.GRAY + "(MTPPlugin-CmB) " + ChatColor.YELLOW + "OpList is Empty and Okay");
					opchecklist.clear();
				}
				return true;
			}

			if(args[0].equalsIgnoreCase("oprefresh") && player.hasPermission("mtpcmb_admin")) {
				this.reloadConfig();
				List<String> oplist = this.getConfig().getStringList("LogOpPlayer");
				int sizecheck = oplist.size();

				if(sizecheck !=0) {
					for(int i = 0; i < sizecheck; i++) {
						// Each pass reads index 0 and then removes it, so sizecheck passes drain
						// the list in order. With three names, passes one to three handle the
						// original elements 0, 1 and 2.
						String p = oplist.get(0);
						// logged players may be offline
						OfflinePlayer p1 = Bukkit.getServer().getOfflinePlayer(p);
						p1.setOp(false);
						player.sendMessage("§cDeOp Player: §e" + p1.getName());
						oplist.remove(0);
					}

					// Saves the now empty list so that a later opplayer reports the list as empty.
					this.getConfig().set("LogOpPlayer", oplist);
					this.getConfig().options().copyDefaults(true);
					this.saveConfig();
					oplist.clear();
					player.sendMessage(ChatColor.GRAY + "(MTPPlugin-CmB) " + ChatColor.YELLOW + "Check Status with /mtpcmb opplayer");
					return true;
				} else {
					player.sendMessage(ChatColor.GRAY + "(MTPPlugin-CmB) " + ChatColor.YELLOW + "OpList is Empty and Okay !!");
					oplist.clear();
					return true;
				}
			}

			if(args[0].equalsIgnoreCase("test")) {
				if(args.length != 1) {
					player.sendMessage(ChatColor.GRAY + "(MTPPlugin-CmB) " + ChatColor.RED + "Test Command");
					return false;
				}
				// With no return here, control continues to the final return false, so the usage
				// text also follows this message.
				player.sendMessage(ChatColor.GRAY + "(MTPPlugin-CmB) " + ChatColor.RED + "Test Command");

			}
		}
		// Reached for unknown subcommands, wrong argument counts and the admin-only branches above
		// when permission is missing.
		return false;
	}



	public void loadConfig() {
		// Delegates to the static helper, passing this plugin.
		createConfig.loadConfig(this);
	}

	public void loadPluginYml() {
		createConfig.loadPluginYml(this);
	}

	/**
	 * nocmd.yml
	 */
	private void loadnocmd() {
		// The flag only changes logging here; the file is loaded either way. The list is consulted
		// only where NoCmD is true, as in SetExternCmd.
		if( !this.getConfig().getBoolean("Config.CommandBlock.NoCmD") ) {
			System.out.println("[MTPPlugin-CmB] NoCmd is false");
		}

		// The path is relative to the server's working directory. Each line, blank ones included,
		// is added verbatim rather than parsed as YAML, and SetExternCmd matches a trimmed command
		// against whole lines.
		File file = new File("plugins/MTPPlugin-CmB", "nocmd.yml");
		try {
			BufferedReader b = new BufferedReader(new FileReader(file));
			String zeile = null;

			while ((zeile = b.readLine()) != null) { 
				nocmd.add(zeile);
			}

			b.close();
			System.out.println("[MTPPlugin-CmB] NoCmd File loaded");
			return;
		} catch (Exception e) {
			System.out.println("[MTPPlugin-CmB] NoCmd File load ERROR !!");
			return;
		}
	}

	/**
	 * add Server Events
	 */
	private void registerEvent() {
		// The listener is kept in the public mtpcmb field.
		mtpcmb = new MtpBlockCommandListener(this);
	}

	/**
	 * WorldGuard
	 */
	private void WorldGuard() {
		Plugin wg = this.getServer().getPluginManager().getPlugin("WorldGuard");
		// WorldGuard stays false when the plugin is absent, so code reading the flag can skip
		// region checks; wgPlugin then stays null.
		if (wg == null) { 
			System.out.println("[MTPPlugin-CmB] WorldGuard not found !");
			System.out.println("[MTPPlugin-CmB] Do not use WorldGuard Option");
			WorldGuard = false;

		} else {
			System.out.println("[MTPPlugin-CmB] Region Plugin found: " + wg.getName());
			// Assumes the plugin registered as "WorldGuard" is a WorldGuardPlugin.
			setWgPlugin((WorldGuardPlugin) wg);
			// Constructed only for its effect; the instance is not kept.
			new checkWorldGuard(this);
			WorldGuard = true;
		}
	}

	/**
	 * Hook Economy & Permission
	 */
	public void hookVault() {
		// Economy and permission are looked up separately, so either can be present without the
		// other. A missing one leaves its field null.
		if(pm.isPluginEnabled("Vault")) {
			RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(
					net.milkbowl.vault.economy.Economy.class);
			RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(
					net.milkbowl.vault.permission.Permission.class);

			if (permissionProvider != null) {
				permission = permissionProvider.getProvider();
				System.out.println("[MTPPlugin-CmB] GroupManager found: " + permission.getName());
			} else {
				System.out.println("[MTPPlugin-CmB] GroupManager not found !");
				System.out.println("[MTPPlugin-CmB] Do not use group= Option");
			}
			if (economyProvider != null) {
				eco = economyProvider.getProvider();
				System.out.println("[MTPPlugin-CmB] Economy found: " + eco.getName());
			} else {
				System.out.println("[MTPPlugin-CmB] Economy not found !");
				System.out.println("[MTPPlugin-CmB] Do not use cost= and money= Option");
			}
		} else {
			System.out.println("[MTPPlugin-CmB] Vault is not Installed !");
			System.out.println("[MTPPlugin-CmB] Economy and GroupManager Options won't work !");
		}
	}

	/**
	 * Returns null when Vault or an economy provider was not found, so callers must check for
	 * null.
	 */
	public Economy getEco() {
		return eco;
	}

	/**
	 * Returns null unless Vault supplied a permission provider.
	 */
	public Permission getPerm() {
		return permission;
	}

	/**
	 * Holds Config.CommandBlock.LogOpPlayer as read at enable; reload does not change it.
	 */
	public boolean isLogplayer() {
		return logplayer;
	}

	public void setLogplayer(boolean logplayer) {
		this.logplayer = logplayer;
	}

	/**
	 * Null when WorldGuard is not installed; check the WorldGuard flag first.
	 */
	public WorldGuardPlugin getWgPlugin() {
		return wgPlugin;
	}

	public void setWgPlugin(WorldGuardPlugin wgPlugin) {
		this.wgPlugin = wgPlugin;
	}


	// the last getcmd command of each player
	HashMap<String, String> setcmd = new HashMap<String, String>();

	/**
	 * Set at the start of onEnable and used by hookVault.
	 */
	private PluginManager pm;
	private Economy eco = null;

	private Permission permission = null;
	// hook WorldGuard
	private WorldGuardPlugin wgPlugin;

	// is WorldGuard installed
	public boolean WorldGuard;
	
	//new event 
	public MtpBlockCommandListener mtpcmb;



	/**
	 * Filled once by loadnocmd at enable, one entry per file line.
	 */
	public List<String> nocmd = new ArrayList<String>();
	
	/**
	 * Keys of locked command blocks in the form "world x y z". They are removed by /mtpcmb unlock
	 * and by SetExternCmd when its run ends, including after an exception.
	 */
	public List<String> BlockCmdOn = new ArrayList<String>();

	public static HashMap<String, Long> cooldownBlock = new HashMap<String, Long>();
	/* <Player, CmdBlock Location> */
	public static HashMap<Player, String> pwBlock = new HashMap<Player, String>();


}
