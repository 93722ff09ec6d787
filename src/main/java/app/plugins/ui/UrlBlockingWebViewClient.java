/*
 * Stops a WebView from following any link or redirect it is asked to navigate to.
 */
package app.plugins.ui;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A [WebViewClient] that blocks all URLs.
 */
public final class UrlBlockingWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true tells the WebView the navigation is handled, so nothing loads.
        return true;
    }
}
