package com.dravorio.cubemove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as its host would, and reads what reached the game and the SDKs' logs.
 */
final class App {

    /**
     * Gives the package a signing certificate, as an install would, then starts AppActivity.
     */
    static AppActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // This is set on the package info before the activity is built, because onCreate runs
        // inside setup().
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122300d06092a864886f70d0101")};
        // setup() drives create, start and resume, so onCreate and the SDK start have run when
        // this returns.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Gives the device a distinct value for each fact GameStats reads: BOARD is "BOARD-v", and so on.
     */
    static void setDevice() {
        for (String field : new String[] {"BOARD", "BRAND", "CPU_ABI", "DEVICE", "MODEL", "PRODUCT", "SERIAL"}) {
            // The Build fields are static finals and can only be written by reflection. Each gets
            // its own name plus "-v".
            ReflectionHelpers.setStaticField(Build.class, field, field + "-v");
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "ANDROID_ID-v");
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Entries come back in the order they were logged. A tag with no entries gives an empty
        // list, not null.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The scripts the game was given, e.g. window.callbackSDKJSKEY.f('x').
     */
    static List<String> scripts() {
        // Scripts are seen through the bridge's log tag, so only those that reached the bridge are
        // listed.
        return logs("Cocos2dxJavascriptJavaBridge");
    }
}
