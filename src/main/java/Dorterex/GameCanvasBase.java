package Dorterex;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Full-screen canvas base for the game. It runs the game loop and manages the
 * back buffer, settings, sounds, images and key states.
 */
public abstract class GameCanvasBase extends FullCanvas implements Runnable {
	
	/** The name of the application/game. */
	public static final String APP_NAME = "Dorterex";
	
	// -------- DEBUGGING --------
	
	/** Debug build flag. */
	public static final boolean DEBUG_MODE = false;
	
	// -------- DEBUGGING --------
	
	/** Reference to the MIDlet. */
	public static MainMidlet midlet = null;
	
	/** Pause flag */
	public static boolean paused = true;
	
	/** Is the game initialized ? (e.g. all game objects are ready) */
	public static boolean initialized = false;
	
	/** Back buffer image. */
	protected static Image backBuffer = null;
	
	/** Screen width (x resolution). */
	public static int screenWidth;
	
	/** Screen height (y resolution). */
	public static int screenHeight;
	
	/** Graphics object for drawing to the back buffer. */
	public static Graphics	backGraphics = null; 
	
	/** This thread performs the main game loop. */
	protected static Thread gameThread = null;
	
	/** Minimum time between two frames (in milliseconds). Default is 50 ms (20 FPS). */
	public static final int FRAME_MILLIS = 50;
	
	// -------- Key states --------

	/** Key states get stored here. */
	public static int keyState = 0;
	
	/** Flag set by the UP game action. */
	public static final int FLAG_UP = 2;
	
	/** Flag set by the DOWN game action. */
	public static final int FLAG_DOWN = 4;
	
	/** Flag set by the LEFT game action. */
	public static final int FLAG_LEFT = 8;
	
	/** Flag set by the RIGHT game action. */
	public static final int FLAG_RIGHT = 16;
	
	/** Flag set by the FIRE game action. */
	public static final int FLAG_FIRE = 32;
	
	/** Flag set by the GAME_A game action. */
	public static final int FLAG_GAME_A = 64;
	
	/** Flag set by the GAME_B game action. */
	public static final int FLAG_GAME_B = 128;
	
	/** Flag set by the GAME_C game action. */
	public static final int FLAG_GAME_C = 256;
	
	/** Flag set by the GAME_D game action. */
	public static final int FLAG_GAME_D = 512;
	
	/** 0 key flag. */
	public static final int FLAG_KEY_0 = 1024;
	
	/** 1 key flag. */
	public static final int FLAG_KEY_1 = 2048;
	
	/** 2 key flag. */
	public static final int FLAG_KEY_2 = 4096;
	
	/** 3 key flag. */
	public static final int FLAG_KEY_3 = 8192;
	
	/** 4 key flag. */
	public static final int FLAG_KEY_4 = 16384;
	
	/** 5 key flag. */
	public static final int FLAG_KEY_5 = 32768;
	
	/** 6 key flag. */
	public static final int FLAG_KEY_6 = 65536;
	
	/** 7 key flag. */
	public static final int FLAG_KEY_7 = 131072;
	
	/** 8 key flag. */
	public static final int FLAG_KEY_8 = 262144;
	
	/** 9 key flag. */
	public static final int FLAG_KEY_9 = 524288;
	
	/** * key flag. */
	public static final int FLAG_STAR = 1048576;
	
	/** # key flag. */
	public static final int FLAG_HASH = 2097152;
	
	/** Flag set by the left soft key (key code -6). */
	public static final int FLAG_SOFT_LEFT = 4194304;
	
	/** Flag set by the right soft key (key code -7). */
	public static final int FLAG_SOFT_RIGHT = 8388608;
	
	/** Flag set by key code -5. */
	public static final int FLAG_FIRE_KEY = 16777216;
	
	// Log flag	
	protected static boolean logEnabled = true;
	
	// Maximum number of images
	public static final int MAX_BITMAPS = 100;
	
	// Array of bitmap images
	public static Image bitmaps[]; 
	
	// Names of bitmap images (without extensions!)
	public static String bitmapNames[];
	
	// Maximum number of sounds
	public static final int MAX_SOUNDS = 10;
	
	// Array of sound objects
	public static Sound sounds[] = new Sound[MAX_SOUNDS];
	
