package app.game;

import java.util.ArrayList;

import net.sunflat.framework.core.Game;
import net.sunflat.framework.core.IntValue;
import net.sunflat.framework.core.MathUtil;
import net.sunflat.framework.core.Pointer;
import net.sunflat.framework.core.Screen;
import net.sunflat.framework.core.Strings;
import net.sunflat.framework.core.TextLabel;

/**
 * World coordinates run 0 to 8192 and map onto the 320 pixel scene width.
 */
public final class PlayScene extends BaseScene {
	
	// main
	
	int phase;
	int phaseVelocity;
	int horizonY;
	int horizonX;
	float tiltInput;
	
	int spawnTimer;
	
	int deathTimer;

	// life 
	
	private IntValue lifeCounter;
	protected boolean lifeDirty;
	protected TextLabel lifeLabel;

	// entities
	
	boolean softwareDraw;
	
	ArrayList enemies;

	int pitch;

    private boolean wasTilting;
    private float lastTilt;

	public PlayScene(Game host) {
		super(host);

		this.lifeCounter = new IntValue();
		this.lifeDirty = true;
		this.softwareDraw = false;
		this.enemies = new ArrayList();

		this.pitch = 0x1000;
		this.wasTilting = false;
        this.lastTilt = 0f;

		createScoreLabel(24, 0xFFFFFFFF, 0xFF000000, 2);
		createLifeLabel(24, 0xFFFFFFFF, 0xFF000000, 2);
		createMessageLabel(32, 0xFFFF4040, 0xFF000000, 2);

		setTimeoutDuration(1500);
		
		// Called last, after createMessageLabel, so the level title passed to showMessage has a
		// label to land on.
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
		// Any value other than "opengl", including no property, selects software drawing.
		this.softwareDraw = !"opengl".equals(getGame().getProperty("drawapi"));
		this.setLife(3);
		this.tiltInput = 0f;
		this.deathTimer = 0;
		this.pitch = 0x1000;
		this.phase = 0x4100;
		this.phaseVelocity = 0;
		this.horizonY = this.pitch;
		this.horizonX = 7452;
		this.spawnTimer = 100;
		// At most 32 enemies can be active at once. Spawns beyond that are skipped.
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

        // Sound 3 plays once, on the second tick.
        if (ticks == 2) {
        	this.getSoundPlayer().play(3);
        }

		// 3: tilt level, 2: hard level, otherwise normal
		int level = this.getLevel();
		int velocity;
		
		// Speed grows with time. Normal at tick 500: 1000 + 100 = 1100.
		if (level == 3) {
			velocity = 500 + ticks/5;
		} else if (level == 2) {
			velocity = 1500 + ticks/3;
		} else {
			velocity = 1000 + ticks/5;
		}

		int direction;

		if (level == 3) {
			// Tilt is clamped to ±velocity/25, which is ±40 at velocity 1000.
			float x = getGame().getAccelerometer().getTilt() * (velocity / 20.0F);
			float g = MathUtil.clamp(x, -(velocity / 25.0F), velocity / 25.0F);
			direction = (int)g;
		} else {

			Pointer compass = this.getRootGroup().getPointer();

			// Steering only counts while the pointer is held across two frames. It is the drag
			// since the last frame plus 0.7, reset every frame and clamped to ±30.
			if (compass.isPressed() && this.wasTilting) {
				this.tiltInput += compass.getX() - this.lastTilt + 0.7f;
			}
			this.wasTilting = compass.isPressed();
			this.lastTilt = compass.getX();

			direction = (int)MathUtil.clamp(tiltInput, -30f, 30f);
			tiltInput = 0f;
		}

		// Velocity 1000, direction 30: 50 * 30 / 5 = 300 per tick.
		this.pitch += (velocity/20 * direction)/5;

		// pitch stays within 500 to 7692. phase only takes steering while pitch is not clamped.
		if (this.pitch > 7692) {
			this.pitch = 7692;
		} else if (this.pitch < 500) {
			this.pitch = 500;
		} else {
			this.phase += (velocity/3 * direction)/5;
		}

		// The clamp limits the table index to -64..64, a quarter turn each side. Peak drift is
		// ±1024 * velocity / 2500, which is ±409 at 1000.
		this.phaseVelocity = SineTable.sin(MathUtil.clampInt((this.phase - 16384)*2/2, -16384, 16384) / 256) * velocity / 2500;
		// The drift never drops below 50 in magnitude, and a zero drift becomes +50.
		if (Math.abs(this.phaseVelocity) < 50) {
			this.phaseVelocity = this.phaseVelocity < 0 ? -50 : 50;
		}
		
		this.phase += this.phaseVelocity;

		// Leaving the 0 to 0x8000 phase range ends the run.
		if (this.phase > 0x8000 || this.phase < 0) {
			die();
		}

		// Horizon point on a circle of radius 2457 around (pitch, 7452). phase / 256 gives a table
		// index, 256 per turn.
		this.horizonY = this.pitch + SineTable.cos(this.phase/256) * 2457 / 1024;
		this.horizonX = 7452 - 2457 * SineTable.sin(this.phase/256) / 1024;

		if (--this.spawnTimer == 0) {
			Enemy e = (Enemy)Actor.findInactive(this.enemies);
			if (e != null) {
				e.spawn(MathUtil.random(100) < 30 ? 2 : 1);
			}
			// getSpawnInterval is at least 20, so the divisor is never zero. An interval of 30
			// reloads the timer with 100 ticks.
			this.spawnTimer = 3000 / this.getSpawnInterval();
		}

		Actor.updateAll(this.enemies);

		// One point every 5 ticks.
		if (ticks%5 == 0) {
			this.addScore(1);
		}

		if (this.deathTimer > 0) {
			--this.deathTimer;
		}
	}

