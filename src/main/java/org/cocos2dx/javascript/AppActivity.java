package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.dravorio.cubemove.ActivityHolder;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: the game's screen, with the holder that owns the SDK helpers.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * One holder lives as long as the activity, and every SDK callback below is passed on to it.
     */
    private final ActivityHolder holder = new ActivityHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the engine is set up before the holder starts the SDKs.
        super.onCreate(savedInstanceState);
        // attach before init: init reads the activity that attach sets.
        holder.attach(this);
        holder.init();
        holder.startAppsFlyer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The engine handles results first; the holder sees them after.
        super.onActivityResult(requestCode, resultCode, data);
        holder.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        holder.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
