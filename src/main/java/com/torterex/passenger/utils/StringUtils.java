/*
 * Static string helpers: a null-or-empty test, and HTML parsing into Spanned through the support
 * library.
 */
package com.torterex.passenger.utils;

import android.support.v4.text.HtmlCompat;
import android.text.Spanned;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean IsNotNullOrEmpty(String value) {
        // Whitespace counts as content, so " " gives true.
        return value != null && !value.isEmpty();
    }

    /**
     * Html.fromHtml in its legacy mode, on every Android version.
     */
    public static Spanned fromHtmlCompat(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