	/**
	 * Per-level value that grows with time. Enemies use it as fall speed per tick, and updateGame
	 * uses it as the spawn divisor.
	 */
	int getSpawnInterval() {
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
		// 4096 maps to 160, mid-screen.
		return (x * getWidth()) / 8192;
	}

	public int toScreenY(int y) {
		return (y * getWidth()) / 8192;
	}

	@Override
	protected void onTimeout() {
		super.onTimeout();

		int desired;
		// After death, phase is steered toward 0xC000 or -0x4000, depending on its side of 0x4000.
		// It gains ±100 per tick, is damped by 250/256, and stops once within 120 and below 100.
		if (this.phase > 0x4000) {
			desired = 0xC000;
		} else {
			desired = -0x4000;
		}
		
		this.phaseVelocity += (desired > this.phase ? 1 : -1)*100;
		this.phaseVelocity = 250 * this.phaseVelocity / 256;

		if(Math.abs(desired - this.phase) < 120 && Math.abs(this.phaseVelocity) < 100) {
			this.phaseVelocity = 0;
		}

		this.phase += this.phaseVelocity;
	}

	void die() {
        this.setState(1);
        this.getSoundPlayer().play(0);
        this.deathTimer = 20;
	}

	private void drawBackground() {
		Screen g = getRootGroup();        
		g.drawImage(8, 0f, 0f, 0f, 0f);
		Actor.renderAll(this.enemies);
		g.drawImage(
				getLevel() == 3 ? 10 : 9,
				0f, (float)(getHeight() - 192), 0f, 0f);
		int hx = this.pitch;
		int hy = 7452;
		// phase 0x4000 gives 64/128 * pi - pi/2 = 0, upright.
		float angle = (float)(this.phase/256f / 128f * Math.PI - Math.PI/2);
		g.drawImageRotated(11, toScreenX(hx), toScreenY(hy), 0.5f, 0.95f, 0.5714286f, 0.6530612f, angle);
		// The damage image shows while deathTimer runs and for the whole of state 1.
		boolean damageFlash = this.deathTimer > 0 || this.getState() == 1;
		g.drawImageRotated(damageFlash ? 2 : 1, toScreenX(hx), toScreenY(hy), 0.5f, 0.5f+96f/(64f*0.75f), 0.75f, 0.75f, angle);
	}

	public void drawSprite(int index, int x, int y) {
		Screen g = getRootGroup();
		g.drawImage(index, toScreenX(x), toScreenY(y), 0.50f, 0.50f);
	}

}
