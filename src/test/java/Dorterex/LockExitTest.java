/*
 * Starts the lock with a free port as proxy, where nothing listens, and checks that CIKIS leaves
 * the emulator with no context for the MIDlet.
 */
package Dorterex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 5: CIKIS ends the MIDlet. */
public class LockExitTest {

	@Test
	public void cikisEndsTheMidlet() throws Exception {
		Lock.start(Lock.freePort());
		Emulator.command("CIKIS");

		assertTrue(Emulator.midletEnded(GameCanvasBase.midlet));
	}
}
