/*
 * Loads bob's profile icon through the Icon singleton and checks it against both its copy in
 * memory and the file written under the external cache dir. Loading runs apart from the test
 * thread, so hasLoaded is polled. The file name comes from Util.getIconsName.
 */
package com.renrerel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.renrerel.util.Util;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** An icon is fetched once, kept in memory and cached on disk. */
@RunWith(RobolectricTestRunner.class)
public class IconTest {

	@Test
	public void fetchedOnceAndCached() throws Exception {
		StandIn.start();
		// Robolectric reports external storage as unmounted unless told otherwise, and the disk
		// cache check needs it mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		String url = StandIn.as("alice").showUser("bob").getProfileImageURL();
		Icon icon = Icon.getInstance();
		assertFalse(icon.hasLoaded(url));
		icon.loadWithoutUpdate(url);
		StandIn.waitFor(() -> icon.hasLoaded(url));
		assertTrue(new File(context.getExternalCacheDir(), Util.getIconsName(url)).length() > 0);
		// assertSame requires read to return the very object that get holds in memory.
		assertSame(icon.get(url), icon.read(url));
	}
}
