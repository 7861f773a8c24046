/*
 * Robolectric tests for the Facebook gift screen, reached from the user center after a guest
 * login, checked against the server's account state. Each gift list row is read through its icon's
 * drawable resource id and its counters. Dialogs are read through the "message" dialog fragment.
 * Server-side effects (claimed gifts, invite and share counts) are awaited on the server's account
 * records, because the screen's requests run asynchronously.
 */
package com.braverex;

import static com.torrora.android.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.torrora.android.sdk.activity.GiftActivity;
import com.torrora.android.sdk.activity.UserCenterActivity;
import com.torrora.android.sdk.facebook.ui.dialog.MessageDialogFragment;
import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.urls.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Facebook gift screen, opened from the user center for the role the game submitted. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /**
     * Follows the real navigation: openUserCenter starts UserCenterActivity from the game, and the
     * gift entry in its side menu starts GiftActivity. Each screen is built from the intent that
     * was actually started.
     */
    private static GiftActivity openGifts(GameSupport game, String uid) throws Exception {
        SDKAgent.getInstance().openUserCenter(null);
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class,
                SDKAgentTest.nextStarted(game.game, UserCenterActivity.class)).setup().get();
        center.findViewById(ResourceIds.IdRes.llAccountSideGift).performClick();
        return Robolectric.buildActivity(GiftActivity.class, SDKAgentTest.nextStarted(center, GiftActivity.class)).setup().get();
    }

    private static String message(GiftActivity gifts) {
        // Returns null when the "message" fragment is absent, has no dialog, or is not showing.
        // Otherwise it returns the content text, so an await can wait for a specific message to
        // appear or close.
        MessageDialogFragment dialog = (MessageDialogFragment) gifts.getSupportFragmentManager().findFragmentByTag("message");
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null
                : ((TextView) dialog.getDialog().findViewById(ResourceIds.IdRes.hwDialogFragmentContent)).getText().toString();
    }

    private static View row(GiftActivity gifts, int list) {
        ListView view = gifts.findViewById(list);
        // A ListView makes no child views until it is measured and laid out, so without this
        // getChildAt(0) would be null.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 1000);
        // Each list holds one row in these tests, so child 0 is that row.
        return view.getChildAt(0);
    }

    private static int status(View row, int id) {
        // The resource id the icon's current drawable was made from. Comparing it to DrawableRes
        // constants tells the row's state.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void giftsAreEarnedClaimedAndShared() throws Exception {
        GameSupport game = GameSupport.start();
        GameSupport.awaitResult(0);
        // Submitting a role before opening the screen is what the gift screen is opened for.
        String uid = SDKAgentTest.loginAsGuest(game).getString("openid");
        SDKAgent.getInstance().sendUserInfo(SDKAgentTest.args("role_id", "r-1", "sec", "s1", "level", "5"));
        GiftActivity gifts = openGifts(game, uid);
        // The like list fills asynchronously. Once it has its one row, the invite list is expected
        // to have one row as well.
        await(() -> ((ListView) gifts.findViewById(ResourceIds.IdRes.hwListViewLikeGift)).getCount() == 1);
        assertEquals(1, ((ListView) gifts.findViewById(ResourceIds.IdRes.hwListViewInvertGift)).getCount());
        // Not yet liked: the like row shows the unfinished icon, and the invite row hides its
        // award icon.
        assertEquals(ResourceIds.DrawableRes.unfini, status(row(gifts, ResourceIds.IdRes.hwListViewLikeGift), ResourceIds.IdRes.hwLikeIvUnfini));
        assertEquals(View.GONE, row(gifts, ResourceIds.IdRes.hwListViewInvertGift).findViewById(ResourceIds.IdRes.hwInviteIvAward).getVisibility());
        assertEquals(ApiUrls.fbActiveUrl, shadowOf((WebView) gifts.findViewById(ResourceIds.IdRes.hwWebview)).getLastLoadedUrl());

        gifts.findViewById(ResourceIds.IdRes.hwIvFacebookLike).performClick();
        // A like shows the success message and turns the like row's icon into the claim button.
        await(() -> gifts.getString(ResourceIds.StringRes.facebookLikeSuccess).equals(message(gifts)));
        assertEquals(ResourceIds.DrawableRes.btnClaimSelector, status(row(gifts, ResourceIds.IdRes.hwListViewLikeGift), ResourceIds.IdRes.hwLikeIvUnfini));
        MessageDialogFragment shown = (MessageDialogFragment) gifts.getSupportFragmentManager().findFragmentByTag("message");
        // A touch-down on the dialog's root view, followed by a looper idle, is expected to close
        // the message.
        shown.getDialog().findViewById(ResourceIds.IdRes.hwDialogFragmentContent).getRootView()
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("a touch closes it", null, message(gifts));

        row(gifts, ResourceIds.IdRes.hwListViewLikeGift).performClick();
        // Clicking the claimable like row claims "like" on the server, and the icon then changes
        // to claimed.
        await(() -> game.server.platform.accounts.get(uid).claimed.contains("like"));
        await(() -> status(row(gifts, ResourceIds.IdRes.hwListViewLikeGift), ResourceIds.IdRes.hwLikeIvUnfini) == ResourceIds.DrawableRes.giftClaimed);

        for (int i = 1; i <= 3; i++) {
            // A copy of i, because the lambda can only capture an effectively final value.
            final int invited = i;
            row(gifts, ResourceIds.IdRes.hwListViewInvertGift).performClick();
            // Each click adds one invite. The test waits until both the server count and the row's
            // current-count text show the same number: 1, 2, then 3.
            await(() -> game.server.platform.accounts.get(uid).invited == invited
                    && ((TextView) row(gifts, ResourceIds.IdRes.hwListViewInvertGift).findViewById(ResourceIds.IdRes.hwInviteNumCur)).getText().toString().equals("" + invited));
        }
        // After three invites, the award icon becomes the claim button. Clicking it claims
        // "invite3" and shows shareHadReward.
        assertEquals(ResourceIds.DrawableRes.btnClaimSelector, status(row(gifts, ResourceIds.IdRes.hwListViewInvertGift), ResourceIds.IdRes.hwInviteIvAward));
        row(gifts, ResourceIds.IdRes.hwListViewInvertGift).performClick();
        await(() -> game.server.platform.accounts.get(uid).claimed.contains("invite3")
                && gifts.getString(ResourceIds.StringRes.shareHadReward).equals(message(gifts)));

        gifts.findViewById(ResourceIds.IdRes.hwIvFacebookShare).performClick();
        // Answers the started share screen with RESULT_OK. With no current Facebook access token,
        // this is expected to show the cancel message and leave the share count at 0.
        shadowOf(gifts).receiveResult(shadowOf(gifts).getNextStartedActivity(), Activity.RESULT_OK, null);
        await(() -> gifts.getString(ResourceIds.StringRes.facebookShareCancel).equals(message(gifts)));
        assertEquals(0, game.server.platform.accounts.get(uid).shared);
        // A token that never expires, so the second share is counted: shared becomes 1 and the
        // success message shows.
        AccessToken.setCurrentAccessToken(new AccessToken("t", "fb-1", Long.MAX_VALUE));
        gifts.findViewById(ResourceIds.IdRes.hwIvFacebookShare).performClick();
        shadowOf(gifts).receiveResult(shadowOf(gifts).getNextStartedActivity(), Activity.RESULT_OK, null);
        await(() -> game.server.platform.accounts.get(uid).shared == 1);
        await(() -> gifts.getString(ResourceIds.StringRes.facebookShareSuccess).equals(message(gifts)));
        // Three seconds of looper time let the message's timed dismissal run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("the DismissHandler closes it", null, message(gifts));
        // The current token is static, so it is cleared to keep it from reaching later tests.
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Logging out after the user center is open means the gift screen starts without a user.
     */
    @Test
    public void withoutAUserTheFallbackAnswerShowsTheDefaultMessage() throws Exception {
        GameSupport game = GameSupport.start();
        GameSupport.awaitResult(0);
        SDKAgentTest.loginAsGuest(game);
        SDKAgent.getInstance().openUserCenter(null);
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class,
                SDKAgentTest.nextStarted(game.game, UserCenterActivity.class)).setup().get();
        SDKAgent.getInstance().logout(null);
        center.findViewById(ResourceIds.IdRes.llAccountSideGift).performClick();
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class, SDKAgentTest.nextStarted(center, GiftActivity.class)).setup().get();
        // With no user, the screen is expected to show the default error message and leave the
        // invite list empty.
        await(() -> gifts.getString(com.torrora.android.sdk.utils.SdkKeys.ResourceIds.defaultError).equals(message(gifts)));
        assertEquals(0, ((ListView) gifts.findViewById(ResourceIds.IdRes.hwListViewInvertGift)).getCount());
    }
}
