// Stand-in for Crosswalk (org.xwalk.core), a web runtime: the application base class, which keeps
// the application so that XWalkCoreWrapper can look for the runtime files.
package org.xwalk.core;

import android.app.Application;

public class XWalkApplication extends Application {
    private static XWalkApplication sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }

    static XWalkApplication getApplication() {
        return sApplication;
    }
}
