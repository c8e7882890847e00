// Stand-in for the Freshchat SDK (com.freshchat.consumer.sdk), a customer-chat service that
// can't be had here: the Parcelable.Creator of the FAQ response ai.
package com.freshchat.consumer.sdk.service.e;

import android.os.Parcel;
import android.os.Parcelable;

public class aj implements Parcelable.Creator<ai> {
    @Override public ai createFromParcel(Parcel in) {
        return new ai(in);
    }

    @Override public ai[] newArray(int size) {
        return new ai[size];
    }
}
