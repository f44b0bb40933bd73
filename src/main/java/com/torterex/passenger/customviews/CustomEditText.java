/*
 * An EditText that applies the app-wide font in each of its three constructors and can tell one
 * listener when the back key is released while it has the keyboard, without consuming that key.
 */
package com.torterex.passenger.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Edit text in the app's font that reports the back key pressed while it has the keyboard.
 */
public class CustomEditText extends EditText {

    /**
     * Null until setImeBackListener is called; while it is null, back presses are passed on
     * without any report.
     */
    private EditTextImeBackListener mImeBackListener;

    public CustomEditText(Context context) {
        super(context);
        setTypeface(CustomFontTextView.getAppTypeface(context));
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All three constructors use the same cached typeface, so the font asset is read only once
        // across every custom view.
        setTypeface(CustomFontTextView.getAppTypeface(context));
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(CustomFontTextView.getAppTypeface(context));
    }

    public void setImeBackListener(EditTextImeBackListener listener) {
        mImeBackListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of the key is reported, so one back press calls the listener once and
        // not once for down and once for up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mImeBackListener != null) {
            mImeBackListener.onImeBack();
        }
        // The event still goes to the default handling, so the keyboard closes as usual after the
        // listener runs.
        return super.onKeyPreIme(keyCode, event);
    }

    public interface EditTextImeBackListener {
        void onImeBack();
    }
}
