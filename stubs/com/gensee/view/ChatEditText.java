/*
 * Stand-in for the Gensee live-broadcast SDK's chat input: an EditText into which emoji codes are inserted.
 * getChatText() is the plain text, getRichText() the same text (the emoji stay as their codes).
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChatEditText extends EditText {
    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getChatText() {
        return getText().toString();
    }

    public String getRichText() {
        return getText().toString();
    }

    /** Inserts an emoji code at the cursor. */
    public void insertAvatar(String avatar, int flags) {
        int start = Math.max(getSelectionStart(), 0);
        getText().insert(start, avatar);
    }
}
