/*
 * Tests the Vault group, money and cost filters and the WorldGuard region filters. run builds one
 * console script: the two players, the setup lines, a block at 0 64 0 whose text is "say a "
 * followed by the parts, the power line, then the lines after. Line counts in the output then show
 * which player each part reached.
 */
package dordara.mtpcmbPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Vault extras (groups, money, cost) and the WorldGuard extras (rg_…). */
public class VaultWorldGuardTest {
	/**
	 * Both players stand inside the region "home". Steve owns "home" and "far", and Alex is only a
	 * member of "home".
	 */
	static final String[] PLAYERS = { "join Steve 0.5 63 -1.5", "join Alex 2.5 63 -1.5" };
	static final String ON = "setblock 1 64 0 redstone_wire 15";
	static final String[] REGIONS = { "rg define home 0 60 -5 5 70 5", "rg define far 100 60 100 105 70 105",
			"rg addowner home Steve", "rg addowner far Steve", "rg addmember home Alex" };

	static String run(String[] setup, String parts, String... after) throws Exception {
		// Two player lines, the setup, the block and the power line, then after: with 3 setup
		// lines and 3 after, that is 2 + 3 + 1 + 1 + 3 = 10.
		String[] lines = new String[setup.length + 4 + after.length];
		System.arraycopy(PLAYERS, 0, lines, 0, 2);
		System.arraycopy(setup, 0, lines, 2, setup.length);
		lines[setup.length + 2] = "setblock 0 64 0 command say a " + parts;
		lines[setup.length + 3] = ON;
		System.arraycopy(after, 0, lines, setup.length + 4, after.length);
		return new StandInServer().run(lines);
	}

	static int count(String out, String text) {
		// Same counting as in ExtrasTest.
		return ExtrasTest.count(out, text);
	}

	@Test
	public void groupsMoneyAndCost() throws Exception {
		// Alex is in group vip. money=50 passes Steve with 100 and fails Alex with 5. cost=10
		// charges only Steve, and the closing eco lines show 90 and 5.
		String out = run(new String[] { "group Alex vip", "eco Steve 100", "eco Alex 5" },
				"*/@a [group=vip] say g %p */@a [group!=vip] say ng %p */@a [money=50] say m %p */@a [money!=50] say nm %p "
						+ "*/@a [cost=10] say c %p",
				"tick 10", "eco Steve", "eco Alex");
		assertTrue(out, out.contains("[MTPPlugin-CmB] GroupManager found: ") && out.contains("[MTPPlugin-CmB] Economy found: "));
		assertTrue(out, out.contains("[Alex] g Alex\n") && count(out, "] g ") == 1);
		assertTrue(out, out.contains("[Steve] ng Steve\n") && count(out, "] ng ") == 1);
		assertTrue(out, out.contains("[Steve] m Steve\n") && count(out, "] m ") == 1);
		assertTrue(out, out.contains("[Alex] nm Alex\n") && count(out, "] nm ") == 1);
		assertTrue(out, out.contains("to Steve: §a10$ paid\nSteve ran /say c Steve\n") && count(out, "] c ") == 1);
		assertTrue(out, out.contains("Steve has 90.0\n> eco Alex\nAlex has 5.0\n"));
	}

	@Test
	public void costIsCheckedAgainAfterTheDelay() throws Exception {
		String out = run(new String[] { "eco Steve 100" }, "*/@p [cost=10,delay_last=1] say dc %p */@p [cost=500] say poor %p",
				"tick 5", "eco Steve 0", "tick 40", "eco Steve");
		// The cost part waits one delay while Steve's balance drops to 0. Nothing is paid or run,
		// and the 500 part is out of reach from the start.
		assertEquals(out, 0, count(out, "] dc ") + count(out, "] poor ") + count(out, "paid"));
		assertTrue(out, out.contains("Steve has 0.0\n[MTPPlugin-CmB] disabling"));
	}

	@Test
	public void regionsByNameByPlayerAndOwner() throws Exception {
		String[] setup = java.util.Arrays.copyOf(REGIONS, REGIONS.length + 1);
		setup[REGIONS.length] = "join Bob 8.5 63 -1.5"; // nearest to x=50, outside home
		// rg_pn with x=50 takes the nearest player inside "home". Bob is nearest but outside, so
		// Alex runs it. rg_o=true keeps the owner Steve, and rg_o=false keeps Alex.
		String out = run(setup, "*/@p [rg_n=home] say rn %p */@p [rg_n=nope] say nope %p "
				+ "*/@p [world=world,x=50,y=64,z=0,rg_pn=home] say rpn %p */@p [rg_n=home,rg_o=true] say own %p "
				+ "*/@p [rg_n=home,rg_o=false] say notown %p", "tick 10");
		assertTrue(out, out.contains("[MTPPlugin-CmB] Region Plugin found: WorldGuard"));
		assertTrue(out, out.contains("[Steve] rn Steve\n"));
		assertEquals("a region that does not exist", 0, count(out, "] nope "));
		assertTrue(out, out.contains("[Alex] rpn Alex\n") && count(out, "] rpn ") == 1);
		assertTrue(out, out.contains("[Steve] own Steve\n") && count(out, "] own ") == 1);
		assertTrue(out, out.contains("[Alex] notown Alex\n") && count(out, "] notown ") == 1);
	}

	@Test
	public void regionMembersCountsAndPlayersRegions() throws Exception {
		// rg_m=true keeps the member Alex. "home" has one owner and one member, so ol1 with ml1
		// passes and ol2 fails. rg_pl counts a player's regions by ownership or membership, not by
		// where he stands: Alex has 1 and Steve has 2.
		String out = run(REGIONS, "*/@p [rg_n=home,rg_m=true] say mem %p */@p [rg_n=home,rg_ol=1,rg_ml=1] say ol1 %p "
				+ "*/@p [rg_n=home,rg_ol=2] say ol2 %p */@p [rg_pl=1] say pl1 %p */@p [rg_pl=2] say pl2 %p", "tick 10");
		assertTrue(out, out.contains("[Alex] mem Alex\n") && count(out, "] mem ") == 1);
		assertTrue(out, out.contains("[Steve] ol1 Steve\n"));
		assertEquals(out, 0, count(out, "] ol2 "));
		assertTrue(out, out.contains("[Alex] pl1 Alex\n") && count(out, "] pl1 ") == 1);
		assertTrue(out, out.contains("[Steve] pl2 Steve\n"));
	}
}
