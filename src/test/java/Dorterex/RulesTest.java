/*
 * Starts MainMidlet once for the class, holds its loop for good and calls the game's rule methods
 * directly. Before each test the board goes back to initBoard's layout and the static move, hit,
 * no-move and computer flags are cleared, since statics would carry one test's state into the
 * next. Each test sets the side to move with Emulator.toMove, then reads validMoves, the board,
 * the scores or the status message.
 */
package Dorterex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the turns rest on, on the running game's own board with its loop held,
 * so that only the test moves the pieces. Owner 2 moves for colorWhite, owner 1
 * for colorBlack; a cell is board[row][col] = {owner, count}.
 */
public class RulesTest {

	private static Backgammon game;

	@BeforeClass
	public static void startAndHoldTheGame() {
		Emulator.start("Dorterex.MainMidlet");
		game = Emulator.game();
		Emulator.waitUntil("the main menu", () -> Backgammon.screenInitialized[Backgammon.SCREEN_MAIN_MENU]);
		// The loop is never released in this class, so no frame moves a piece behind a test.
		Emulator.hold();
	}

	@Before
	public void startingPosition() {
		game.initBoard();
		Backgammon.moveInProgress = false;
		Backgammon.hitCount = 0;
		Backgammon.noMovesLeft = false;
		Backgammon.computerTurn = 0;
	}

	/**
	 * Slot 0 is the target for die1 and slot 1 for die2, each a {col, row} pair, {-1,-1} meaning
	 * none.
	 */
	private static int[] target(int slot) {
		return game.validMoves[slot];
	}

	private static int[] at(int col, int row) {
		return new int[] {col, row};
	}

	private static final int[] NONE = {-1, -1};

	/**
	 * Each cell array is cloned, so later moves cannot change the copy.
	 */
	private static int[][][] copyOfBoard() {
		int[][][] copy = new int[2][14][];
		for (int row = 0; row < 2; row++) {
			for (int col = 0; col < 14; col++) {
				copy[row][col] = game.board[row][col].clone();
			}
		}
		return copy;
	}

	private static void assertBoard(int[][][] expected) {
		for (int row = 0; row < 2; row++) {
			for (int col = 0; col < 14; col++) {
				assertArrayEquals("board[" + row + "][" + col + "]", expected[row][col], game.board[row][col]);
			}
		}
	}

	@Test
	public void aPointHeldByTwoOpposingPiecesIsBlockedAndABlotIsOpen() {
		Emulator.toMove(Backgammon.colorWhite, 6, 1, 3, 5);
		game.computeValidMoves();
		// White from column 6 with a 3 lands on column 3; the 5 would reach column 1, which holds
		// two of owner 1's pieces at the start, so slot 1 stays empty.
		assertArrayEquals(at(3, 1), target(0));
		assertArrayEquals(NONE, target(1));

		// With a single black piece there, the same point becomes the 5's target.
		Emulator.put(1, 1, 1, 1);
		game.computeValidMoves();
		assertArrayEquals(at(1, 1), target(1));
	}

	@Test
	public void aHitPieceGoesToItsOwnersBar() {
		Emulator.put(1, 1, 1, 1);
		Emulator.toMove(Backgammon.colorWhite, 6, 1, 3, 5);
		Backgammon.targetCol = 1;
		Backgammon.targetRow = 1;
		// Moves from the cursor (6,1) to (1,1): white's stack drops from 5 to 4 and the hit black
		// piece lands on board[0][7], owner 1's bar.
		game.makeMove();
		assertArrayEquals(new int[] {2, 1}, game.board[1][1]);
		assertArrayEquals(new int[] {1, 1}, game.board[0][7]);
		assertArrayEquals(new int[] {2, 4}, game.board[1][6]);

		Emulator.put(3, 1, 2, 1);
		Emulator.toMove(Backgammon.colorBlack, 13, 1, 3, 5);
		Backgammon.cursorCol = 13;
		Backgammon.targetCol = 3;
		// Black's piece from column 13 is put on column 3, hitting white's single piece, which
		// goes to board[1][7], owner 2's bar.
		game.makeMove();
		assertArrayEquals(new int[] {1, 1}, game.board[1][3]);
		assertArrayEquals(new int[] {2, 1}, game.board[1][7]);
	}

