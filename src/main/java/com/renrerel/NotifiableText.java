/*
 * Shows a plain text toast by writing the message into TwitterNotification's shared text view,
 * then setting the shared toast's view to the text layout before showing it.
 */
package com.renrerel;

/**
 * 
 * Notifiable template. It displays like Normal Toast(Text).
 */
public class NotifiableText implements NotifiableItem {

    private CharSequence mMessage;

    public NotifiableText(CharSequence message) {
        mMessage = message;
    }

    @Override
    public void show() {
        TwitterNotification.sTextmessage.setText(mMessage);
        TwitterNotification.sToast.setView(TwitterNotification.sTextLayout);
        TwitterNotification.sToast.show();
    }

}
