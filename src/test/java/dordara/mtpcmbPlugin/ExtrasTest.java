package dordara.mtpcmbPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Extern parts with [extras]: extraCheck and the players' filters and effects behind it. */
public class ExtrasTest {
	/**
	 * Steve at x 0.5 and Alex at 2.5 stand on either side of x 2 relative to the block.
	 */
	static final String STEVE = "join Steve 0.5 63 -1.5";
	static final String ALEX = "join Alex 2.5 63 -1.5";
	static final String OFF = "setblock 1 64 0 redstone_wire 0";
	static final String ON = "setblock 1 64 0 redstone_wire 15";

	/**
	 * The normal command "say a " comes first, so the extras appear only in extern parts.
	 */
	static String block(String command) {
		return "setblock 0 64 0 command say a " + command;
	}

	/**
	 * Counts non-overlapping hits. Limit -1 keeps trailing empty pieces, so "a b a" split on "a"
	 * gives three pieces and a count of 2. Pattern.quote makes "[" and "]" literal.
	 */
	static int count(String out, String text) {
		return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void allPlayersFilters() throws Exception {
		StandInServer server = new StandInServer();
		server.file("plugins/MTPPlugin-CmB/config.yml", "Config:\n  CommandBlock:\n    AutoUpdate: false\n    CmBMaxExterneCmD: 20\n");
		// Three players: Nether joins in world_nether, Alex is set to creative and given 5 levels.
		// The r filter centres on 3 64 -1: Alex is about 1.2 away, inside r=2, and Steve about
		// 2.7, outside. lc=3 lets all three through but lc=2 none, so lc compares the player
		// count. l=3 keeps the two players without levels but not Alex; lm=6 keeps nobody.
		String out = server.run(STEVE, ALEX, "join Nether 0 64 0 0 0 world_nether", "gamemode creative Alex", "xp 5L Alex",
				block("*/@a [name=Alex] say name %p */@a [world=world_nether] say nether %p "
						+ "*/@a [world=world,x=3,y=64,z=-1,r=2] say r %p */@a [world=world,rm=2] say rm %p */@a [c=1] say c1 %p "
						+ "*/@a [lc=3] say lc3 %p */@a [lc=2] say lc2 %p */@a [m=1] say m1 %p */@a [l=3] say l3 %p "
						+ "*/@a [lm=6] say lm6 %p */@a [c=x] say cx %p"), ON, "tick 10");
		assertTrue(out, out.contains("[Alex] name Alex\n") && count(out, "] name ") == 1);
		assertTrue(out, out.contains("[Nether] nether Nether\n") && count(out, "] nether ") == 1);
		assertTrue(out, out.contains("[Alex] r Alex\n") && count(out, "] r ") == 1);
		assertTrue(out, out.contains("[Alex] rm Alex\n") && count(out, "] rm ") == 1);
		assertTrue(out, out.contains("[Steve] c1 Steve\n") && count(out, "] c1 ") == 1);
		assertEquals(out, 3, count(out, "] lc3 "));
		assertEquals(out, 0, count(out, "] lc2 "));
		assertTrue(out, out.contains("[Alex] m1 Alex\n") && count(out, "] m1 ") == 1);
		assertTrue(out, out.contains("[Steve] l3 Steve\n") && out.contains("[Nether] l3 Nether\n") && count(out, "] l3 ") == 2);
		assertEquals(out, 0, count(out, "] lm6 "));
		// "c=x" is not a number, so the part reaches all three players as if unfiltered.
		assertEquals("an extra that is no number is ignored", 3, count(out, "] cx "));
	}

	@Test
	public void itemsInHandInInventoryAndAsCost() throws Exception {
		// Steve holds five diamonds with data 0 named Key. Alex holds unnamed stacks of item 264
		// with data 0 and 1. "ih=264" matches only Alex's unnamed stack, and "ih=264:0:Key" only
		// Steve's named one. "iv=0:0:35" passes Steve, who holds one stack, but not Alex, who
		// holds two.
		String out = new StandInServer().run(STEVE, ALEX, "give Steve diamond 5 0 Key", "give Alex 264 3", "give Alex 264 2 1",
				block("*/@a [ih=264] say ih %p */@a [ih=264:0:Key] say ihkey %p */@p [iv=264:0:3] say iv %p */@p [iv=0:0:35] say empty %p"), ON,
				"tick 10", OFF, block("*/@p [costitem=264:0:2:Key,m=1] say creative %p */@p [costitem=264:0:2:Key] say cost %p"), ON,
				"tick 10", OFF, ON, "tick 10", OFF, ON, "tick 10");
		assertTrue(out, out.contains("[Alex] ih Alex\n") && count(out, "] ih ") == 1);
		assertTrue(out, out.contains("[Steve] ihkey Steve\n") && count(out, "] ihkey ") == 1);
		assertTrue(out, out.contains("[Alex] iv Alex\n") && count(out, "] iv ") == 1);
		assertTrue(out, out.contains("[Steve] empty Steve\n") && count(out, "] empty ") == 1);
		// a player who fails a later filter keeps the cost items
		assertEquals(out, 0, count(out, "] creative "));
		// Three powerings with costitem 2: Steve's 5 named diamonds pay twice, leaving 1, and the
		// third run is skipped.
		assertEquals(out, 2, count(out, "[Steve] cost Steve\n"));
	}

	@Test
	public void messagesJsonFilesAndPermissions() throws Exception {
		// The JSON file is read from the plug-in's js folder, and %p inside it is replaced per
		// player.
		StandInServer server = new StandInServer().file("plugins/MTPPlugin-CmB/js/hello.json", "{\"text\":\"Hello %p\"}\n");
		// perm=0 runs as Alex without op and is refused, while perm=1 gives him op long enough for
		// opplayer to list him. His later "say x" is refused, and the saved LogOpPlayer list is
		// empty.
		String out = server.run("op Steve", STEVE, ALEX,
				block("*/@a [name=Alex,msg=&aHi %p] say m %p */@a [name=Steve,jsfile=hello.json] say js "
						+ "*/@a [name=Alex,perm=0] say p0 */@a [name=Alex,perm=1] mtpcmb opplayer */@a [name=Alex,jsfile=hello.json] say js"),
				ON, "tick 10", "sudo Alex /say x");
		assertTrue(out, out.contains("[Alex] m Alex\nto Alex: §aHi Alex\n"));
		assertTrue(out, out.contains("to Steve: {\"text\":\"Hello Steve\"}\n") && out.contains("to Alex: {\"text\":\"Hello Alex\"}\n"));
		assertTrue(out, out.contains("Alex ran /say p0\nto Alex: You do not have permission to use this command.\n"));
		assertTrue(out, out.contains("to Alex: §cOpList: §e[Alex]\n"));
		assertTrue(out, out.endsWith("Alex ran /say x\nto Alex: You do not have permission to use this command.\n[MTPPlugin-CmB] disabling\n"));
		assertTrue(server.read("plugins/MTPPlugin-CmB/config.yml").contains("LogOpPlayer: []"));
	}

	@Test
	public void wireSwitchesOnAndBackOff() throws Exception {
		// The wire at 6 64 0 lies beside a second command block at 7 64 0. Each run of the part
		// switches that wire on and back off, so "wired" appears once per powering, twice in all,
		// with no exception logged.
		String out = new StandInServer().run("op Steve", STEVE, "setblock 6 64 0 redstone_wire 0",
				"setblock 7 64 0 command say wired", block("*/@p [f=6,wire=on6-off6,perm=1] say hi"), ON, "tick 10", OFF,
				ON, "tick 10");
		assertEquals(out, 2, count(out, "[Steve] hi\n"));
		assertEquals(out, 2, count(out, "[@] wired\n"));
		assertFalse(out, out.contains("Exception"));
	}

	@Test
	public void delaysAndAPlayerWhoLeaves() throws Exception {
		// The delay_first part must appear after the 15-tick marker, and the delay_last part after
		// it. In the second block Steve quits during the delay, so "gone" never runs and nothing
		// throws.
		String out = new StandInServer().run(STEVE, block("*/@p [delay_first=1] say df %p */@p [delay_last=2] say dl %p"),
				ON, "tick 15", "say 15 ticks", "tick 40", OFF, block("*/@p [delay_last=1] say gone %p"), ON, "tick 5",
				"quit Steve", "tick 40");
		int mark = out.indexOf("[CONSOLE] 15 ticks");
		assertTrue(out, mark > 0 && out.indexOf("[Steve] df Steve") > mark && out.indexOf("[Steve] dl Steve") > out.indexOf("[Steve] df Steve"));
		assertFalse(out, out.contains("gone Steve") || out.contains("Exception"));
	}

	@Test
	public void cooldownCountStopAndDel() throws Exception {
		// cdb=100 skips the second powering, which comes 10 ticks later. count=0,stop=1 runs once
		// and rewrites its own text to count=1. With del=2 the part runs twice and is then
		// removed, while the console part runs all three times.
		String out = new StandInServer().run("op Steve", STEVE, block("*/@a [cdb=100] say cd"), ON, "tick 10", OFF, ON,
				"tick 10", OFF, block("*/@a [count=0,stop=1] say cnt %p"), ON, "tick 10", OFF, ON, "tick 10",
				"sudo Steve /mtpcmb getcmd", OFF, block("*/@a [count=0,del=2] say d %p */@c say stays"), ON, "tick 10",
				OFF, ON, "tick 10", OFF, ON, "tick 10", "sudo Steve /mtpcmb getcmd");
		assertEquals(out, 1, count(out, "[Steve] cd\n"));
		assertEquals(out, 1, count(out, "[Steve] cnt Steve\n"));
		assertTrue(out, out.contains("to Steve: */@a [count=1,stop=1] say cnt %p\n"));
		assertEquals(out, 2, count(out, "[Steve] d Steve\n"));
		assertEquals(out, 3, count(out, "[CONSOLE] stays\n"));
		// The removed part leaves "say a " followed by its own space, hence two spaces.
		assertTrue(out, out.endsWith("to Steve: say a  \nto Steve: */@c say stays\n[MTPPlugin-CmB] disabling\n"));
	}

	@Test
	public void passwordPromptAnswersAndExpiry() throws Exception {
		// Steve first joins with locale de_DE, so the prompt answers come in German. He gives a
		// wrong and then the right password, after which the command runs as him. He then rejoins
		// without a locale, and the next prompt and its expiry after 300 ticks come in English.
		String out = new StandInServer().run("join Steve 0.5 63 -1.5 0 0 world de_DE",
				block("*/@p [pw=abc] say secret %p"), ON, "tick 5", "sudo Steve /mtpcmb pw=wrong", "sudo Steve /mtpcmb pw=abc",
				"tick 60", OFF, STEVE, ON, "tick 300");
		assertTrue(out, out.contains("to Steve: {\"text\":\"\",\"extra\":[{\"text\":\"Klick --> \""));
		assertTrue(out, out.contains("to Steve: §cDu hast ein falsches Passwort eingegeben\n"));
		assertTrue(out, out.contains("to Steve: §aDas Passwort wurde Akzeptiert\n"));
		assertTrue(out, out.contains("to Steve: §aCommand wird ausgefuehrt\nSteve ran /say secret Steve\n"));
		assertTrue(out, out.contains("\"text\":\"You need a password\""));
		assertTrue(out, out.endsWith("to Steve: §cThe password entry time has expired\n[MTPPlugin-CmB] disabling\n"));
	}

	@Test
	public void icTriggerIsDispatchedByTheConsole() throws Exception {
		// A filtered extern part holding mtpic is still dispatched by CONSOLE, with the world and
		// block coordinates put in front of its text.
		String out = new StandInServer().run(STEVE, block("*/@a [name=Steve] mtpic say x"), ON, "tick 10");
		assertTrue(out, out.contains("CONSOLE ran /mtpic world 0 64 0 say x\n"));
	}
}