	// Names of sound objects
	public static String soundNames[] = new String[MAX_SOUNDS];
	
	// Sound, music and vibration on/off settings
	public static int settings[] = {1,1,1};
	
	// Constants for settings
	public static final int SETTING_SOUND = 0;
	/**
	 * The SETTING_* values index settings, and each index plus one is that setting's record ID in
	 * store "s".
	 */
	public static final int SETTING_MUSIC = 1;
	public static final int SETTING_VIBRATION = 2;
		
	// Fixed time step game loop variables
	long frameStart;
	long frameTime;
	
	// Abstract routines
	protected abstract void initGame();
	/**
	 * Called once per frame from the game thread, and only after init() has set initialized.
	 */
	protected abstract void updateGame();
			
	/**
	 * Load application's global settings from RMS. These settings include Sound
	 * On/Off, Music On/Off and Vibration On/Off settings.
	 * @return true on success, false on failure.
	 */
	protected static boolean loadSettings() {
		RecordStore rs = null;
		try {
	        rs = RecordStore.openRecordStore("s", true);
	        		  
	        // A new store hands out record IDs from 1, so adding the records in order makes
	        // settings[i] live in record i + 1.
	        if (rs.getNumRecords() == 0) {
	        	// First game run, store default settings
	        	for (int i=0;i<settings.length;i++) {
	        		byte[] param = new byte[1];
	        		param[0] = (byte) settings[i];     		
			        rs.addRecord(param, 0, param.length);
	        	}		                      	
	        } else {
	        	// Read settings	          
	        	for (int i=0;i<settings.length;i++) {
	        		// If the store holds fewer records than settings, this throws and the method
	        		// returns false, with earlier entries already overwritten.
	        		byte[] result = rs.getRecord(i + 1);
	        		// Each setting is stored as one signed byte.
	        		settings[i] = result[0];
	        	}	         
	        }
	          
			rs.closeRecordStore();
			return true;
		} catch (Exception e) {
			// rs is still null if opening failed; the resulting exception is swallowed.
			try {
				rs.closeRecordStore();
			} catch (Exception notOpen) {
			}
            return false;
        }
	}

