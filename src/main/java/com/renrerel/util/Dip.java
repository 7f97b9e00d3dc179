package com.renrerel.util;

/**
 * Converts dp to pixels with the scale the screen gave to set(); the scale is 1 until then.
 */
public class Dip {
	private static float sScale = 1;

	public static void set(float scale) {
		sScale = scale;
	}

	public static int getInt(int dp) {
		// Adding 0.5 rounds to nearest for positive dp: 3 dp at scale 1.5 is 4.5, giving 5.
		return (int) (dp * sScale + 0.5f);
	}

	public static float getFloat(float dp) {
		return dp * sScale;
	}
}
