/*
 * Walks the main menu's items with down and up, showing that the list stops at Cikis instead of
 * wrapping, then fires Cikis and waits for the MIDlet to end.
 */
package Dorterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6: the main menu cycles its items, and Cikis ends the MIDlet. */
public class MainMenuTest {

	@Test
	public void theMenuCyclesItsItemsAndCikisEndsTheMidlet() {
		Emulator.startAtMainMenu();
		assertEquals("Yeni oyun", Emulator.menuItem());
		Emulator.down();
		assertEquals("Ses Acik", Emulator.menuItem());
		Emulator.down();
		assertEquals("Yardim", Emulator.menuItem());
		Emulator.down();
		assertEquals("Cikis", Emulator.menuItem());
		// Down on the last item leaves the cursor where it is.
		Emulator.down();
		assertEquals("Cikis", Emulator.menuItem());
		Emulator.up();
		assertEquals("Yardim", Emulator.menuItem());
		Emulator.down();

		Emulator.fire();
		// The MIDlet ends on the emulator's thread, so the test waits for its context to go.
		Emulator.waitUntil("the MIDlet's end", () -> Emulator.midletEnded(GameCanvasBase.midlet));
		assertTrue(Emulator.midletEnded(GameCanvasBase.midlet));
	}
}
