/*
 * Holds the loop to store a starting board through packState, lets the menu set itself up again
 * with Devam, then toggles Ses and resumes through Devam, checking that the sound setting
 * survives.
 */
package Dorterex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** With a saved game the main menu's Ses switches the sound, and Devam only resumes. */
public class MenuWithSaveTest {

	@Test
	public void sesSwitchesTheSoundAndDevamOnlyResumes() {
		Emulator.startAtMainMenu();
		// The loop is held so initBoard and packState do not run between its frames.
		Emulator.hold();
		Emulator.game().initBoard();
		Emulator.game().packState();
		// Clearing this flag makes the next frame set the menu up again and pick up the stored
		// game.
		Backgammon.screenInitialized[Backgammon.SCREEN_MAIN_MENU] = false;
		Emulator.release();
		Emulator.waitUntil("the menu with Devam", () -> Emulator.game().hasSave);

		Emulator.down();
		Emulator.down();
		assertEquals("Ses Acik", Emulator.menuItem());
		Emulator.fire();
		assertEquals("Ses Kapali", Emulator.menuItem());
		// 0 is the off state that the Ses Kapali label shows.
		assertEquals(0, GameCanvasBase.settings[GameCanvasBase.SETTING_SOUND]);

		Emulator.up();
		assertEquals("Devam", Emulator.menuItem());
		Emulator.fire();
		assertEquals(Backgammon.SCREEN_GAME, Backgammon.screenState);
		assertEquals(0, GameCanvasBase.settings[GameCanvasBase.SETTING_SOUND]);
	}
}
