package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.braverex.MysteryDevice;
import com.drarevex.fyfacebook.FacebookManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity on the engine: sets up the device info and Facebook for the game, and
 * forwards activity results.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MysteryDevice.initApplication(getApplication());
        FacebookManager.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookManager.onActivityResult(requestCode, resultCode, data);
    }
}
