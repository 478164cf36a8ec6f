/*
 * Runs one level of a pole-balancing game. The player moves the base horizontally by dragging or
 * tilting, a sine-driven pull tips the pole, and falling enemies either hit its head or give bonus
 * points. Each update ticks BaseScene, which calls updateGame while playing and onTimeout after
 * die switches to state 1. World coordinates span 0 to 8192 across the width and are scaled to
 * pixels when drawn. Base speed, enemy speed and spawn rate grow with ticks and differ by level.
 */
package app.game;

import java.util.ArrayList;

import net.sunflat.framework.core.Game;
import net.sunflat.framework.core.IntValue;
import net.sunflat.framework.core.MathUtil;
import net.sunflat.framework.core.Pointer;
import net.sunflat.framework.core.Screen;
import net.sunflat.framework.core.Strings;
import net.sunflat.framework.core.TextLabel;

public final class PlayScene extends BaseScene {
	
	// main
	
	int angle;
	int angularVelocity;
	int headX;
	int headY;
	float dragInput;
	
	int spawnTimer;
	
	int damageTimer;

	// life 
	
	private IntValue lifeCounter;
	protected boolean lifeDirty;
	protected TextLabel lifeLabel;

	// entities
	
	boolean softwareDraw;
	
	ArrayList enemies;

	int baseX;

    private boolean wasPressed;
    private float lastPointerX;

	public PlayScene(Game host) {
		super(host);

		this.lifeCounter = new IntValue();
		this.lifeDirty = true;
		this.softwareDraw = false;
		this.enemies = new ArrayList();

		this.baseX = 0x1000;
		this.wasPressed = false;
        this.lastPointerX = 0f;

		createScoreLabel(24, 0xFFFFFFFF, 0xFF000000, 2);
		createLifeLabel(24, 0xFFFFFFFF, 0xFF000000, 2);
		createMessageLabel(32, 0xFFFF4040, 0xFF000000, 2);

		setTimeoutDuration(1500);
		
		// reset runs last because it needs the labels for showMessage, and it starts state 0.
		reset();
	}

	@Override
	public void update() {
		tick();
	}

	@Override
	public void draw() {
		drawBackground();
		drawScore(12, 12);
		drawLife(getWidth()-12, 12);
		drawMessage(144f);
		drawFlash(200);
	}

	@Override
	public float getFrameInterval() {
		return 33.0F;
	}

	// shared life

	public void setLife(int value) {
		this.lifeCounter.set(value);
		this.lifeDirty = true;
	}

	public int getLife() {
		return this.lifeCounter.get();
	}

	protected final void createLifeLabel(int size, int color, int shadowColor, int shadowSize) {
		this.lifeLabel = getGame().createTextLabel(getRootGroup());
		this.lifeLabel.setup(color, size, 2, 256.0F, 32.0F);
		if (shadowSize != 0) {
			this.lifeLabel.setShadow(shadowColor, shadowSize, shadowSize);
		}
	}

	protected final void drawLife(int x, int y) {
		if (this.lifeDirty) {
			this.lifeDirty = false;
			StringBuilder sb = this.lifeLabel.editText(true);
			sb.append("Life: ");
			Strings.appendInt(sb, getLife());
			this.lifeLabel.commitText(sb);
		}
		this.lifeLabel.draw(x, y, 1f, 0f);
	}

	// main
	
	@Override
	protected void reset() {
		super.reset();
		// Any drawapi value other than opengl, including none, selects sprite-based drawing.
		this.softwareDraw = !"opengl".equals(getGame().getProperty("drawapi"));
		this.setLife(3);
		this.dragInput = 0f;
		this.damageTimer = 0;
		this.baseX = 0x1000;
		// 0x4100 sits just past upright at 0x4000, so the pull starts the pole tipping toward
		// larger angles.
		this.angle = 0x4100;
		this.angularVelocity = 0;
		this.headX = this.baseX;
		this.headY = 7452;
		this.spawnTimer = 100;
		// Fills the pool with 32 enemies, which stay inactive until spawned.
		for (int i = 0; i < 32; ++ i) {
			this.enemies.add(new Enemy(this));
		}
		Game host = getGame();
		host.configure(-27, 25);
		showMessage(host.getSelectedItem().getTitle(), 60);
		setState(0);
	}
	
