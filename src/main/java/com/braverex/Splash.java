/*
 * Shows a splash image that fades out over 500 ms, then requires permission to write external
 * storage before it starts MysterySaiyanActivity and closes itself. checkPermission requests the
 * permission once. If it is still missing at the next check, a dialog sends the user to the app's
 * system settings. onResume after that visit clears both flags and checks again, so the request is
 * made anew.
 */
package com.braverex;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.qhdfentwelve.and.R;

public class Splash extends Activity
{
    /**
     * Request code matched in onRequestPermissionsResult; other codes are ignored.
     */
    static final int REQUEST_WRITE_EXTERNAL_STORAG = 1;

    /**
     * Set after the first request, so a second failed check shows the settings tip instead of
     * asking again.
     */
    private boolean  isTryRequestPermissions = false;
    /**
     * Set just before settings open, so onResume knows to retry.
     */
    private boolean  isGotoSettingView = false;
    private ImageView mSplashImg=null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.splash_activity);
        PermissionsManager.getInstance().init(this);
        mSplashImg=findViewById(R.id.anim_view);
        playSplashAnim(new SplashAnimationCallBack() {
            @Override
            public void run() {
                checkPermission();
            }
        });
    }

    /**
     * Rechecks the permission instead of reading grantResults, so a denial leads to the settings
     * tip on this second check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case REQUEST_WRITE_EXTERNAL_STORAG:{
                checkPermission();
                break;
            }
            default: break;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if(isGotoSettingView){
            retryCheckPermission();
        }
    }

    interface SplashAnimationCallBack{
        void run();
    }

    /**
     * Runs the callback when the fade ends, or at once when the layout has no anim_view image.
     */
    private void playSplashAnim(final SplashAnimationCallBack callback){
        if(mSplashImg != null){
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(500);
            mSplashImg.setAnimation(alpha);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(callback != null) callback.run();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }else{
            if(callback != null) callback.run();
        }
    }

    private void ShowPermissionTip(){
        // 权限说明页面
        DomoreoneUtils.showAlertDialog(this,
                getString(R.string.PopView_PermissionsTitle),
                getString(R.string.PopView_PermissionsDes),
                getString(R.string.PopView_PermissionsBtnText),
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goIntentSetting();
                    }
                });
    }

    /**
     * The flag is set before startActivity, so it stays set even if the launch throws, and the
     * next onResume retries the check.
     */
    private void goIntentSetting(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        try {
            isGotoSettingView = true;
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void retryCheckPermission(){
        isGotoSettingView = false;
        isTryRequestPermissions = false;
        checkPermission();
    }

    public void checkPermission(){
        boolean hasPermission = PermissionsManager.getInstance()
                .checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(!hasPermission){
            if(!isTryRequestPermissions){
                isTryRequestPermissions = true;
                PermissionsManager.getInstance().requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_EXTERNAL_STORAG);
            }else{
                ShowPermissionTip();
            }
        }else{
            startMainActivity();
        }
    }

    /**
     * finish removes the splash from the back stack, so pressing back in the main activity does
     * not return here.
     */
    public void startMainActivity(){
        Intent intent=new Intent(this,MysterySaiyanActivity.class);
        startActivity(intent);
        finish();
    }
}
