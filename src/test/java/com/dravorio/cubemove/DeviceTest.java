/*
 * Drives SDKApi's device, clipboard, sharing, screen and link calls on a Robolectric activity and
 * checks their effects on Android's shadowed services. Each test starts AppActivity through App
 * and plants state such as Build fields, telephony values or an APK file. It then compares the
 * returned values, the started Intents or the scripts sent to the game.
 */
package com.dravorio.cubemove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The calls that reach Android through the app's own classes and the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void clipboardGivesBackTheCopiedText() {
        App.start();
        // An empty clipboard reads as "", not null.
        assertEquals("", SDKApi.SDKAPIgetTextFromClipboard());

        SDKApi.SDKAPIcopyTextToClipboard("code 123");

        assertEquals("code 123", SDKApi.SDKAPIgetTextFromClipboard());
    }

    @Test
    public void deviceFactsComeFromTheDevice() {
        App.setDevice();
        AppActivity activity = App.start();
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // The mutable PackageInfo is the one the app reads, so this value comes back from
        // SDKAPIgetFirstInstallTime as decimal text.
        info.firstInstallTime = 1700000000000L;
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setImei("356938035643809");
        // The MCC is the first three digits of the operator code, so "310260" gives 310.
        shadowOf(telephony).setNetworkOperator("310260");
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        assertEquals(Arrays.asList("BOARD-v", "BRAND-v", "CPU_ABI-v", "DEVICE-v", "MODEL-v", "PRODUCT-v", "SERIAL-v", "ANDROID_ID-v"),
                Arrays.asList(SDKApi.SDKAPIgetPhoneBoard(), SDKApi.SDKAPIgetPhoneBrand(), SDKApi.SDKAPIgetPhoneCpuAbi(),
                        SDKApi.SDKAPIgetPhoneDevice(), SDKApi.SDKAPIgetPhoneModel(), SDKApi.SDKAPIgetPhoneProduct(),
                        SDKApi.SDKAPIgetPhoneSerial(), SDKApi.SDKAPIgetStandardID()));
        // The dp part divides pixels by density and truncates to int. For example, 1080 px at
        // density 2.625 gives 411 dp.
        assertEquals("dp:" + (int) (dm.widthPixels / dm.density) + " X " + (int) (dm.heightPixels / dm.density)
                + " px:" + dm.widthPixels + " X " + dm.heightPixels, SDKApi.SDKAPIgetPhoneResolution());
        // Expected as the API level in text, 35, which is the level this run uses.
        assertEquals("35", SDKApi.SDKAPIgetPhoneSystemVersions());
        assertEquals(310, SDKApi.SDKAPIgetMCC());
        assertEquals("org.oiki.olk711k.baprummy", SDKApi.SDKAPIgetPackageName());
        assertEquals(1, SDKApi.SDKAPIgetVersionCode());
        assertEquals("1.0.0", SDKApi.SDKAPIgetVersionName());
        assertEquals("1700000000000", SDKApi.SDKAPIgetFirstInstallTime());
        assertEquals("356938035643809", SDKApi.SDKAPIgetIMEI());
        // Without READ_PHONE_STATE the IMEI can't be read.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("", SDKApi.SDKAPIgetIMEI());

        // An empty operator code has no MCC and reads as -1. A null versionName falls back to
        // "1.0.33" instead of null.
        shadowOf(telephony).setNetworkOperator("");
        info.versionName = null;
        assertEquals(-1, SDKApi.SDKAPIgetMCC());
        assertEquals("1.0.33", SDKApi.SDKAPIgetVersionName());
    }

    @Test
    public void inviterIdIsReadFromTheEndOfTheApk() throws Exception {
        AppActivity activity = App.start();
        File apk = new File(activity.getCacheDir(), "installed.apk");
        // Points the loaded package's mAppDir at a cache file, so the APK path the app reads is
        // this file.
        Object loadedApk = ReflectionHelpers.getField(activity.getBaseContext(), "mPackageInfo");
        ReflectionHelpers.setField(loadedApk, "mAppDir", apk.getPath());

        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("PK-zip-body".getBytes(StandardCharsets.UTF_8));
            out.write("inv-42".getBytes(StandardCharsets.UTF_8));
            // The final two bytes read as a little-endian length, 6, of the id stored just before
            // them, which is "inv-42".
            out.write(new byte[] {6, 0});
        }
        assertEquals("inv-42", SDKApi.SDKAPIgetInviterId());

        try (FileOutputStream out = new FileOutputStream(apk, true)) {
            // Appending 65, 0 makes the claimed length 65, longer than the 19 bytes before it. No
            // id can be cut out, so the result is "".
            out.write(new byte[] {65, 0});
        }
        assertEquals("", SDKApi.SDKAPIgetInviterId());
    }

    @Test
    public void sharerHandsTextMailAndImagesToOtherApps() {
        AppActivity activity = App.start();
        ShadowActivity screen = shadowOf(activity);

        SDKApi.SDKAPIsendEmail("ann@example.com", "Hello");
        // Each chooser wraps the real Intent in EXTRA_INTENT, so the checks unwrap it first.
        Intent mail = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("mailto:ann@example.com"), mail.getData());
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        SDKApi.SDKAPIshareToPhoneText("Play with me", "Invite");
        Intent text = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList("Play with me", "Invite"),
                Arrays.asList(text.getStringExtra(Intent.EXTRA_TEXT), text.getStringExtra(Intent.EXTRA_SUBJECT)));

        // Before installPackage the package lookup fails, and the call returns false without
        // starting anything.
        assertFalse(SDKApi.SDKAPIshareTextToPackage("com.example.chat", "hi"));
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        shadowOf(activity.getPackageManager()).installPackage(chat);
        assertTrue(SDKApi.SDKAPIshareTextToPackage("com.example.chat", "hi"));
        // This Intent is started directly, not in a chooser, so getPackage is read from it without
        // unwrapping.
        assertEquals("com.example.chat", screen.getNextStartedActivity().getPackage());

        SDKApi.SDKAPIshareImage("content://images/1", "Look");
        Intent image = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://images/1"), image.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Look", image.getStringExtra(Intent.EXTRA_TEXT));

        // A comma-separated string becomes the URI list for ACTION_SEND_MULTIPLE, in the same
        // order.
        SDKApi.SDKAPIsendMoreImage("content://images/1,content://images/2", "Both");
        Intent images = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(Uri.parse("content://images/1"), Uri.parse("content://images/2")),
                images.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void screenKeepsOnTurnsAndVibrates() {
        AppActivity activity = App.start();
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        SDKApi.SDKAPIsetKeepScreenOn(true);
        // Masking with the flag isolates FLAG_KEEP_SCREEN_ON from the window's other flags.
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
        SDKApi.SDKAPIsetKeepScreenOn(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);

        SDKApi.SDKAPIsetOrientation("LANDSCAPE");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        SDKApi.SDKAPIsetOrientation("PORTRAIT");
        // PORTRAIT clears the request to UNSPECIFIED instead of locking the screen in portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        SDKApi.SDKAPIvibrate();
        // One vibration lasts 300 ms.
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void whatsappChatOpensWhatsappOrReportsAnError() {
        AppActivity activity = App.start();
        SDKApi.SDKAPIwhatsappChat("919800000000");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://api.whatsapp.com/send?phone=919800000000"), chat.getData());
        assertEquals("com.whatsapp", chat.getPackage());

        // checkActivities(true) makes starting an Intent that no activity resolves throw, as on a
        // device without the app. That path sends onWhatsupError with an empty argument.
        shadowOf(activity.getApplication()).checkActivities(true);
        SDKApi.SDKAPIwhatsappChat("919800000000");

        assertEquals(Arrays.asList("window.callbackSDKJSKEY.SDKCALLBACKonWhatsupError('')"), App.scripts());
    }

    @Test
    public void googleReferrerIsNonOrganic() {
        App.start();
        SDKApi.SDKAPIstartConnectGooglePlay();

        // Under this test setup, the referrer callback reports NonOrganic.
        assertEquals(Arrays.asList("window.callbackSDKJSKEY.SDKCALLBACKonGoogleReferrerGetArgs('NonOrganic')"), App.scripts());
    }
}
