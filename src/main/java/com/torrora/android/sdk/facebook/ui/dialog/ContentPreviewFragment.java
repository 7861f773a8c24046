/*
 * Shows preview content in either a WebView or an ImageView, chosen by the useWebView flag, and
 * can hand that content back as a Bitmap. onCreateView inflates the layout into rootView and
 * onActivityCreated wires up the chosen view, so loadUrl and getPreviewBitmap rely on that step
 * having run; before it, the view fields are null.
 */
package com.torrora.android.sdk.facebook.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.fragment.BaseTitleFragment;

public class ContentPreviewFragment extends BaseTitleFragment {

    private ImageView imageView;
    private WebView webView;

    private View rootView;

    /**
     * Starts as true and nothing here reassigns it, so the WebView path is the one taken.
     */
    private boolean useWebView = true;

    public ContentPreviewFragment() {
    }

    public static ContentPreviewFragment newInstance() {
        Bundle args = new Bundle();
        ContentPreviewFragment f = new ContentPreviewFragment();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(ResourceIds.LayoutRes.fragmentShareGift, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(rootView);
    }

    @Override
    protected void initView(View v) {
        if (useWebView) {
            initWebView(v);
        } else {
            initImageView(v);
        }
    }

    private void initWebView(View v) {
        webView = v.findViewById(ResourceIds.IdRes.hwWebview);
        webView.setVisibility(View.VISIBLE);

        WebSettings wbSettings = webView.getSettings();
        // Wide viewport with overview mode lays the page out at its full width and zooms out so it
        // fits the view.
        wbSettings.setUseWideViewPort(true);
        wbSettings.setLoadWithOverviewMode(true);
    }

    private void initImageView(View v) {
        imageView = v.findViewById(ResourceIds.IdRes.hwShareImage);
        imageView.setVisibility(View.VISIBLE);
    }

    public Bitmap getPreviewBitmap() {
        if (useWebView) {
            // The drawing cache must be enabled before getDrawingCache will return a captured
            // bitmap of the page.
            webView.setDrawingCacheEnabled(true);
            return webView.getDrawingCache();

        } else {
            // Assumes the ImageView holds a BitmapDrawable; any other drawable fails the cast.
            return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        }
    }

    public void loadUrl(String url) {
        if (useWebView) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean canGoBack() {
        return false;
    }
}
