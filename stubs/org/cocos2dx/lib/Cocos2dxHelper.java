// Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib): the members the project calls,
// done with Android's own services. There is no GL thread here: its work runs at once.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.view.WindowManager;

public class Cocos2dxHelper {
    private static Activity sActivity;

    /**
     * Only keeps the activity, while the engine's own init also sets up the package name, file
     * paths and asset manager.
     */
    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static String getPackageName() {
        return sActivity.getPackageName();
    }

    public static void copyTextToClipboard(String text) {
        sActivity.runOnUiThread(() -> {
            ClipboardManager clipboard = (ClipboardManager) sActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        });
    }

    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }

    public static void setKeepScreenOn(boolean value) {
        sActivity.runOnUiThread(() -> {
            if (value) {
                sActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                sActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    public static void vibrate(float duration) {
        Vibrator vibrator = (Vibrator) sActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate((long) (duration * 1000));
    }
}
