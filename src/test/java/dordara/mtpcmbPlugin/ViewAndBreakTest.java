package dordara.mtpcmbPlugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The listener's ViewCmd and Break settings: right-clicking and breaking command blocks. */
public class ViewAndBreakTest {
	static StandInServer server(String setting, boolean value) throws Exception {
		// The YAML nests the setting under Config.CommandBlock, so server("Break", true) adds the
		// line Break: true after AutoUpdate: false.
		return new StandInServer().file("plugins/MTPPlugin-CmB/config.yml",
				"Config:\n  CommandBlock:\n    AutoUpdate: false\n    " + setting + ": " + value + "\n");
	}

	static final String[] PLAYERS = { "op Steve", "join Steve 0.5 63 -1.5", "join Alex 2.5 63 -1.5", "setblock 0 64 0 command say hi" };

	static String[] with(String... lines) {
		String[] all = java.util.Arrays.copyOf(PLAYERS, PLAYERS.length + lines.length);
		System.arraycopy(lines, 0, all, PLAYERS.length, lines.length);
		return all;
	}

	@Test
	public void viewCmdShowsTheCommandOnlyToOpsWhenSet() throws Exception {
		String out = server("ViewCmd", true).run(with("click Alex 0 64 0", "click Steve 0 64 0"));
		assertFalse(out, out.contains("Alex views"));
		assertTrue(out, out.contains("Steve views the command block: say hi\n"));

		out = server("ViewCmd", false).run(with("click Alex 0 64 0", "click Steve 0 64 0"));
		assertTrue(out, out.contains("Alex views the command block: say hi\n") && out.contains("Steve views the command block: say hi\n"));
	}

	@Test
	public void breakDropsTheCommandBlockForPermittedPlayersWhenSet() throws Exception {
		// Alex's break removes the block, so it is set again for Steve to break.
		String out = server("Break", true).run(with("break Alex 0 64 0", "setblock 0 64 0 command say hi", "break Steve 0 64 0"));
		assertTrue(out, out.contains("> break Alex 0 64 0\nAlex broke COMMAND at 0 64 0\n"));
		assertTrue(out, out.contains("dropped 1 COMMAND at 0 64 0\nto Steve: §eCommandBlock destroyed...\nSteve broke COMMAND"));
		// The line above asserts one dropped line, so an equal first and last index means Alex's
		// break dropped nothing.
		assertTrue(out, out.indexOf("dropped") == out.lastIndexOf("dropped"));

		out = server("Break", false).run(with("break Steve 0 64 0"));
		assertTrue(out, out.contains("Steve broke COMMAND at 0 64 0\n") && !out.contains("dropped"));
	}
}
