/*
 * Shows the game's Facebook gift screen for the role last submitted to QuickGameManager: invite
 * gifts, like gifts, and a preview of the activity page that can be shared. It connects to a
 * Facebook share service through ServiceActivity. Once the binder arrives it requests the gift
 * list, and every later like, invite, share or claim goes through the binder. Each answer reaches
 * onServiceResult, which rebuilds both gift lists and shows a matching message. Share outcomes
 * return through the Facebook CallbackManager, which onActivityResult feeds.
 */
package com.torrora.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.facebook.ui.data.GiftRequestData;
import com.torrora.android.sdk.facebook.ui.dialog.ContentPreviewFragment;
import com.torrora.android.sdk.facebook.ui.dialog.InviteGiftFragment;
import com.torrora.android.sdk.facebook.ui.dialog.LikeGiftFragment;
import com.torrora.android.sdk.facebook.ui.dialog.MessageDialogFragment;
import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.user.FacebookShareBinder;
import com.torrora.android.sdk.urls.ApiUrls;
import com.torrora.android.sdk.utils.SdkKeys;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The Facebook gifts of the game's activity: invite and like gifts to earn and claim, and a share
 * of the activity page, for the role that the game submitted.
 */
public class GiftActivity extends ServiceActivity implements InviteGiftFragment.OnGiftClickListener, LikeGiftFragment.OnGiftClickListener {
    /**
     * Prefix of the action names passed to connect; onServiceResult strips it off to get the event
     * name.
     */
    static final String PREFIX = "com.torrora.android.sdk.";
    /**
     * Set in onServiceReady; the click handlers and the share callback call it, so they depend on
     * the service having connected.
     */
    private FacebookShareBinder binder;
    private final InviteGiftFragment invites = InviteGiftFragment.newInstance();
    private final LikeGiftFragment likes = LikeGiftFragment.newInstance();
    private final ContentPreviewFragment preview = ContentPreviewFragment.newInstance();
    /**
     * Rows kept in step with what the fragments show, so a clicked position indexes them directly;
     * showGifts fills both lists in the same order.
     */
    private final List<GiftRequestData> inviteRows = new ArrayList<>();
    private final List<GiftRequestData> likeRows = new ArrayList<>();
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private ShareDialog shareDialog;
    /**
     * Server and role ids of the submitted role, empty when the game has submitted none; every
     * service call sends them.
     */
    private String server = "";
    private String role = "";
    /**
     * Stops onStart from reloading the preview page each time the screen comes back.
     */
    private boolean previewLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.activityGift);
        // The role is read once, at creation, so a role submitted while the screen is open is not
        // picked up.
        QGRoleInfo roleInfo = QuickGameManager.getInstance().getRoleInfo();
        if (roleInfo != null) {
            server = QuickGameManager.text(roleInfo.getServerId());
            role = QuickGameManager.text(roleInfo.getRoleId());
        }
        // commitNow adds the fragments synchronously, so they exist before any service result
        // tries to fill them.
        getSupportFragmentManager().beginTransaction().add(id("hw_gift_invite"), invites).add(id("hw_gift_like"), likes)
                .add(id("hw_gift_share"), preview).commitNow();
        findViewById(ResourceIds.IdRes.hwFacebookShareClose).setOnClickListener(v -> finish());
        findViewById(ResourceIds.IdRes.hwIvFacebookLike).setOnClickListener(v -> like());
        findViewById(ResourceIds.IdRes.hwIvFacebookShare).setOnClickListener(v -> share());
        shareDialog = new ShareDialog(this);
        // Only a completed share is reported to the service as a share event; cancel and error
        // just show a message.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                binder.fbShareEvent(server, role, ApiUrls.fbActiveUrl, "1");
            }

            @Override
            public void onCancel() {
                message(getString(ResourceIds.StringRes.facebookShareCancel));
            }

            @Override
            public void onError(FacebookException error) {
                message(getString(ResourceIds.StringRes.facebookShareError));
            }
        });
        // Binds the share service and names the actions whose results onServiceResult receives.
        connect(QuickGameSdkService.FACEBOOK_SHARE_SERVICE, PREFIX + "FB_ACT_INIT", PREFIX + "FB_LIKE_EVENT",
                PREFIX + "FB_INVITE_EVENT", PREFIX + "FB_SHARE_EVENT", PREFIX + "FB_USER_CLAIM_EVENT");
    }

    private int id(String name) {
        return QuickGameSDKImpl.getInstance().getResourceId(name, "id");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!previewLoaded) {
            preview.loadUrl(ApiUrls.fbActiveUrl);
            previewLoaded = true;
        }
    }

    @Override
    protected void onServiceReady(IBinder service) {
        binder = (FacebookShareBinder) service;
        // The first call after binding asks for the activity state, which is answered under
        // FB_ACT_INIT and fills the gift lists.
        binder.fbActInit(server, role);
    }

    @Override
    protected void onServiceResult(String action, Intent result) {
        // A failed action shows the service's error text and leaves the lists unchanged.
        if (!result.getBooleanExtra("result", false)) {
            message(messageOf(this, result.getStringExtra("error_data")));
            return;
        }
        try {
            // Every successful answer carries the full gift array, whatever the action; if the
            // data cannot be parsed, the default error is shown instead.
            showGifts(new JSONArray(result.getStringExtra("data")));
        } catch (Exception e) {
            message(getString(SdkKeys.ResourceIds.defaultError));
            return;
        }
        // For example, "com.torrora.android.sdk.FB_LIKE_EVENT" becomes "FB_LIKE_EVENT";
        // FB_ACT_INIT matches none of the checks below, so the initial load shows no message.
        String event = action.substring(PREFIX.length());
        if (event.equals("FB_LIKE_EVENT")) message(getString(ResourceIds.StringRes.facebookLikeSuccess));
        if (event.equals("FB_INVITE_EVENT")) message(getString(ResourceIds.StringRes.facebookInviteSuccess));
        if (event.equals("FB_SHARE_EVENT")) message(getString(ResourceIds.StringRes.facebookShareSuccess));
        if (event.equals("FB_USER_CLAIM_EVENT")) message(getString(ResourceIds.StringRes.shareHadReward));
    }

    private void showGifts(JSONArray rows) {
        // The fragments and row lists are all cleared before refilling, so list positions keep
        // matching the fragment rows.
        invites.clearList();
        likes.clearList();
        inviteRows.clear();
        likeRows.clear();
        for (int i = 0; i < rows.length(); i++) {
            GiftRequestData gift = new GiftRequestData(rows.optJSONObject(i));
            // Rows of any other type are dropped and appear in neither list.
            if (gift.getType().equals("invite")) {
                inviteRows.add(gift);
                invites.setData(gift);
            } else if (gift.getType().equals("like")) {
                likeRows.add(gift);
                likes.setData(gift);
            }
        }
    }

    /** Shows a message; it closes on a touch or after three seconds. */
    private void message(String text) {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(text);
        dialog.show(getSupportFragmentManager(), "message");
        // A message is queued on the fragment's handler 3000 ms ahead, which closes the dialog
        // after three seconds.
        dialog.dismissHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /** A claimable gift is claimed; an unclaimed one invites a friend toward it. */
    @Override
    public void onInviteGiftClick(View v, int position) {
        GiftRequestData gift = inviteRows.get(position);
        // A claimable gift sends a claim with its id, a gift not yet claimed sends an invite, and
        // an already claimed gift does nothing.
        if (gift.isClaimable()) {
            binder.fbUserClaimEvent(server, role, gift.getId(), "1");
        } else if (!gift.isClaimed()) {
            binder.fbInviteEvent(server, role, "1");
        }
    }

    /** A claimable gift is claimed; an unclaimed one likes the page toward it. */
    @Override
    public void onLikeGiftClick(View v, int position) {
        // The row comes from likeRows at the clicked position, which showGifts filled in the same
        // order as the fragment.
        GiftRequestData gift = likeRows.get(position);
        if (gift.canClaim()) {
            binder.fbUserClaimEvent(server, role, gift.getId(), "1");
        } else if (!gift.isClaimed()) {
            like();
        }
    }

    private void like() {
        // The like targets the activity page URL with the type "page"; its result returns as
        // FB_LIKE_EVENT.
        binder.fbLikeEvent(server, role, "page", ApiUrls.fbActiveUrl);
    }

    private void share() {
        // The shared photo is the preview fragment's bitmap of the page loaded in onStart, with
        // the page URL attached.
        shareDialog.show(new SharePhotoContent(preview.getPreviewBitmap(), ApiUrls.fbActiveUrl));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result to the CallbackManager is what triggers the ShareDialog callback
        // registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
