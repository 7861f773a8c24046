/*
 * The game's launch activity. It prepares PermissionsManager before the base onCreate runs,
 * registers itself as Wrapper's app activity, asks for external-storage write permission, and
 * queues CohesionAgent.appInit for the Cocos2dx GL thread.
 */
package com.braverex;

import android.Manifest;
import android.os.Bundle;

import com.pelroto.CohesionAgent;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;

public class MysterySaiyanActivity extends AppActivity {
    /**
     * The request code passed with the storage permission request, so the result callback can tell
     * which request it answers.
     */
    public static final int REQUEST_WRITE_EXTERNAL_STORAG = 0xFFFFF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the permission manager is already bound to this activity
        // during the base class's setup.
        PermissionsManager.getInstance().init(this);
        super.onCreate(savedInstanceState);
        Wrapper.getInstance().m_app_activity = this;
        checkPermission();
        // 在GL线程初始化 cohesion sdk
        Cocos2dxHelper.runOnGLThread(new Runnable () {
            public void run(){
                CohesionAgent.appInit();
            }
        });
    }

    public void checkPermission() {
        PermissionsManager.getInstance().requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_WRITE_EXTERNAL_STORAG);
    }
}
