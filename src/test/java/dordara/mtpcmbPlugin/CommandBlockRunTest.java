package dordara.mtpcmbPlugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Powered command blocks: the listener and the intern, extern and timer parts behind it. */
public class CommandBlockRunTest {
	/**
	 * Steve stands beside the block at 0 64 0, so he is the nearest player and inside small radii.
	 */
	static final String STEVE = "join Steve 0.5 63 -1.5";
	/**
	 * OFF sets the same wire to 0, so a later ON powers the block again; tests swap block text
	 * between OFF and ON.
	 */
	static final String ON = "setblock 1 64 0 redstone_wire 15";
	static final String OFF = "setblock 1 64 0 redstone_wire 0";

	/**
	 * Always uses 0 64 0 and overwrites any earlier block there.
	 */
	static String block(String command) {
		return "setblock 0 64 0 command " + command;
	}

	@Test
	public void plainBlockRunsItsCommand() throws Exception {
		// The block itself is the sender here, named "@" in the output.
		String out = new StandInServer().run(block("say hello"), ON, "tick 5");
		assertTrue(out, out.contains("@ ran /say hello\n[@] hello\n"));
	}

	@Test
	public void internPartRunsAfterTheNormalCommandAndTheTextComesBack() throws Exception {
		// The reported 13 is the length of "say a &/say b". The unlock line answers "not LOCKED",
		// so getcmd on its own leaves the block unlocked.
		String out = new StandInServer().run("op Steve", STEVE, block("say a &/say b"), ON, "tick 10",
				"sudo Steve /mtpcmb getcmd", "sudo Steve /mtpcmb unlock");
		assertTrue(out, out.contains("[@] a\n@ ran /say b\n[@] b\n"));
		assertTrue(out, out.contains("to Steve: §3[MTPPlugin-CmB] §eCommandBlock Cmd: §c13 §elong"));
		assertTrue(out, out.contains("to Steve: §3[MTPPlugin-CmB] §cCommandBlock not LOCKED!!"));
	}

	@Test
	public void externPartsRunByConsoleAndEveryPlayerWithTempOp() throws Exception {
		// Alex joins 3 blocks from Steve and is not op; only Steve gets op from the first line.
		String out = new StandInServer().run("op Steve", STEVE, "join Alex 3.5 63 -1.5",
				block("say a */@c say c */@a say hi %p"), ON, "tick 10", "sudo Alex /say x");
		assertTrue(out, out.contains("[@] a\nCONSOLE ran /say c\n[CONSOLE] c\n"));
		assertTrue(out, out.contains("[Steve] hi Steve\nAlex ran /say hi Alex\n[Alex] hi Alex\n"));
		assertTrue(out, out.contains("to Alex: You do not have permission to use this command."));
	}

	@Test
	public void radiusNearestAndRandomPlayers() throws Exception {
		// Alex at x 9.5 is outside radius 5 of the block, while Steve at 0.5 is inside, so "@a5"
		// and "@p5" reach only Steve.
		String out = new StandInServer().run(STEVE, "join Alex 9.5 63 -1.5",
				block("say a */@a5 say near %p */@p say nearest %p */@p5 say p5 %p */@r say random %p"), ON, "tick 10");
		assertTrue(out, out.contains("[Steve] near Steve\n"));
		assertFalse(out, out.contains("near Alex"));
		assertTrue(out, out.contains("[Steve] nearest Steve\n"));
		assertTrue(out, out.contains("[Steve] p5 Steve\n"));
		// "@r" picks one player, so either name passes.
		assertTrue(out, out.contains("] random Steve\n") || out.contains("] random Alex\n"));
	}

	@Test
	public void aFailingCommandTakesTheTempOpBack() throws Exception {
		// the update check throws on this port: the command fails while Alex is op for it
		String config = "Config:\n  CommandBlock:\n    AutoUpdate: false\n    UpdateHost: http://127.0.0.1:99999\n";
		// Both routes to Alex, "@p" and "@a [name=Alex]", must take his op away again after the
		// failure.
		StandInServer server = new StandInServer().file("plugins/MTPPlugin-CmB/config.yml", config);
		String out = server.run("join Alex 0.5 63 -1.5", block("say a */@p mtpcmb update"), ON, "tick 10", "sudo Alex /say x1", OFF,
				block("say a */@a [name=Alex] mtpcmb update"), ON, "tick 10", "sudo Alex /say x2");
		assertTrue(out, out.contains("Alex ran /say x1\nto Alex: You do not have permission to use this command."));
		assertTrue(out, out.contains("Alex ran /say x2\nto Alex: You do not have permission to use this command."));
		// An empty LogOpPlayer list in the saved config shows the record of Alex's temporary op
		// was cleared.
		assertTrue(server.read("plugins/MTPPlugin-CmB/config.yml").contains("LogOpPlayer: []"));

		// LogOpPlayer set to false inside the CommandBlock section still leaves Alex without op
		// afterwards.
		server = new StandInServer().file("plugins/MTPPlugin-CmB/config.yml", config + "    LogOpPlayer: false\n");
		out = server.run("join Alex 0.5 63 -1.5", block("say a */@a [name=Alex] mtpcmb update"), ON, "tick 10", "sudo Alex /say x3");
		assertTrue(out, out.contains("Alex ran /say x3\nto Alex: You do not have permission to use this command."));
	}

