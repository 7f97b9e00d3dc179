package com.renrerel;

/**
 * 
 * Notifiable template. It displays like tweetPopup.
 */
public class NotifiableImage implements NotifiableItem {

    private String mUrl;
    private CharSequence mMessage;
    private CharSequence mTweet;
    private int mTextColor;

    /**
     * Notifiable Image template. It displays like tweetPopup.
     * @param url Image's url
     * @param tweet tweet
     * @param message CharSequence
     * @param textColor int
     */
    public NotifiableImage(String url, CharSequence tweet, CharSequence message, int textColor) {
        mUrl = url;
        mTweet = tweet;
        mMessage = message;
        mTextColor = textColor;
    }

    @Override
    public void show() {
        // Shows the placeholder icon when this URL has not been loaded yet.
        TwitterNotification.sImageView.setImageDrawable(Icon.getInstance().get(mUrl));
        TwitterNotification.sMessageView.setText(mMessage);
        TwitterNotification.sTweet.setTextColor(mTextColor);
        TwitterNotification.sTweet.setText(mTweet);
        // All items share one Toast, so its view is set again each time before show().
        TwitterNotification.sToast.setView(TwitterNotification.sLayout);
        TwitterNotification.sToast.show();
    }

}
