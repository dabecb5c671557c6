package Dorterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the lock, the suite's start, greets a new user. */
public class LockTest {

	@Test
	public void firstStartShowsTheLockFormWithItsTwoCommands() throws Exception {
		Lock.start(Lock.freePort());

		String text = Emulator.text();
		assertTrue(text, text.startsWith(" LOREM GAMES |Tavla|Hosgeldiniz.|"));
		assertTrue(text, text.contains("Satin almak icin lutfen DEVAM a tiklayin."));
		assertEquals("CIKIS,DEVAM", Emulator.commandLabels());
	}
}
