package Dorterex;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

/** Job 12: the last piece borne off wins the round; the match ends at its length. */
public class RoundEndTest {

	/** White, the human, has one piece left on point 2; black has borne off the given count. */
	private static void lastPieceToBearOff(int blackBorneOff) {
		Emulator.hold();
		Backgammon game = Emulator.game();
		Emulator.clearBoard();
		// Fourteen white pieces are already borne off, and the fifteenth sits on col 2.
		Emulator.put(0, 1, 2, 14);
		Emulator.put(2, 1, 2, 1);
		// Black's remaining pieces all stand on col 13. With none borne off, the round is a gammon
		// worth 2.
		Emulator.put(13, 1, 1, 15 - blackBorneOff);
		if (blackBorneOff > 0) {
			Emulator.put(0, 0, 1, blackBorneOff);
		}
		Backgammon.computerTurn = 0;
		// With dice 2 and 5, the cursor is on the last white piece.
		Emulator.toMove(Backgammon.colorWhite, 2, 1, 2, 5);
		// Cleared before the loop runs again, so no target from before the setup is offered.
		game.clearValidMoves();
		Emulator.release();

		Emulator.fire();
		Emulator.press(javax.microedition.lcdui.Canvas.KEY_NUM1);
		Emulator.waitUntil("the round's end", () -> Backgammon.roundOver);
		assertEquals("Beyaz kazandı!", game.statusMessage);
	}

	@Test
	public void aGammonCountsTwoAndTheMatchEndsAtItsLength() {
		Emulator.startAtMainMenu();
		Backgammon game = Emulator.game();
		Emulator.fire();
		Emulator.fire();
		Emulator.fire();
		Emulator.down();
		Emulator.fire();
		assertEquals(3, Backgammon.matchLength);
		Emulator.up();
		// a roll-off that the human wins
		game.random = new Random(2);
		// The seeded random must be set before this press, which starts the roll-off.
		Emulator.fire();
		Emulator.waitForTurn();

		lastPieceToBearOff(0);
		// A gammon counts 2.
		assertEquals(2, Backgammon.whiteScore);
		Emulator.fire();
		Emulator.waitUntil("the next round", () -> !Backgammon.roundOver && game.board[1][0][1] == 0);
		assertEquals(Backgammon.SCREEN_GAME, Backgammon.screenState);
		assertEquals(Backgammon.colorWhite, Backgammon.turnColor);

		// Black has borne one off, so this win counts 1, taking white to 3, the match length.
		lastPieceToBearOff(1);
		assertEquals(3, Backgammon.whiteScore);
		Emulator.fire();
		Emulator.waitUntil("the main menu", () -> Backgammon.screenState == Backgammon.SCREEN_MAIN_MENU);
		// Scores are reset once the match ends.
		assertEquals(0, Backgammon.whiteScore);

		// a new game from the menu opens with the roll-off again
		Emulator.waitUntil("the menu's items", () -> Backgammon.screenInitialized[Backgammon.SCREEN_MAIN_MENU]);
		Emulator.fire();
		Emulator.down();
		Emulator.fire();
		Emulator.waitUntil("the roll-off", () -> game.statusMessage.startsWith("1.oyuncu"));
	}
}
