package com.quaberen.agmegm.service;

import android.text.Html;
import android.text.Spanned;

/**
 * Wrappers for Android calls whose old forms are deprecated, for the older screens.
 */
public class Deprecation {

    /** HTML text as styled text, in the legacy (paragraph-per-block) mode. */
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
