/* Stand-in for the ServerMods update API (stubs/, not CurseForge): answers GET /servermods/files?projectIds=N with the
   file <folder>/N.json, on 127.0.0.1. Start: java -cp standin-host-1.0-all.jar standin.UpdateServer <port> <folder> */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

public class UpdateServer {
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Update server on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts serving the folder on the port (0: a free one). */
	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/servermods/files", exchange -> {
			System.out.println("update server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
			String query = exchange.getRequestURI().getQuery();
			File file = new File(folder, (query == null ? "" : query.replaceFirst("^projectIds=", "")) + ".json");
			if (query == null || !query.matches("projectIds=\\d+") || !file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
