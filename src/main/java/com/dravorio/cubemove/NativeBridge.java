/*
 * Delivers results from native code to script callbacks by evaluating a call on
 * window.callbackSDKJSKEY. The call is posted to the Cocos2d-x GL thread, so callers may run on
 * any thread. Each notify method names one callback and passes its single string argument through
 * callJs.
 */
package com.dravorio.cubemove;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeBridge {

    private static String callbackKey = "callbackSDKJSKEY";

    public static void notifyFacebookDeepLink(String url) {
        NativeBridge.callJs("SDKCALLBACKonFacebookDeepLinkCallbak", url);
    }

    public static void notifyFacebookLogin(String code) {
        NativeBridge.callJs("SDKCALLBACKonFacebookLogin", code);
    }

    public static void notifyFacebookUserInfo(String userinfo) {
        NativeBridge.callJs("SDKCALLBACKonFacebookUserInfo", userinfo);
    }

    public static void notifyKfUnreadCount(Number count) {
        // Concatenation turns the number into text, so 3 sends '3' and a null count sends the text
        // 'null'.
        NativeBridge.callJs("SDKCALLBACKonKfUnreadCount", count + "");
    }

    public static void notifyGoogleReferrer(String referrer) {
        NativeBridge.callJs("SDKCALLBACKonGoogleReferrerGetArgs", referrer);
    }

    public static void notifyPickAlbum(String callbackid) {
        NativeBridge.callJs("SDKCALLBACKonPickAlbum", callbackid);
    }

    public static void notifyTakePhoto(String callbackid) {
        NativeBridge.callJs("SDKCALLBACKonTakePhoto", callbackid);
    }

    public static void notifyWhatsappError(String callbackid) {
        NativeBridge.callJs("SDKCALLBACKonWhatsupError", callbackid);
    }

    /**
     * A null params produces a call with no arguments; otherwise the escaped value is passed as
     * one single-quoted string. For f SDKCALLBACKonTakePhoto and params it's, the evaluated code
     * is window.callbackSDKJSKEY.SDKCALLBACKonTakePhoto('it\'s'). Backslashes are doubled before
     * quotes are escaped, so the backslashes that escaping adds are not doubled again.
     */
    public static void callJs(String f, String params) {
        if (params == null) {
            Cocos2dxHelper.runOnGLThread(() -> {
                Cocos2dxJavascriptJavaBridge.evalString("window." + callbackKey + "." + f + "()");
            });
        } else {
            // escape the argument so it stays inside the single-quoted JS string
            String escaped = params.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            Cocos2dxHelper.runOnGLThread(() -> {
                Cocos2dxJavascriptJavaBridge.evalString("window." + callbackKey + "." + f + "('" + escaped + "')");
            });
        }
    }

}
