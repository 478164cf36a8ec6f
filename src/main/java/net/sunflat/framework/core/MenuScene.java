/*
 * Lays out the subclass's items in fixed 120-pixel rows and turns pointer input into selections.
 * update reacts only on the frame a press begins, and only when the pointer's row holds an item:
 * it records that item as the game's selected item, then calls onSelect. draw puts the last score
 * above the rows once a game has ended, then draws each title with its description lines beneath
 * it.
 */
package net.sunflat.framework.core;

import java.util.ArrayList;

/**
 * Items in rows, one below the other. A new press in a row selects its item.
 */
public abstract class MenuScene extends Scene {

	private static final int TOP = 96;
	private static final int ROW = 120;

	private final ArrayList items = new ArrayList();
	private final TextLabel titleLabel;
	private final TextLabel textLabel;
	// true at first, so a press held over from another scene is not taken
	private boolean wasPressed = true;

	public MenuScene(Game game) {
		super(game);
		// This runs inside the superclass constructor, before the subclass's own fields are
		// initialised, so createItems must not rely on them.
		createItems(this.items);
		this.titleLabel = game.createTextLabel(game.getScreen());
		this.titleLabel.setup(0xFFFFFFFF, 20, 0, getWidth() - 32, 28.0F);
		this.textLabel = game.createTextLabel(game.getScreen());
		this.textLabel.setup(0xFFC0C0C0, 10, 0, getWidth() - 32, 16.0F);
	}

	protected abstract void createItems(ArrayList list);

	protected abstract void onSelect(int id);

	protected MenuItem createItem(int id) {
		return new MenuItem(id);
	}

	@Override
	public void update() {
		Pointer p = getGame().getScreen().getPointer();
		boolean pressed = p.isPressed() && !this.wasPressed;
		this.wasPressed = p.isPressed();
		// The division is done in float: y 250 gives floor(154 / 120) = 1, the second row, and any
		// y above 96 gives a negative row, which is ignored.
		int row = (int)Math.floor((p.getY() - TOP) / ROW);
		if (pressed && row >= 0 && row < this.items.size()) {
			MenuItem item = (MenuItem)this.items.get(row);
			getGame().selectedItem = item;
			onSelect(item.getId());
		}
	}

	@Override
	public void draw() {
		if (getGame().lastScore >= 0) {
			this.titleLabel.setText("Score: " + getGame().lastScore);
			this.titleLabel.draw(16, TOP / 2, 0f, 0.5f);
		}
		for (int i = 0; i < this.items.size(); ++i) {
			MenuItem item = (MenuItem)this.items.get(i);
			float y = TOP + i * ROW + 16;
			this.titleLabel.setText(item.getTitle());
			this.titleLabel.draw(16, y, 0f, 0f);
			y += 28;
			for (String line : item.description.split("\n")) {
				this.textLabel.setText(line);
				this.textLabel.draw(16, y, 0f, 0f);
				y += 16;
			}
		}
	}
}
