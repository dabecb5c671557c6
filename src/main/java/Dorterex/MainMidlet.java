/*
 * Builds the Backgammon canvas, makes it the current display and starts its loop thread; startApp
 * and pauseApp only flip the shared paused flag.
 */
package Dorterex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainMidlet extends MIDlet {

	protected static Backgammon game;

	public MainMidlet()  {
		
		game = new Backgammon();
		game.attach(this);
		Display.getDisplay(this).setCurrent(game);
		game.gameThread = new Thread(game);
		try{
		game.gameThread.start();
		}
		catch(Exception e){
			}
		
		// init runs after the thread has started; until it sets initialized, the loop only
		// repaints the back buffer.
		game.init();
	}
	protected void startApp() throws MIDletStateChangeException {
		game.paused = false;
	}

	protected void pauseApp() {
		game.paused = true;
		notifyPaused();		
	}

	protected void destroyApp(boolean arg0) throws MIDletStateChangeException {
	}
	
	public void quit(){
		try{
			 destroyApp(true);
		   notifyDestroyed();
		 }
		catch (Exception e){}
	}
	
}
