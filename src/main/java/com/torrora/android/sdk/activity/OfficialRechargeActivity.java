/*
 * Shows the recharge web page. It loads SdkSettings.rechargeUrl into the layout's WebView, keeps
 * every link navigation inside that view, and lets the back key walk through the WebView history
 * before closing. initViews must run first in onCreate because it assigns webView, which the
 * client and settings calls then use.
 */
package com.torrora.android.sdk.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.model.SdkSettings;

public class OfficialRechargeActivity extends FragmentActivity{
    private String logTag = "OfficialRechargeActivity";
    private WebView webView;
    private FrameLayout closeButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.viewOfficialRecharge);
        initViews();
        // Read from static settings each time the activity is created, so a changed value takes
        // effect on the next open.
        String url = SdkSettings.rechargeUrl;
        Log.d(logTag, "URL=" + url);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url){
                Log.d(logTag,"shouldOverrideUrlLoading");
                view.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String
                    url) {
                Log.d(logTag,"shouldInterceptRequest");
                Log.d(logTag,"Url=" + url);
                // Returning null lets the WebView load the resource normally; this override only
                // logs.
                return null;
            }

            @Override
            public void onPageStarted(WebView view, String url,Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String
                    description, String failingUrl) {
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                Log.d(logTag,"shouldOverrideKeyEvent");
                Log.d(logTag,"keyEvent" + event.toString());
                Log.d(logTag,"keyEvent" + event);

                return super.shouldOverrideKeyEvent(view, event);
            }
        });
        // Pages may run JavaScript and open windows without a user gesture. Wide viewport with
        // overview mode scales the page to fit the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadUrl(url);

    }

    /**
     * 初始化控件.
     */
    public void initViews() {
        webView = findViewById(ResourceIds.IdRes.officialRechargeWeb);
        closeButton = findViewById(ResourceIds.IdRes.redeemBack);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /*
    应用返回键的逻辑：
    1、　当webview处于第一页时，点击手机返回键则关闭当前页面。
    2、　如果webview不处于第一页，则点击手机返回键则返回上一页面
    */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果是返回键
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Returning true after goBack consumes the back key. At the first page, finish()
            // closes the activity and the method falls through to return false.
            if(webView.canGoBack()) {
                webView.goBack();//返回上一页面
                return true;
            } else {
                finish();//关闭当前页面
            }
        }
        // Keys other than back also return false without calling super.onKeyDown.
        return false;
    }
}
