/*
 * Checks that picking the two-player mode in the menu opens the game screen at once, and that
 * after the roll-off computerTurn is 0.
 */
package Dorterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 10: two players go from the mode straight to the board. */
public class TwoPlayerGameTest {

	@Test
	public void twoPlayersGoStraightToTheBoard() {
		Emulator.startAtMainMenu();
		Backgammon game = Emulator.game();
		Emulator.fire();
		Emulator.down();
		assertEquals("İki kişilik oyun", game.modeLabels[game.optionCursor]);
		Emulator.fire();
		assertEquals(Backgammon.SCREEN_GAME, Backgammon.screenState);

		// The status text is read only once firstTurn goes false.
		Emulator.waitUntil("the roll-off", () -> !game.firstTurn);
		assertTrue(game.statusMessage, game.statusMessage.startsWith("2.oyuncu "));
		assertEquals(0, Backgammon.computerTurn);
	}
}
