/*
 * Drives a new game against the computer through the option screens, choosing difficulty 2, a
 * match of 5 and white for the human, with the Random seeded so black, the computer, opens. After
 * the computer's turn ends it checks the play by pip count: black's total must drop by exactly the
 * points rolled, and each owner must still hold 15 pieces.
 */
package Dorterex;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

/** Job 9: a new game against the computer, chosen option by option; the computer plays its turn. */
public class ComputerGameTest {

	/** Owner 1's pips: the points each piece still has to travel to bear off. */
	static int blackPips(Backgammon game) {
		int pips = 0;
		for (int row = 0; row < 2; row++) {
			for (int col = 1; col < 14; col++) {
				if (game.board[row][col][0] == 1) {
					// Column 7 is the bar, 25 points out. Row 0 counts the column itself, less one
					// past the bar; row 1 counts back from the far end, so row 1 col 13 is 13 and
					// row 1 col 1 is 24.
					int distance = col == 7 ? 25 : row == 0 ? (col < 7 ? col : col - 1) : (col > 7 ? 26 - col : 25 - col);
					pips += distance * game.board[row][col][1];
				}
			}
		}
		return pips;
	}

	static int pieces(Backgammon game, int owner) {
		int count = 0;
		for (int row = 0; row < 2; row++) {
			// Column 0 is counted here, unlike in blackPips, so borne-off pieces still count
			// toward 15.
			for (int col = 0; col < 14; col++) {
				if (game.board[row][col][0] == owner) {
					count += game.board[row][col][1];
				}
			}
		}
		return count;
	}

	@Test
	public void theComputerPlaysItsTurnWithLegalMoves() {
		Emulator.startAtMainMenu();
		Backgammon game = Emulator.game();
		Emulator.fire();
		assertEquals(Backgammon.SCREEN_MODE, Backgammon.screenState);
		Emulator.fire();
		Emulator.down();
		assertEquals("Zor", game.difficultyLabels[game.optionCursor]);
		Emulator.fire();
		assertEquals(2, Backgammon.difficulty);
		Emulator.down();
		Emulator.down();
		assertEquals("5'e kadar", game.matchLengthLabels[game.optionCursor]);
		Emulator.fire();
		assertEquals(5, Backgammon.matchLength);
		Emulator.up();
		assertEquals("Beyaz taslar", game.colorLabels[game.optionCursor]);
		// a roll-off that the computer wins
		game.random = new Random(1);
		Emulator.fire();
		assertEquals(Backgammon.colorWhite, Backgammon.humanColor);

		Emulator.waitUntil("the roll-off", () -> !game.firstTurn);
		assertEquals(Backgammon.colorBlack, Backgammon.turnColor);
		assertEquals(1, Backgammon.computerTurn);
		// Waiting until white is to move, with no move animating and no end of turn pending, keeps
		// the computer's dice as the last roll when they are read below.
		Emulator.waitUntil("the computer's turn to end", () -> Backgammon.turnColor == Backgammon.colorWhite
				&& !Backgammon.moveInProgress && !Backgammon.pendingEndTurn);
		// Doubles are played four times: 3-3 is 12 points, 2-5 is 7.
		int rolled = Backgammon.die1 == Backgammon.die2 ? 4 * Backgammon.die1 : Backgammon.die1 + Backgammon.die2;
		assertEquals(167 - rolled, blackPips(game));
		assertEquals(15, pieces(game, 1));
		assertEquals(15, pieces(game, 2));
		assertEquals(0, Backgammon.computerTurn);
	}
}