	@Test
	public void aPieceOnTheBarMustEnterFirst() {
		Emulator.put(6, 1, 2, 4);
		Emulator.put(7, 1, 2, 1);
		Emulator.toMove(Backgammon.colorBlack, 9, 0, 1, 6);
		// With a white piece on its bar, switchTurn puts the cursor on that bar and skips picking
		// a source.
		game.switchTurn();
		assertEquals(Backgammon.colorWhite, Backgammon.turnColor);
		assertArrayEquals(at(7, 1), at(Backgammon.cursorCol, Backgammon.cursorRow));
		assertEquals(Backgammon.PHASE_PICK_TARGET, Backgammon.turnPhase);

		game.computeValidMoves();
		assertArrayEquals(at(1, 0), target(0));
		assertArrayEquals(NONE, target(1));
		assertFalse(Backgammon.noMovesLeft);

		// Double sixes give the bar piece no entry, so noMovesLeft is set.
		Emulator.toMove(Backgammon.colorWhite, 7, 1, 6, 6);
		game.computeValidMoves();
		assertTrue(Backgammon.noMovesLeft);
	}

	@Test
	public void bearingOffNeedsAllPiecesHomeAndNoneOnAHigherPoint() {
		Emulator.clearBoard();
		Emulator.put(3, 0, 1, 15);
		Emulator.put(2, 1, 2, 5);
		Emulator.put(4, 1, 2, 5);
		Emulator.put(5, 1, 2, 5);
		Emulator.toMove(Backgammon.colorWhite, 2, 1, 2, 6);
		game.computeValidMoves();
		// From column 2 the 2 bears off exactly; the 6 does not, since columns 4 and 5 still hold
		// pieces.
		assertArrayEquals(at(0, 1), target(0));
		assertArrayEquals(NONE, target(1));

		// From column 5, the highest occupied point, the 6 may bear off.
		Backgammon.cursorCol = 5;
		game.computeValidMoves();
		assertArrayEquals(at(0, 1), target(1));

		// One piece out on column 9 means not all are home, so even the exact 2 from column 2 has
		// no target.
		Emulator.put(5, 1, 2, 4);
		Emulator.put(9, 1, 2, 1);
		Backgammon.cursorCol = 2;
		game.computeValidMoves();
		assertArrayEquals(NONE, target(0));
	}

	@Test
	public void withNoMoveOrNoEntryTheTurnPasses() {
		game.playerMode = Backgammon.MENU_ITEM_SOUND;
		Backgammon.doRoll = false;
		Emulator.put(6, 1, 2, 4);
		Emulator.put(7, 1, 2, 1);
		Emulator.toMove(Backgammon.colorWhite, 7, 1, 6, 6);
		Backgammon.rollPending = true;
		// White's bar piece has no entry on double sixes, so the roll reports Gele and passes the
		// turn to black.
		game.rollDice();
		assertEquals("Gele", game.statusMessage);
		assertEquals(Backgammon.colorBlack, Backgammon.turnColor);

		Emulator.put(7, 0, 1, 1);
		Emulator.toMove(Backgammon.colorBlack, 7, 0, 6, 6);
		Backgammon.computerTurn = 1;
		game.statusMessage = "";
		// The computer's side, stuck on its own bar with double sixes, likewise gets Gele and
		// passes back to white.
		game.handleInput();
		assertEquals("Gele", game.statusMessage);
		assertEquals(Backgammon.colorWhite, Backgammon.turnColor);

		Emulator.clearBoard();
		Emulator.put(3, 0, 1, 2);
		Emulator.put(5, 0, 1, 2);
		Emulator.put(13, 1, 1, 11);
		Emulator.put(1, 0, 2, 15);
		Emulator.toMove(Backgammon.colorWhite, 1, 0, 2, 4);
		Backgammon.rollPending = false;
		Backgammon.roundOver = false;
		Backgammon.waitingForRoll = true;
		game.firstTurn = false;
		// White's 15 pieces stand on (1,0); a 2 reaches (3,0) and a 4 reaches (5,0), both held by
		// two black pieces, so there is no move.
		game.updateRound();
		assertEquals("Hamleniz yok", game.statusMessage);
		assertEquals(Backgammon.colorBlack, Backgammon.turnColor);
	}

	@Test
	public void allFifteenBorneOffWinsAndAGammonCountsTwo() {
		assertEquals(2, game.checkGameWinner());

		Backgammon.whiteScore = 0;
		Backgammon.blackScore = 0;
		Backgammon.gammon = false;
		// 15 white pieces borne off with none of black's off counts as a gammon, worth 2.
		Emulator.put(0, 1, 2, 15);
		assertEquals(Backgammon.colorWhite, game.checkGameWinner());
		game.endRound();
		assertEquals(2, Backgammon.whiteScore);
		assertTrue(Backgammon.roundOver);

		// gammon is cleared so endRound judges this round on its own.
		Backgammon.gammon = false;
		Emulator.put(0, 1, 2, 3);
		// Black bears off all 15 while white has 3 off, a plain win worth 1; white's 2 stays.
		Emulator.put(0, 0, 1, 15);
		game.endRound();
		assertEquals(Backgammon.colorBlack, game.checkGameWinner());
		assertEquals(2, Backgammon.whiteScore);
		assertEquals(1, Backgammon.blackScore);
	}

