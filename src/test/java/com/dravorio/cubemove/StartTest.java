/*
 * Boots the app through App.start() under Robolectric and checks what it wires up. One activity is
 * shared by SDKApi's holder, Cocos2dxHelper and Cocos2dxActivity's static context, the holder has
 * photo and Facebook helpers, and the SDK set-up calls appear in the stubs' logs.
 */
package com.dravorio.cubemove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startAttachesTheHolderAndInitialisesEveryHelper() {
        AppActivity activity = App.start();

        ActivityHolder holder = SDKApi.appActivityProxy;
        assertSame(activity, holder.getActivity());
        assertSame(activity, Cocos2dxHelper.getActivity());
        assertSame(activity, Cocos2dxActivity.getContext());
        assertNotNull(holder.getPhoto());
        assertNotNull(holder.getFacebook());
        // Order matters: the stub's start logs the key that init stored, so a start before init
        // would log null here.
        assertEquals(Arrays.asList("init appsflyer-dev-key org.oiki.olk711k.baprummy",
                "start appsflyer-dev-key org.oiki.olk711k.baprummy"), App.logs("AppsFlyer"));
        assertEquals(Arrays.asList("init freshchat-app-id freshchat-app-key"), App.logs("Freshchat"));
    }
}
