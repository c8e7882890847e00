/*
 * Returns Build fields and the Secure ANDROID_ID, each read fresh on every call, so values changed
 * on Build or in Settings show up at once.
 */
package com.dravorio.cubemove.device;

import android.os.Build;
import android.provider.Settings;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Device facts read at call time.
 */
public class GameStats {

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getSerial() {
        return Build.SERIAL;
    }

    /**
     * Only this getter depends on the engine activity, which it needs for a ContentResolver. The
     * others read static Build fields.
     */
    public static String getStandardId() {
        return Settings.Secure.getString(Cocos2dxHelper.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
