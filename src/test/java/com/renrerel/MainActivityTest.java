package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renrerel.activity.MainActivity;
import com.renrerel.pro.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import twitter4j.Status;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void standIn() throws Exception {
		StandIn.start();
	}

	static MainActivity signIn(String name, String password) throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
		((EditText) fields.getChildAt(0)).setText(name);
		((EditText) fields.getChildAt(1)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return activity;
	}

	@Test
	public void signInShowsHomeTimeline() throws Exception {
		MainActivity activity = signIn("alice", "alicepass");
		StandIn.waitFor(() -> new AccountManager(activity).getDefaultAccount() != null);
		assertEquals("alice", new AccountManager(activity).getDefaultAccount().getScreenName());
		ListView home = (ListView) activity.findViewById(R.id.home);
		StandIn.waitFor(() -> home.getAdapter().getCount() > 0);
		assertEquals(108L, ((Status) home.getAdapter().getItem(0)).getId());
	}
}
