/*
 * Shared scene base that counts ticks, runs a small state machine and draws a score label, a timed
 * message and an end-of-run flash. tick advances the counter and passes the current state to
 * runState, which calls updateGame in state 0 and onTimeout in state 1. setState fires the exit
 * and enter hooks and records the start tick, so time spent in a state can be measured. Score text
 * is rebuilt only when marked dirty, and message text only when set.
 */
package app.game;

import net.sunflat.framework.core.Game;
import net.sunflat.framework.core.IntValue;
import net.sunflat.framework.core.MathUtil;
import net.sunflat.framework.core.Scene;
import net.sunflat.framework.core.Screen;
import net.sunflat.framework.core.SoundPlayer;
import net.sunflat.framework.core.Strings;
import net.sunflat.framework.core.TextLabel;

public abstract class BaseScene extends Scene {

	// -1: none, 0: playing, 1: time-out
	private int state = -1;

	private int ticks = 0;
	private int stateStartTick = 0;
	private int timeoutTicks;

	private Screen rootGroup;
	private int level;
	private IntValue scoreCounter;
	private boolean scoreDirty;

    private int messageUntil;
    private TextLabel scoreLabel;
    private TextLabel messageLabel;

	public BaseScene(Game host) {
		super(host);
        this.scoreCounter = new IntValue(0);
        this.scoreDirty = true;
		this.messageUntil = 0;
		this.rootGroup = getGame().getScreen();
		// The level is read once, at construction, from the id of the host's selected menu item.
		this.level = host.getSelectedItem().getId();
	}

	public final Screen getRootGroup() {
		return this.rootGroup;
	}

	public final int getLevel() {
		return this.level;
	}

	public final SoundPlayer getSoundPlayer() {
		return getGame().getSoundPlayer();
	}

	public final int getState() {
		return this.state;
	}

	public final int getTicks() {
		return this.ticks;
	}

	public final int getTicksInState() {
		return this.ticks - this.stateStartTick;
	}

	/**
	 * The exit hook runs for the old state before the switch and the enter hook for the new one
	 * after it; -1 on either side skips its hook. stateStartTick is set before onEnterState, so
	 * getTicksInState reads 0 inside that hook.
	 */
	public void setState(int value) {
		if (this.state != -1) {
			onExitState(this.state);
		}
		this.state = value;
		this.stateStartTick = this.ticks;
		if (this.state != -1) {
			onEnterState(this.state);
		}
	}

	/**
	 * ticks rises before runState, so the first tick after setState sees getTicksInState return 1.
	 */
	protected final void tick() {
		this.ticks += 1;
		runState(this.state);
	}

	// state handling

	protected void onEnterState(int newState) {
	}

	protected void onExitState(int prevState) {
	}

	protected void runState(int currentState) {
		switch (currentState) {
		case 0:
			updateGame();
			break;
		case 1:
			onTimeout();
			break;
		default:
			break;
		}
	}

	// shared score

	public final int getScore() {
		return this.scoreCounter.get();
	}

	public final void addScore(int value) {
		this.scoreCounter.set(this.scoreCounter.get() + value);
		this.scoreDirty = true;
	}

	protected final void createScoreLabel(int size, int color, int shadowColor, int shadowSize) {
		this.scoreLabel = getGame().createTextLabel(getRootGroup());
		this.scoreLabel.setup(color, size, 0, 256.0F, 32.0F);
		if (shadowSize != 0) {
			this.scoreLabel.setShadow(shadowColor, shadowSize, shadowSize);
		}
	}

	/**
	 * createScoreLabel must have run first. The text is rebuilt only after addScore marks it
	 * dirty; other frames just draw.
	 */
	protected final void drawScore(int x, int y) {
		if (this.scoreDirty) {
			this.scoreDirty = false;
			StringBuilder sb = this.scoreLabel.editText(true);
			sb.append("Score: ");
			Strings.appendInt(sb, getScore());
			this.scoreLabel.commitText(sb);
		}
		this.scoreLabel.draw(x, y, 0f, 0f);
	}

	// messaging

	protected final void createMessageLabel(int size, int color, int shadowColor, int shadowSize) {
		this.messageUntil = 0;
		this.messageLabel = getGame().createTextLabel(getRootGroup());
		this.messageLabel.setup(color, size, 1, getWidth(), 64.0F);
		if (shadowSize != 0) {
			this.messageLabel.setShadow(shadowColor, shadowSize, shadowSize);
		}
	}

	/**
	 * Shown while the current tick is before messageUntil: a 50-tick message set at tick 100 gives
	 * messageUntil 150 and shows through tick 149, centred horizontally.
	 */
	protected final void drawMessage(float y) {
		if (this.messageUntil > getTicks()) {
			this.messageLabel.draw(getWidth() / 2, y, 0.5f, 0.5f);
		}
	}

	public final void showMessage(String text, int ticks) {
		// Null or empty text, or no label created yet, leaves the current message and its timer
		// untouched.
		if (text != null && text.length() != 0 && this.messageLabel != null) {
			this.messageLabel.setText(text);
			this.messageUntil = getTicks() + ticks;
		}
	}

	// scene

	// converts a duration into a number of frames
	protected void setTimeoutDuration(int duration) {
		// Example: 1500 with a frame interval of 33 gives 45 ticks; the max keeps at least 1 so
		// onTimeout still has a tick to fire on.
		this.timeoutTicks = Math.max(1, (int)(duration / getFrameInterval()));
	}

	protected abstract void updateGame();

	protected void onTimeout() {
		// Equality makes endGame fire once, on the timeoutTicks-th tick after entering state 1. The
		// first tick in that state counts as 1.
		if(getTicksInState() == this.timeoutTicks) {
			getGame().endGame(getScore());
		}
	}

	protected void drawFlash(int y) {
	    if (getState() == 1) {
	        // tau is a twentieth of timeoutTicks, 2.25 for 45.
	        float tau = this.timeoutTicks / 20.0F;
	        // The time passed to ease stops growing at half of timeoutTicks, 22.5 ticks for 45.
	        float halfTime = this.timeoutTicks / 2.0F;
	        int t = getTicksInState();
	        float py = y - MathUtil.ease(y, tau, Math.min(halfTime, t));
	        this.getRootGroup().drawImage(0, getWidth()/2, py, 0.5f, 0.5f); 
	    }
	}

	// to be overridden

	protected void reset() {
		this.rootGroup.setVisible(false);
	}

	@Override
	public int getWidth() {
		return 320;
	}

	@Override
	public int getHeight() {
		return 480;
	}
	
}
