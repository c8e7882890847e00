// Stand-in for the Cocos2d-x engine's script bridge (org.cocos2dx.lib): there is no JavaScript
// engine here, so each script the game would run is written to the log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
