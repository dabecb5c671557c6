/*
 * Starts a two-player game and opens the pause menu with the soft key three times: the first item
 * resumes with the same dice, Tekrar basla restarts with a new roll-off, and Kaydetmeden çık asks
 * twice before returning to the main menu with nothing stored.
 */
package Dorterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 13: the pause menu behind the soft keys. */
public class PauseTest {

	@Test
	public void pauseResumesRestartsAndLeavesWithoutSavingAfterAskingTwice() {
		Emulator.startAtMainMenu();
		Backgammon game = Emulator.game();
		Emulator.newTwoPlayerGame();
		int die1 = Backgammon.die1;
		int die2 = Backgammon.die2;

		Emulator.softKey();
		assertEquals(Backgammon.SCREEN_PAUSE, Backgammon.screenState);
		Emulator.fire();
		assertEquals(Backgammon.SCREEN_GAME, Backgammon.screenState);
		assertFalse(game.firstTurn);
		// Matching dice show that resuming did not roll again.
		assertEquals(die1 + "," + die2, Backgammon.die1 + "," + Backgammon.die2);

		Emulator.softKey();
		Emulator.down();
		assertEquals("Tekrar basla", game.pauseItems[game.listCursor]);
		Emulator.fire();
		// Two frames let the restart take effect before firstTurn is read.
		Emulator.frames(2);
		assertTrue(game.firstTurn);
		Emulator.waitForTurn();

		Emulator.softKey();
		for (int i = 0; i < 3; i++) {
			Emulator.down();
		}
		assertEquals("Kaydetmeden çık", game.pauseItems[game.listCursor]);
		Emulator.fire();
		assertEquals("Evet", game.confirmItems[game.listCursor]);
		Emulator.down();
		assertEquals("Hayır", game.confirmItems[game.listCursor]);
		// Hayır here keeps the pause screen up but sets pauseMainMenu; the down and the two fires
		// below then lead to the main menu.
		Emulator.fire();
		assertTrue(Backgammon.pauseMainMenu);
		assertEquals(Backgammon.SCREEN_PAUSE, Backgammon.screenState);

		Emulator.down();
		Emulator.fire();
		Emulator.fire();
		Emulator.waitUntil("the main menu", () -> Backgammon.screenState == Backgammon.SCREEN_MAIN_MENU
				&& Backgammon.screenInitialized[Backgammon.SCREEN_MAIN_MENU]);
		// hasSave is false, so leaving this way stored nothing.
		assertFalse(game.hasSave);
	}
}
