package Dorterex;

import org.junit.Test;

/** Job 2 without a server: DEVAM ends in a connection error that offers another try. */
public class LockNoServerTest {

	@Test
	public void withNoServerDevamEndsInAConnectionError() throws Exception {
		// Nothing listens on this port, so the request cannot connect.
		Lock.start(Lock.freePort());
		Lock.waitForWelcome();
		Emulator.command("DEVAM");

		// After the error, CIKIS comes before Tekrar dene.
		Lock.waitFor("Baglanti Hatasi!", "CIKIS,Tekrar dene");
	}
}