	@Test
	public void aSavedGameReadsBackAsItWasStored() {
		Emulator.put(7, 0, 1, 1);
		Emulator.put(0, 1, 2, 4);
		Emulator.toMove(Backgammon.colorBlack, 7, 0, 3, 3);
		Backgammon.whiteScore = 2;
		Backgammon.blackScore = 1;
		Backgammon.matchLength = 3;
		// The snapshot is taken before packState so the restored board can be compared cell by
		// cell.
		int[][][] saved = copyOfBoard();
		game.packState();

		// Every packed value is overwritten first, so only unpackState can bring it back.
		game.initBoard();
		Emulator.toMove(Backgammon.colorWhite, 1, 0, 1, 2);
		Backgammon.whiteScore = 0;
		Backgammon.blackScore = 0;
		Backgammon.matchLength = 0;
		game.unpackState();
		assertEquals(3, Backgammon.matchLength);
		assertBoard(saved);
		assertEquals(Backgammon.colorBlack, Backgammon.turnColor);
		assertArrayEquals(new int[] {3, 3, 2, 2, 2, 1}, new int[] {Backgammon.die1, Backgammon.die2,
				Backgammon.movesLeft1, Backgammon.movesLeft2, Backgammon.whiteScore, Backgammon.blackScore});
		assertEquals(Backgammon.PHASE_PICK_TARGET, Backgammon.turnPhase);
	}

	@Test
	public void whenNeitherFirstMoveLeavesAFollowUpBothStay() {
		Emulator.clearBoard();
		Emulator.put(13, 1, 2, 1);
		Emulator.put(11, 1, 1, 2);
		Emulator.put(9, 1, 1, 2);
		Emulator.put(6, 1, 1, 2);
		Emulator.toMove(Backgammon.colorWhite, 13, 1, 1, 3);
		game.computeValidMoves();
		// 13-1 and 13-3 reach open columns 12 and 10, but each follow-up, 12-3 or 10-1, lands on
		// column 9, held by two black pieces, so both targets stay.
		game.resolveDoubleMove();
		assertArrayEquals(at(12, 1), target(0));
		assertArrayEquals(at(10, 1), target(1));
	}

	@Test
	public void aDieIsOneToSix() {
		// next(32) gives Integer.MIN_VALUE, next(31) its half
		game.random = new Random() {
			protected int next(int bits) {
				return 1 << (bits - 1);
			}
		};
		Backgammon.rollCount = 0;
		Backgammon.waitingForRoll = true;
		// rollCount 0 and waitingForRoll make rollDice start a fresh roll from this generator.
		game.rollDice();
		assertTrue(Backgammon.die1 + "," + Backgammon.die2, Backgammon.die1 >= 1 && Backgammon.die1 <= 6
				&& Backgammon.die2 >= 1 && Backgammon.die2 <= 6);
	}

	@Test
	public void theComputerEnteringFromTheBarKeepsTheHumansPieces() {
		Emulator.put(7, 0, 1, 1);
		Emulator.put(13, 1, 1, 4);
		Emulator.put(2, 1, 2, 1);
		Emulator.put(4, 1, 2, 1);
		Emulator.put(6, 1, 2, 3);
		Emulator.toMove(Backgammon.colorBlack, 7, 0, 2, 4);
		int[][][] before = copyOfBoard();
		// chooseComputerMove tries moves on the real board and must put every cell back.
		game.chooseComputerMove();
		assertBoard(before);
		// Black's bar piece at (7,0) must move first, and a second move is still found.
		assertArrayEquals(at(7, 0), game.bestMoves[0]);
		assertTrue(game.bestMoves[1][0] != -1);
	}

	@Test
	public void trialMovesRestoreTheBoardWhateverTheEarlierHits() {
		// A nonzero hitCount checks that undoing trial hits does not depend on it starting at 0.
		Backgammon.hitCount = 10;
		Emulator.put(4, 1, 1, 1);
		Emulator.put(9, 0, 1, 2);
		Emulator.put(8, 1, 2, 1);
		Emulator.put(6, 1, 2, 4);
		Emulator.toMove(Backgammon.colorWhite, 9, 1, 2, 4);
		int[][][] before = copyOfBoard();
		game.computeValidMoves();
		game.resolveDoubleMove();
		assertBoard(before);
	}
}
