/*
 * Stand-in for the Lorem Games licence server that the lock (lock_gprs, through
 * HttpFetcher) asks at http://unlock.loremgames.example/u2.aspx. That server
 * can't be had here. This one listens on 127.0.0.1 at the port it is given,
 * prints the ID and DEVICE of each unlock request, and always refuses: it
 * answers "false". The emulator's JVM reaches it as its HTTP proxy:
 *   java stubs/LicenceServer.java PORT
 *   java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT ... (see README.md)
 */
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class LicenceServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/u2.aspx", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			System.out.println("unlock request: ID=" + parameter(query, "ID") + " DEVICE=" + parameter(query, "DEVICE"));
			byte[] answer = "false".getBytes("US-ASCII");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(answer);
			}
		});
		server.start();
		System.out.println("licence server stand-in listening on 127.0.0.1:" + args[0]);
	}

	private static String parameter(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return "";
	}
}
