package Dorterex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 7: the sound setting, switched in the main menu and kept in record store "s". */
public class SoundTest {

	@Test
	public void sesSwitchesTheSoundAndKeepsItInStoreS() {
		Emulator.startAtMainMenu();
		Emulator.down();
		Emulator.fire();
		assertEquals("Ses Kapali", Emulator.menuItem());
		// The 1 written here must be overwritten by loadSettings, so the 0 below can only have
		// come from store "s".
		GameCanvasBase.settings[GameCanvasBase.SETTING_SOUND] = 1;
		GameCanvasBase.loadSettings();
		assertEquals(0, GameCanvasBase.settings[GameCanvasBase.SETTING_SOUND]);

		Emulator.fire();
		assertEquals("Ses Acik", Emulator.menuItem());
		GameCanvasBase.loadSettings();
		assertEquals(1, GameCanvasBase.settings[GameCanvasBase.SETTING_SOUND]);
	}
}
