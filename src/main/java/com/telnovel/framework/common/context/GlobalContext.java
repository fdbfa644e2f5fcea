package com.telnovel.framework.common.context;

import android.app.Application;
import android.content.Context;

/**
 * Application base: keeps the process-wide context, set before the subclass's own start-up runs.
 */
public class GlobalContext extends Application {

    public static Context _context;

    @Override
    public void onCreate() {
        super.onCreate();
        _context = this;
    }

    public static Context getContext() {
        return _context;
    }
}
