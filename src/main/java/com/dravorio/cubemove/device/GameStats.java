package com.dravorio.cubemove.device;

import android.os.Build;
import android.provider.Settings;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Device facts read at call time; infoParam1..8 are the same eight values, in the order the
 * getters are declared.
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

    public static String getStandardId() {
        return Settings.Secure.getString(Cocos2dxHelper.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String infoParam1() {
        return getBoard();
    }

    public static String infoParam2() {
        return getBrand();
    }

    public static String infoParam3() {
        return getCpuAbi();
    }

    public static String infoParam4() {
        return getDevice();
    }

    public static String infoParam5() {
        return getModel();
    }

    public static String infoParam6() {
        return getProduct();
    }

    public static String infoParam7() {
        return getSerial();
    }

    public static String infoParam8() {
        return getStandardId();
    }
}
