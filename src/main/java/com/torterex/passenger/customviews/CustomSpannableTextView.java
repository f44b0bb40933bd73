/*
 * A text view that, on every setText, scans the text for image markers and lays an ImageSpan over
 * each one whose drawable name resolves in this package. Each image is scaled to the current text
 * size, keeping its aspect ratio, and the result is set as spannable text.
 */
package com.torterex.passenger.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the text with each [img src=NAME/] marker drawn as the drawable NAME, sized to the text.
 * A marker whose drawable does not exist stays as text.
 */
public class CustomSpannableTextView extends CustomFontTextView {

    /**
     * Group 1 is the name: one or more characters other than '/' and ']', so "[img src=ic_car/]"
     * yields "ic_car".
     */
    private static final Pattern IMAGE_MARKER = Pattern.compile("\\[img src=([^/\\]]+)/\\]");

    public CustomSpannableTextView(Context context) {
        super(context);
    }

    public CustomSpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null skips the scan and goes to the superclass unchanged.
        if (text == null) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Matching runs on the original text; the builder holds the same characters, so the match
        // positions apply to it directly.
        Matcher matcher = IMAGE_MARKER.matcher(text);
        while (matcher.find()) {
            String name = matcher.group(1);
            // getIdentifier returns 0 when no drawable has that name, and such a marker is left
            // showing as plain text.
            int drawableId = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
            if (drawableId != 0) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
                // The image is as tall as the text size at this moment; a size change made after
                // setText does not resize it.
                int height = (int) getTextSize();
                // The width keeps the aspect ratio: a 40x20 drawable at text size 30 becomes 60
                // wide; a drawable with no intrinsic height is drawn as a square.
                int width = drawable.getIntrinsicHeight() > 0
                        ? drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight() : height;
                drawable.setBounds(0, 0, width, height);
                // The span covers the whole marker, so the image replaces the marker's characters
                // on screen while the text itself keeps them.
                builder.setSpan(new ImageSpan(drawable, name, ImageSpan.ALIGN_BASELINE),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(builder, BufferType.SPANNABLE);
    }
}
