/*
 * A TextView that applies the app-wide font in every constructor, and the holder of that font for
 * the other custom views, which call getAppTypeface. The typeface is created lazily on first use,
 * kept in a static field and shared by all later views.
 */
package com.torterex.passenger.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * Text view in the app's font (asset font/ProximaNova-Reg.otf).
 */
public class CustomFontTextView extends TextView {

    private static final String TAG = CustomFontTextView.class.getSimpleName();
    private static final String FONT_ASSET = "font/ProximaNova-Reg.otf";
    /**
     * Shared by every view in the process; it is only read or written inside the synchronized
     * getAppTypeface.
     */
    private static Typeface sTypeface;

    public CustomFontTextView(Context context) {
        super(context);
        setTypeface(getAppTypeface(context));
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getAppTypeface(context));
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getAppTypeface(context));
    }

    /**
     * The app's font, loaded once; the default font when the asset cannot be read.
     */
    static synchronized Typeface getAppTypeface(Context context) {
        // Only the first call reads the asset; later calls, including those after a failed load,
        // return the stored value.
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
            } catch (RuntimeException e) {
                Log.w(TAG, "font asset not loaded: " + e.getMessage());
                sTypeface = Typeface.DEFAULT;
            }
        }
        return sTypeface;
    }
}
