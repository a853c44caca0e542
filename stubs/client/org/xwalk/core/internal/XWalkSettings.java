// Stand-in for Crosswalk's internal settings (org.xwalk.core.internal), a web runtime: passed
// through to the system WebView's settings (the cache modes have the same values there).
package org.xwalk.core.internal;

import android.webkit.WebSettings;

public class XWalkSettings {
    private final WebSettings mSettings;

    public XWalkSettings(WebSettings settings) {
        mSettings = settings;
    }

    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }
}
