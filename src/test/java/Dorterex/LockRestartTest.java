package Dorterex;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Test;

/** Job 4: after a refusal, the next start goes straight to the code entry. */
public class LockRestartTest {

	@AfterClass
	public static void stopServer() {
		Lock.stopServer();
	}

	@Test
	public void aStartAfterARefusalOpensCodeEntryAtOnce() throws Exception {
		// records kept in files, under a home of this test's own
		System.setProperty("user.home", Files.createTempDirectory("tavla-home").toString());
		// A home of its own keeps other runs' records out of this one.
		int port = Lock.startServer();
		// With --rms file, record stores are written as files and outlast the MIDlet.
		Lock.start(port, "--rms", "file");
		Lock.askServer();
		Emulator.command("CIKIS");
		Emulator.waitUntil("the MIDlet's end", () -> Emulator.midletEnded(GameCanvasBase.midlet));

		// The second start uses the same port and the same records.
		Lock.start(port, "--rms", "file");
		Lock.waitFor("Sifre : ", "Devam,Yeni sifre al,CIKIS");
		// Exactly one request shows that the second start never asked the server.
		assertEquals(1, Lock.serverSaw.stream().filter(line -> line.startsWith("unlock request")).count());
	}
}
