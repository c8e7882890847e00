/*
 * Carries a list of FAQ articles and a Pagination value, read from JSON with Gson and passed
 * between components as a Parcelable.
 */
package com.freshchat.consumer.sdk.service.e;

import android.os.Parcel;
import android.os.Parcelable;

import com.freshchat.consumer.sdk.beans.FAQ;
import com.freshchat.consumer.sdk.beans.Pagination;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ai extends ag {

    @SerializedName("articles")
    private List<FAQ> articles;

    private Pagination pagination;

    public static final Parcelable.Creator<ai> CREATOR = new aj();

    public ai() {
        super();
    }

    /**
     * Fields are read in the order writeToParcel writes them: superclass fields, then articles,
     * then pagination. Changing one order without the other corrupts the data.
     */
    protected ai(Parcel in) {
        super(in);
        articles = in.createTypedArrayList(FAQ.CREATOR);
        pagination = in.readParcelable(Pagination.class.getClassLoader());
    }

    public List<FAQ> iV() {
        return articles;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(articles);
        dest.writeParcelable(pagination, flags);
    }
}
