package com.torrora.android.sdk;

import static com.torrora.android.sdk.SdkTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torrora.android.sdk.activity.LoginActivity;
import com.torrora.android.sdk.model.SdkSettings;
import com.torrora.android.sdk.resource.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void initThenAccountLogin() throws Exception {
        SdkTestSupport sdk = SdkTestSupport.start();
        assertEquals("init true", sdk.events.get(0));
        assertTrue(SdkSettings.facebookEnabled);
        sdk.server.platform.accounts.clear();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = screen.findViewById(ResourceIds.IdRes.tvLogin).getRootView();
        // register through the register screen first
        SdkTestSupport.touch(root.findViewById(ResourceIds.IdRes.tvRegister));
        SdkTestSupport.await(() -> screen.findViewById(ResourceIds.IdRes.tvSignUp) != null);
        View register = screen.findViewById(ResourceIds.IdRes.tvSignUp).getRootView();
        type(register, ResourceIds.IdRes.etEmail, "alice@example.com");
        type(register, ResourceIds.IdRes.etPassword, "secret1");
        register.findViewById(ResourceIds.IdRes.tvSignUp).performClick();
        sdk.awaitLogin();
        assertEquals(1, sdk.holder.getStateCode());
        assertNotNull(sdk.user.getToken());
    }
}
