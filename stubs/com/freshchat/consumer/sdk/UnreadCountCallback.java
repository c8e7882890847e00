// Stand-in for the Freshchat SDK (com.freshchat.consumer.sdk), a customer-chat service that
// can't be had here.
package com.freshchat.consumer.sdk;

public interface UnreadCountCallback {
    void onResult(FreshchatCallbackStatus status, int count);
}
