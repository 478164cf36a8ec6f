/*
 * Appends an int's decimal digits, with a minus sign if it is negative, to the given builder.
 */
package net.sunflat.framework.core;

public final class Strings {

	public static void appendInt(StringBuilder sb, int value) {
		sb.append(value);
	}
}
