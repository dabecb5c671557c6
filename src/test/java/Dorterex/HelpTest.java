package Dorterex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 8: help, three topics with their pages, and back to the menu. */
public class HelpTest {

	private static Backgammon game;

	/** Opens the topic under the arrow, pages to its end, and goes back to the topics. */
	private static int pagesOfTopic() {
		Emulator.fire();
		assertEquals(0, game.helpPage);
		int pages = 1;
		// Down stops at the last page, so after eight presses pages counts the topic's pages, up
		// to nine.
		for (int i = 0; i < 8; i++) {
			Emulator.down();
			pages = game.helpPage + 1;
		}
		Emulator.up();
		// One step back from the last page needs at least two pages.
		assertEquals(pages - 2, game.helpPage);
		Emulator.fire();
		assertEquals(0, game.helpSection);
		return pages;
	}

	@Test
	public void helpShowsThreeTopicsWithTheirPagesAndGoesBack() {
		Emulator.startAtMainMenu();
		game = Emulator.game();
		Emulator.down();
		Emulator.down();
		Emulator.fire();
		assertEquals(Backgammon.SCREEN_HELP, Backgammon.screenState);

		assertEquals(game.helpRulesPages.length, pagesOfTopic());
		Emulator.down();
		assertEquals(game.helpControlsPages.length, pagesOfTopic());
		Emulator.down();
		assertEquals(game.helpCapturePages.length, pagesOfTopic());
		// The entry after the three topics leads back to the menu.
		Emulator.down();
		Emulator.fire();
		assertEquals(Backgammon.SCREEN_MAIN_MENU, Backgammon.screenState);
	}
}
