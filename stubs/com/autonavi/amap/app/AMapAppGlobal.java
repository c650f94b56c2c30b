/*
 * Stand-in for the host app's global (com.autonavi.amap.app.AMapAppGlobal): holds the Application the host sets.
 */
package com.autonavi.amap.app;

import android.app.Application;

/** The host app's global state. */
public final class AMapAppGlobal {
    private static volatile Application application;

    private AMapAppGlobal() {
    }

    public static Application getApplication() {
        return AMapAppGlobal.application;
    }

    public static void setApplication(final Application application) {
        AMapAppGlobal.application = application;
    }
}
