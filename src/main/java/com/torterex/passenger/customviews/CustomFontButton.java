/*
 * A Button whose three constructors each apply the cached app typeface from CustomFontTextView, so
 * buttons made from layouts or in code get the same font as the text views.
 */
package com.torterex.passenger.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button in the app's font.
 */
public class CustomFontButton extends Button {

    public CustomFontButton(Context context) {
        super(context);
        // The typeface object is shared, and the asset is only read on the first call.
        setTypeface(CustomFontTextView.getAppTypeface(context));
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CustomFontTextView.getAppTypeface(context));
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(CustomFontTextView.getAppTypeface(context));
    }
}
