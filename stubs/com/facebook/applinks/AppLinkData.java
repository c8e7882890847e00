// Stand-in for the Facebook SDK (com.facebook), a sign-in, app-events and sharing service that
// can't be had here. No server: there is link data when the activity was opened through a
// link.
package com.facebook.applinks;

import android.app.Activity;
import android.net.Uri;

public class AppLinkData {
    private final Uri targetUri;

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static void fetchDeferredAppLinkData(Activity activity, CompletionHandler handler) {
        Uri link = activity.getIntent().getData();
        // Synchronous here; the SDK fetches in background.
        handler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(link));
    }
}
