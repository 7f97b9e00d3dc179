package com.renrerel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renrerel.AccountManager;
import com.renrerel.TimelineActivity;
import com.renrerel.TwitterNotification;
import com.renrerel.pro.R;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;

/**
 * Compose screen. Extras: text, cursor (0 puts the caret at the start, 1 at the end, 2 after the
 * "@name " of a reply), and for a reply screenName and inReplyToStatusId. A reply's box starts with
 * "@name "; with cursor 2 the replied text follows it, otherwise the text is the screen's title.
 */
public class TweetActivity extends Activity implements View.OnClickListener {
	private Handler mHandler = new Handler();
	private EditText mEditText;
	private long mInReplyToStatusId;
	private Twitter mTwitter;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mTwitter = TimelineActivity.createTwitter(new AccountManager(this).getDefaultAccount());
		Bundle extras = getIntent().getExtras();
		String text = extras.getString("text");
		// With no cursor extra the caret goes to the start.
		int cursor = extras.getInt("cursor", 0);
		String screenName = extras.getString("screenName");
		// -1 means not a reply; onClick sets the in-reply-to id only for other values.
		mInReplyToStatusId = extras.getLong("inReplyToStatusId", -1);

		mEditText = new EditText(this);
		Button send = new Button(this);
		send.setText(R.string.send);
		send.setOnClickListener(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(mEditText);
		layout.addView(send);
		setContentView(layout);

		int caret;
		if (screenName != null) {
			String prefix = "@" + screenName + " ";
			setTitle(text);
			// Example: screenName "bob" and text "hi" give "@bob hi" with cursor 2, otherwise
			// "@bob " under the title "hi".
			mEditText.setText(cursor == 2 ? prefix + text : prefix);
			// For "@bob " the caret is 5, just after the space.
			caret = prefix.length();
		} else {
			mEditText.setText(text);
			// Without screenName the text extra must be present, or length() throws.
			caret = text.length();
		}
		// Focus first: an edit box that takes focus later moves its caret to the end.
		mEditText.requestFocus();
		// Cursors 1 and 2 both use caret; for a reply that is after the prefix, otherwise the end
		// of the text.
		mEditText.setSelection(cursor == 0 ? 0 : caret);
	}

	public void onClick(View view) {
		// The text is read on the main thread before the worker starts.
		final StatusUpdate update = new StatusUpdate(mEditText.getText().toString());
		if (mInReplyToStatusId != -1) {
			update.setInReplyToStatusId(mInReplyToStatusId);
		}
		// Android refuses network calls on the main thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					mTwitter.updateStatus(update);
					// The screen closes with RESULT_OK only after the update succeeded; on failure
					// it stays open with the text kept.
					mHandler.post(new Runnable() {
						public void run() {
							setResult(RESULT_OK);
							finish();
						}
					});
				} catch (final Exception e) {
					// The error is shown from the main thread.
					mHandler.post(new Runnable() {
						public void run() {
							TwitterNotification.getInstance(TweetActivity.this).error(e.getMessage());
						}
					});
				}
			}
		}).start();
	}
}
