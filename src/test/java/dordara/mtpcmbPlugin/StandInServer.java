package dordara.mtpcmbPlugin;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: the stand-in host (stubs/) in a new folder, loading the plug-in from the plugin.yml on the test
 * classpath, fed console lines; collects what it prints (standard output and error).
 */
class StandInServer {
	final File dir;
	private Process process;
	private Thread reader;
	private Writer in;
	/**
	 * StringBuffer, because the reader thread appends while waitFor and stop read.
	 */
	private final StringBuffer out = new StringBuffer();

	StandInServer() throws IOException {
		// A new temp folder per server, so files never carry over between tests.
		dir = Files.createTempDirectory("mtpcmb").toFile();
		// AutoUpdate is off by default, so no update query is made unless a test writes its own
		// config.
		file("plugins/MTPPlugin-CmB/config.yml", "Config:\n  CommandBlock:\n    AutoUpdate: false\n");
	}

	/** Writes a file below the server folder. */
	StandInServer file(String path, String text) throws IOException {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return this;
	}

	String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
	}

	StandInServer start() throws IOException {
		// Under surefire the test class path is in its own property; otherwise the JVM's class
		// path.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// Standard error is merged into the output so both keep their order in one text.
		process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", cp, "standin.Host")
				.directory(dir).redirectErrorStream(true).start();
		in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
		final InputStream stream = process.getInputStream();
		reader = new Thread(() -> {
			byte[] buf = new byte[8192];
			try {
				// Reads until end of stream, when read returns -1.
				for (int n; (n = stream.read(buf)) > 0;) {
					out.append(new String(buf, 0, n, StandardCharsets.UTF_8));
				}
			} catch (IOException e) {
				out.append(e);
			}
		});
		// Daemon, so a host that never closes its output cannot keep the test JVM alive.
		reader.setDaemon(true);
		reader.start();
		return this;
	}

	StandInServer send(String... lines) throws IOException {
		for (String line : lines) {
			// One console line per string; flushed once after all are written.
			in.write(line + "\n");
		}
		in.flush();
		return this;
	}

	/** Waits until the output holds the text; fails after 20 s. */
	String waitFor(String text) throws InterruptedException {
		// 400 waits of 50 ms give the 20 s limit.
		for (int i = 0; i < 400 && out.indexOf(text) < 0; i++) {
			Thread.sleep(50);
		}
		if (out.indexOf(text) < 0) {
			fail("no '" + text + "' in:\n" + out);
		}
		return out.toString();
	}

	/** Sends stop and returns all that the server printed. */
	String stop() throws IOException, InterruptedException {
		send("stop");
		// A host still running after 60 s is killed and the test fails.
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			fail("the server did not stop:\n" + out);
		}
		// Waits for the reader so all output is in before it is returned.
		reader.join(5000);
		return out.toString();
	}

	/** Starts the server, sends the lines, stops it and returns what it printed. */
	String run(String... lines) throws IOException, InterruptedException {
		return start().send(lines).stop();
	}
}
