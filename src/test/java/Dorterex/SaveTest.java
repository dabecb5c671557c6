/*
 * Starts a two-player game, adds black pieces on (9,0) and (7,0), saves through the pause menu's
 * Kaydet ve çık and Evet, then resumes through Devam and checks those cells, the dice, and that no
 * roll-off comes back.
 */
package Dorterex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 14: Kaydet ve çık stores the game; Devam in the main menu restores it. */
public class SaveTest {

	@Test
	public void aSavedGameIsOfferedAndRestoredByDevam() {
		Emulator.startAtMainMenu();
		Backgammon game = Emulator.game();
		Emulator.newTwoPlayerGame();
		// The loop is held while the cells are written, so no frame runs in between.
		Emulator.hold();
		Emulator.put(9, 0, 1, 2);
		Emulator.put(7, 0, 1, 1);
		Emulator.release();
		// These dice, read after release, are compared with the restored ones.
		int[] dice = {Backgammon.die1, Backgammon.die2};

		Emulator.softKey();
		Emulator.down();
		Emulator.down();
		assertEquals("Kaydet ve çık", game.pauseItems[game.listCursor]);
		Emulator.fire();
		assertEquals("Evet", game.confirmItems[game.listCursor]);
		Emulator.fire();
		Emulator.waitUntil("the main menu", () -> Backgammon.screenState == Backgammon.SCREEN_MAIN_MENU
				&& Backgammon.screenInitialized[Backgammon.SCREEN_MAIN_MENU]);
		assertTrue(game.hasSave);
		// With a save, Devam sits one below the first item.
		Emulator.down();
		assertEquals("Devam", Emulator.menuItem());

		Emulator.fire();
		Emulator.waitUntil("the restored game", () -> Backgammon.screenState == Backgammon.SCREEN_GAME
				&& Backgammon.screenInitialized[Backgammon.SCREEN_GAME]);
		assertArrayEquals(new int[] {1, 2}, game.board[0][9]);
		assertArrayEquals(new int[] {1, 1}, game.board[0][7]);
		assertArrayEquals(dice, new int[] {Backgammon.die1, Backgammon.die2});
		// firstTurn is false, so the game resumed instead of opening with a roll-off.
		assertFalse(game.firstTurn);
	}
}
