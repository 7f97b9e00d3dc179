package com.renrerel.util;

/**
 * Morse code written with dots and dashes (ASCII or full-width), one letter per group, groups split
 * by spaces.
 */
public class MorseCode {
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	/**
	 * CODES[i] is the code of LETTERS.charAt(i); both hold 36 entries in the same order.
	 */
	private static final String[] CODES = { ".-", "-...", "-.-.", "-..", ".", "..-.", "--.", "....",
			"..", ".---", "-.-", ".-..", "--", "-.", "---", ".--.", "--.-", ".-.", "...", "-", "..-",
			"...-", ".--", "-..-", "-.--", "--..", "-----", ".----", "..---", "...--", "....-", ".....",
			"-....", "--...", "---..", "----." };

	// Full-width dots and dashes are read as their ASCII forms, full-width spaces as spaces.
	private static String normalize(String text) {
		return text.replaceAll("[・．]", ".").replaceAll("[－ー―]", "-").replace('　', ' ').trim();
	}

	public static boolean isMorseCode(String text) {
		// Needs at least one group; empty or blank text is false, and a single stray character
		// fails the whole text.
		return normalize(text).matches("[.-]+( +[.-]+)*");
	}

	/**
	 * Each group decodes to its letter or digit; a group that is no code gives '?'.
	 */
	public static String parseString(String text) {
		StringBuilder result = new StringBuilder();
		// Runs of spaces split groups: ".-   -..." gives "AB".
		for (String group : normalize(text).split(" +")) {
			char letter = '?';
			for (int i = 0; i < CODES.length; i++) {
				// No break is needed, because no code appears twice, so at most one entry matches.
				if (CODES[i].equals(group)) {
					letter = LETTERS.charAt(i);
				}
			}
			result.append(letter);
		}
		return result.toString();
	}
}
