package Dorterex;

import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the suite in headless MicroEmulator, in this JVM, and drives it the way a
 * player does: key presses on the game canvas, commands on the lock's form.
 */
final class Emulator {

	private Emulator() {
	}

	/** Starts a MIDlet of the suite at 128x128, with the suite's descriptor, and waits for its screen. */
	static void start(String midletClass, String... options) {
		// Eight fixed arguments follow the options, and the MIDlet class must come last.
		final String[] args = new String[options.length + 8];
		System.arraycopy(options, 0, args, 0, options.length);
		System.arraycopy(new String[] {"--appclassloader", "system", "--propertiesjad", "tavla.jad",
				"--resizableDevice", "128", "128", midletClass}, 0, args, options.length, 8);
		// Cleared so that the wait below sees the new MIDlet and not one left by an earlier test.
		GameCanvasBase.midlet = null;
		// Runs on a thread of its own so that this thread stays free to drive the game.
		new Thread(() -> Headless.main(args)).start();
		waitUntil("the MIDlet's screen", () -> GameCanvasBase.midlet != null
				&& MIDletBridge.getMIDletContext(GameCanvasBase.midlet) != null
				&& currentScreen() != null);
	}

	/** The MIDlet's current screen, read without making a display of the test's own, which would replace the MIDlet's. */
	static Displayable currentScreen() {
		DisplayAccess display = MIDletBridge.getMIDletAccess(GameCanvasBase.midlet).getDisplayAccess();
		return display == null ? null : display.getCurrent();
	}

	static boolean midletEnded(MIDlet midlet) {
		// The context is gone once the MIDlet has been destroyed.
		return MIDletBridge.getMIDletContext(midlet) == null;
	}

	static void waitUntil(String what, BooleanSupplier condition) {
		// Polls every 20 ms for at most 15 s, then fails the test with the awaited thing named.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			sleep(20);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Rethrown unchecked so that callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	// -------- the game canvas --------

	static Backgammon game() {
		return MainMidlet.game;
	}

	/** Presses and releases a key, holding it until the game loop has taken it or changed screen. */
	static void press(int keyCode) {
		// Read before the press, so a change of screen also ends the wait below.
		int screen = Backgammon.screenState;
		game().keyPressed(keyCode);
		long end = System.currentTimeMillis() + 500;
		// keyState clears once the loop has taken the key. After 500 ms the key is released
		// anyway.
		while (GameCanvasBase.keyState != 0 && Backgammon.screenState == screen && System.currentTimeMillis() < end) {
			sleep(10);
		}
		game().keyReleased(keyCode);
		// Gives the loop time to see the release, so the next press is not merged with this one.
		sleep(120);
	}

	static void pressAction(int gameAction) {
		press(game().getKeyCode(gameAction));
	}

	static void fire() {
		pressAction(Canvas.FIRE);
	}

	static void down() {
		pressAction(Canvas.DOWN);
	}

	static void up() {
		pressAction(Canvas.UP);
	}

	static void softKey() {
		press(-6);
	}

	/** Lets the game loop run a few frames. */
	static void frames(int count) {
		// Assumes roughly 60 ms per frame.
		sleep(60L * count);
	}

	/** Stops the game loop between frames, so that a test can set up the board. */
	static void hold() {
		// The loop stops while this is false. The frames let a frame already in flight finish
		// before the test touches the board.
		GameCanvasBase.initialized = false;
		frames(3);
	}

	static void release() {
		GameCanvasBase.initialized = true;
	}

	static void startAtMainMenu() {
		start("Dorterex.MainMidlet");
		// The state changes before the menu's items are set up, so both are awaited.
		waitUntil("the main menu", () -> Backgammon.screenState == Backgammon.SCREEN_MAIN_MENU
				&& Backgammon.screenInitialized[Backgammon.SCREEN_MAIN_MENU]);
	}

	/** The main menu's item that the menu line shows. */
	static String menuItem() {
		Backgammon game = game();
		// The item list depends on whether a saved game exists.
		return game.hasSave ? game.menuWithResumeItems[game.menuCursor] : game.menuNoSaveItems[game.menuCursor];
	}

	/** Yeni oyun, then two players: straight to the board. */
	static void newTwoPlayerGame() {
		fire();
		down();
		fire();
		waitForTurn();
	}

	/** Waits until the dice have settled and the side to move can play. */
	static void waitForTurn() {
		// A rollCount of 8 marks settled dice, the same value that toMove sets.
		waitUntil("a settled roll", () -> Backgammon.screenState == Backgammon.SCREEN_GAME && !game().firstTurn
				&& Backgammon.rollCount == 8 && !Backgammon.moveInProgress && !Backgammon.pendingEndTurn);
	}

	static void put(int col, int row, int owner, int count) {
		// Takes col before row, but the board is indexed row first, and each cell is {owner,
		// count}.
		game().board[row][col][0] = owner;
		game().board[row][col][1] = count;
	}

	static void clearBoard() {
		for (int row = 0; row < 2; row++) {
			for (int col = 0; col < 14; col++) {
				// Owner 0 with count 0 is an empty cell. The bars and borne-off columns are
				// cleared too.
				put(col, row, 0, 0);
			}
		}
	}

	/** The side to move, its cursor on a piece to pick, and the dice as if just settled on these values. */
	static void toMove(int color, int col, int row, int die1, int die2) {
		Backgammon.turnColor = color;
		Backgammon.turnPhase = Backgammon.PHASE_PICK_SOURCE;
		Backgammon.cursorCol = col;
		Backgammon.cursorRow = row;
		Backgammon.rollCount = 8;
		Backgammon.die1 = die1;
		Backgammon.die2 = die2;
		// On a double each die plays twice, making four moves. Otherwise each die plays once.
		Backgammon.movesLeft1 = die1 == die2 ? 2 : 1;
		Backgammon.movesLeft2 = Backgammon.movesLeft1;
	}

	// -------- the lock's form --------

	static Form form() {
		// Throws ClassCastException if the current screen is not a form.
		return (Form) lock_gprs.display.getCurrent();
	}

	/** The form's title, texts and field labels, one after another. */
	static String text() {
		Form form = form();
		StringBuilder all = new StringBuilder(form.getTitle());
		for (int i = 0; i < form.size(); i++) {
			Item item = form.get(i);
			// A StringItem contributes its text, any other item its label, each preceded by '|'.
			all.append('|').append(item instanceof StringItem ? ((StringItem) item).getText() : item.getLabel());
		}
		return all.toString();
	}

	static Vector<?> commands() {
		try {
			// getCommands is not reachable by a plain call, so it is invoked by reflection with
			// access checks off.
			Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
			getCommands.setAccessible(true);
			return (Vector<?>) getCommands.invoke(form());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static String commandLabels() {
		StringBuilder labels = new StringBuilder();
		for (Object command : commands()) {
			// Labels are joined in the order added, with commas and no spaces, and callers compare
			// against exact strings.
			labels.append(labels.length() > 0 ? "," : "").append(((Command) command).getLabel());
		}
		return labels.toString();
	}

	/** Fires the form's command with this label at the lock, as the soft key does. */
	static void command(String label) {
		for (Object command : commands()) {
			// The command goes straight to the lock's commandAction on this thread, so its effect
			// is done on return.
			if (((Command) command).getLabel().equals(label)) {
				((lock_gprs) GameCanvasBase.midlet).commandAction((Command) command, form());
				return;
			}
		}
		// The message lists the labels that were offered.
		fail("no command " + label + " in " + commandLabels());
	}
}
