// Stand-in for the Freshchat SDK (com.freshchat.consumer.sdk), a customer-chat service that
// can't be had here: one FAQ article of a response.
package com.freshchat.consumer.sdk.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class FAQ implements Parcelable {
    private String id;
    private String title;

    public static final Parcelable.Creator<FAQ> CREATOR = new Parcelable.Creator<FAQ>() {
        @Override public FAQ createFromParcel(Parcel in) {
            FAQ faq = new FAQ();
            faq.id = in.readString();
            faq.title = in.readString();
            return faq;
        }

        @Override public FAQ[] newArray(int size) {
            return new FAQ[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }
}
