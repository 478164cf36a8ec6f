/*
 * Base for each screenful: it keeps its Game, reports the screen size and supplies the frame delay
 * that Game reads in setScene, while subclasses provide update and draw.
 */
package net.sunflat.framework.core;

/**
 * One screenful of the game: the Game calls update, then draw, once a frame.
 */
public abstract class Scene {

	private final Game game;

	public Scene(Game game) {
		this.game = game;
	}

	public Game getGame() {
		return this.game;
	}

	public int getWidth() {
		return Screen.WIDTH;
	}

	public int getHeight() {
		return Screen.HEIGHT;
	}

	// milliseconds
	public float getFrameInterval() {
		return 33.0F;
	}

	public abstract void update();

	public abstract void draw();
}
