/*
 * Stand-in for Nokia's UI API class com.nokia.mid.sound.Sound, which no
 * registry serves. It stands for the handset's speaker: the game can create,
 * play and stop its sounds, and no sound is made.
 */
package com.nokia.mid.sound;

public class Sound {

	public Sound(byte[] data, int type) {
	}

	public void play(int loops) {
	}

	public void stop() {
	}
}
