/*
 * Runs the game loop. start sets the first scene, puts the single Screen in a fixed-size window
 * and starts a Swing timer whose ticks call actionPerformed on the event thread. Each tick updates
 * the current scene, clears the screen image, draws the scene, ends the pointer's frame and asks
 * Swing to repaint. Scenes change through setScene, which retimes the timer and refocuses the
 * screen so the accelerometer's key listener keeps receiving keys. endGame stores the score for
 * the menu and goes back to the first scene.
 */
package net.sunflat.framework.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * Owns the window, the screen and the current scene. Each timer tick is one frame: update, then
 * draw into a cleared screen.
 */
public class Game implements ActionListener {

	private final Screen screen = new Screen();
	private final SoundPlayer soundPlayer = new SoundPlayer();
	private final Accelerometer accelerometer = new Accelerometer();
	private final Timer timer = new Timer(33, this);

	private Scene scene;
	private Scene firstScene;
	MenuItem selectedItem;
	// -1 until a game has ended
	int lastScore = -1;

	public Game() {
		this.screen.addKeyListener(this.accelerometer);
	}

	public void start(Scene first) {
		setScene(first);
		JFrame frame = new JFrame("Program");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setResizable(false);
		frame.add(this.screen);
		frame.pack();
		frame.setVisible(true);
		this.timer.start();
	}

	/**
	 * The first scene ever set is the one endGame returns to.
	 */
	public void setScene(Scene value) {
		if (this.firstScene == null) {
			this.firstScene = value;
		}
		this.scene = value;
		// The cast drops fractional milliseconds, so 33.9 becomes 33.
		this.timer.setDelay((int)value.getFrameInterval());
		// The scene may have hidden the screen, which then lost the keys' focus.
		this.screen.setVisible(true);
		this.screen.requestFocusInWindow();
	}

	public Scene getScene() {
		return this.scene;
	}

	// one frame
	@Override
	public void actionPerformed(ActionEvent e) {
		this.scene.update();
		this.screen.clear();
		this.scene.draw();
		// The click latch is cleared only after update and draw, so a click shorter than a tick
		// still reaches this frame.
		this.screen.getPointer().endFrame();
		this.screen.repaint();
	}

	public void endGame(int score) {
		this.lastScore = score;
		setScene(this.firstScene);
	}

	public Screen getScreen() {
		return this.screen;
	}

	public SoundPlayer getSoundPlayer() {
		return this.soundPlayer;
	}

	public Accelerometer getAccelerometer() {
		return this.accelerometer;
	}

	public TextLabel createTextLabel(Screen group) {
		return new TextLabel(group);
	}

	public MenuItem getSelectedItem() {
		return this.selectedItem;
	}

	public String getProperty(String name) {
		return System.getProperty(name);
	}

	// tilt range in degrees
	public void configure(int min, int max) {
		this.accelerometer.configure(min, max);
	}
}
