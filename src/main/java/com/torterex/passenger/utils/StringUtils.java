package com.torterex.passenger.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean IsNotNullOrEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * Html.fromHtml in its legacy mode, on every Android version.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtmlCompat(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
