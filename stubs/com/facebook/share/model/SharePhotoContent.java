// Stand-in for the Facebook SDK (com.facebook), a sign-in, app-events and sharing service that
// can't be had here: photos to share.
package com.facebook.share.model;

import android.content.Intent;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class SharePhotoContent extends ShareContent {
    private final ArrayList<Bitmap> photos;

    private SharePhotoContent(ArrayList<Bitmap> photos) {
        this.photos = photos;
    }

    @Override
    public void putInto(Intent intent) {
        intent.putParcelableArrayListExtra("photos", photos);
    }

    public static class Builder {
        private final ArrayList<Bitmap> photos = new ArrayList<>();

        public void addPhoto(SharePhoto photo) {
            // A null photo throws here; the SDK skips it.
            photos.add(photo.bitmap);
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }
}
