/*
 * Runs /mtpcmb update and the start-time AutoUpdate against an HTTP server from UpdateServer. It
 * starts on port 0, so the system picks a free loopback port, and serves files from the
 * StandInServer folder. Before each test System.out is replaced with a buffer, so the request
 * lines that server prints in this JVM can be checked; after each test the original stream is
 * restored.
 */
package dordara.mtpcmbPlugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.UpdateServer;

/** /mtpcmb update and AutoUpdate against the stand-in update server on a free loopback port. */
public class UpdaterTest {
	static final String STEVE = "join Steve 0.5 63 -1.5";
	private final ByteArrayOutputStream requests = new ByteArrayOutputStream();
	private PrintStream stdout;
	private HttpServer updates;
	private StandInServer server;

	@Before
	public void startUpdateServer() throws Exception {
		// System.out is saved before it is replaced, so stopUpdateServer can put it back.
		stdout = System.out;
		System.setOut(new PrintStream(requests, true));
		// The StandInServer is built first because UpdateServer serves from its folder.
		server = new StandInServer();
		updates = UpdateServer.start(0, server.dir);
	}

	@After
	public void stopUpdateServer() {
		// Runs even when the test already stopped the server.
		updates.stop(0);
		System.setOut(stdout);
	}

	private void config(boolean autoUpdate, String newestName) throws Exception {
		// Named after the projectIds value in the query. The newest entry is last, and its name
		// carries the version the plug-in reports, so "v1.2" is reported as 1.2.
		server.file("64261.json", "[{\"name\":\"MTPPlugin-CmB v0.9\",\"releaseType\":\"beta\",\"gameVersion\":\"1.7.2\"},"
				+ "{\"name\":\"" + newestName + "\",\"releaseType\":\"release\",\"gameVersion\":\"1.7.9\"}]\n");
		// The port is read back from the running server, so the config points at the port actually
		// bound.
		server.file("plugins/MTPPlugin-CmB/config.yml", "Config:\n  CommandBlock:\n    AutoUpdate: " + autoUpdate
				+ "\n    UpdateHost: http://127.0.0.1:" + updates.getAddress().getPort() + "\n");
	}

	@Test
	public void newerVersionIsReportedAtStartAndByUpdate() throws Exception {
		config(true, "MTPPlugin-CmB v1.2");
		String out = server.run("op Steve", STEVE, "sudo Steve /mtpcmb update");
		// With AutoUpdate true, the out-of-date lines come before the host echoes the first sent
		// line, "> op Steve".
		assertTrue(out, out.indexOf("[MTPPlugin-CmB] §cis OutOfDate\n[MTPPlugin-CmB] A new Version is available: 1.2\n") < out.indexOf("> op Steve"));
		assertTrue(out, out.contains("to Steve: §7(MTPPlugin-CmB) §cversionOutOfDate\nto Steve: §cA new Version is available: §e1.2\n"
				+ "to Steve: §eGet it from:\n"));
		assertTrue(requests.toString(), requests.toString().contains("GET /servermods/files?projectIds=64261"));
	}

	@Test
	public void sameVersionIsUpToDate() throws Exception {
		config(false, "MTPPlugin-CmB v1.0");
		String out = server.run("op Steve", STEVE, "sudo Steve /mtpcmb update");
		assertTrue(out, out.contains("to Steve: §7(MTPPlugin-CmB) §aversionUpToDate §e1.0\n"));
	}

	@Test
	public void stoppedUpdateServerIsAnErrorAndThePluginGoesOn() throws Exception {
		config(true, "MTPPlugin-CmB v1.2");
		// Stopped before the run, so the connection is refused; the plug-in logs the error and
		// still answers getname.
		updates.stop(0);
		String out = server.run("op Steve", STEVE, "setblock 0 64 0 command say hi", "sudo Steve /mtpcmb update",
				"sudo Steve /mtpcmb getname");
		assertTrue(out, out.contains("[MTPPlugin-CmB] Error Connection Bukkit Page(java.net.ConnectException"));
		assertTrue(out, out.contains("to Steve: §3[MTPPlugin-CmB] §eCommandBlock Name: §d@\n"));
	}

	@Test
	public void updateWithoutAdminPermissionGivesUsageAndMakesNoQuery() throws Exception {
		config(false, "MTPPlugin-CmB v1.2");
		// Alex is not op, so update only prints the usage line and no GET reaches the server.
		String out = server.run("join Alex 0.5 63 -1.5", "sudo Alex /mtpcmb update");
		assertTrue(out, out.contains("Alex ran /mtpcmb update\nto Alex: /mtpcmb <setname|getname|delname|check|getcmd"));
		assertFalse(requests.toString(), requests.toString().contains("GET"));
	}
}
