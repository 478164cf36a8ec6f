/*
 * Draws one line of text into the screen's shared graphics, using the colour, font, alignment and
 * box size set by setup, which must run before draw. The text comes either from setText or from
 * editing the label's own builder and handing it to commitText, which stores the builder's
 * contents as a String. When a shadow is set, it is drawn first at its offset, so the main text
 * lands on top.
 */
package net.sunflat.framework.core;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * One line of text in a box, drawn on a screen.
 */
public class TextLabel {

	private final Screen screen;
	private final StringBuilder builder = new StringBuilder();
	private String text = "";

	private Color color;
	private Font font;
	// 0: left, 1: centre, 2: right
	private int align;
	private float width;
	private float height;

	private Color shadowColor;
	private int shadowX;
	private int shadowY;

	TextLabel(Screen screen) {
		this.screen = screen;
	}

	public void setup(int argb, int size, int align, float width, float height) {
		this.color = new Color(argb, true);
		this.font = new Font(Font.SANS_SERIF, Font.PLAIN, size);
		this.align = align;
		this.width = width;
		this.height = height;
	}

	public void setShadow(int argb, int dx, int dy) {
		this.shadowColor = new Color(argb, true);
		this.shadowX = dx;
		this.shadowY = dy;
	}

	public void setText(String value) {
		this.text = value;
	}

	public StringBuilder editText(boolean clear) {
		if (clear) {
			this.builder.setLength(0);
		}
		return this.builder;
	}

	public void commitText(StringBuilder sb) {
		this.text = sb.toString();
	}

	/**
	 * Puts the box's point (ax * width, ay * height) at (x, y), the text aligned inside the box.
	 */
	public void draw(float x, float y, float ax, float ay) {
		Graphics2D g = this.screen.graphics;
		g.setFont(this.font);
		FontMetrics fm = g.getFontMetrics();
		// The align code scales the spare width: with align 1, width 288 and text 100 wide, left =
		// x + 94, which centres the text; with align 0 the text starts at the box's left edge.
		float left = x - ax * this.width + this.align * (this.width - fm.stringWidth(this.text)) / 2;
		// The baseline is placed so that the span from ascent to descent sits centred in the box's
		// height.
		float base = y - ay * this.height + (this.height + fm.getAscent() - fm.getDescent()) / 2;
		if (this.shadowColor != null) {
			g.setColor(this.shadowColor);
			g.drawString(this.text, left + this.shadowX, base + this.shadowY);
		}
		g.setColor(this.color);
		g.drawString(this.text, left, base);
	}
}
