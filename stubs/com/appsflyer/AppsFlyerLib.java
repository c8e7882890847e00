// Stand-in for the AppsFlyer SDK (com.appsflyer), an ad-attribution service that can't be had
// here: no server, so what would be sent to it is written to the log.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * Listener never called; AppsFlyer reports conversion data to it.
     */
    public void init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        Log.i(TAG, "init " + key + " " + context.getPackageName());
    }

    public void start(Context context) {
        Log.i(TAG, "start " + devKey + " " + context.getPackageName());
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
    }
}
