// Stand-in for the Freshchat SDK (com.freshchat.consumer.sdk), a customer-chat service that
// can't be had here: the Parcelable base of its responses, holding no state of its own.
package com.freshchat.consumer.sdk.service.e;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ag implements Parcelable {

    public ag() {
    }

    protected ag(Parcel in) {
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
    }
}
