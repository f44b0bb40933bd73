package com.torterex.passenger.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text of a menu row; its colour state list follows the row's pressed and selected state, which
 * the row passes on to its children.
 */
public class SelectableTextView extends CustomFontTextView {

    public SelectableTextView(Context context) {
        super(context);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
