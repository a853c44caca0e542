// Stand-in for Crosswalk (org.xwalk.core), a web runtime: the activity base class. onCreate checks
// the core and, still inside onCreate, calls onXWalkCoreReady() and onXWalkReady() when it is
// there, else onXWalkCoreStartupError() and onXWalkStartupError(), whose defaults do nothing more.
package org.xwalk.core;

import android.app.Activity;
import android.os.Bundle;

public abstract class XWalkActivity extends Activity implements XWalkCoreWrapper.XWalkCoreListener {

    public enum XWalkLibraryStatus {
        MATCHED, NOT_FOUND, COMPRESSED
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XWalkCoreWrapper.XWalkCoreStatus status = XWalkCoreWrapper.check(this);
        if (status == XWalkCoreWrapper.XWalkCoreStatus.MATCHED) {
            onXWalkCoreReady();
        } else {
            onXWalkCoreStartupError(new Throwable("Crosswalk core " + status), status);
        }
    }

    @Override
    public void onXWalkCoreReady() {
        XWalkCoreWrapper.init();
        onXWalkReady();
    }

    @Override
    public void onXWalkCoreStartupError(Throwable e, XWalkCoreWrapper.XWalkCoreStatus status) {
        onXWalkStartupError(e, XWalkLibraryStatus.valueOf(status.name()));
    }

    protected void onXWalkStartupError(Throwable e, XWalkLibraryStatus status) {
    }

    protected abstract void onXWalkReady();
}
