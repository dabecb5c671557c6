/*
 * Stand-in for Nokia's UI API class com.nokia.mid.sound.Sound, which no
 * registry serves. It takes the sound data the way the handset's speaker
 * would and lets play and stop run; no sound is made.
 */
package com.nokia.mid.sound;

public class Sound {

	private final byte[] data;
	private int loopsLeft;

	public Sound(byte[] data, int type) {
		this.data = data;
	}

	public void play(int loops) {
		loopsLeft = data.length > 0 ? loops : 0;
	}

	public void stop() {
		loopsLeft = 0;
	}
}
