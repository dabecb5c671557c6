/*
 * Drives one two-player turn by key presses against the emulator, checking the turn phase, the
 * target cursor, the board cells and the status text after each step, then sets up a second board
 * to check which die a number key plays.
 */
package Dorterex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 11: a turn by keys: pick a piece, pick targets, hit a blot, then the other side rolls. */
public class TurnTest {

	/**
	 * Polls until Backgammon.moveInProgress is false, so the board cells asserted next are read
	 * only after the move's animation has ended.
	 */
	private static void waitForTheMove() {
		Emulator.waitUntil("the move's animation", () -> !Backgammon.moveInProgress);
	}

	@Test
	public void aTurnMovesAndHitsThenTheOtherSideRollsAndMustEnter() {
		Emulator.startAtMainMenu();
		Backgammon game = Emulator.game();
		Emulator.newTwoPlayerGame();
		Emulator.hold();
		Emulator.put(9, 0, 1, 2);
		Emulator.put(4, 1, 1, 1);
		Emulator.toMove(Backgammon.colorWhite, 9, 1, 2, 4);
		Emulator.release();

		Emulator.fire();
		assertEquals(Backgammon.PHASE_PICK_TARGET, Backgammon.turnPhase);
		Emulator.pressAction(Canvas.RIGHT);
		// The first RIGHT puts the target at column 6 and the second at column 4, so the next fire
		// plays to column 4.
		assertArrayEquals(new int[] {6, 1}, new int[] {Backgammon.targetCol, Backgammon.targetRow});
		Emulator.pressAction(Canvas.RIGHT);
		assertArrayEquals(new int[] {4, 1}, new int[] {Backgammon.targetCol, Backgammon.targetRow});
		Emulator.fire();
		waitForTheMove();
		assertArrayEquals(new int[] {2, 1}, game.board[1][4]);
		assertArrayEquals(new int[] {1, 1}, game.board[0][7]);
		assertArrayEquals(new int[] {2, 2}, game.board[1][9]);

		Emulator.fire();
		Emulator.press(Canvas.KEY_NUM1);
		waitForTheMove();
		Emulator.waitUntil("the other side's turn", () -> Backgammon.turnColor == Backgammon.colorBlack);
		assertArrayEquals(new int[] {2, 1}, game.board[1][2]);
		assertArrayEquals(new int[] {7, 0}, new int[] {Backgammon.cursorCol, Backgammon.cursorRow});
		assertEquals("Zarları atınız", game.statusMessage);

		// Seeding the game's Random with 1 makes black's roll the same on every run, so the
		// refused entry and its "hatalı hamle." message repeat.
		game.random = new Random(1);
		Emulator.fire();
		Emulator.waitForTurn();
		Emulator.fire();
		assertEquals("hatalı hamle.", game.statusMessage);
		assertArrayEquals(new int[] {1, 1}, game.board[0][7]);

		// a 1 from point 13 leaves no follow-up, a 3 does: the 1 stays dropped, so key 1 plays the 3
		Emulator.hold();
		Emulator.clearBoard();
		Emulator.put(13, 1, 2, 1);
		Emulator.put(11, 1, 1, 2);
		Emulator.put(9, 1, 1, 2);
		Emulator.toMove(Backgammon.colorWhite, 13, 1, 1, 3);
		Emulator.release();
		Emulator.fire();
		Emulator.frames(3);
		Emulator.press(Canvas.KEY_NUM1);
		waitForTheMove();
		// Worked case: the 3 from point 13 lands at 13 − 3 = 10, which is why board[1][10] is
		// checked.
		assertArrayEquals(new int[] {2, 1}, game.board[1][10]);
	}
}
