/*
 * Plays /sound/<id>.wav once per call on a fresh Clip that closes itself when playback stops; any
 * exception, including one for a missing file, is swallowed.
 */
package net.sunflat.framework.core;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

public class SoundPlayer {

	// 0: death, 1: bonus, 2: miss, 3: start
	public void play(int id) {
		try (AudioInputStream in = AudioSystem.getAudioInputStream(SoundPlayer.class.getResource("/sound/" + id + ".wav"))) {
			Clip clip = AudioSystem.getClip();
			// play keeps no reference to the clip, so closing on STOP is what frees the line after
			// the sound ends.
			clip.addLineListener(e -> {
				if (e.getType() == LineEvent.Type.STOP) {
					clip.close();
				}
			});
			clip.open(in);
			clip.start();
		} catch (Exception e) {
			// No audio line on this machine: the game goes on without sound.
		}
	}
}
