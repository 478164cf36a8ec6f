/*
 * Plays the whole game through a GameHost without a running timer. The constructor opens a
 * LevelMenu and runs one frame. Helpers send mouse and key events to the Screen and step frames by
 * calling actionPerformed directly, and shot paints the Screen into an image so colours can be
 * checked in regions. The tests cover the menu layout, picking levels, steering by drag and by
 * arrow keys, collisions with falling enemies, game over and the return to the menu, rotated
 * obstacle drawing, sine values, and a BaseScene subclass's state hooks and message expiry.
 * Because frames run only when a test asks, each test controls exactly how much time passes.
 */
package app.game;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import net.sunflat.framework.core.Game;
import net.sunflat.framework.core.Screen;

/**
 * The jobs, played as the start joins GameHost and LevelMenu: events sent to the Screen, frames
 * stepped as the timer steps them.
 */
class GameTest {

	static final int WHITE = 0xFFFFFF;
	static final int RED = 0xFF4040;
	static final int SKY = 0x78AAE6;
	static final int OBSTACLE = 0x606070;

	GameHost host = new GameHost();
	/**
	 * The host's one Screen; both events and screenshots go through it.
	 */
	Screen screen = host.getScreen();

	GameTest() {
		host.setScene(new LevelMenu(host));
		frames(1);
	}

	void frames(int n) {
		for (int i = 0; i < n; ++i) {
			// Game's actionPerformed never reads its event, so passing null steps one frame just
			// as a tick would.
			host.actionPerformed(null);
		}
	}

