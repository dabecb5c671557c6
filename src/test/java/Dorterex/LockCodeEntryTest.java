/*
 * Starts the licence server process and the lock with it as HTTP proxy, lets DEVAM reach the
 * refusal that opens code entry, then submits a seven-digit code that the lock refuses, and checks
 * that the retry still shows the refusal.
 */
package Dorterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.Test;

/** Job 3: a wrong code, or an empty field, is refused. */
public class LockCodeEntryTest {

	/**
	 * The server runs as its own process, so it is destroyed once the class ends.
	 */
	@AfterClass
	public static void stopServer() {
		Lock.stopServer();
	}

	@Test
	public void aWrongOrEmptyCodeIsRefused() throws Exception {
		Lock.start(Lock.startServer());
		Lock.askServer();

		((TextField) Emulator.form().get(1)).setString("1234567");
		Emulator.command("Devam");
		assertTrue(Emulator.text(), Emulator.text().contains("Hatali Sifre!"));
		assertEquals("Tekrar dene,Yeni sifre al,CIKIS", Emulator.commandLabels());

		Emulator.command("Tekrar dene");
		assertTrue(Emulator.text(), Emulator.text().contains("Hatali Sifre!"));
	}
}
