/*
 * Exposes static entry points that forward to the helpers held by appActivityProxy, to
 * Cocos2dxHelper, GameStats and Sharer, or read device and package data directly. Methods that use
 * appActivityProxy need ActivityHolder.attach and init to have run first. Values that can be read
 * at once are returned directly, while other results reach scripts later through NativeBridge
 * callbacks. Some calls are posted to the UI thread with runOnUiThread, so they return before that
 * work is done.
 */
package com.dravorio.cubemove;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.dravorio.cubemove.device.GameStats;

import java.io.IOException;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class SDKApi {
    private static final String TAG = "sdk";
    private static final boolean IS_DEBUG = false;

    /**
     * Set by ActivityHolder.attach; null until then.
     */
    public static ActivityHolder appActivityProxy;

    public static void SDKAPIcheckFacebookDeepLink() {
        appActivityProxy.getFacebook().fetchDeepLink();
    }

    public static void SDKAPIcopyTextToClipboard(String text) {
        Cocos2dxHelper.copyTextToClipboard(text);
    }

    public static void SDKAPIerror(final String msg) {
    }

    public static void SDKAPIfacebookLogActivatedAppEvent(String key) {
        appActivityProxy.getFacebook().logActivateApp(key);
    }

    public static void SDKAPIfacebookLogPurchase(int amount, String currency) {
        appActivityProxy.getFacebook().logPurchase(amount, currency);
    }

    public static void SDKAPIfacebookLogSubscribeEvent(String productId, String subscriptionId, int subscriptionValue) {
        appActivityProxy.getFacebook().logSubscribe(productId, subscriptionId, subscriptionValue);
    }


    public static void SDKAPIfacebookLogUnlockAchievementEvent(String key) {
        appActivityProxy.getFacebook().logAchievement(key);
    }

    public static void SDKAPIfacebookLogin() throws IOException {
        appActivityProxy.getFacebook().loginWithFacebook();
    }

    public static void SDKAPIfacebookNewLogger(String key) {
        appActivityProxy.getFacebook().logEventName(key);
    }

    public static void SDKAPIfacebookSetUserInfo() {
        appActivityProxy.getFacebook().fetchProfile();
    }

    public static void SDKAPIfacebookShare(String content) {
        appActivityProxy.getFacebook().shareContent(content);
    }

    public static void SDKAPIfireBaseLogEarnVirtualCurrency(String key, float m, String s) {
    }

    public static void SDKAPIfireBaseLogEvent(String key, String msg) {
    }

    public static void SDKAPIfireBaseLogPurchase(String key, float m, String s) {
    }

    public static void SDKAPIfireBaseLogSignUp(String msg) {
    }

    public static void SDKAPIfireBaseLogUnlockAchievement(String msg) {
    }

    /**
     * firstInstallTime is in epoch milliseconds, and appending it to an empty string gives its
     * decimal digits. A missing package leaves the string empty.
     */
    public static String SDKAPIgetFirstInstallTime() {
        String time = "";
        try {
            PackageInfo packageInfo = Cocos2dxHelper.getActivity().getPackageManager().getPackageInfo(Cocos2dxHelper.getPackageName(), 0);
            time = time + packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Reflection failures from the reader give an empty string.
     */
    public static String SDKAPIgetIMEI() {
        try {
            return ImeiReader.getImei();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * ActivityHolder.onRequestPermissionsResult calls pickImage again once request code 2 is fully
     * granted.
     */
    public static void SDKAPIgetImage() {
        appActivityProxy.getPhoto().pickImage();
    }

    /**
     * Reads the string stored at the end of this app's APK; it is empty when none is present.
     */
    public static String SDKAPIgetInviterId() {
        return ApkInviter.getInviterId(Cocos2dxHelper.getActivity());
    }

    /**
     * The network operator string is the MCC followed by the MNC, so 310260 gives 310. With no
     * operator, for example with no SIM, the result is -1.
     */
    public static int SDKAPIgetMCC() {

        TelephonyManager telManager = (TelephonyManager) Cocos2dxHelper.getActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String mcc = "-1";
        String operator = telManager.getNetworkOperator();
        if (!TextUtils.isEmpty(operator)) {
            mcc = operator.substring(0, 3);
        }
        return Integer.parseInt(mcc);
    }

    public static String SDKAPIgetPackageName() {
        return Cocos2dxHelper.getPackageName();
    }

    public static String SDKAPIgetPhoneBoard() {
        return GameStats.getBoard();
    }

    public static String SDKAPIgetPhoneBrand() {
        return GameStats.getBrand();
    }

    public static String SDKAPIgetPhoneCpuAbi() {
        return GameStats.getCpuAbi();
    }

    public static String SDKAPIgetPhoneDevice() {
        return GameStats.getDevice();
    }

    public static String SDKAPIgetPhoneModel() {
        return GameStats.getModel();
    }

    public static String SDKAPIgetPhoneProduct() {
        return GameStats.getProduct();
    }

    @SuppressLint("DefaultLocale")
    public static String SDKAPIgetPhoneResolution() {
        // Converts pixels to dp by dividing by density and truncating. For example, 1080 x 2340 px
        // at density 2.75 gives dp:392 X 850 px:1080 X 2340.
        DisplayMetrics dm = Cocos2dxHelper.getActivity().getResources().getDisplayMetrics();
        float density = dm.density;
        int dpWidth = (int) (dm.widthPixels / density);
        int dpHeight = (int) (dm.heightPixels / density);
        return String.format("dp:%d X %d px:%d X %d", dpWidth, dpHeight, dm.widthPixels, dm.heightPixels);
    }

    public static String SDKAPIgetPhoneSerial() {
        return GameStats.getSerial();
    }

    public static String SDKAPIgetPhoneSystemVersions() {
        // Build.VERSION.SDK is the API level as text, such as 28.
        return Build.VERSION.SDK;
    }

    /**
     * ActivityHolder.onRequestPermissionsResult calls captureImage again once request code 1 is
     * fully granted. Here a failed capture setup is only logged.
     */
    public static void SDKAPIgetPhoto() {

        try {
            appActivityProxy.getPhoto().captureImage();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String SDKAPIgetStandardID() {
        return GameStats.getStandardId();
    }

    /**
     * Returns the text of the first clip item. It returns empty when there is no clipboard
     * service, no clip, no items, or the item has no text.
     */
    public static String SDKAPIgetTextFromClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) Cocos2dxHelper.getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            if (clipboardManager.hasPrimaryClip()) {
                if (clipboardManager.getPrimaryClip().getItemCount() > 0) {
                    CharSequence str = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                    if (!TextUtils.isEmpty(str)) {
                        return str.toString();
                    }
                }
            }
        }
        return "";
    }

    public static void SDKAPIgetUnreadCountKf() {
        appActivityProxy.getKf().refreshUnreadCount();
    }

    /**
     * TargetApi only silences lint for getLongVersionCode; the SDK_INT check keeps older devices
     * on the int versionCode. From P the long value also carries versionCodeMajor in its upper 32
     * bits. Any failure returns 1.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static long SDKAPIgetVersionCode() {
        PackageManager manager = Cocos2dxHelper.getActivity().getPackageManager();

        long code = 1;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                code = manager.getPackageInfo(Cocos2dxHelper.getActivity().getPackageName(), 0).versionCode;
            } else {
                code = manager.getPackageInfo(Cocos2dxHelper.getActivity().getPackageName(), 0).getLongVersionCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * A blank versionName and an exception fall back to different fixed strings, so the result is
     * never empty.
     */
    public static String SDKAPIgetVersionName() {
        try {
            PackageManager packageManager = Cocos2dxActivity.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(Cocos2dxActivity.getContext().getPackageName(), 0);
            String version = packageInfo.versionName;

            if (version == null || version.isEmpty()) {
                version = "1.0.33";
            }

            return version;
        } catch (Exception e) {
            return "1.0.0";
        }

    }

    /**
     * Posted to the UI thread, so the user is identified after this method returns.
     */
    public static void SDKAPIinitUserKf(final String userid, final String phone, final String name) {
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            appActivityProxy.getKf().identifyUser(userid, phone, name);
        });
    }

    public static void SDKAPIlog(String msg) {
    }

    public static void SDKAPIsendCloseWebViewEvent() {
        appActivityProxy.getAnalytics().trackBrowserBack();
    }

    public static void SDKAPIsendCompleteRegistrationEvent(String key) {
        appActivityProxy.getAnalytics().trackRegistration(key);
    }

    public static void SDKAPIsendEmail(String key, String subject) {
        Sharer.sendEmail(key, subject);
    }

    /**
     * Shares trackLogin with SDKAPIsendLoginEvent.
     */
    public static void SDKAPIsendEnterLoginSceneEvent() {
        appActivityProxy.getAnalytics().trackLogin();
    }

    public static void SDKAPIsendFirstPurchaseEvent(float revenue, String currency) {
        appActivityProxy.getAnalytics().trackFirstPurchase(revenue, currency);
    }

    public static void SDKAPIsendLoginEvent() {
        appActivityProxy.getAnalytics().trackLogin();
    }

    /**
     * images is split on commas with no trimming. a,b gives two Uris, and a space after a comma
     * stays at the start of the next Uri.
     */
    public static void SDKAPIsendMoreImage(String images, String msg) {
        String[] imageUris = images.split(",");
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String shareUri : imageUris) {
            uris.add(Uri.parse(shareUri));
        }
        Sharer.shareImages(uris, msg);
    }

    public static void SDKAPIsendOpenRechargeViewEvent(String key) {
        appActivityProxy.getAnalytics().trackAddCash(key);
    }

    public static void SDKAPIsendPhoneParameterEvent() {
        appActivityProxy.getAnalytics().trackInfoOnStart();
    }

    public static void SDKAPIsendPurchaseEvent(float revenue, String currency) {
        appActivityProxy.getAnalytics().trackPurchase(revenue, currency);
    }

    public static void SDKAPIsendRedBlackAutoBetEvent() {
        appActivityProxy.getAnalytics().trackRbFastAuto();
    }

    public static void SDKAPIsendSaveInformationEvent() {
        appActivityProxy.getAnalytics().trackBindPhone();
    }

    public static void SDKAPIsendSimpleEvent(String key) {
        appActivityProxy.getAnalytics().trackEvent(key);
    }

    public static void SDKAPIsetKeepScreenOn(boolean on) {
        Cocos2dxHelper.setKeepScreenOn(on);
    }

    /**
     * Runs on the UI thread, and only the exact, case-sensitive strings PORTRAIT and LANDSCAPE
     * have an effect. PORTRAIT sets SCREEN_ORIENTATION_UNSPECIFIED, which leaves the orientation
     * to the system; any other value changes nothing.
     */
    public static void SDKAPIsetOrientation(String orientation) {
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            if (orientation.equals("PORTRAIT")) {
                Cocos2dxHelper.getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else if (orientation.equals("LANDSCAPE")) {
                Cocos2dxHelper.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        });
    }

    public static void SDKAPIsetUserPropertyKf(final String key, final String value) {
        appActivityProxy.getKf().setUserProperty(key, value);
    }

    /**
     * imageUri is parsed as given, without validation.
     */
    public static void SDKAPIshareImage(String imageUri, String message) {
        Sharer.shareImage(Uri.parse(imageUri), message);
    }

    /**
     * Returns Sharer's result unchanged.
     */
    public static boolean SDKAPIshareTextToPackage(String pkg, String msg) {
        return Sharer.shareTextToPackage(pkg, msg);
    }

    public static void SDKAPIshareToPhoneText(String msg, String subject) {
        Sharer.shareText(msg, subject);
    }

    public static void SDKAPIshowConversationsKf() {
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            appActivityProxy.getKf().showConversations();
        });
    }

    public static void SDKAPIshowFAQsKf() {
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            appActivityProxy.getKf().showFaq();
        });
    }

    public static void SDKAPIsignInByGoogle() {
    }

    /**
     * Reports the fixed value NonOrganic at once, without querying any service.
     */
    public static void SDKAPIstartConnectGooglePlay() {
        NativeBridge.notifyGoogleReferrer("NonOrganic");
    }

    /**
     * IS_DEBUG is false, so this returns before any toast is shown.
     */
    public static void SDKAPItoast(final String msg) {
        if (!IS_DEBUG)
            return;
        Cocos2dxHelper.getActivity().runOnUiThread(() -> showToast(msg));
    }

    public static void SDKAPIvibrate() {
        Cocos2dxHelper.vibrate(0.3f);
    }

    /**
     * key is appended to the link as the phone number. setPackage limits the intent to the
     * WhatsApp app, so when that app is missing startActivity throws and the error callback
     * receives an empty argument.
     */
    public static void SDKAPIwhatsappChat(String key) {
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + key));
                intent.setPackage("com.whatsapp");
                Cocos2dxHelper.getActivity().startActivity(intent);
            } catch (Exception e) {
                NativeBridge.notifyWhatsappError("");
            }
        });
    }

    /**
     * Must run on the UI thread; SDKAPItoast posts it there.
     */
    private static void showToast(String str) {
        Toast toast = Toast.makeText(Cocos2dxHelper.getActivity(), str, Toast.LENGTH_SHORT);
        toast.show();
    }
}
