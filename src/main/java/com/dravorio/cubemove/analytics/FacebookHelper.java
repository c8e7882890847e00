/*
 * Bridges the Facebook SDK for login, profile lookup, sharing, deferred deep links and app events,
 * and reports results back to the game through NativeBridge. init must run before the log methods,
 * because it creates the events logger, and before onActivityResult, because it creates both
 * callback managers. A login started here finishes in the SDK's activity result, which
 * onActivityResult forwards to the login callback manager. That manager's callback then notifies
 * NativeBridge on success, or records a cancel or an error with the host's analytics. Profile
 * fetches and deep link lookups are asynchronous and report through their own callbacks.
 */
package com.dravorio.cubemove.analytics;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.dravorio.cubemove.ActivityHolder;
import com.dravorio.cubemove.NativeBridge;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Currency;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper
{
    /**
     * Created in init; every log method dereferences it, so calling one before init throws
     * NullPointerException.
     */
    private AppEventsLogger eventsLogger = null;
    private CallbackManager callbackManager = null;
    /**
     * Kept apart from callbackManager so share and login callbacks live on separate managers;
     * onActivityResult feeds both.
     */
    private CallbackManager loginCallbackManager = null;
    private ShareDialog shareDialog = null;
    private ActivityHolder gameHost = null;

    public void fetchDeepLink()
    {
        // Runs asynchronously; the callback only reports whether deferred link data exists,
        // sending "f" when it does and an empty string when it does not, never the link itself.
        com.facebook.applinks.AppLinkData.fetchDeferredAppLinkData(Cocos2dxHelper.getActivity(), appLinkData -> {
            if (appLinkData != null)
            {
                NativeBridge.notifyFacebookDeepLink("f");
            }
            else
            {
                NativeBridge.notifyFacebookDeepLink("");
            }
        });
    }

    public void logActivateApp(String payload)
    {
        eventsLogger.logEvent("fb_mobile_activate_app");
    }

    public void logPurchase(int amount, String currencyCode)
    {
        // The int amount becomes a whole-number BigDecimal, and currencyCode must be a valid ISO
        // 4217 code or Currency.getInstance throws IllegalArgumentException.
        eventsLogger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currencyCode));
    }

    public void logSubscribe(String payload, String currency, int amount)
    {
        Bundle bundle = new Bundle();
        bundle.putString("fb_order_id", payload);
        bundle.putString("fb_currency", currency);
        // amount is passed as the event's value to sum, widened to double, with the order id and
        // currency as parameters.
        eventsLogger.logEvent("Subscribe", amount, bundle);
    }

    public void logAchievement(String description)
    {
        Bundle bundle = new Bundle();
        bundle.putString("fb_description", description);
        eventsLogger.logEvent("fb_mobile_achievement_unlocked", bundle);
    }

    public void loginWithFacebook() throws IOException {
        // When a token is already active with data access it is reported at once and no login
        // screen appears; otherwise the login flow starts and the token arrives later through the
        // callback registered in init.
        if (AccessToken.isCurrentAccessTokenActive() && AccessToken.isDataAccessActive())
        {
            NativeBridge.notifyFacebookLogin(AccessToken.getCurrentAccessToken().getToken());
        }
        else
        {
            // The outcome returns through the activity result, so onActivityResult must forward it
            // or the login callback never fires.
            LoginManager.getInstance().logInWithReadPermissions(Cocos2dxHelper.getActivity(), Arrays.asList("public_profile", "email"));
        }
    }

    public void logEventName(String event)
    {
        eventsLogger.logEvent(event);
    }

    public void fetchProfile()
    {
        Bundle bundle = new Bundle();
        // Limits the Graph response to these three fields.
        bundle.putString("fields", "id,name,picture");

        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (object, response) -> {
            // A null object means no usable response, and nothing is reported to the game.
            if (object != null)
            {
                try
                {
                    JSONObject jo = new JSONObject();

                    JSONObject picture = object.optJSONObject("picture");
                    // The icon is optional: it is added only when the response has picture.data,
                    // so a profile without a picture still yields id and name.
                    if (picture != null)
                    {
                        JSONObject data = picture.optJSONObject("data");
                        if (data != null)
                        {
                            jo.put("icon", data.getString("url"));
                        }
                    }
                    // getString throws JSONException when id or name is missing; the catch then
                    // prints it and NativeBridge is not notified.
                    jo.put("id", object.getString("id"));
                    jo.put("name", object.getString("name"));

                    NativeBridge.notifyFacebookUserInfo(jo.toString());
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
        request.setParameters(bundle);
        request.executeAsync();
    }

    public void shareContent(String payload)
    {
        try
        {
            // All four keys are required: a missing one throws JSONException, which the catch
            // turns into a silent return, even for keys the chosen share type does not use.
            JSONObject json = new JSONObject(payload);
            int shareType = json.getInt("shareType");
            String url = json.getString("shareUrl");
            String imagePath = json.getString("imgPath");
            String quote = json.getString("quote");

            ShareContent content = null;
            // shareType 0 shares a link with a quote, 2 shares the image stored at imgPath, and
            // any other value returns without showing a dialog.
            if (shareType == 0)
            {
                if (! ShareDialog.canShow(ShareLinkContent.class))
                {
                    return;
                }
                ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
                linkBuilder.setContentUrl(Uri.parse(url));
                linkBuilder.setQuote(quote);
                content = linkBuilder.build();
            }
            else if (shareType == 2)
            {
                if (! ShareDialog.canShow(SharePhotoContent.class))
                {
                    return;
                }

                File file = new File(imagePath);
                // A missing image file also ends the share silently.
                if (! file.exists())
                {
                    return;
                }

                Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);

                SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
                photoBuilder.setBitmap(myBitmap);
                SharePhoto photo = photoBuilder.build();

                SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
                contentBuilder.addPhoto(photo);

                content = contentBuilder.build();
            }
            else
            {
                return;
            }

            ShareDialog.show(Cocos2dxHelper.getActivity(), content);
        }
        catch (JSONException e)
        {
            return;
        }
    }

    public void init(ActivityHolder holder)
    {
        gameHost = holder;
        // The share callbacks below are all empty, so share outcomes are not reported to the game.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(Cocos2dxHelper.getActivity());
        com.facebook.FacebookCallback<Sharer.Result> callback = new com.facebook.FacebookCallback<Sharer.Result>()
        {
            @Override
            public void onSuccess(Sharer.Result result) {}

            @Override
            public void onError(FacebookException exception) {}

            @Override
            public void onCancel() {}
        };
        shareDialog.registerCallback(callbackManager, callback);

        eventsLogger = AppEventsLogger.newLogger(gameHost.getActivity());

        loginCallbackManager = CallbackManager.Factory.create();
        // Cancel and error are recorded through the host's analytics tracker, while success sends
        // the new access token string to the game.
        LoginManager.getInstance().registerCallback(loginCallbackManager, new com.facebook.FacebookCallback<LoginResult>()
        {
            @Override
            public void onCancel()
            {
                holder.getAnalytics().trackFbLogCancel();
            }

            @Override
            public void onError(FacebookException exception)
            {
                holder.getAnalytics().trackFbLogError();
            }

            @Override
            public void onSuccess(LoginResult result)
            {
                NativeBridge.notifyFacebookLogin(result.getAccessToken().getToken());
            }
        });

        // the digests are computed but not used
        try
        {
            PackageInfo info = Cocos2dxHelper.getActivity().getPackageManager().getPackageInfo(Cocos2dxHelper.getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        }
        catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result goes to both managers, and each one handles the results that belong to its
        // own SDK flow.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        loginCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
