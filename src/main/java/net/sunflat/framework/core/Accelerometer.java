/*
 * Keeps a tilt angle that the Left and Right arrow keys set to the configured min or max and that
 * their release zeroes; getTilt rescales it for polling.
 */
package net.sunflat.framework.core;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Stand-in for the device's tilt sensor, which a desktop lacks: holding the Left or Right arrow
 * key on the screen tilts to the configured min or max angle, no key to 0.
 */
public class Accelerometer extends KeyAdapter {

	private float min;
	private float max;
	private float angle;

	void configure(int min, int max) {
		this.min = min;
		this.max = max;
	}

	// The angle, mapped from min..max onto -1..1.
	public float getTilt() {
		// With min -20 and max 20, angle 0 gives 0 and angle -20 gives -1; min and max must
		// differ.
		return (this.angle - this.min) / (this.max - this.min) * 2f - 1f;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			this.angle = this.min;
		} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			this.angle = this.max;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT) {
			this.angle = 0f;
		}
	}
}
