/*
 * Offers three level choices and, on selection, replaces the scene with a new PlayScene. The
 * chosen level reaches that scene through the host's selected item, not through the value passed
 * to onSelect.
 */
package app.game;

import java.util.ArrayList;

import net.sunflat.framework.core.Game;
import net.sunflat.framework.core.MenuItem;
import net.sunflat.framework.core.MenuScene;

public class LevelMenu extends MenuScene {
	
	public LevelMenu(Game host) {
		super(host);
	}

	@Override
	protected void createItems(ArrayList list) {
		// Item ids become the level through getSelectedItem().getId(). PlayScene treats 2 as hard,
		// 3 as tilt and anything else as normal.
		MenuItem s1 = createItem(1);
		s1.setTitle("Level: Normal");
		s1.setDescription("The default level.\nRecommended for all users.");
		list.add(s1);
		MenuItem s2 = createItem(2);
		s2.setTitle("Level: Hard");
		s2.setDescription("Hard from the beginning.\nOnly for expert users.");
		list.add(s2);
		MenuItem s3 = createItem(3);
		s3.setTitle("Level: Tilt");
		s3.setDescription("Tilt the device to move left and right. Slow but DIFFICULT.\nOnly for expert users.");
		list.add(s3);
	}
	
	public void onSelect(int value) {
		// A fresh PlayScene is built on each selection, so each run starts from its own reset.
		Game host = getGame();
		host.setScene(new PlayScene(host));
	}
	
}
