package com.torrora.android.sdk.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.fragment.TrashAccountFragment;
import com.torrora.android.sdk.resource.ResourceIds;

/** Account deletion: asks to confirm (TrashAccountFragment), then shows the outcome. */
public class TrashAccountActivity extends FragmentActivity {
    /** The screen's fragment manager, which its fragments use to show the next step. */
    public static FragmentManager fragmentManager;

    /**
     * Account deletion starts at the confirm step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QuickGameSDKImpl.getInstance().getResourceId("hw_activity_container", "layout"));
        // Published before the first fragment is added; it holds the manager of the most recently
        // created deletion screen.
        fragmentManager = getSupportFragmentManager();
        // The confirm step is not on the back stack, so Back leaves the screen.
        fragmentManager.beginTransaction().replace(ResourceIds.IdRes.hwFlContainer, TrashAccountFragment.newInstance()).commit();
    }
}