	@Override
	protected void updateGame() {
        int ticks = getTicks();

        if (ticks == 2) {
        	this.getSoundPlayer().play(3);
        }

		// 3: tilt level, 2: hard level, otherwise normal
		int level = this.getLevel();
		int velocity;
		
		if (level == 3) {
			// At tick 300, velocity is 560 on tilt, 1600 on hard and 1060 on normal.
			velocity = 500 + ticks/5;
		} else if (level == 2) {
			velocity = 1500 + ticks/3;
		} else {
			velocity = 1000 + ticks/5;
		}

		int direction;

		if (level == 3) {
			float x = getGame().getAccelerometer().getTilt() * (velocity / 20.0F);
			// At a velocity of 500 the direction is limited to ±20.
			direction = (int)MathUtil.clamp(x, -(velocity / 25.0F), velocity / 25.0F);
		} else {

			Pointer pointer = this.getRootGroup().getPointer();

			// Drag counts only when the pointer was pressed on both this tick and the last, so the
			// first pressed tick adds nothing. Each dragged tick also adds 0.7.
			if (pointer.isPressed() && this.wasPressed) {
				this.dragInput += pointer.getX() - this.lastPointerX + 0.7f;
			}
			this.wasPressed = pointer.isPressed();
			this.lastPointerX = pointer.getX();

			direction = (int)MathUtil.clamp(dragInput, -30f, 30f);
			dragInput = 0f;
		}

		// Example: velocity 1000 and direction 30 move baseX by 1000/20*30/5 = 300.
		this.baseX += (velocity/20 * direction)/5;

		// baseX stays within 500 to 7692. angle only takes steering while baseX is not clamped.
		if (this.baseX > 7692) {
			this.baseX = 7692;
		} else if (this.baseX < 500) {
			this.baseX = 500;
		} else {
			this.angle += (velocity/3 * direction)/5;
		}

		// The pull grows with the offset from 16384; dividing the clamped offset by 256 gives ±64
		// table steps. Example: offset 256 at velocity 1000 gives 25*1000/2500 = 10, raised below
		// to 50. Negative steps wrap through sin's masking to negative values, and a pull of zero
		// becomes +50.
		this.angularVelocity = SineTable.sin(MathUtil.clampInt(this.angle - 16384, -16384, 16384) / 256) * velocity / 2500;
		if (Math.abs(this.angularVelocity) < 50) {
			this.angularVelocity = this.angularVelocity < 0 ? -50 : 50;
		}
		
		this.angle += this.angularVelocity;

		// Leaving the 0 to 0x8000 angle range ends the run.
		if (this.angle > 0x8000 || this.angle < 0) {
			die();
		}

		// The pole's head, on a circle of radius 2457 around (baseX, 7452). angle / 256 gives a table
		// index, 256 per turn.
		this.headX = this.baseX + SineTable.cos(this.angle/256) * 2457 / 1024;
		this.headY = 7452 - 2457 * SineTable.sin(this.angle/256) / 1024;

		if (--this.spawnTimer == 0) {
			Enemy e = (Enemy)Actor.findInactive(this.enemies);
			if (e != null) {
				// Random values below 30 give a bonus and the rest an obstacle. No spawn happens
				// when every pooled enemy is active, but the timer still reloads.
				e.spawn(MathUtil.random(100) < 30 ? 2 : 1);
			}
			// getEnemySpeed is at least 20, so the divisor is never zero. A speed of 30
			// reloads the timer with 100 ticks.
			this.spawnTimer = 3000 / this.getEnemySpeed();
		}

		Actor.updateAll(this.enemies);

		// One point every 5 ticks.
		if (ticks%5 == 0) {
			this.addScore(1);
		}

		if (this.damageTimer > 0) {
			--this.damageTimer;
		}
	}

	/**
	 * Normal level at tick 1000 gives 30 + 10 = 40.
	 */
	int getEnemySpeed() {
		int t = this.getTicks();
		int level = this.getLevel();
		if (level == 3) {
			return 20 + t / 100;
		} else if (level == 2) {
			return 60 + t / 60;
		}
		return 30 + t / 100;
	}

	public int toScreenX(int x) {
		return (x * getWidth()) / 8192;
	}

	/**
	 * y is scaled by the width too, so world units stay square on screen.
	 */
	public int toScreenY(int y) {
		return (y * getWidth()) / 8192;
	}

	@Override
	protected void onTimeout() {
		super.onTimeout();

		int desired;
		// After death, angle is steered toward 0xC000 or -0x4000, depending on its side of 0x4000.
		// It gains ±100 per tick, is damped by 250/256, and stops once within 120 and below 100.
		if (this.angle > 0x4000) {
			desired = 0xC000;
		} else {
			desired = -0x4000;
		}
		
		this.angularVelocity += (desired > this.angle ? 1 : -1)*100;
		this.angularVelocity = 250 * this.angularVelocity / 256;

		if(Math.abs(desired - this.angle) < 120 && Math.abs(this.angularVelocity) < 100) {
			this.angularVelocity = 0;
		}

		this.angle += this.angularVelocity;
	}

	/**
	 * Entering state 1 stops updateGame; onTimeout then swings the pole and ends the game after
	 * the timeout ticks.
	 */
	void die() {
        this.setState(1);
        this.getSoundPlayer().play(0);
        this.damageTimer = 20;
	}

	private void drawBackground() {
		Screen g = getRootGroup();        
		g.drawImage(8, 0f, 0f, 0f, 0f);
		Actor.renderAll(this.enemies);
		g.drawImage(
				getLevel() == 3 ? 10 : 9,
				0f, getHeight() - 192, 0f, 0f);
		int hx = this.baseX;
		int hy = 7452;
		// angle 0x4000 gives 64/128 * pi - pi/2 = 0, upright.
		float radians = (float)(this.angle/256f / 128f * Math.PI - Math.PI/2);
		g.drawImageRotated(11, toScreenX(hx), toScreenY(hy), 0.5f, 0.95f, 0.5714286f, 0.6530612f, radians);
		// The damage image shows while damageTimer runs and for the whole of state 1.
		boolean damageFlash = this.damageTimer > 0 || this.getState() == 1;
		g.drawImageRotated(damageFlash ? 2 : 1, toScreenX(hx), toScreenY(hy), 0.5f, 0.5f+96f/(64f*0.75f), 0.75f, 0.75f, radians);
	}

	public void drawSprite(int index, int x, int y) {
		Screen g = getRootGroup();
		// Draws the image centred on the scaled world position.
		g.drawImage(index, toScreenX(x), toScreenY(y), 0.50f, 0.50f);
	}

}
