/*
 * Shows text with a non-breaking space inserted between every pair of characters, while getText
 * hands back the text exactly as the caller set it.
 */
package com.torterex.passenger.customviews;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

public class CustomKerningTextView extends CustomFontTextView {

    /**
     * No initializer: the parent constructor sets the text through setText before field
     * initializers run, and one would then reset it.
     */
    private CharSequence originalText;

    public CustomKerningTextView(Context context) {
        super(context);
    }

    public CustomKerningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the caller's text and shows a spaced copy through the parent's setText; a null text
     * leaves the shown text unchanged.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return originalText;
    }

    private void applySpacing() {
        if (originalText != null) {
            Spannable finalText = applyKerning(originalText, 1.0F);
            // toString keeps the inserted spaces but drops every span, including the ScaleXSpan
            // and any styling of the source, so only plain characters reach the parent.
            SpannableString spannableString = new SpannableString(finalText.toString());
            super.setText(spannableString, BufferType.SPANNABLE);
        }
    }

    private Spannable applyKerning(CharSequence src, float kerning) {
        if (src == null) return null;
        Spannable spannable;

        // Texts of zero or one character need no spacing and are returned as they are, wrapped in
        // a SpannableString if they are not already Spannable.
        if (src.length() < 2) {
            if (src instanceof Spannable) {
                spannable = (Spannable) src;
            } else {
                spannable = new SpannableString(src);
            }
            return spannable;
        }

        // Always a copy, so the caller's text keeps no inserted spaces.
        SpannableStringBuilder builder = new SpannableStringBuilder(src);

        // Walking from the end keeps the lower indices valid: for abc, index 2 gives ab c, then
        // index 1 gives a b c, with each space covered by a span at its own index.
        for (int i = src.length() - 1; i >= 1; --i) {
            builder.insert(i, "\u00A0");
            builder.setSpan(new ScaleXSpan(kerning), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }
}
