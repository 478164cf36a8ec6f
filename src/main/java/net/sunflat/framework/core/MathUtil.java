/*
 * Static helpers for random integers, clamping and exponential easing; all the random calls share
 * one Random.
 */
package net.sunflat.framework.core;

import java.util.Random;

public final class MathUtil {

	private static final Random RANDOM = new Random();

	// 0 to n - 1
	public static int random(int n) {
		return RANDOM.nextInt(n);
	}

	// min to max, both included
	public static int randomRange(int min, int max) {
		// randomRange(3, 5) calls random(3) and so returns 3, 4 or 5; if max is below min, nextInt
		// gets a count of zero or less and throws.
		return min + random(max - min + 1);
	}

	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	public static int clampInt(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	// Covers distance over time t, closing in with time constant tau.
	public static float ease(float distance, float tau, float t) {
		// At t = tau this covers about 63% of the distance, and at t = 0 it covers none.
		return distance * (1f - (float)Math.exp(-t / tau));
	}
}
