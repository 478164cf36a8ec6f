/*
 * Falling objects pooled by a PlayScene. Each tick an active enemy measures its distance to the
 * pole head: an obstacle then costs a life or ends the run, and a bonus adds 50 points. render
 * picks the sprite by mode.
 */
package app.game;

import net.sunflat.framework.core.MathUtil;

/**
 * Pooled actor. spawn reuses an inactive instance, and update moves it by the current enemy
 * speed each tick and retires it past 12288.
 */
public class Enemy extends Actor {

	PlayScene game;

	// 1: obstacle, 2: bonus
	int mode;

	int x;
	int y;

	public Enemy(PlayScene game) {
		this.mode = 1;
		this.game = game;
	}

	public void spawn(int mode) {
		super.activate();
		this.mode = mode;
		y = -1000;
		// y starts at -1000, above the top of the field.
		x = MathUtil.randomRange(819, 7372);
	}

	@Override
	public void update() {
		y += game.getEnemySpeed();

		if (y > 12288) {
			deactivate();
		}

		float dy = y - game.headY;
		float dx = x - game.headX;

		if (dx * dx + dy * dy < 1000 * 1000) {
			// With life left, an obstacle takes one life and disappears; at zero life it calls die
			// and stays active.
			if (mode == 1) {
				game.damageTimer = 30;
				if (game.getLife() <= 0) {
					game.die();
				} else {
					game.setLife(game.getLife() - 1);
					deactivate();
				}
				game.showMessage("MISS!", 50);
				game.getSoundPlayer().play(2);
			} else {
				deactivate();
				game.showMessage("+50pts.", 50);
				game.addScore(50);
				game.getSoundPlayer().play(1);
			}
		}
	}

	@Override
	public void render() {
		switch(mode) {
		case 1:
			if (game.softwareDraw) {
				// Software drawing cycles sprites 3 to 6, one frame per 4 ticks; otherwise image 3
				// is rotated by an angle proportional to y.
				game.drawSprite(3 + ((game.getTicks()/4)%4), x, y);
			} else {
				game.getRootGroup().drawImageRotated(
						3,
						game.toScreenX(x),
						game.toScreenY(y),
						0.5f, 0.5f, 1f, 1f, y * 0.0017453292F
				);
			}
			break;
		case 2:
			game.drawSprite(7, x, y);
			break;
		}
	}

}
