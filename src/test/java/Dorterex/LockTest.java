package Dorterex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the lock, the suite's start, greets a new user. */
public class LockTest {

	@Test
	public void firstStartShowsTheLockFormWithItsTwoCommands() throws Exception {
		Lock.start(Lock.freePort());
		Lock.waitForWelcome();

		String text = Emulator.text();
		// Title and texts come joined by '|', as Emulator.text builds them.
		assertTrue(text, text.startsWith(" LOREM GAMES |Tavla|Hosgeldiniz.|"));
	}
}
