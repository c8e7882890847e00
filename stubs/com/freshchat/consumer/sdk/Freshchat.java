// Stand-in for the Freshchat SDK (com.freshchat.consumer.sdk), a customer-chat service that
// can't be had here: one per app, keeping its config, the current user and its properties. No
// server: what would be sent to it is written to the log, and no messages arrive.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Freshchat {
    private static final String TAG = "Freshchat";
    private static Freshchat instance;

    private final Context appContext;
    private final List<String> unreadMessages = new ArrayList<>();
    private final Map<String, Object> userProperties = new HashMap<>();
    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();

    private Freshchat(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized Freshchat getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new Freshchat(appContext);
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
        Log.i(TAG, "init " + config.appId + " " + config.appKey);
    }

    public FreshchatUser getUser() {
        return user;
    }

    /**
     * Here restoreId is only logged and otherwise ignored, while the real SDK uses it to restore
     * the user's earlier conversations.
     */
    public void identifyUser(String externalId, String restoreId) {
        user.externalId = externalId;
        Log.i(TAG, "identifyUser " + externalId + " " + restoreId);
    }

    public static void resetUser(Context context) {
        Freshchat freshchat = getInstance(context);
        freshchat.user = new FreshchatUser();
        freshchat.userProperties.clear();
        Log.i(TAG, "resetUser");
    }

    public void setUser(FreshchatUser user) {
        this.user = user;
        Log.i(TAG, "setUser " + user.externalId + " " + user.firstName + " " + user.lastName);
    }

    public void setUserProperties(Map<String, Object> properties) {
        userProperties.putAll(properties);
        Log.i(TAG, "userProperties " + userProperties);
    }

    public void setUserProperty(String key, String value) {
        userProperties.put(key, value);
        Log.i(TAG, "userProperties " + userProperties);
    }

    /**
     * Calls back at once on the calling thread, while the real SDK answers asynchronously after
     * asking its server.
     */
    public void getUnreadCountAsync(UnreadCountCallback callback) {
        callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, unreadMessages.size());
    }

    public static void showConversations(Context context) {
        context.startActivity(new Intent("com.freshchat.consumer.sdk.CONVERSATIONS"));
    }

    public static void showFAQs(Context context, FaqOptions options) {
        Intent intent = new Intent("com.freshchat.consumer.sdk.FAQS");
        intent.putExtra("showFaqCategoriesAsGrid", options.showFaqCategoriesAsGrid);
        context.startActivity(intent);
    }
}
