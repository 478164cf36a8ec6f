/*
 * One menu row: a fixed id that is handed to onSelect, plus a title and a newline-split
 * description that MenuScene draws.
 */
package net.sunflat.framework.core;

public class MenuItem {

	private final int id;
	private String title = "";
	String description = "";

	MenuItem(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public void setDescription(String value) {
		this.description = value;
	}
}
