/*
 * Checks Morse decoding in ASCII and full-width marks, and the text helpers for tags, escapes,
 * links, reply detection and icon file names.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrerel.util.MorseCode;
import com.renrerel.util.Util;

import org.junit.Test;

public class UtilTest {

	@Test
	public void morseCodeInAsciiAndFullWidth() {
		assertTrue(MorseCode.isMorseCode("... --- ..."));
		assertEquals("SOS", MorseCode.parseString("... --- ..."));
		assertTrue(MorseCode.isMorseCode("・・・　ーーー　・・・"));
		// Full-width and ASCII groups can be mixed in one string.
		assertEquals("SOS1", MorseCode.parseString("・・・　ーーー　・・・　.----"));
		// Seven dots match no letter and decode to "?".
		assertEquals("?", MorseCode.parseString("......."));
		assertFalse(MorseCode.isMorseCode("hello - world"));
		assertFalse(MorseCode.isMorseCode(""));
	}

	@Test
	public void textRules() {
		assertEquals("renrerel", Util.removeTag("<a href=\"http://x/\" rel=\"nofollow\">renrerel</a>"));
		assertTrue(Util.isShootingStar(Util.removeTag("<a href=\"http://x/\">renrerel</a>")));
		assertFalse(Util.isShootingStar("web"));
		assertTrue(Util.isReply("@alice hi", "alice"));
		assertFalse(Util.isReply("hi bob", "alice"));
		assertEquals("a &lt;b&gt; &amp; &quot;c&quot;", Util.encodeTag("a <b> & \"c\""));
		// Only the text around the URL is escaped; the URL itself keeps its query.
		assertEquals("see <a href=\"http://e.com/a?b=1\">http://e.com/a?b=1</a> &lt;3",
				Util.addLinkTag("see http://e.com/a?b=1 <3"));
		assertEquals("http___h_img_1_normal.png", Util.getIconsName("http://h/img/1_normal.png"));
	}
}
