/*
 * Checks SDKApi's Facebook calls: login through a sign-in activity that answers with a token,
 * profile info, sharing, app-event logging and deep links. Each test clears the current
 * AccessToken and starts AppActivity, so a token left by one test cannot short-circuit the next
 * login. Results are read from the scripts sent to the game, the started Intents and the
 * AppEventsLogger log.
 */
package com.dravorio.cubemove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.AccessToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    /**
     * Prefix shared by every script the bridge sends to the game.
     */
    private static final String JS = "window.callbackSDKJSKEY.";

    private AppActivity activity;
    private ShadowActivity screen;

    @Before
    public void start() {
        // A held token makes login skip the sign-in screen, as the first test shows, so it must be
        // cleared before each test.
        AccessToken.setCurrentAccessToken(null);
        activity = App.start();
        screen = shadowOf(activity);
    }

    /**
     * Logs in through the sign-in screen, which answers with the account.
     */
    private void signIn(String picture) throws Exception {
        SDKApi.SDKAPIfacebookLogin();
        // The sign-in screen is started for a result, and its Intent must ask for public_profile
        // and email.
        Intent signInScreen = screen.getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList("public_profile", "email"), signInScreen.getStringArrayListExtra("permissions"));
        // The expiry is a minute ahead, so the token has not expired when the later calls in the
        // same test use it.
        screen.receiveResult(signInScreen, Activity.RESULT_OK, new Intent().putExtra("access_token", "tok-1")
                .putExtra("user_id", "42").putExtra("name", "Ann").putExtra("picture", picture)
                .putExtra("expires", System.currentTimeMillis() + 60000));
    }

    @Test
    public void loginSendsTheTokenAndReusesAHeldOne() throws Exception {
        signIn(null);
        SDKApi.SDKAPIfacebookLogin();

        // A second login with the held token starts nothing and reports the same token again.
        assertNull(screen.getNextStartedActivityForResult());
        String login = JS + "SDKCALLBACKonFacebookLogin('tok-1')";
        assertEquals(Arrays.asList(login, login), App.scripts());
    }

    @Test
    public void loginCancelAndErrorBecomeAppsFlyerEvents() throws Exception {
        SDKApi.SDKAPIfacebookLogin();
        // RESULT_CANCELED becomes fblog_cancel and RESULT_FIRST_USER becomes fblog_err. Neither
        // sends a script to the game.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        SDKApi.SDKAPIfacebookLogin();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_FIRST_USER, null);

        assertTrue(App.scripts().isEmpty());
        assertTrue(App.logs("AppsFlyer").containsAll(Arrays.asList("logEvent fblog_cancel null", "logEvent fblog_err null")));
    }

    @Test
    public void profileHasAnIconOnlyWhenThereIsAPicture() throws Exception {
        // Without a login this sends nothing, since the expected scripts begin with the login.
        SDKApi.SDKAPIfacebookSetUserInfo();
        signIn("pic.png");
        SDKApi.SDKAPIfacebookSetUserInfo();
        // Clearing the token makes the second signIn open the screen again, this time with no
        // picture.
        AccessToken.setCurrentAccessToken(null);
        signIn(null);
        SDKApi.SDKAPIfacebookSetUserInfo();

        String login = JS + "SDKCALLBACKonFacebookLogin('tok-1')";
        // The icon key is present only when the account had a picture.
        assertEquals(Arrays.asList(login,
                JS + "SDKCALLBACKonFacebookUserInfo('{\"icon\":\"pic.png\",\"id\":\"42\",\"name\":\"Ann\"}')", login,
                JS + "SDKCALLBACKonFacebookUserInfo('{\"id\":\"42\",\"name\":\"Ann\"}')"), App.scripts());
    }

    @Test
    public void shareOpensALinkOrPhotoShareAndNothingElse() throws Exception {
        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 30x20 PNG, so the photo share can decode it and the width check has a
            // value to match.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The argument is lenient JSON with unquoted keys and single quotes. shareType 0 is a link
        // share that carries shareUrl and quote.
        SDKApi.SDKAPIfacebookShare("{shareType:0,shareUrl:'https://example.com/a',imgPath:'',quote:'hi'}");
        Intent link = screen.getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/a"), link.getParcelableExtra("link"));
        assertEquals("hi", link.getStringExtra("quote"));

        // shareType 2 loads the image at imgPath and shares it as a photo.
        SDKApi.SDKAPIfacebookShare("{shareType:2,shareUrl:'',imgPath:'" + photo + "',quote:''}");
        ArrayList<Bitmap> photos = screen.getNextStartedActivity().getParcelableArrayListExtra("photos");
        assertEquals(30, photos.get(0).getWidth());

        // None of these three start anything: shareType 1, a link share without a quote key, and a
        // photo whose file does not exist.
        SDKApi.SDKAPIfacebookShare("{shareType:1,shareUrl:'',imgPath:'',quote:''}");
        SDKApi.SDKAPIfacebookShare("{shareType:0,shareUrl:'https://example.com/a',imgPath:''}");
        SDKApi.SDKAPIfacebookShare("{shareType:2,shareUrl:'',imgPath:'/no/such.png',quote:''}");
        assertNull(screen.getNextStartedActivity());
    }

    @Test
    public void appEventsAreLoggedWithTheirValues() {
        // The argument to the activated-app event does not appear in the log.
        SDKApi.SDKAPIfacebookLogActivatedAppEvent("ignored");
        SDKApi.SDKAPIfacebookLogPurchase(5, "USD");
        SDKApi.SDKAPIfacebookLogSubscribeEvent("order-1", "EUR", 9);
        SDKApi.SDKAPIfacebookLogUnlockAchievementEvent("gold");
        SDKApi.SDKAPIfacebookNewLogger("level_up");

        // Each line is the event name, the value and the parameters. Integer values print as
        // floats, so 5 becomes 5.0 and 9 becomes 9.0.
        assertEquals(Arrays.asList("fb_mobile_activate_app null null", "fb_mobile_purchase 5.0 Bundle[{fb_currency=USD}]",
                "Subscribe 9.0 Bundle[{fb_currency=EUR, fb_order_id=order-1}]",
                "fb_mobile_achievement_unlocked null Bundle[{fb_description=gold}]", "level_up null null"),
                App.logs("AppEventsLogger"));
    }

    @Test
    public void deepLinkTellsWhetherTheAppWasOpenedThroughALink() {
        // With no link in the launch Intent the callback gets ''. After setIntent with a VIEW URL
        // it gets 'f'.
        SDKApi.SDKAPIcheckFacebookDeepLink();
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/invite")));
        SDKApi.SDKAPIcheckFacebookDeepLink();

        assertEquals(Arrays.asList(JS + "SDKCALLBACKonFacebookDeepLinkCallbak('')",
                JS + "SDKCALLBACKonFacebookDeepLinkCallbak('f')"), App.scripts());
    }
}
