/*
 * Supplies one bundled font to native views and to web pages. loadTypeface caches a Typeface built
 * from the asset. injectFontStyle runs JavaScript that appends an @font-face rule pointing at a
 * fixed local-host URL. interceptFontRequest answers that URL with the same asset, so the page can
 * load the font.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public final class FontLoader {
    private static String LOCAL_HOST_URL = "http://leolocalhost";
    private static String FONT_FILE_NAME = "OpenSans-Light-bold.ttf";
    private static String FONT_URL;
    static {
        FONT_URL = LOCAL_HOST_URL + "/" + FONT_FILE_NAME;
    }
    /**
     * Created lazily on the first call and shared by later calls; access is not synchronized.
     */
    private static Typeface sTypeface = null;

    public static Typeface loadTypeface(Context context) {
        if (sTypeface == null){
            sTypeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/" + FONT_FILE_NAME);
        }
        return sTypeface;
    }

    // serves the bundled font from assets when the page requests FONT_URL
    public static WebResourceResponse interceptFontRequest(WebView webView,
            String urlStr) {
        // Returns null for every URL except the exact font URL.
        if (!urlStr.equals(FONT_URL)) {
            return null;
        }
        WebResourceResponse webresponse = null;
        try {
            // The opened asset stream becomes the response body; if opening fails, the error is
            // printed and null is returned.
            webresponse = new WebResourceResponse("font/ttf", "UTF-8", webView
                    .getContext().getAssets()
                    .open("fonts/" + FONT_FILE_NAME));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webresponse;
    }

    public static void injectFontStyle(WebView webView) {
        StringBuilder sb = new StringBuilder();
        // The leoTypefaced flag keeps the style from being added twice to one document; a missing
        // or empty head skips injection.
        sb.append("javascript:if (document && document.head && document.head.innerHTML && !document.leoTypefaced){");
        sb.append("document.leoTypefaced = true;");
        sb.append("document.head.innerHTML += \"<style type='text/css'>@font-face {font-family: LeoDefault;src: url('");
        sb.append(FONT_URL);
        sb.append("')} body{font-family: LeoDefault;}</style>\"}");

        webView.loadUrl(sb.toString());
    }
}
