// Stand-in for the Freshchat SDK (com.freshchat.consumer.sdk), a customer-chat service that
// can't be had here: the page a response holds.
package com.freshchat.consumer.sdk.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Pagination implements Parcelable {
    private int page;
    private int total;

    public static final Parcelable.Creator<Pagination> CREATOR = new Parcelable.Creator<Pagination>() {
        @Override public Pagination createFromParcel(Parcel in) {
            Pagination pagination = new Pagination();
            pagination.page = in.readInt();
            pagination.total = in.readInt();
            return pagination;
        }

        @Override public Pagination[] newArray(int size) {
            return new Pagination[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(total);
    }
}
