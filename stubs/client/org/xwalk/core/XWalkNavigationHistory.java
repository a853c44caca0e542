// Stand-in for Crosswalk (org.xwalk.core), a web runtime: the navigation history of an XWalkView,
// passed through to its system WebView.
package org.xwalk.core;

import android.webkit.WebView;

public class XWalkNavigationHistory {

    public enum Direction {
        BACKWARD, FORWARD
    }

    private final WebView mWebView;

    XWalkNavigationHistory(WebView webView) {
        mWebView = webView;
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void navigate(Direction direction, int steps) {
        mWebView.goBackOrForward(direction == Direction.BACKWARD ? -steps : steps);
    }
}
