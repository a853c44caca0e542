// Stand-in for Crosswalk's internal view bridge (org.xwalk.core.internal), a web runtime: it hands
// out the settings of the system WebView inside an XWalkView.
package org.xwalk.core.internal;

import android.webkit.WebView;

public class XWalkViewBridge {
    private final WebView mWebView;

    public XWalkViewBridge(WebView webView) {
        mWebView = webView;
    }

    public XWalkSettings getSettings() {
        return new XWalkSettings(mWebView.getSettings());
    }
}
