// Stand-in for the Facebook SDK (com.facebook), a sign-in, app-events and sharing service that
// can't be had here: a link with a quote.
package com.facebook.share.model;

import android.content.Intent;
import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    private final Uri contentUrl;
    private final String quote;

    private ShareLinkContent(Uri contentUrl, String quote) {
        this.contentUrl = contentUrl;
        this.quote = quote;
    }

    @Override
    public void putInto(Intent intent) {
        intent.putExtra("link", contentUrl);
        intent.putExtra("quote", quote);
    }

    public static class Builder extends ShareContent.Builder {
        private String quote;

        /**
         * Void here; the SDK's builder returns itself.
         */
        public void setQuote(String quote) {
            this.quote = quote;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl, quote);
        }
    }
}
