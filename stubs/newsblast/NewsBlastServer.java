/*
 * Replacement for the NewsBlast server, which can't be had here: serves the news list in
 * stubs/news.json (title, message, link and platform code per item) at /news.json.
 */
package newsblast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class NewsBlastServer {

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/news.json", exchange -> {
			// Read per request; edits need no restart.
			byte[] body = Files.readAllBytes(Paths.get("stubs", "news.json"));
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
