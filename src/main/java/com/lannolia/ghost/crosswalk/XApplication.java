/*
 * Application class that keeps process-wide static slots for a primary and a backup XWalkView and
 * their ProLoadViewClients, so preloaded views can be handed between activities. Every slot starts
 * as null and holds the last value set for as long as the process lives.
 */
package com.lannolia.ghost.crosswalk;

import org.xwalk.core.XWalkApplication;
import org.xwalk.core.XWalkView;

public class XApplication extends XWalkApplication {
    public static XWalkView xWalkView = null;
    /**
     * Unlike the other three slots, the backup view can be reached only through its accessors.
     */
    private static XWalkView xWalkViewBak = null;
    public static ProLoadViewClient xWalkClient = null;
    public static ProLoadViewClient xWalkClientBak = null;

    public static XWalkView getXWV() {
        return xWalkView;
    }

    public static void setxWalkView(XWalkView view) {
        xWalkView = view;
    }

    public static XWalkView getXWVbak() {
        return xWalkViewBak;
    }

    public static void setxWalkViewbak(XWalkView view) {
        xWalkViewBak = view;
    }

    public static ProLoadViewClient getXWC() {
        return xWalkClient;
    }

    public static void setxWalkClient(ProLoadViewClient client) {
        xWalkClient = client;
    }

    public static ProLoadViewClient getXWCbak() {
        return xWalkClientBak;
    }

    public static void setxWalkClientbak(ProLoadViewClient client) {
        xWalkClientBak = client;
    }
}