	/**
	 * Store an application setting in RMS.
	 * @param setting The setting to store.
	 * @param value The setting's value.
	 * @return Return true on success, return false on adding/getting record to/from RMS.
	 */
	public static boolean saveSetting(int setting, int value) {
		// Loading first makes sure the three records exist, since a first run creates them, before
		// setRecord overwrites one.
		if (loadSettings()) {
			try {
				// Memory is updated before the write, so a failed write leaves the two out of
				// step. An index outside 0..2 throws here and returns false.
				settings[setting] = value;
				byte[] param = new byte[1];
        		// Only the low 8 bits are stored: a value of 300 is saved as 44, while settings
        		// keeps 300.
        		param[0] = (byte) value;
			    RecordStore rs = RecordStore.openRecordStore("s", true);
				rs.setRecord(setting + 1, param, 0, param.length);
				rs.closeRecordStore();
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Attach to the MIDlet and initialize the canvas.
	 * @param _midlet The MIDlet's reference.
	 */
	public void attach(MainMidlet _midlet) {
		// Must run before the game thread starts, because run() draws through backGraphics.
		GameCanvasBase.midlet = _midlet;
		GameCanvasBase.screenWidth = getWidth();
		GameCanvasBase.screenHeight = getHeight();
		// The back buffer is sized once, from the canvas size at attach time.
		GameCanvasBase.backBuffer = Image.createImage(screenWidth, screenHeight);		
		GameCanvasBase.backGraphics = backBuffer.getGraphics();
	}
	
	/**
	 * Initialize the game
	 */
	public void init() {
		// Clear resource arrays
		clearImages();
		// clearImages() allocates the image arrays, so loadImage and getImage throw a
		// NullPointerException if called before init().
		clearSounds();
		// Initialize game
		initGame();
		// Update initialized flag
		initialized = true;
		// Update paused flag
		paused = false;
	}
	
	/**
	 * Game main loop. Time-based.
	 */
	public void run() {
		// There is no exit condition and neither paused nor gameThread is read here. Only an
		// uncaught exception ends this thread.
		while (true) {
			frameStart = System.currentTimeMillis();
			// Reset the clip to the whole back buffer before drawing anything	
			backGraphics.setClip(0, 0, screenWidth, screenHeight);						

				// The thread may start before init(); until then each frame only repaints the back
				// buffer.
				if (initialized)
				{
					updateGame();					
				}
			// Default paint method will simply draw the back buffer
			repaint();
			
			// Wait for the pending repaint to finish
			serviceRepaints();
			
			// Fixed time step			
			frameTime = System.currentTimeMillis() - frameStart;
		
			// If a frame takes 30 ms, the loop sleeps 20 ms. At 60 ms it does not sleep at all, so
			// slow frames slow the game down rather than skipping updates.
			if (frameTime < FRAME_MILLIS) {
				// Sleep while there's still time to go!
				try {
					// Sleeping does not release the monitor, so other code synchronized on this
					// canvas waits up to one frame.
					synchronized(this)
					{
						Thread.sleep(FRAME_MILLIS - frameTime);
					}
				} catch (Exception e) {
					
				}
			}
		}
	}
	
	/**
	 * Flush the back buffer to visible screen.
	 * @param g The default graphics context.
	 * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
	 */
	protected void paint(Graphics g) {		
		// Flush image to visible screen
		g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);	
	}

	/**
	 * Game destructor
	 */
	public static void shutdown() {
		// Destroy game thread!
		gameThread = null;
		
		// Run garbage collector
		System.gc();
		
		// Terminate MIDlet
		midlet.quit();
	}

	/**
	 * This method is called when the canvas is hidden, so it's a good idea to
	 * set the paused flag to true.
	 * @see javax.microedition.lcdui.Canvas#hideNotify()
	 */
	protected void hideNotify() {
		// Only the flag is set; the loop keeps running, so game code must check paused itself.
		paused = true;
	}

	/**
	 * This method is called when the canvas is shown, so it's a good idea to
	 * set the paused flag to false.
	 * @see javax.microedition.lcdui.Canvas#showNotify()
	 */
	protected void showNotify() {
		paused = false;
	}
		
	/**
	 * Handle keys (regardless of correct device-specific code, this method will set proper flags in the keyState variable)
	 * @param keyCode The key's code (e.g. -8, -7, etc.).
	 * @see javax.microedition.lcdui.Canvas#keyPressed(int)
	 */
	protected void keyPressed(int keyCode) {
		
		// Device key codes		
		switch(keyCode) {
		// One key can set two bits, its key flag here and a game-action flag below, because
		// getGameAction maps keys per device. All flags are distinct positive bits, so the > 0
		// tests below work.
		case KEY_NUM0:
			keyState |= FLAG_KEY_0;
			break;
		case KEY_NUM1:
			keyState |= FLAG_KEY_1;
			break;
		case KEY_NUM2:
			keyState |= FLAG_KEY_2;
			break;
		case KEY_NUM3:
			keyState |= FLAG_KEY_3;
			break;
		case KEY_NUM4:
			keyState |= FLAG_KEY_4;
			break;
		case KEY_NUM5:
			keyState |= FLAG_KEY_5;
			break;
		case KEY_NUM6:
			keyState |= FLAG_KEY_6;
			break;
		case KEY_NUM7:
			keyState |= FLAG_KEY_7;
			break;
		case KEY_NUM8:
			keyState |= FLAG_KEY_8;
			break;
		case KEY_NUM9:
			keyState |= FLAG_KEY_9;
			break;
		case KEY_STAR:
			keyState |= FLAG_STAR;
			break;
		case KEY_POUND:
			keyState |= FLAG_HASH;
			break;
		// The soft key and select key codes follow the values named in the flag docs; other
		// handsets may send different codes.
		case -6:
			keyState |= FLAG_SOFT_LEFT;
			break;
		case -7:
			keyState |= FLAG_SOFT_RIGHT;
			break;
		case -5:
			keyState |= FLAG_FIRE_KEY;
			break;
		}
		
		// Game action
		switch (getGameAction(keyCode)) 
		{
			case UP:
				keyState |= FLAG_UP;
				break;
			case LEFT:
				keyState |= FLAG_LEFT;
				break;
			case RIGHT:
				keyState |= FLAG_RIGHT;
				break;
			case DOWN:
				keyState |= FLAG_DOWN;
				break;
			case FIRE:
				keyState |= FLAG_FIRE;
				break;
			case GAME_A:
				keyState |= FLAG_GAME_A;
				break;
			case GAME_B:
				keyState |= FLAG_GAME_B;
				break;
			case GAME_C:
				keyState |= FLAG_GAME_C;
				break;
			case GAME_D:
				keyState |= FLAG_GAME_D;
				break;
		}
	}

	/**
	 * Handle keys (regardless of correct device-specific code, this method will set proper flags in the keyState variable)
	 * @param keyCode The key's code (e.g. -8, -7, etc.).
	 * @see javax.microedition.lcdui.Canvas#keyReleased(int)
	 */
	protected void keyReleased(int keyCode) {
		
		// Device key codes		
		switch(keyCode) {
		// Release clears exactly the bits the press set. A release that never arrives leaves its
		// bit set until resetKeys().
		case KEY_NUM0:
			keyState &= ~FLAG_KEY_0;
			break;
		case KEY_NUM1:
			keyState &= ~FLAG_KEY_1;
			break;
		case KEY_NUM2:
			keyState &= ~FLAG_KEY_2;
			break;
		case KEY_NUM3:
			keyState &= ~FLAG_KEY_3;
			break;
		case KEY_NUM4:
			keyState &= ~FLAG_KEY_4;
			break;
		case KEY_NUM5:
			keyState &= ~FLAG_KEY_5;
			break;
		case KEY_NUM6:
			keyState &= ~FLAG_KEY_6;
			break;
		case KEY_NUM7:
			keyState &= ~FLAG_KEY_7;
			break;
		case KEY_NUM8:
			keyState &= ~FLAG_KEY_8;
			break;
		case KEY_NUM9:
			keyState &= ~FLAG_KEY_9;
			break;
		case KEY_STAR:
			keyState &= ~FLAG_STAR;
			break;
		case KEY_POUND:
			keyState &= ~FLAG_HASH;
			break;
		case -6:
			keyState &= ~FLAG_SOFT_LEFT;
			break;
		case -7:
			keyState &= ~FLAG_SOFT_RIGHT;
			break;
		case -5:
			keyState &= ~FLAG_FIRE_KEY;
			break;
		}
		
		// Game action
		switch (getGameAction(keyCode)) 
		{
			case UP:
				keyState &= ~FLAG_UP;
				break;
			case LEFT:
				keyState &= ~FLAG_LEFT;
				break;
			case RIGHT:
				keyState &= ~FLAG_RIGHT;
				break;
			case DOWN:
				keyState &= ~FLAG_DOWN;
				break;
			case FIRE:
				keyState &= ~FLAG_FIRE;
				break;
			case GAME_A:
				keyState &= ~FLAG_GAME_A;
				break;
			case GAME_B:
				keyState &= ~FLAG_GAME_B;
				break;
			case GAME_C:
				keyState &= ~FLAG_GAME_C;
				break;
			case GAME_D:
				keyState &= ~FLAG_GAME_D;
				break;
		}
	}

	/**
	 * Clear the sound effects and their names.
	 */
	protected static void clearSounds() {
		int i;
		
		// soundNames has the same length as sounds, so one loop clears both.
		for (i=0;i<sounds.length;i++) {
			sounds[i] = null;
			soundNames[i] = null;
		}
	}

	/**
	 * Create and store a sound effect in RAM.
	 * @param soundName The name of the sound file without its extension.
	 * @param soundSize The size of the read buffer in bytes.
	 */
	public static void loadSound(String soundName, int soundSize) {
		int i = 0;
		
		for (i=0;i<soundNames.length;i++) {
			// A name already present is not loaded again, and its new size is ignored.
			if ((soundNames[i] != null) && (soundNames[i].compareTo(soundName) == 0)) {				
				return;
			}
		}
		
		// This is always true once the loop finishes, so the first free slot is taken. With all
		// MAX_SOUNDS slots used, i equals the length and the next line throws
		// ArrayIndexOutOfBoundsException to the caller.
		if (i == soundNames.length) {
			i = 0;
			while ((i < soundNames.length) && (soundNames[i] != null)) {
				i++;
			}			
		}
		
		soundNames[i] = soundName;
		// If creation fails, the name still occupies the slot with a null sound; playSound then
		// hits an exception, which it catches and logs.
		sounds[i] = createSound("/Dorterex/res/snd/" + soundName + ".wav",soundSize);
	}
	
	/**
	 * Create a sound object from a sound file.
	 * @param filePath The path to the sound file.
	 * @param bufferSize The size of the read buffer in bytes.
	 * @return The sound object instance.
	 */
	protected static Sound createSound(String filePath, int bufferSize) {
        DataInputStream is = null;
        try {
            is = new DataInputStream(midlet.getClass().getResourceAsStream(filePath));
            byte[] buffer = new byte[bufferSize];
            // Only one read call is made, keeping at most bufferSize bytes. An empty file reads
            // -1, the negative array size throws, and the method returns null.
            byte[] musicData = new byte[is.read(buffer)];
            System.arraycopy(buffer, 0, musicData, 0, musicData.length); //pack
            Sound sound = new Sound(musicData, 1);
            is.close();
            
            return sound;
        } catch (Exception ex) {
            log(ex.toString());
            try {
                // is may be null here; that exception is swallowed.
                is.close();
            } catch (Exception notOpen) {
            }
        }
        return null;
    }
	
	/**
	 * Play a loaded sound for a specified iterations number.
	 * @param soundName The name the sound was loaded with.
	 * @param loops The number of times the sound is to be played.
	 */
	public static void playSound(String soundName, int loops) {
		
		try {
					
			// With sound off this is a silent no-op; no lookup is made.
			if (settings[SETTING_SOUND] > 0) {
				int i = 0;
				
				for (i=0;i<soundNames.length;i++) {
					if ((soundNames[i] != null) && (soundNames[i].compareTo(soundName) == 0)) {	
						// A sound that is still playing is stopped before it is started again.
						sounds[i].stop();		    		      		    			
						sounds[i].play(loops);
						
						log("name: " + soundName);
						return;
					}
				}			
				log("Sound \"" + soundName + "\" not found! Load the sound with createSound method!");
			}
		} catch (Exception e) {
			log("Exception in playSound(" + soundName + ", " + loops + ")");
			logException(e);
		}
	}

	/**
	 * Clear images (discard previous bitmap images and reset bitmaps array).
	 */
	protected static void clearImages() {
		int i = 0;
				
		// Discard previous images
		bitmaps = new Image[MAX_BITMAPS];
		bitmapNames = new String[MAX_BITMAPS];
		
		for (i = 0; i<MAX_BITMAPS; i++) {
			bitmaps[i] = null;
			bitmapNames[i] = null;
		}
	}

	/**
	 * Load an image from the application's resource directory.
	 * @param fileName The name of the image file.
	 */
	public static void loadImage(String fileName) {
		int i=0;
		
		for (i = 0; i<MAX_BITMAPS; i++) {
			// A name is set only together with its bitmap, so it is non-null wherever the bitmap
			// is non-null.
			if ((bitmaps[i] != null) && (bitmapNames[i].compareTo(fileName) == 0)) {					
				return;
			}
		}
		
		i = 0;
		// Fills the first null slot. A failed load leaves the slot null and is only logged.
		while ((i < MAX_BITMAPS)) {
			if (bitmaps[i] != null) {
				i++;	
			} else {				
				try {
					
					bitmaps[i] = Image.createImage("/Dorterex/res/img/" + fileName + ".png");
					bitmapNames[i] = fileName;
				} catch (Exception e) {
					log(e.toString());
				}
				
				return;
			}
		}
		
		// Reached only when all MAX_BITMAPS slots hold images.
		if (i == MAX_BITMAPS)
			logError("maximum number of bitmaps reached");		
	}

	/**
	 * Discard all previous bitmap images to free memory.
	 */
	public static void unloadImages() {
		int i;

		// Discard previous images
		for (i = 0; i<MAX_BITMAPS; i++) {
			bitmaps[i] = null;
			// Unlike clearImages, this keeps the arrays and sets names to "" rather than null.
			bitmapNames[i] = "";
		}

		// Collect garbage
		collectGarbage();
	}

	/**
	 * Return a registered image from the images collection.
	 * @param fileName The name of the image file.
	 * @return The image instance.
	 */
	public static Image getImage(String fileName) {
		for (int i = 0; i<MAX_BITMAPS; i++) {
			// A miss loads the file, so callers can fetch images lazily. The result is null when
			// the file fails to load or every slot is full.
			if ((bitmaps[i] != null) && (bitmapNames[i].compareTo(fileName) == 0)) {
				return bitmaps[i];
			}
		}
		
		// If not found load the file
		loadImage(fileName);
		
		// Look it up once more; null if loading failed
		try {
			for (int i = 0; i<MAX_BITMAPS; i++) {
				if ((bitmaps[i] != null) && (bitmapNames[i].compareTo(fileName) == 0)) {
					return bitmaps[i];
				}
			}
		} catch (Exception e) {
			
		}
		
		return null;
	}

	/**
	 * Force garbage collection.
	 */
	public static void collectGarbage() {
		try {
			System.gc();
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Log a message to the console.
	 * @param str The message string.
	 */
	public static void log(String str) {
		if (logEnabled)
			System.out.println(str);
	}

	/**
	 * Log an exception to the console.
	 * @param ex The exception instance.
	 */
	public static void logException(Exception ex) {
		if (logEnabled)
			System.out.println("[Exception: " + ex.toString() + "] " + ex.getMessage());
	}

	/**
	 * Throw and log an exception.
	 * @param message The message string.
	 */
	public static void logError(String message) {
		try {
			// Thrown and caught only so the message is logged in the same "[Exception: ...]"
			// format as real exceptions.
			throw new Exception(message);
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Reset key states (e.g. at the start of a game level).
	 */
	public static void resetKeys() {
		// Drops every held bit, including any whose release was missed.
		keyState = 0;
	}

	/**
	 * Return whether the UP game action key is held.
	 * @return True if FLAG_UP is set & false if not.
	 */
	public static boolean isUpPressed() {
		if ((keyState & FLAG_UP) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Return whether the DOWN game action key is held.
	 * @return True if FLAG_DOWN is set & false if not.
	 */
	public static boolean isDownPressed() {
		if ((keyState & FLAG_DOWN) > 0) {
			return true;
		}
		return false;			
	}

	/**
	 * Return whether the LEFT game action key is held.
	 * @return True if FLAG_LEFT is set & false if not.
	 */
	public static boolean isLeftPressed() {
		if ((keyState & FLAG_LEFT) > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Return whether the RIGHT game action key is held.
	 * @return True if FLAG_RIGHT is set & false if not.
	 */
	public static boolean isRightPressed() {
		if ((keyState & FLAG_RIGHT) > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Return whether the FIRE game action key is held.
	 * @return True if FLAG_FIRE is set & false if not.
	 */
	public static boolean isFirePressed() {
		if ((keyState & FLAG_FIRE) > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Is the left soft key (code -6) down?
	 * @return True if FLAG_SOFT_LEFT is set, false if not.
	 */
	public static boolean isSoftLeftPressed() {
		if ((keyState & FLAG_SOFT_LEFT) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Is the right soft key (code -7) down?
	 * @return True if FLAG_SOFT_RIGHT is set, false if not.
	 */
	public static boolean isSoftRightPressed() {
		if ((keyState & FLAG_SOFT_RIGHT) > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Is 1 key down?
	 * @return True if 1 key is down, false if not.
	 */
	public static boolean isKey1Pressed() {
		if ((keyState & FLAG_KEY_1) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Is 2 key down?
	 * @return True if 2 key is down, false if not.
	 */
	public static boolean isKey2Pressed() {
		if ((keyState & FLAG_KEY_2) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Is 3 key down?
	 * @return True if 3 key is down, false if not.
	 */
	public static boolean isKey3Pressed() {
		if ((keyState & FLAG_KEY_3) > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Is 4 key down?
	 * @return True if 4 key is down, false if not.
	 */
	public static boolean isKey4Pressed() {
		if ((keyState & FLAG_KEY_4) > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Is 9 key down?
	 * @return True if 9 key is down, false if not.
	 */
	public static boolean isKey9Pressed() {
		if ((keyState & FLAG_KEY_9) > 0) {
			return true;
		}
		return false;
	}
}
