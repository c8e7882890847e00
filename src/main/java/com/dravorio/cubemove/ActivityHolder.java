/*
 * Keeps the current Activity and one instance each of the photo, Facebook, AppsFlyer and Freshchat
 * helpers, and routes Activity callbacks to them. attach must run first: it stores the Activity
 * and publishes this holder in SDKApi.appActivityProxy, which is how SDKApi's static methods reach
 * the helpers. init then creates the helpers and passes each one this holder, so they can read the
 * Activity back. Activity results go to the Facebook and photo helpers. When a photo permission
 * request is fully granted, the capture or pick it was for is started.
 */
package com.dravorio.cubemove;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.dravorio.cubemove.analytics.AppsFlyerTracker;
import com.dravorio.cubemove.analytics.FacebookHelper;
import com.dravorio.cubemove.analytics.FreshchatHelper;
import com.dravorio.cubemove.photo.PhotoPicker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ActivityHolder {
    private Activity activity = null;
    private FacebookHelper facebook = null;
    private AppsFlyerTracker analytics = null;
    private PhotoPicker photo = null;
    private FreshchatHelper kf = null;

    public AppsFlyerTracker getAnalytics() {
        return analytics;
    }

    public FacebookHelper getFacebook() {
        return facebook;
    }

    public FreshchatHelper getKf() {
        return kf;
    }

    public PhotoPicker getPhoto() {
        return photo;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Needs attach to have run, since Cocos2dxHelper.init and the helpers read the Activity from
     * this holder. All four helpers are set before any of them is initialised.
     */
    public void init() {
        Cocos2dxHelper.init(getActivity());
        this.setPhoto(new PhotoPicker());
        this.setFacebook(new FacebookHelper());
        this.setAnalytics(new AppsFlyerTracker());
        this.setKf(new FreshchatHelper());

        this.getPhoto().attach(this);
        this.getFacebook().init(this);
        this.getAnalytics().init(this);
        this.getKf().init(this);
    }

    /**
     * Both helpers receive every result whatever the requestCode, Facebook first, so neither may
     * assume a result is its own. Requires init to have run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent results) {
        this.getFacebook().onActivityResult(requestCode, resultCode, results);
        this.photo.onActivityResult(requestCode, resultCode, results);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // request code 1 takes a photo, request code 2 picks an image
        switch (requestCode) {
            case 1:
            case 2:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, is ignored. Any request code other than 1 or 2 is ignored too.
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            deniedPermissions.add(permissions[i]);
                        }
                    }
                    // The action runs only if nothing was denied. With grants [GRANTED, DENIED]
                    // the denied list has one entry, so nothing happens and no callback is sent
                    // from here.
                    if (deniedPermissions.isEmpty()) {
                        //did not got any denied permissions
                        //open appropriate intent
                        if (requestCode == 2) {
                            this.photo.pickImage();
                        } else if (requestCode == 1) {
                            try {
                                this.photo.captureImage();
                            } catch (IOException e) {
                                // A failed capture is only logged.
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
        }

    }

    /**
     * Uses the attached Activity, so attach must have run.
     */
    public void startAppsFlyer() {
        AppsFlyerLib.getInstance().start(this.getActivity());
    }

    public void setAnalytics(AppsFlyerTracker tracker) {
        this.analytics = tracker;
    }

    public void setFacebook(FacebookHelper helper) {
        this.facebook = helper;
    }

    public void setKf(FreshchatHelper helper) {
        this.kf = helper;
    }

    public void setPhoto(PhotoPicker picker) {
        this.photo = picker;
    }

    public void setActivity(Activity act) {
        this.activity = act;
    }

    public void attach(Activity act) {
        // Makes this holder the one SDKApi forwards to; a later attach replaces it.
        SDKApi.appActivityProxy = this;
        setActivity(act);

        // ADJUST_PAN pans the window to keep the focused input visible when the soft keyboard
        // opens, instead of resizing the window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
