package com.prirotix.manager;

import android.content.Context;

/**
 * Start-up hook of the HTTP layer.
 */
public class HttpManager {

    /**
     * Requests go through HttpURLConnection (HttpRequestUtils), which uses the platform's default
     * HTTPS setup and the JVM proxy settings, so there is no client to build here.
     */
    public static void initializeDefaultHttpsClient(Context context) {
    }
}
