package com.renrerel.util;

import android.os.Environment;

/**
 * Text helpers for tweets and their sources.
 */
public class Util {
	/**
	 * The client name Twitter shows as the source of tweets posted with this app's consumer key.
	 */
	public static final String CLIENT_NAME = "renrerel";

	public static boolean isShootingStar(String source) {
		// A null source gives false.
		return CLIENT_NAME.equals(source);
	}

	// <a href="...">name</a> gives name
	public static String removeTag(String html) {
		return html.replaceAll("<[^>]*>", "");
	}

	/**
	 * A file name for a URL: every character but letters, digits and dots becomes '_'.
	 */
	public static String getIconsName(String url) {
		return url.replaceAll("[^0-9A-Za-z.]", "_");
	}

	public static boolean storageWriteable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isReply(String text, String myName) {
		// A case-sensitive substring test, so "@alice" is also found inside "@alicex".
		return text.contains("@" + myName);
	}

	public static String encodeTag(String text) {
		// & is replaced first so the entities made by the later replacements are not escaped
		// again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Escapes the text for Html.fromHtml and makes each http or https URL in it a link.
	 */
	public static String addLinkTag(String text) {
		// & and ; are in the URL class, so a URL's escaped &amp; stays inside its link.
		return encodeTag(text).replaceAll("(https?://[-\\w.~:/?#@!$&;%+=,]+)", "<a href=\"$1\">$1</a>");
	}
}
