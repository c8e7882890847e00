/*
 * Sends attribution and in-app events to the AppsFlyer SDK. init stores the host, reads the SDK
 * key from a string resource and starts the SDK with an empty conversion listener. Every tracking
 * method then logs through the AppsFlyerLib singleton with the current Cocos2d-x activity. The
 * simple event helpers go through trackEvent, which calls logEvent with a null value map. The
 * purchase, registration, cash and start-up helpers build a small map of af_ keys first.
 */
package com.dravorio.cubemove.analytics;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.dravorio.cubemove.ActivityHolder;
import com.dravorio.cubemove.device.GameStats;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.oiki.olk711k.baprummy.R;

public class AppsFlyerTracker {
    /**
     * Set by init, and only init reads it, to pass the host activity to the SDK.
     */
    private ActivityHolder gameHost = null;

    public void init(ActivityHolder host)
    {
        gameHost = host;
        // All four callbacks are empty, so conversion and attribution results are received but not
        // acted on.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener()
        {
            public void onConversionDataSuccess(Map<String, Object> conversionData) {}

            public void onConversionDataFail(String error) {}

            public void onAppOpenAttribution(Map<String, String> attributionData) {}

            public void onAttributionFailure(String error) {}
        };

        // The key comes from the application's string resources, so the build must define
        // R.string.appsflyer.
        String appsFlyerKey = Cocos2dxHelper.getActivity().getApplication().getString(R.string.appsflyer);
        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionListener, gameHost.getActivity());
    }

    public void trackBrowserBack()
    {
        trackEvent("browerback");
    }

    public void trackRegistration(String method)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("af_registration_method", method);
        // Logged directly on the SDK rather than through logEvent, with the same effect.
        AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity(), "af_complete_registration", map);
    }

    public void logEvent(String event, Map<String, Object> map)
    {
        AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity(), event, map);
    }

    public void trackFbLogCancel()
    {
        trackEvent("fblog_cancel");
    }

    public void trackFbLogError()
    {
        trackEvent("fblog_err");
    }

    public void trackFirstPurchase(float revenue, String currency)
    {
        HashMap<String, Object> map = new HashMap<>();
        // Boxed explicitly as Float, while trackPurchase relies on autoboxing to the same type.
        map.put("af_revenue", Float.valueOf(revenue));
        map.put("af_currency", currency);
        logEvent("af_first_purchase", map);
    }

    public void trackLogin()
    {
        // A null map sends the event with no values, as trackEvent does.
        AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity(), "af_login", null);
    }

    public void trackAddCash(String param)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("af_param_1", param);
        logEvent("pull_addcash", map);
    }

    public void trackInfoOnStart()
    {
        // Each device field from GameStats goes into a numbered af_param slot, 1 through 8, in a
        // fixed order, so slot 7 always carries the serial value.
        HashMap<String, Object> map = new HashMap<>();
        map.put("af_param_1", GameStats.getBoard());
        map.put("af_param_2", GameStats.getBrand());
        map.put("af_param_3", GameStats.getCpuAbi());
        map.put("af_param_4", GameStats.getDevice());
        map.put("af_param_5", GameStats.getModel());
        map.put("af_param_6", GameStats.getProduct());
        map.put("af_param_7", GameStats.getSerial());
        map.put("af_param_8", GameStats.getStandardId());
        logEvent("info_onstart", map);
    }

    public void trackPurchase(float revenue, String currency)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("af_revenue", revenue);
        map.put("af_currency", currency);
        AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity(), "af_purchase", map);
    }

    public void trackRbFastAuto()
    {
        trackEvent("rbfast_auto");
    }

    public void trackBindPhone()
    {
        trackEvent("bind_phone");
    }

    /**
     * Shared by the no-value helpers above, so only the event name is sent.
     */
    public void trackEvent(String event)
    {
        logEvent(event, null);
    }
}
