package Dorterex;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Form;

/**
 * The lock's side of the tests: the licence-server stand-in (stubs/LicenceServer.java)
 * run as its own process on a free port, and the lock started with that port as the
 * emulator's HTTP proxy, as the README's start command does.
 */
final class Lock {

	private static Process server;

	/** What the stand-in printed, line by line. */
	static final List<String> serverSaw = new CopyOnWriteArrayList<String>();

	private Lock() {
	}

	static int startServer() throws Exception {
		int port = freePort();
		// Runs the single source file with this JVM's own launcher. The path is relative, so the
		// tests must run from the project root.
		server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"stubs/LicenceServer.java", String.valueOf(port)).redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// Drains the output so the child never stalls on a full pipe. The loop ends when the
		// stream closes, as destroy does.
		new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;) {
					serverSaw.add(line);
				}
			} catch (Exception e) {
			}
		}).start();
		// The first printed line is taken as the sign that the server is listening.
		Emulator.waitUntil("the licence server", () -> !serverSaw.isEmpty());
		return port;
	}

	static void stopServer() {
		server.destroy();
	}

	/**
	 * Port 0 asks for any free port, and the socket closes on return. With no server started,
	 * nothing listens there, and a request through it fails to connect.
	 */
	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	static void start(int proxyPort, String... options) {
		// Set before the emulator starts in this JVM, so its HTTP goes through this port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxyPort));
		Emulator.start("Dorterex.lock_gprs", options);
		Emulator.waitUntil("the lock's form", () -> Emulator.currentScreen() instanceof Form);
	}

	/** Waits until the form shows the text and, added after it, the commands. */
	static void waitFor(final String text, final String commands) {
		Emulator.waitUntil("\"" + text + "\" and " + commands + " on the lock's form",
				() -> Emulator.text().contains(text) && Emulator.commandLabels().equals(commands));
	}

	/** The welcome form, once DEVAM has been added after CIKIS. */
	static void waitForWelcome() {
		waitFor("DEVAM a tiklayin.", "CIKIS,DEVAM");
	}

	/** DEVAM: the wait screen, then the stand-in's refusal opens the code entry. */
	static void askServer() {
		waitForWelcome();
		Emulator.command("DEVAM");
		// Checked at once, before the reply arrives.
		assertTrue(Emulator.text(), Emulator.text().contains("Lutfen bekleyin..."));
		waitFor("Sifre : ", "Devam,Yeni sifre al,CIKIS");
	}
}
