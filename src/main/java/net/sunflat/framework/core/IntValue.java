/*
 * A mutable int box, 0 by default, that several holders can share and change.
 */
package net.sunflat.framework.core;

public class IntValue {

	private int value;

	public IntValue() {
	}

	public IntValue(int value) {
		this.value = value;
	}

	public int get() {
		return this.value;
	}

	public void set(int value) {
		this.value = value;
	}
}
