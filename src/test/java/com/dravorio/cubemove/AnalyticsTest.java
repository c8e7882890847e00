/*
 * Checks that SDKApi's analytics and support calls reach the AppsFlyer and Freshchat layers. Each
 * test starts AppActivity through App and compares the messages those layers log under their tags
 * with the expected sequence. Maps built by values print in HashMap order, so the expected strings
 * are formed the same way as the logged ones instead of being written out by hand.
 */
package com.dravorio.cubemove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The AppsFlyer and Freshchat calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Pairs alternate key and value, so an odd count throws on pairs[i + 1], and every key must be
     * a String. For example, values("a", 1) gives {a=1}.
     */
    private static Map<String, Object> values(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void appsFlyerEventsReachTheSdkWithTheirValues() {
        App.start();
        SDKApi.SDKAPIsendCompleteRegistrationEvent("phone");
        SDKApi.SDKAPIsendEnterLoginSceneEvent();
        SDKApi.SDKAPIsendLoginEvent();
        SDKApi.SDKAPIsendFirstPurchaseEvent(1.5f, "USD");
        SDKApi.SDKAPIsendPurchaseEvent(2.5f, "INR");
        SDKApi.SDKAPIsendOpenRechargeViewEvent("shop");
        SDKApi.SDKAPIsendCloseWebViewEvent();
        SDKApi.SDKAPIsendRedBlackAutoBetEvent();
        SDKApi.SDKAPIsendSaveInformationEvent();
        SDKApi.SDKAPIsendSimpleEvent("level_5");

        // subList(2, ...) skips the two AppsFlyer lines that startup logs before the first event.
        // Both the enter-login-scene and login calls log af_login, hence the repeated entry.
        List<String> logs = App.logs("AppsFlyer");
        assertEquals(Arrays.asList("logEvent af_complete_registration {af_registration_method=phone}",
                "logEvent af_login null", "logEvent af_login null",
                "logEvent af_first_purchase " + values("af_revenue", 1.5f, "af_currency", "USD"),
                "logEvent af_purchase " + values("af_revenue", 2.5f, "af_currency", "INR"),
                "logEvent pull_addcash {af_param_1=shop}", "logEvent browerback null", "logEvent rbfast_auto null",
                "logEvent bind_phone null", "logEvent level_5 null"), logs.subList(2, logs.size()));
    }

    @Test
    public void phoneParameterEventCarriesTheEightDeviceValues() {
        App.setDevice();
        App.start();
        SDKApi.SDKAPIsendPhoneParameterEvent();

        // The eight parameters follow GameStats' getter order, board through Android ID, with the
        // values that setDevice planted.
        assertEquals("logEvent info_onstart " + values("af_param_1", "BOARD-v", "af_param_2", "BRAND-v",
                "af_param_3", "CPU_ABI-v", "af_param_4", "DEVICE-v", "af_param_5", "MODEL-v", "af_param_6", "PRODUCT-v",
                "af_param_7", "SERIAL-v", "af_param_8", "ANDROID_ID-v"), App.logs("AppsFlyer").get(2));
    }

    @Test
    public void kfUserIsResetOnlyForAnotherIdAndKeepsItsProperties() {
        App.start();
        SDKApi.SDKAPIinitUserKf("u1", "Ann", "{\"vip\":1}");
        SDKApi.SDKAPIinitUserKf("u1", "Ann B", "not json");
        SDKApi.SDKAPIsetUserPropertyKf("level", "7");
        SDKApi.SDKAPIinitUserKf("u2", "Bo", "{}");

        // A second init with the same id u1 sets the user again without resetUser, and the
        // unparsable "not json" keeps the earlier {vip=1}. setUserPropertyKf adds to that map.
        // Only the new id u2 brings a reset.
        assertEquals(Arrays.asList("init freshchat-app-id freshchat-app-key",
                "resetUser", "identifyUser u1 null", "setUser u1 Ann u1", "userProperties {vip=1}",
                "setUser u1 Ann B u1", "userProperties {vip=1}", "userProperties {vip=1, level=7}",
                "resetUser", "identifyUser u2 null", "setUser u2 Bo u2", "userProperties {}"), App.logs("Freshchat"));
        // Only one message is logged under this tag across the three initUserKf calls.
        assertEquals(1, App.logs("FreshChat.initUser").size());
    }

    @Test
    public void unreadCountReachesTheGameAsText() {
        App.start();
        SDKApi.SDKAPIgetUnreadCountKf();

        // The unread count reaches the game as a quoted string, '0', not as a bare number.
        assertEquals(Arrays.asList("window.callbackSDKJSKEY.SDKCALLBACKonKfUnreadCount('0')"), App.scripts());
    }

    @Test
    public void conversationAndFaqScreensOpen() {
        AppActivity activity = App.start();
        ShadowActivity screen = shadowOf(activity);
        SDKApi.SDKAPIshowConversationsKf();
        SDKApi.SDKAPIshowFAQsKf();

        // getNextStartedActivity hands back the latest start first, so the FAQ screen, opened
        // second, is read before the conversations screen.
        Intent faqs = screen.getNextStartedActivity();
        assertEquals("com.freshchat.consumer.sdk.FAQS", faqs.getAction());
        // The default of true makes this fail if the extra is missing, so the check proves the
        // flag was sent as false.
        assertFalse(faqs.getBooleanExtra("showFaqCategoriesAsGrid", true));
        assertEquals("com.freshchat.consumer.sdk.CONVERSATIONS", screen.getNextStartedActivity().getAction());
    }
}
