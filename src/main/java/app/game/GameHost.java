/*
 * Entry point: builds the host and starts it on the level menu.
 */
package app.game;

import net.sunflat.framework.core.Game;

public class GameHost extends Game {

	public static void main(String[] args) {
		GameHost host = new GameHost();
		host.start(new LevelMenu(host));
	}
}
