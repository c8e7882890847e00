package com.dravorio.cubemove;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Reads the device's IMEI from its TelephonyManager.
 */
public class ImeiReader {

    /**
     * "" when the IMEI can't be read: no READ_PHONE_STATE, or no IMEI on the device. The checked
     * exceptions are the ones SDKApi handles; reading through TelephonyManager throws neither.
     */
    public static String getImei() throws NoSuchFieldException, IllegalAccessException {
        TelephonyManager telManager = (TelephonyManager) Cocos2dxHelper.getActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getImei returns null on a device without an IMEI; that case gives "" just as a
            // missing permission does.
            String imei = telManager.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE the read throws SecurityException, and callers get ""
            // instead.
            return "";
        }
    }
}
