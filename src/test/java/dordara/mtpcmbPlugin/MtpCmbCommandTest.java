/*
 * Covers the plug-in's start and each /mtpcmb subcommand. Players are placed facing the block at 0
 * 64 0, the block the subcommands act on. "sudo" lines run a command as that player, and tests
 * check the "to <name>:" lines sent back plus files the plug-in writes in its folder.
 */
package dordara.mtpcmbPlugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start and the /mtpcmb commands, on the stand-in host. */
public class MtpCmbCommandTest {
	static final String STEVE = "join Steve 0.5 63 -1.5"; // faces 0 64 0
	static final String ALEX = "join Alex 0.2 63 -1.2"; // faces 0 64 0
	/**
	 * Ends with a space so the block text can be appended directly.
	 */
	static final String BLOCK = "setblock 0 64 0 command ";

	@Test
	public void startWritesConfigAndPluginYmlAndStops() throws Exception {
		StandInServer server = new StandInServer();
		// No lines at all: starting and stopping is enough to write both files and log the start
		// lines.
		String out = server.run();
		assertTrue(out, out.contains("[MTPPlugin-CmB] by [Sample Author - MC in Game-SampleAuthorTempo]"));
		assertTrue(out, out.contains("[MTPPlugin-CmB] Version 1.0"));
		assertTrue(out, out.contains("[MTPPlugin-CmB] Economy found: "));
		assertTrue(out, out.contains("[MTPPlugin-CmB] Region Plugin found: WorldGuard"));
		// The first run has no nocmd.yml and logs a load error; the second run supplies the file
		// and expects "loaded".
		assertTrue(out, out.contains("[MTPPlugin-CmB] NoCmd File load ERROR !!"));
		assertTrue(out, out.endsWith("[MTPPlugin-CmB] disabling\n"));
		String config = server.read("plugins/MTPPlugin-CmB/config.yml");
		// The written config gains default keys the test config never set, such as the extern
		// limit 5 and JsonPath.
		assertTrue(config, config.contains("CmBMaxExterneCmD: 5") && config.contains("JsonPath: plugins/MTPPlugin-CmB/js"));
		assertTrue(server.read("plugins/MTPPlugin-CmB/plugin.yml").contains("mtprd:"));

		out = new StandInServer().file("plugins/MTPPlugin-CmB/nocmd.yml", "say no\n").run();
		assertTrue(out, out.contains("[MTPPlugin-CmB] NoCmd File loaded"));
	}

	@Test
	public void mtpcmbAloneShowsAuthorVersionAndUsage() throws Exception {
		String out = new StandInServer().run("op Steve", STEVE, "sudo Steve /mtpcmb");
		assertTrue(out, out.contains("to Steve: §3[MTPPlugin-CmB] by §e[Sample Author - MC in Game-SampleAuthorTempo]\n"
				+ "to Steve: §3[MTPPlugin-CmB] Version §e1.0\nto Steve: /mtpcmb <setname|getname|delname|check|getcmd"));
	}

	@Test
	public void setGetAndDeleteName() throws Exception {
		// After delname, getname shows "@", the same name a block uses as sender in output.
		String out = new StandInServer().run("op Steve", STEVE, BLOCK + "say hi", "sudo Steve /mtpcmb setname Gate",
				"sudo Steve /mtpcmb getname", "sudo Steve /mtpcmb delname", "sudo Steve /mtpcmb getname");
		assertTrue(out, out.contains("to Steve: §3[MTPPlugin-CmB] §eCommandBlock Name: §dGate"));
		assertTrue(out, out.contains("to Steve: §3[MTPPlugin-CmB] §eCommandBlock Name: §d@"));
	}

	@Test
	public void nameCommandsNeedANameABlockAndPermission() throws Exception {
		// Three refusals: setname without a name, getname by Alex, who is not op, and delname
		// after Steve moves to z -5.5, where he faces no command block.
		String out = new StandInServer().run("op Steve", STEVE, ALEX, BLOCK + "say hi", "sudo Steve /mtpcmb setname",
				"sudo Alex /mtpcmb getname", "join Steve 0.5 63 -5.5", "sudo Steve /mtpcmb delname");
		assertTrue(out, out.contains("to Steve: §3[MTPPlugin-CmB] §cNot set CommandBlock Name"));
		assertTrue(out, out.contains("to Alex: §cYou Have not Permissions for Command !!"));
		assertTrue(out, out.contains("to Steve: §cNot Found CommandBlock !!"));
	}

