/*
 * Holds an off-screen image that scenes draw into through one shared Graphics2D, and paints that
 * image whenever Swing repaints the component. The constructor installs a single Pointer for mouse
 * input and loads twelve images, /img/0.png through /img/11.png, by index; a missing image or a
 * read error makes construction throw. drawImageRotated saves the transform, applies its own,
 * draws, then restores the saved transform, so successive draws don't affect one another.
 */
package net.sunflat.framework.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * The 320x480 drawing surface. Each frame is drawn into an image, which paints the component.
 */
public class Screen extends JComponent {

	static final int WIDTH = 320;
	static final int HEIGHT = 480;

	private final BufferedImage frame = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
	final Graphics2D graphics = this.frame.createGraphics();
	private final BufferedImage[] images = new BufferedImage[12];
	private final Pointer pointer = new Pointer();

	Screen() {
		setPreferredSize(new Dimension(WIDTH, HEIGHT));
		// Focusable so that it can take the keyboard focus Game requests for the accelerometer's
		// keys.
		setFocusable(true);
		addMouseListener(this.pointer);
		addMouseMotionListener(this.pointer);
		this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		this.graphics.setBackground(Color.BLACK);
		try {
			for (int i = 0; i < this.images.length; ++i) {
				this.images[i] = ImageIO.read(Screen.class.getResource("/img/" + i + ".png"));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Pointer getPointer() {
		return this.pointer;
	}

	void clear() {
		this.graphics.clearRect(0, 0, WIDTH, HEIGHT);
	}

	/**
	 * Puts the image's point (ax * width, ay * height) at (x, y).
	 */
	public void drawImage(int index, float x, float y, float ax, float ay) {
		drawImageRotated(index, x, y, ax, ay, 1f, 1f, 0f);
	}

	/**
	 * As drawImage, then scaled by (sx, sy) and turned counter-clockwise by angle radians about
	 * (x, y), the way the game's angles turn.
	 */
	public void drawImageRotated(int index, float x, float y, float ax, float ay, float sx, float sy, float angle) {
		BufferedImage image = this.images[index];
		AffineTransform saved = this.graphics.getTransform();
		this.graphics.translate(x, y);
		// Negated because Java2D turns positive angles clockwise when y points down.
		this.graphics.rotate(-angle);
		this.graphics.scale(sx, sy);
		// With ax 0.5 and ay 1 on a 40x20 image, this shifts by (-20, -20), so the bottom centre
		// lands on (x, y) and is scaled and turned along with the rest.
		this.graphics.translate(-ax * image.getWidth(), -ay * image.getHeight());
		this.graphics.drawImage(image, 0, 0, null);
		this.graphics.setTransform(saved);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.drawImage(this.frame, 0, 0, null);
	}
}
