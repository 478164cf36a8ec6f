package net.sunflat.framework.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The mouse on the screen, in screen pixels. A press stays seen until the end of the frame it
 * came in, so a click shorter than a frame is not lost.
 */
public class Pointer extends MouseAdapter {

	private boolean pressed;
	private boolean held;
	private float x;
	private float y;

	public boolean isPressed() {
		return this.pressed;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	void endFrame() {
		this.pressed = this.held;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		this.pressed = true;
		this.held = true;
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