	@Test
	public void getcmdThenSetcmdCopiesTheCommand() throws Exception {
		// A second block sits at 0 64 2, and yaw 180 at 0.5 63 3.5 turns a player toward it.
		// Steve's setcmd copies "say a &/say b" there, and getcmd then reports 13 characters.
		String out = new StandInServer().run("op Steve", "op Alex", STEVE, BLOCK + "say a &/say b", "setblock 0 64 2 command say x",
				"sudo Steve /mtpcmb getcmd", "join Alex 0.5 63 3.5 180 0", "sudo Alex /mtpcmb setcmd", "sudo Alex /mtpcmb getcmd",
				"join Steve 0.5 63 3.5 180 0", "sudo Steve /mtpcmb setcmd", "sudo Steve /mtpcmb getcmd");
		// Alex ran no getcmd: his setcmd does not copy Steve's command
		assertTrue(out, out.contains("to Alex: Not mtpcmb getcmd Not mtpcmb setcmd\n"));
		assertTrue(out, out.contains("to Steve: §3[MTPPlugin-CmB] §eCommandBlock Cmd: §c13 §elong"));
		// getcmd sends the text in pieces, cut before the "&/" marker.
		assertTrue(out, out.contains("to Steve: say a \nto Steve: &/say b\n"));
		assertTrue(out, out.contains("Steve ran /mtpcmb setcmd\nto Steve: §3[MTPPlugin-CmB] §eSet CmD at CommandBlock\n"
				+ "> sudo Steve /mtpcmb getcmd\nSteve ran /mtpcmb getcmd\nto Steve: §3[MTPPlugin-CmB] §eCommandBlock Cmd: §c13 §elong"));
	}

	@Test
	public void checkReportsPartsAndPlainBlocks() throws Exception {
		// check lists the final command, then each intern and extern part with its target and the
		// totals. For the plain "say hi" block it reports nothing found.
		String out = new StandInServer().run("op Steve", STEVE, BLOCK + "say a &/say b */@a say c",
				"sudo Steve /mtpcmb check", BLOCK + "say hi", "sudo Steve /mtpcmb check");
		assertTrue(out, out.contains("to Steve: §eSearch Final Cmd\nto Steve: §asay a \nto Steve: §eSearch Intern Cmd §a1\n"
				+ "to Steve: §a/say b\nto Steve: §eSearch Extern Cmd §a1 §dAll Player\nto Steve: §a/say c\n"));
		assertTrue(out, out.contains("to Steve: §eFound Interne Cmd: §a1\nto Steve: §eFound Externe Cmd: §a1\n"));
		assertTrue(out, out.contains("to Steve: §eNot Found MTPPlugin-CmB Commmand !!"));
	}

	@Test
	public void reloadReadsTheChangedConfig() throws Exception {
		// start and send keep one server running so the config can be rewritten between commands.
		// waitFor makes sure the first check is answered before the file changes.
		StandInServer server = new StandInServer().start();
		server.send("op Steve", STEVE, BLOCK + "say a */@a say b */@a say c", "sudo Steve /mtpcmb check");
		// Under the default limit of 5, two extern parts give no limit note. After the config sets
		// 1 and reload runs, check reports the limit 1.
		assertFalse(server.waitFor("Check Infos."), server.waitFor("Check Infos.").contains("Limit for Max Externe"));
		server.file("plugins/MTPPlugin-CmB/config.yml", "Config:\n  CommandBlock:\n    AutoUpdate: false\n    CmBMaxExterneCmD: 1\n");
		String out = server.send("sudo Steve /mtpcmb reload", "sudo Steve /mtpcmb check").stop();
		assertTrue(out, out.contains("to Steve: §7(MTPPlugin-CmB)Reload config.yml Complete"));
		assertTrue(out, out.contains("to Steve: Info: Limit for Max Externe Cmd (config.yml) §51"));
	}

	@Test
	public void opplayerListsAndOprefreshDeopsLoggedPlayers() throws Exception {
		StandInServer server = new StandInServer();
		// LogOpPlayer sits at top level and already names Alex. opplayer warns that the list is
		// not empty, oprefresh deops Alex, and his later say is refused.
		server.file("plugins/MTPPlugin-CmB/config.yml", "Config:\n  CommandBlock:\n    AutoUpdate: false\nLogOpPlayer: [Alex]\n");
		String out = server.run("op Steve", "op Alex", STEVE, "sudo Steve /mtpcmb opplayer", "sudo Steve /mtpcmb oprefresh",
				"sudo Steve /mtpcmb opplayer", ALEX, "sudo Alex /say hi");
		assertTrue(out, out.contains("to Steve: §7(MTPPlugin-CmB) §cWARRNING !! OpList is not Empty\nto Steve: §cOpList: §e[Alex]"));
		assertTrue(out, out.contains("to Steve: §cDeOp Player: §eAlex"));
		assertTrue(out, out.contains("to Steve: §7(MTPPlugin-CmB) §eOpList is Empty and Okay"));
		assertTrue(out, out.contains("to Alex: You do not have permission to use this command."));
		assertTrue(server.read("plugins/MTPPlugin-CmB/config.yml").contains("LogOpPlayer: []"));
	}

	@Test
	public void unlockTestAndConsole() throws Exception {
		// unlock on a block that was never locked, the test subcommand, and a bare "mtpcmb" from
		// the console, which is refused.
		String out = new StandInServer().run("op Steve", STEVE, BLOCK + "say hi", "sudo Steve /mtpcmb unlock",
				"sudo Steve /mtpcmb test", "mtpcmb");
		assertTrue(out, out.contains("to Steve: §3[MTPPlugin-CmB] §cCommandBlock not LOCKED!!"));
		assertTrue(out, out.contains("to Steve: §7(MTPPlugin-CmB) §cTest Command"));
		assertTrue(out, out.contains("CONSOLE ran /mtpcmb\nThis is not a console command!"));
	}
}
