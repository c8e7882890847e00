/*
 * Connects the game to the Freshchat support SDK. init reads the app id and key from string
 * resources and starts the SDK. The other methods identify the user, set user properties, open the
 * conversation and FAQ screens, and fetch the unread message count. Unread counts return to the
 * game through NativeBridge.notifyKfUnreadCount from an asynchronous callback. The user is matched
 * on the external id, and a new id resets the stored Freshchat user before the new one is
 * identified.
 */
package com.dravorio.cubemove.analytics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.freshchat.consumer.sdk.FaqOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.dravorio.cubemove.ActivityHolder;
import com.dravorio.cubemove.NativeBridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.oiki.olk711k.baprummy.R;

/**
 * Wraps the Freshchat SDK. init must run first, because other methods read host.
 */
public class FreshchatHelper {

    /**
     * Null until init; every method except the constructor reads it.
     */
    private ActivityHolder host = null;

    public FreshchatHelper() {
        // the receiver is created but never registered
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Freshchat.getInstance(Cocos2dxActivity.getContext()).getUnreadCountAsync(new UnreadCountCallback() {
                    @Override
                    public void onResult(FreshchatCallbackStatus status, int count) {
                        NativeBridge.notifyKfUnreadCount(count);
                    }
                });

            }
        };
    }

    public void refreshUnreadCount() {
        Freshchat.getInstance(host.getActivity())
                .getUnreadCountAsync(new UnreadCountCallback() {
                    @Override
                    public void onResult(FreshchatCallbackStatus status, int count) {
                        NativeBridge.notifyKfUnreadCount(count);
                    }
                });
    }

    public void init(ActivityHolder holder)
    {
        host = holder;
        // The activity serves as the context for both the resource lookups and the SDK init.
        Context context = holder.getActivity();

        String appId           = context.getString(R.string.freshchat_app_id);
        String appKey          = context.getString(R.string.freshchat_app_key);

        FreshchatConfig freshchatConfig = new FreshchatConfig(appId, appKey);

        Freshchat.getInstance(context).init(freshchatConfig);
    }

    public void identifyUser(String externalId, String nickname, String properties)
    {
        Activity activity = host.getActivity();

        Map<String, Object> userProperties = new HashMap<>();
        // A malformed properties string is logged and leaves the map empty; identification below
        // still runs.
        try
        {
            JSONObject json = new JSONObject(properties);
            Iterator<String> it = json.keys();
            while (it.hasNext())
            {
                String key = it.next();
                // Values keep their JSON types, such as Integer or a nested JSONObject, rather
                // than being turned into strings.
                userProperties.put(key, json.get(key));
            }
        }
        catch (Exception e)
        {
            Log.e("FreshChat.initUser", e.toString());
        }

        try
        {
            //compares the externalId with the existing externalId
            if (!externalId.equals(Freshchat.getInstance(activity).getUser().getExternalId()))
            {
                // Runs only when the id differs, so the same id keeps the existing user; a null
                // externalId throws on the comparison above and is logged by the catch.
                Freshchat.resetUser(activity);
                Freshchat.getInstance(activity).identifyUser(externalId, null);
            }

            FreshchatUser user = Freshchat.getInstance(activity).getUser();

            // The nickname is stored as the first name and the external id as the last name.
            user.setFirstName(nickname);
            user.setLastName(externalId);
            Freshchat.getInstance(activity).setUser(user);

            /* Set user properties next */
            Freshchat.getInstance(activity).setUserProperties(userProperties);
        }
        catch (Exception e)
        {
            Log.e("FreshChat.initUser", e.toString());
        }
    }

    public void setUserProperty(String key, String val)
    {
        Activity activity = host.getActivity();
        try
        {
            // Failures are only logged; the caller gets no signal.
            Freshchat.getInstance(activity).setUserProperty(key, val);
        }
        catch (Exception e)
        {
            Log.e("FreshChat", e.toString());
        }
    }

    public void showConversations()
    {
        Freshchat.showConversations(host.getActivity());
    }

    public void showFaq()
    {
        Activity activity = host.getActivity();

        FaqOptions faqOptions = new FaqOptions();
        // Shows FAQ categories as a list rather than a grid.
        faqOptions.showFaqCategoriesAsGrid(false);

        Freshchat.showFAQs(activity, faqOptions);
    }
}