	void mouse(int id, int x, int y) {
		// dispatchEvent delivers these to the Screen's Pointer listeners, with x and y in screen
		// pixels, one click and the left button.
		screen.dispatchEvent(new MouseEvent(screen, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	// straight to the screen's key listeners: headless, no component has the focus
	void key(boolean down, int code) {
		KeyEvent e = new KeyEvent(screen, down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : screen.getKeyListeners()) {
			if (down) {
				l.keyPressed(e);
			} else {
				l.keyReleased(e);
			}
		}
	}

	// picks a row of the menu, then lets one frame pass without the pointer
	PlayScene pick(int y) {
		mouse(MouseEvent.MOUSE_PRESSED, 100, y);
		frames(1);
		mouse(MouseEvent.MOUSE_RELEASED, 100, y);
		frames(1);
		return (PlayScene)host.getScene();
	}

	// puts a falling enemy where it meets the pole's head on the next frame
	void hit(PlayScene scene, int mode) {
		Enemy e = (Enemy)Actor.findInactive(scene.enemies);
		e.spawn(mode);
		e.x = scene.headX;
		e.y = scene.headY - scene.getEnemySpeed();
		frames(1);
	}

	BufferedImage shot() {
		BufferedImage image = new BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB);
		screen.setSize(320, 480);
		// paintComponent copies the frame image, so the shot shows whatever the last stepped frame
		// drew.
		screen.paint(image.getGraphics());
		return image;
	}

	// whether any pixel from (x0, y0) to (x1, y1) has the colour
	static boolean shows(BufferedImage image, int rgb, int x0, int y0, int x1, int y1) {
		for (int y = y0; y < y1; ++y) {
			for (int x = x0; x < x1; ++x) {
				// Alpha is masked off because getRGB reports it as fully set for this RGB image.
				if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	void startShowsTheThreeLevels() {
		BufferedImage image = shot();
		// The band above y 96 is where MenuScene writes the score, and only once lastScore is 0 or
		// more.
		assertFalse(shows(image, WHITE, 0, 0, 320, 96), "no score before a game");
		for (int row = 0; row < 3; ++row) {
			// Each 120-pixel row starting at y 96 must show some white title text.
			assertTrue(shows(image, WHITE, 0, 96 + row * 120, 320, 216 + row * 120), "row " + row);
		}
	}

	@Test
	void pickingARowStartsThatLevel() {
		// y 250 lies in menu row 1, which spans y 216 to 336.
		PlayScene scene = pick(250);
		assertEquals(2, scene.getLevel());
		assertEquals("Level: Hard", host.getSelectedItem().getTitle());
		assertEquals(0, scene.getScore());
		assertEquals(3, scene.getLife());
		assertTrue(shows(shot(), RED, 0, 112, 320, 176), "title shown as the message");
	}

	@Test
	void draggingSteersAndTimeScores() {
		PlayScene scene = pick(130);
		// The pointer goes down at x 160, and a frame later is dragged 30 pixels to the right.
		mouse(MouseEvent.MOUSE_PRESSED, 160, 300);
		frames(1);
		mouse(MouseEvent.MOUSE_DRAGGED, 190, 300);
		frames(1);
		// velocity 1000, drag 30 + 0.7: 50 * 30 / 5
		assertEquals(0x1000 + 300, scene.baseX);
		// The play scene has now run one frame inside pick and two while steering, so seven more
		// make the 10 ticks expected.
		frames(7);
		assertEquals(10, scene.getTicks());
		assertEquals(2, scene.getScore());
	}

	@Test
	void arrowKeysTiltOnTheTiltLevel() {
		// y 370 lies in menu row 2, which spans y 336 to 456.
		PlayScene scene = pick(370);
		key(true, KeyEvent.VK_LEFT);
		frames(3);
		// tilt -1 clamped to -20 at velocity 500: 25 * -20 / 5 a frame
		assertEquals(0x1000 - 300, scene.baseX);
		// Releasing Left sets the tilt back to 0, and the test expects baseX to stay where the
		// three tilted frames left it.
		key(false, KeyEvent.VK_LEFT);
		frames(1);
		assertEquals(0x1000 - 300, scene.baseX);
	}

	@Test
	void obstaclesCostALifeAndBonusesScore() {
		PlayScene scene = pick(130);
		hit(scene, 1);
		assertEquals(2, scene.getLife());
		assertNotNull(Actor.findInactive(scene.enemies));
		hit(scene, 2);
		assertEquals(50, scene.getScore());
		// With life forced to 0, the next obstacle is expected to change the scene's state to 1
		// instead of lowering life further.
		scene.setLife(0);
		hit(scene, 1);
		assertEquals(1, scene.getState(), "an obstacle with no life left ends the game");
	}

	@Test
	void gameOverReturnsToTheMenuWithTheScore() {
		PlayScene scene = pick(250);
		// Runs up to 300 frames with no input and stops as soon as the state leaves 0.
		for (int i = 0; i < 300 && scene.getState() == 0; ++i) {
			frames(1);
		}
		assertEquals(1, scene.getState(), "the pole tips over");
		// 1500 ms at 33 ms a frame: the menu comes back on the 45th frame
		mouse(MouseEvent.MOUSE_PRESSED, 100, 130);
		frames(44);
		assertSame(scene, host.getScene());
		frames(1);
		assertTrue(host.getScene() instanceof LevelMenu);
		assertTrue(shows(shot(), WHITE, 0, 0, 320, 96), "the score is shown");
		frames(1);
		assertTrue(host.getScene() instanceof LevelMenu, "a press held over from play picks nothing");
		// After a release, a fresh press in row 0 is taken and starts level 1.
		mouse(MouseEvent.MOUSE_RELEASED, 100, 130);
		frames(1);
		assertEquals(1, pick(130).getLevel());
	}

	@Test
	void openglDrawsObstaclesRotated() {
		// Set only around pick, so the property is gone before anything else runs; the scene made
		// during pick is expected to keep this choice.
		System.setProperty("drawapi", "opengl");
		PlayScene scene = pick(130);
		System.clearProperty("drawapi");
		Enemy e = (Enemy)Actor.findInactive(scene.enemies);
		e.spawn(1);
		e.x = 7000;
		// 2250 turns image 3 by 225 degrees, about (273, 87) on the screen
		e.y = 2250 - scene.getEnemySpeed();
		frames(1);
		BufferedImage image = shot();
		// The two pixels checked lie 20 below and 14 right and down of that centre, one expected
		// to be covered by the turned obstacle and the other to show sky.
		assertEquals(OBSTACLE, image.getRGB(273, 107) & 0xFFFFFF);
		assertEquals(SKY, image.getRGB(287, 101) & 0xFFFFFF);
	}

	@Test
	void sineTableQuadrants() {
		// The expected values have a full cycle of 256 at a scale of 1024, so i * 32 steps an
		// eighth of a cycle, and 724 is 1024 / sqrt 2 rounded.
		int[] turn = { 0, 724, 1024, 724, 0, -724, -1024, -724 };
		for (int i = 0; i < 8; ++i) {
			assertEquals(turn[i], SineTable.sin(i * 32), "sin " + i * 32);
		}
		// -64 is a quarter cycle backwards, which gives the minimum, so negative angles are
		// accepted.
		assertEquals(-1024, SineTable.sin(-64));
		assertEquals(1024, SineTable.cos(0));
	}

	/**
	 * A minimal BaseScene that logs each state hook with its tick count, so the test can check the
	 * order of calls.
	 */
	static class Probe extends BaseScene {
		StringBuilder log = new StringBuilder();

		Probe(Game host) {
			super(host);
			createMessageLabel(32, 0xFFFF4040, 0, 0);
		}

		@Override
		protected void onEnterState(int s) {
			log.append("enter ").append(s).append(" at ").append(getTicksInState()).append(';');
		}

		@Override
		protected void onExitState(int s) {
			log.append("exit ").append(s).append(';');
		}

		@Override
		protected void updateGame() {
			log.append("game ").append(getTicks()).append(';');
		}

		@Override
		public void update() {
			tick();
		}

		@Override
		public void draw() {
			drawMessage(144f);
		}
	}

	@Test
	void stateHooksAndMessages() {
		pick(130);
		Probe probe = new Probe(host);
		host.setScene(probe);
		// Trace: setState(0) enters 0 at tick 0 in the state, the frame runs updateGame at tick 1,
		// setting 0 again exits and re-enters it, -1 is expected to log nothing, and 1 exits 0 and
		// enters 1.
		probe.setState(0);
		frames(1);
		probe.setState(0);
		probe.setState(-1);
		frames(1);
		probe.setState(1);
		assertEquals("enter 0 at 0;game 1;exit 0;enter 0 at 0;exit 0;enter 1 at 0;", probe.log.toString());

		probe.showMessage("Hi", 2);
		// Empty or null text is expected to leave "Hi" and its two-frame expiry in place, so it
		// shows after one frame and is gone after the next.
		probe.showMessage("", 100);
		probe.showMessage(null, 100);
		frames(1);
		assertTrue(shows(shot(), RED, 0, 112, 320, 176));
		frames(1);
		assertFalse(shows(shot(), RED, 0, 112, 320, 176), "empty text keeps the old expiry");
	}
}
