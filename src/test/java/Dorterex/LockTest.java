package Dorterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Job 1: the lock, the suite's start, greets a new user. */
public class LockTest {

	@Test
	public void firstStartShowsTheLockFormWithItsTwoCommands() {
		Emulator.start("Dorterex.lock_gprs");
		Emulator.waitUntil("the lock's form", () -> Emulator.currentScreen() instanceof Form);

		String text = Emulator.text();
		assertTrue(text, text.startsWith(" LOREM GAMES |Tavla|Hosgeldiniz.|"));
		assertTrue(text, text.contains("Satin almak icin lutfen DEVAM a tiklayin."));
		assertEquals("CIKIS,DEVAM", Emulator.commandLabels());
	}
}
