/*
 * The engine activity that sets up the device info, Facebook and the SDK adapter, in that order,
 * in onCreate. It then forwards every lifecycle step, activity result and permission result to the
 * adapter, and activity results to Facebook as well. On the way in (create, start, resume), super
 * runs first and the adapter second. On the way out (pause, stop, destroy), the adapter runs
 * first, while the activity is not yet torn down.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.braverex.MysteryDevice;
import com.braverex.SDKAgent;
import com.drarevex.fyfacebook.FacebookManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity on the engine: sets up the device info, Facebook and the SDK adapter for the
 * game, and forwards the activity lifecycle, activity results and permission results to them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The engine's own setup runs before any helper is set up on this activity.
        super.onCreate(savedInstanceState);
        MysteryDevice.initApplication(getApplication());
        FacebookManager.init(this);
        SDKAgent.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKAgent.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKAgent.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // The adapter is told before super, so it still sees the activity as it was before
        // pausing.
        SDKAgent.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        SDKAgent.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SDKAgent.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Facebook first and then to the adapter. Neither call is filtered by
        // request code here, so each one has to ignore codes that are not its own.
        FacebookManager.onActivityResult(requestCode, resultCode, data);
        SDKAgent.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKAgent.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
