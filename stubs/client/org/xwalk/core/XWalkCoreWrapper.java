// Stand-in for Crosswalk (org.xwalk.core), a web runtime: the core check. The core counts as
// present (MATCHED) when the app's private app_xwalkcore/libxwalkcore.so exists, which is what
// the project's CrosswalkUtil writes; otherwise NOT_FOUND (the app carries no compressed core).
package org.xwalk.core;

import android.content.Context;

import java.io.File;

public class XWalkCoreWrapper {

    public enum XWalkCoreStatus {
        MATCHED, NOT_FOUND, COMPRESSED
    }

    public interface XWalkCoreListener {
        void onXWalkCoreReady();

        void onXWalkCoreStartupError(Throwable e, XWalkCoreStatus status);
    }

    public static XWalkCoreStatus check() {
        return check(XWalkApplication.getApplication());
    }

    static XWalkCoreStatus check(Context context) {
        if (context != null && new File(context.getDir("xwalkcore", Context.MODE_PRIVATE),
                "libxwalkcore.so").exists()) {
            return XWalkCoreStatus.MATCHED;
        }
        return XWalkCoreStatus.NOT_FOUND;
    }

    /** The views are system WebViews here, so there is nothing to load. */
    public static void init() {
    }

    /** The app carries no compressed core, so there is nothing to decompress. */
    public static boolean decompressXWalkLibrary() throws Exception {
        return false;
    }
}
