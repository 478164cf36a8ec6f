/*
 * Tracks the mouse position and button from Swing events for the game to poll once per frame; Game
 * calls endFrame after each frame to drop the one-frame click latch.
 */
package net.sunflat.framework.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The mouse on the screen, in screen pixels.
 */
public class Pointer extends MouseAdapter {

	private boolean held;
	// a press no frame has seen yet, so a click shorter than a frame is not lost
	private boolean clicked;
	private float x;
	private float y;

	public boolean isPressed() {
		return this.held || this.clicked;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	void endFrame() {
		this.clicked = false;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		this.held = true;
		this.clicked = true;
		// Press and release also record the position, so a click made without moving still reports
		// where it landed; plain moves are not tracked.
		mouseDragged(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		this.held = false;
		mouseDragged(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		this.x = e.getX();
		this.y = e.getY();
	}
}