	@Test
	public void onlyTheConfiguredNumberOfExternPartsRun() throws Exception {
		StandInServer server = new StandInServer();
		server.file("plugins/MTPPlugin-CmB/config.yml", "Config:\n  CommandBlock:\n    AutoUpdate: false\n    CmBMaxExterneCmD: 2\n");
		String out = server.run(block("say a */@c say 1 */@c say 2 */@c say 3"), ON, "tick 10");
		assertTrue(out, out.contains("[CONSOLE] 1\n") && out.contains("[CONSOLE] 2\n"));
		assertFalse(out, out.contains("[CONSOLE] 3\n"));
	}

	@Test
	public void nocmdListStopsExternCommands() throws Exception {
		// nocmd.yml lists "say c". Every route that carries it is dropped: console, all players
		// and a filtered "@p". "say d" still runs.
		String out = new StandInServer().file("plugins/MTPPlugin-CmB/nocmd.yml", "say c\n")
				.run(STEVE, block("say a */@c say c */@a say c */@p [name=Steve] say c */@c say d"), ON, "tick 10");
		assertFalse(out, out.contains("] c\n"));
		assertTrue(out, out.contains("[CONSOLE] d\n"));
	}

	@Test
	public void timerFiresTheBlockBelow() throws Exception {
		// The timer block sits two blocks above the block at 0 64 0 and has its own wire. "b" must
		// appear after the marker printed at 39 ticks, so the "#2" delay is over 39 ticks and at
		// most 41.
		String out = new StandInServer().run(STEVE, "setblock 0 66 0 command say a #2", block("say b"), OFF,
				"setblock 1 66 0 redstone_wire 15", "tick 39", "say 39 ticks", "tick 2");
		assertTrue(out, out.contains("[@] a\n"));
		assertTrue(out, out.indexOf("[@] b\n") > out.indexOf("[CONSOLE] 39 ticks"));

		// A timer block whose text also has intern and extern parts runs all of them, and it still
		// fires the block below.
		out = new StandInServer().run(STEVE, "setblock 0 66 0 command say a &/say b */@a say c #1", block("say x"),
				OFF, "setblock 1 66 0 redstone_wire 15", "tick 30");
		assertTrue(out, out.contains("[@] a\n") && out.contains("[@] b\n") && out.contains("[Steve] c\n"));
		assertTrue(out, out.contains("[@] x\n"));

		// a timer that an earlier block had is not kept: the first "#" here is no timer
		out = new StandInServer().run("setblock 0 70 0 command say t #1", "setblock 1 70 0 redstone_wire 15", "tick 30",
				"setblock 0 66 0 command say Room #3 &/say x #1", block("say below"), OFF, "setblock 1 66 0 redstone_wire 15", "tick 30");
		// "x #1" is printed with its hash as text, and the block below never says "below". Neither
		// hash acted as a timer after the earlier block at 0 70 0 had used one.
		assertTrue(out, out.contains("[@] t\n") && out.contains("[@] x #1\n"));
		assertFalse(out, out.contains("[@] below"));
	}

	@Test
	public void lockedBlockRunsNoSecondTimeAndUnlocks() throws Exception {
		// Order: getcmd, a first powering, setcmd (which locks the block), a second powering while
		// locked, then unlock.
		String out = new StandInServer().run("op Steve", STEVE, block("say a */@c say c"),
				"sudo Steve /mtpcmb getcmd", ON, "sudo Steve /mtpcmb setcmd", OFF, ON, "tick 1",
				"sudo Steve /mtpcmb unlock", "tick 10");
		// powered again while locked, the block runs its whole text
		assertTrue(out, out.contains("[@] a */@c say c\n"));
		assertTrue(out, out.contains("to Steve: §3[MTPPlugin-CmB] §eCommandBlock UNLOCKED"));
		// "c" is printed once, so the extern part ran only on the first powering.
		assertTrue(out, out.indexOf("[CONSOLE] c\n") == out.lastIndexOf("[CONSOLE] c\n"));
	}

	@Test
	public void mtprdSkipsTheWireCheck() throws Exception {
		// Both blocks get wire power 14, not 15. The "mtprd" block still runs its extern part as
		// Steve, while the plain block runs its whole text as one say.
		String out = new StandInServer().run(STEVE, block("mtprd */@a say hi"), "setblock 1 64 0 redstone_wire 14",
				"tick 10", OFF, block("say a */@a say b"), "setblock 1 64 0 redstone_wire 14", "tick 10");
		assertTrue(out, out.contains("@ ran /mtprd */@a say hi\nSteve ran /say hi\n"));
		assertTrue(out, out.contains("[@] a */@a say b\n"));
	}

	@Test
	public void commandBlockBelowKeepsTheTextWhole() throws Exception {
		// With another command block directly below at 0 63 0, "&/" is not split off.
		String out = new StandInServer().run("setblock 0 63 0 command say below", block("say a &/say b"), ON, "tick 10");
		assertTrue(out, out.contains("[@] a &/say b\n"));
	}

	@Test
	public void mtpicIsDispatchedByTheConsole() throws Exception {
		// The mtpic part is sent by CONSOLE with the world and the block's coordinates put in
		// front, and it appears only after the 5-tick marker.
		String out = new StandInServer().run(block("say a */@c mtpic say x"), ON, "tick 5", "say 5 ticks", "tick 5");
		assertTrue(out, out.indexOf("CONSOLE ran /mtpic world 0 64 0 ") > out.indexOf("[CONSOLE] 5 ticks"));
	}
}
