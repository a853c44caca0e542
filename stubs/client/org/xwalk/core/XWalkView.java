// Stand-in for Crosswalk (org.xwalk.core), a web runtime: XWalkView is a FrameLayout around a
// system android.webkit.WebView, to which it passes loading, JavaScript interfaces, history, state
// and settings; the resource client's callbacks are driven from that WebView's clients.
package org.xwalk.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.xwalk.core.internal.XWalkViewBridge;

public class XWalkView extends FrameLayout {
    private final WebView mWebView;
    private XWalkResourceClient mResourceClient;
    /** The page whose start was reported, so that loading the page itself is not reported twice. */
    private String mStartedUrl;

    public XWalkView(Context context, Activity activity) {
        super(context);
        mWebView = new WebView(context);
        // Crosswalk runs JavaScript and DOM storage by default.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return mResourceClient != null
                        && mResourceClient.shouldOverrideUrlLoading(XWalkView.this, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mStartedUrl = url;
                if (mResourceClient != null) {
                    mResourceClient.onLoadStarted(XWalkView.this, url);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (mResourceClient != null && !url.equals(mStartedUrl)) {
                    mResourceClient.onLoadStarted(XWalkView.this, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mResourceClient != null) {
                    mResourceClient.onLoadFinished(XWalkView.this, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                if (mResourceClient != null) {
                    mResourceClient.onReceivedLoadError(XWalkView.this, errorCode, description,
                            failingUrl);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mResourceClient != null) {
                    mResourceClient.onProgressChanged(XWalkView.this, newProgress);
                }
            }
        });
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads url, or, when content is given, shows content with url as its base. */
    public void load(String url, String content) {
        if (content == null || content.isEmpty()) {
            mWebView.loadUrl(url);
        } else {
            mWebView.loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        }
    }

    public void setResourceClient(XWalkResourceClient client) {
        mResourceClient = client;
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return new XWalkNavigationHistory(mWebView);
    }

    public boolean saveState(Bundle outState) {
        return mWebView.saveState(outState) != null;
    }

    public boolean restoreState(Bundle inState) {
        return mWebView.restoreState(inState) != null;
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    public void onDestroy() {
        removeView(mWebView);
        mWebView.destroy();
    }

    /** Not public, as in Crosswalk; callers reach it by reflection for the settings. */
    XWalkViewBridge getBridge() {
        return new XWalkViewBridge(mWebView);
    }
}
