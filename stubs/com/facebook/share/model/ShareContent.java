// Stand-in for the Facebook SDK (com.facebook), a sign-in, app-events and sharing service that
// can't be had here: what a share dialog shares.
package com.facebook.share.model;

import android.content.Intent;
import android.net.Uri;

public abstract class ShareContent {

    /**
     * Puts the content into the Intent that opens the share screen.
     */
    public abstract void putInto(Intent intent);

    public static class Builder {
        Uri contentUrl;

        public void setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
        }
    }
}
