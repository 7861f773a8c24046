/*
 * Maps Android resource names to the integer IDs that callers read for animations, strings,
 * drawables, layouts, view ids, colors and styles. Each ID is resolved at runtime through
 * QuickGameSDKImpl.getInstance().getResourceId(name, type) instead of being a compile-time
 * constant. Each nested class groups the names of one resource type and fills its static final
 * fields in declaration order the first time any of its members is read. The nested classes share
 * no state and initialize independently. Each one relies on the SDK singleton being able to
 * resolve resources before that first read, and every value stays fixed after it.
 */
package com.torrora.android.sdk.resource;

import com.torrora.android.sdk.QuickGameSDKImpl;

/**
 * Serves only as a namespace and holds no state of its own; everything callers read lives in the
 * nested classes. Each field is assigned from a method call, so none is a compile-time constant.
 * These values cannot serve as case labels in a switch and are not inlined into callers. Reading
 * any of them runs the owning nested class's static initializer if it has not run yet.
 */
public final class ResourceIds {
  /**
   * Every field below is resolved through this one method, which passes the resource name and the
   * Android resource type string through unchanged. It is private, but the nested classes can
   * still call it because Java lets nested classes use their enclosing class's private members. If
   * the call throws while a nested class is initializing, the JVM wraps the error in
   * ExceptionInInitializerError. That nested class then stays unusable for the rest of the
   * process, and later accesses fail with NoClassDefFoundError.
   */
  private static int lookupResource(String resourceName, String type) {
    // getInstance() is called anew for each field, so the singleton must already be able to
    // resolve resources when a nested class is first touched. Whatever is returned at that moment
    // goes into a final field and is never looked up again.
    return QuickGameSDKImpl.getInstance().getResourceId(resourceName, type);
  }

  /**
   * Reading any one of these four fields initializes the whole class, so all four lookups run on
   * first access in the order written. For example, reading pushLeftOut first resolves
   * push_bottom_in, push_bottom_out and push_left_in, and only then push_left_out.
   */
  public static final class Anim {
    /**
     * Unlike most names in this file, the animation names carry no hw_ prefix. The string is
     * handed to getResourceId exactly as written, so adding or removing a prefix here changes
     * which resource is asked for.
     */
    public static final int pushBottomIn = lookupResource("push_bottom_in", "anim");
    public static final int pushBottomOut = lookupResource("push_bottom_out", "anim");
    public static final int pushLeftIn = lookupResource("push_left_in", "anim");
    public static final int pushLeftOut = lookupResource("push_left_out", "anim");
  }

  /**
   * Holds the string resource IDs and is the largest group. Its first access, such as reading
   * loginSuccess, performs every lookup in the class in declaration order, starting with
   * hw_permission_title, before the requested value is returned. The JVM runs this initialization
   * once, and any other thread that touches the class meanwhile waits for it to finish.
   */
  public static final class StringRes {

    /**
     * Field names drop the hw_ prefix that the resource names carry, and only the quoted string
     * takes part in the lookup. A field can be renamed without effect on the lookup, while
     * changing the string points it at a different resource.
     */
    public static final int permissionTitle = lookupResource("hw_permission_title", "string");

    public static final int permissionDesc = lookupResource("hw_permission_desc", "string");

    public static final int permissionAvailable = lookupResource("hw_permission_available", "string");

    /**
     * The resource name mixes capitals and underscores, as in hw_gameTips_continue. It is passed
     * unchanged, capitals included, so the casing of the field name has no bearing on what is
     * looked up.
     */
    public static final int gameTipsContinue =
        lookupResource("hw_gameTips_continue", "string");
    public static final int registerAgreeError =
        lookupResource("hw_register_agree_error", "string");
    public static final int loginLogin =
        lookupResource("hw_login_login", "string");

    /**
     * Follows the same mixed-case pattern, hw_accountCenter_ followed by a camel-cased word, that
     * the many accountCenter strings further down also use.
     */
    public static final int accountCenterChangePassword =
        lookupResource("hw_accountCenter_changePassword", "string");

    /**输入框提示*/
    public static final int errorCodeEmpty =
        lookupResource("hw_error_code_empty", "string");
    /**
     * The error strings come as an _empty and an _invalid name for each of code, email and
     * password, and email also has an _uppercase variant. Each name is its own independent lookup.
     */
    public static final int errorCodeInvalid =
        lookupResource("hw_error_code_invalid", "string");
    public static final int errorEmailEmpty =
        lookupResource("hw_error_email_empty", "string");
    public static final int errorEmailInvalid =
        lookupResource("hw_error_email_invalid", "string");
    public static final int errorEmailUppercase =
        lookupResource("hw_error_email_uppercase", "string");
    public static final int errorPasswordEmpty =
        lookupResource("hw_error_password_empty", "string");
    public static final int errorPasswordInvalid =
        lookupResource("hw_error_password_invalid", "string");

    /*输入框内提示*/
    public static final int inputBoxEmailHint =
        lookupResource("hw_inputBox_email_hint", "string");
    public static final int inputBoxPasswordHint =
        lookupResource("hw_inputBox_password_hint", "string");

    /**
     * These are four hw_gp_dialog_ names: cancel, message, ok and title. Their position in the
     * file fixes only the order of the calls, and none depends on another.
     */
    public static final int gpDialogCancel =
        lookupResource("hw_gp_dialog_cancel", "string");
    public static final int gpDialogMessage =
        lookupResource("hw_gp_dialog_message", "string");
    public static final int gpDialogOk =
        lookupResource("hw_gp_dialog_ok", "string");
    public static final int gpDialogTitle =
        lookupResource("hw_gp_dialog_title", "string");

    public static final int guest =
        lookupResource("hw_guest", "string");
    public static final int guestLogin =
        lookupResource("hw_guest_login", "string");

    /**
     * hw_inputBox_resendCode keeps the same camel-cased segment style as the hint names above, and
     * it reaches the lookup spelled exactly that way.
     */
    public static final int inputBoxResendCode =
        lookupResource("hw_inputBox_resendCode", "string");
    public static final int loginSuccess =
        lookupResource("hw_login_success", "string");
    public static final int msgAutoReg =
        lookupResource("hw_msg_auto_reg", "string");
    public static final int msgCommitting =
        lookupResource("hw_msg_committing", "string");
    public static final int msgEmailCode =
        lookupResource("hw_msg_email_code", "string");

    public static final int msgLogin =
        lookupResource("hw_msg_login", "string");

    public static final int msgSendCodeSuccessful =
        lookupResource("hw_msg_send_code_successful", "string");

    /**
     * Three hw_network_dialog_ names (message, ok and title) are resolved independently of the
     * similar hw_gp_dialog_ set above.
     */
    public static final int networkDialogMessage =
        lookupResource("hw_network_dialog_message", "string");
    public static final int networkDialogOk =
        lookupResource("hw_network_dialog_ok", "string");
    public static final int networkDialogTitle =
        lookupResource("hw_network_dialog_title", "string");

    public static final int payParamsParseError =
        lookupResource("hw_pay_params_parse_error", "string");

    public static final int switchAccount =
        lookupResource("hw_switch_account", "string");

    public static final int floatingUser =
        lookupResource("hw_floating_user", "string");
    public static final int floatingShare =
        lookupResource("hw_floating_share", "string");

    /**
     * redeem_code and official_recharge carry no hw_ prefix, like push_bottom_in in Anim. The
     * lookup takes them exactly as written, so they resolve to different names than hw_redeem_code
     * or hw_official_recharge would.
     */
    public static final int redeemCode =
        lookupResource("redeem_code", "string");
    public static final int officialRecharge =
        lookupResource("official_recharge", "string");
    /**
     * Five hw_floating_dialog_ names (title, cancel, no_more, setting and tips) each get a
     * separate lookup and their own field.
     */
    public static final int floatingDialogTitle =
        lookupResource("hw_floating_dialog_title", "string");
    public static final int floatingDialogCancel =
        lookupResource("hw_floating_dialog_cancel", "string");
    public static final int floatingDialogNoMore =
        lookupResource("hw_floating_dialog_no_more", "string");
    public static final int floatingDialogSetting =
        lookupResource("hw_floating_dialog_setting", "string");
    public static final int floatingDialogTips =
        lookupResource("hw_floating_dialog_tips", "string");
    public static final int renewErrorTips =
        lookupResource("hw_renew_error_tips", "string");
    public static final int updateSpeed =
        lookupResource("hw_update_speed", "string");
    public static final int updateProgress =
        lookupResource("hw_update_progress", "string");

    /**
     * hw_accountCenter_getCdKey writes CdKey in mixed case, while the cdkey names that follow are
     * all lower case. Each string reaches the lookup with its own casing.
     */
    public static final int accountCenterGetCdKey =
        lookupResource("hw_accountCenter_getCdKey", "string");

    public static final int accountCenterCdkeyBtnCopy =
        lookupResource("hw_accountCenter_cdkey_btn_copy", "string");

    public static final int accountCenterCdkeyBtnOk =
        lookupResource("hw_accountCenter_cdkey_btn_ok", "string");

    public static final int accountCenterCdkeyContent =
        lookupResource("hw_accountCenter_cdkey_content", "string");

    public static final int accountCenterCdkeyUsernameContent =
        lookupResource("hw_accountCenter_cdkey_username_content", "string");

    public static final int loginStatus =
        lookupResource("hw_login_status", "string");

    /**
     * hw_login_CdKeyOk and hw_login_CdKeyCancel keep a capital C and K inside the name, and both
     * are passed to the lookup unchanged.
     */
    public static final int loginCdKeyOk =
        lookupResource("hw_login_CdKeyOk", "string");
    public static final int loginCdKeyCancel =
        lookupResource("hw_login_CdKeyCancel", "string");

    /**
     * The binding strings (isBinding, unbind, bind_ed and bind) are four distinct names, each
     * resolved on its own.
     */
    public static final int accountCenterStatusIsBinding =
        lookupResource("hw_accountCenter_status_isBinding", "string");
    public static final int accountCenterUnbind =
        lookupResource("hw_accountCenter_unbind", "string");

    public static final int accountCenterBindEd =
        lookupResource("hw_accountCenter_bind_ed", "string");
    public static final int accountCenterBind =
        lookupResource("hw_accountCenter_bind", "string");

    public static final int accountCenterEmail =
        lookupResource("hw_accountCenter_email", "string");

    /**
     * The hw_accountCenter_warm names form one set: a base string plus _sure and _cancel. The
     * msg_isUnbind, msg_bindOther and msg_logout names sit between them, and that placement
     * affects only the order of the lookups.
     */
    public static final int accountCenterWarm =
        lookupResource("hw_accountCenter_warm", "string");
    public static final int accountCenterMsgIsUnbind =
        lookupResource("hw_accountCenter_msg_isUnbind", "string");
    public static final int accountCenterMsgBindOther =
        lookupResource("hw_accountCenter_msg_bindOther", "string");
    public static final int accountCenterMsgLogout =
        lookupResource("hw_accountCenter_msg_logout", "string");
    public static final int accountCenterWarmSure =
        lookupResource("hw_accountCenter_warm_sure", "string");
    public static final int accountCenterWarmCancel =
        lookupResource("hw_accountCenter_warm_cancel", "string");

    /**
     * These are seven _band names, one for each of fb, email, google, naver, twitter, line and vk.
     * The same set of seven recurs in IdRes, with facebook spelled out, as ib_ ids, fl_ ids,
     * tv_..._bind ids and accountCenter_ ids.
     */
    public static final int accountCenterFbBand =
        lookupResource("hw_accountCenter_fb_band", "string");
    public static final int accountCenterEmailBand =
        lookupResource("hw_accountCenter_email_band", "string");
    public static final int accountCenterGoogleBand =
        lookupResource("hw_accountCenter_google_band", "string");
    public static final int accountCenterNaverBand =
        lookupResource("hw_accountCenter_naver_band", "string");
    public static final int accountCenterTwitterBand =
        lookupResource("hw_accountCenter_twitter_band", "string");
    public static final int accountCenterLineBand =
        lookupResource("hw_accountCenter_line_band", "string");
    public static final int accountCenterVkBand =
        lookupResource("hw_accountCenter_vk_band", "string");
    public static final int accountCenterAccountName =
        lookupResource("hw_accountCenter_account_name", "string");

    public static final int accountCenterAccountBalance =
        lookupResource("hw_accountCenter_account_balance", "string");

    /**
     * The three wallet names are written on one line or on two with no difference in effect, since
     * the layout of an initializer does not change the lookup.
     */
    public static final int walletInstallTip = lookupResource("hw_wallet_install_tip", "string");
    public static final int walletReinstallTip =
        lookupResource("hw_wallet_reinstall_tip", "string");
    public static final int walletUpdateTip = lookupResource("hw_wallet_update_tip", "string");

    /**
     * hw_share_had_reward and its _again variant are two separate resources; this class only
     * supplies both IDs.
     */
    public static final int shareHadReward =
        lookupResource("hw_share_had_reward", "string");

    public static final int shareHadRewardAgain =
        lookupResource("hw_share_had_reward_again", "string");

    public static final int pleaseLikeFirst =
        lookupResource("hw_please_like_first", "string");

    public static final int collectingLike =
        lookupResource("hw_collecting_like", "string");

    /**
     * hw_init_error is resolved through the same getResourceId call as every other field. Its ID
     * therefore depends on the state of the singleton at the moment StringRes is first touched.
     */
    public static final int initError =
        lookupResource("hw_init_error", "string");
    /**
     * The hw_facebook_ strings follow a success, cancel and error triple for each of login, like,
     * share and invite, and like also has an unlike_success entry. Each of these thirteen names is
     * a separate lookup.
     */
    public static final int facebookLoginSuccess =
        lookupResource("hw_facebook_login_success", "string");
    public static final int facebookLoginCancel =
        lookupResource("hw_facebook_login_cancel", "string");
    public static final int facebookLoginError =
        lookupResource("hw_facebook_login_error", "string");
    public static final int facebookLikeSuccess =
        lookupResource("hw_facebook_like_success", "string");
    public static final int facebookUnlikeSuccess =
        lookupResource("hw_facebook_unlike_success", "string");
    public static final int facebookLikeCancel =
        lookupResource("hw_facebook_like_cancel", "string");
    public static final int facebookLikeError =
        lookupResource("hw_facebook_like_error", "string");
    public static final int facebookShareSuccess =
        lookupResource("hw_facebook_share_success", "string");
    public static final int facebookShareCancel =
        lookupResource("hw_facebook_share_cancel", "string");
    public static final int facebookShareError =
        lookupResource("hw_facebook_share_error", "string");
    public static final int facebookInviteSuccess =
        lookupResource("hw_facebook_invite_success", "string");
    public static final int facebookInviteCancel =
        lookupResource("hw_facebook_invite_cancel", "string");
    public static final int facebookInviteError =
        lookupResource("hw_facebook_invite_error", "string");

    /**
     * hw_facebook_nogift stands apart from the triples above and has no cancel or error
     * counterpart here.
     */
    public static final int facebookNogift =
        lookupResource("hw_facebook_nogift", "string");

    public static final int openFloatingWindowPermission =
        lookupResource("hw_open_floating_window_permission", "string");

    /**
     * hw_prompt_waiting is a string resource. LayoutRes separately looks up
     * hw_dialog_prompt_waiting as a layout, which is a distinct resource of another type.
     */
    public static final int promptWaiting =
        lookupResource("hw_prompt_waiting", "string");

  }

  /**
   * Holds the drawable IDs, which are initialized on their own the first time any field here is
   * read. The lookups run in declaration order, starting with hw_button_send_bg_selector, and
   * touching this class does not run the StringRes or LayoutRes lookups.
   */
  public static final class DrawableRes {

    /**
     * The send-button background has two names, a selector and an _unclickable one, which give two
     * separate IDs a caller can choose between.
     */
    public static final int buttonSendBgSelector =
        lookupResource("hw_button_send_bg_selector", "drawable");

    public static final int buttonSendBgUnclickable =
        lookupResource("hw_button_send_bg_unclickable", "drawable");

    public static final int eyeClose =
        lookupResource("hw_eye_close", "drawable");

    public static final int eyeOpen =
        lookupResource("hw_eye_open", "drawable");

    /**
     * Three input-box backgrounds (_error, _normal and _pressed) are each resolved as a distinct
     * drawable ID.
     */
    public static final int inputboxBgError =
        lookupResource("hw_inputbox_bg_error", "drawable");

    public static final int inputboxBgNormal =
        lookupResource("hw_inputbox_bg_normal", "drawable");

    public static final int inputboxBgPressed =
        lookupResource("hw_inputbox_bg_pressed", "drawable");

    /**
     * The like, share and invite gift selectors each have a _simple variant further down, with
     * hw_share_frame_bg_selector between the two groups. The _simple string is a different
     * resource name, so each variant is looked up on its own.
     */
    public static final int btnLikeGiftSelector =
        lookupResource("hw_btn_like_gift_selector", "drawable");

    public static final int btnShareGiftSelector =
        lookupResource("hw_btn_share_gift_selector", "drawable");

    public static final int btnInviteGiftSelector =
        lookupResource("hw_btn_invite_gift_selector", "drawable");
    public static final int shareFrameBgSelector =
        lookupResource("hw_share_frame_bg_selector", "drawable");

    public static final int btnLikeGiftSelectorSimple =
        lookupResource("hw_btn_like_gift_selector_simple", "drawable");

    public static final int btnShareGiftSelectorSimple =
        lookupResource("hw_btn_share_gift_selector_simple", "drawable");
    public static final int btnInviteGiftSelectorSimple =
        lookupResource("hw_btn_invite_gift_selector_simple", "drawable");

    public static final int icoReadMail =
        lookupResource("hw_ico_read_mail", "drawable");

    public static final int btnClaimSelector =
        lookupResource("hw_btn_claim_selector", "drawable");

    public static final int likeGift =
        lookupResource("hw_like_gift", "drawable");

    public static final int unfini =
        lookupResource("hw_unfini", "drawable");
    public static final int giftClaimed =
        lookupResource("hw_gift_claimed", "drawable");

    /**
     * ic_stat_ic_notification has no hw_ prefix and is passed as written, so it is resolved under
     * that exact name with type drawable.
     */
    public static final int icStatIcNotification =
        lookupResource("ic_stat_ic_notification", "drawable");
  }

  /**
   * Holds the layout IDs. Many entries come in pairs where the second resource name adds a _tomato
   * suffix and the field adds Tomato, for example hw_activity_accountcenter and
   * hw_activity_accountcenter_tomato. Both members of every pair are looked up when this class is
   * first touched, whichever one a caller reads.
   */
  public static final class LayoutRes {

    /**
     * hw_activity_paymentmethod_item_discount has no _tomato counterpart in this class.
     */
    public static final int activityPaymentmethodItemDiscount =
        lookupResource("hw_activity_paymentmethod_item_discount", "layout");

    public static final int activityAccountcenter =
        lookupResource("hw_activity_accountcenter", "layout");

    public static final int activityAccountcenterTomato =
        lookupResource("hw_activity_accountcenter_tomato", "layout");

    public static final int activityChangepassword =
        lookupResource("hw_activity_changepassword", "layout");

    public static final int activityChangepasswordTomato =
            lookupResource("hw_activity_changepassword_tomato", "layout");

    public static final int activityGoogleplay =
        lookupResource("hw_activity_googleplay", "layout");

    public static final int activityPayment =
        lookupResource("hw_activity_payment", "layout");

    public static final int activityPaymentmethod =
        lookupResource("hw_activity_paymentmethod", "layout");

    public static final int dialogPromptLoginSuccess =
        lookupResource("hw_dialog_prompt_login_success", "layout");

    public static final int dialogPromptLoginSuccessTomato =
            lookupResource("hw_dialog_prompt_login_success_tomato", "layout");

    public static final int dialogPromptWaiting =
            lookupResource("hw_dialog_prompt_waiting", "layout");

    public static final int dialogPromptWaitingTomato =
            lookupResource("hw_dialog_prompt_waiting_tomato", "layout");


    public static final int fragmentBindemailBind =
        lookupResource("hw_fragment_bindemail_bind", "layout");

    public static final int fragmentBindemailBindTomato =
            lookupResource("hw_fragment_bindemail_bind_tomato", "layout");

    public static final int fragmentBindemailSendcode =
        lookupResource("hw_fragment_bindemail_sendcode", "layout");

    public static final int fragmentBindemailSendcodeTomato =
            lookupResource("hw_fragment_bindemail_sendcode_tomato", "layout");

    public static final int fragmentGametips =
        lookupResource("hw_fragment_gametips", "layout");

    public static final int fragmentGametipsTomato =
            lookupResource("hw_fragment_gametips_tomato", "layout");

    public static final int fragmentLogin =
        lookupResource("hw_fragment_login", "layout");

    public static final int fragmentLoginTomato =
            lookupResource("hw_fragment_login_tomato", "layout");

    /**
     * Unlike fragmentLogin just above it, hw_fragment_korea_login has no _tomato counterpart here.
     */
    public static final int fragmentKoreaLogin =
        lookupResource("hw_fragment_korea_login", "layout");

    public static final int fragmentRegister =
        lookupResource("hw_fragment_register", "layout");

    public static final int fragmentRegisterTomato =
            lookupResource("hw_fragment_register_tomato", "layout");

    public static final int fragmentResetpasswordReset =
        lookupResource("hw_fragment_resetpassword_reset", "layout");

    public static final int fragmentResetpasswordResetTomato =
            lookupResource("hw_fragment_resetpassword_reset_tomato", "layout");

    public static final int fragmentResetpasswordSendcode =
        lookupResource("hw_fragment_resetpassword_sendcode", "layout");

    public static final int fragmentResetpasswordSendcodeTomato =
            lookupResource("hw_fragment_resetpassword_sendcode_tomato", "layout");

    /**公告相关*/
    public static final int fragmentAnnounce =
        lookupResource("hw_fragment_announce", "layout");
    public static final int fragmentAnnounceDetail =
        lookupResource("hw_fragment_announce_detail", "layout");

    /**
     * These are four account-state fragment layouts: is_really_destroy_account,
     * trash_account_success, notice_trashed and account_recover_success. The hw_btn_ and hw_img_
     * ids in IdRes reuse the same words.
     */
    public static final int fragmentIsReallyDestroyAccount = lookupResource("hw_fragment_is_really_destroy_account", "layout");
    public static final int fragmentTrashAccountSuccess = lookupResource("hw_fragment_trash_account_success", "layout");
    public static final int fragmentNoticeTrashed = lookupResource("hw_fragment_notice_trashed", "layout");
    public static final int fragmentAccountRecoverSuccess = lookupResource("hw_fragment_account_recover_success", "layout");

    /**
     * qg_listview_item uses a qg_ prefix instead of hw_, and the string is passed through
     * unchanged.
     */
    public static final int qgListviewItem =
        lookupResource("qg_listview_item", "layout");


    public static final int activityBindEmail =
        lookupResource("hw_activity_bind_email", "layout");

    /**
     * The initializer continues after a blank line, but it is still one declaration whose value is
     * the lookup of hw_activity_bind_email_tomato.
     */
    public static final int activityBindEmailTomato =

            lookupResource("hw_activity_bind_email_tomato", "layout");

    public static final int activityBindFacebook =
        lookupResource("hw_activity_bind_facebook", "layout");
    public static final int viewOfficialRecharge = lookupResource("hw_view_official_recharge", "layout");

    /**
     * The gift screens use hw_activity_gift, two hw_recycle_view_item_ layouts for invite and
     * like, and one fragment each for like, share and invite.
     */
    public static final int activityGift =
        lookupResource("hw_activity_gift", "layout");

    public static final int recycleViewItemInvite =
        lookupResource("hw_recycle_view_item_invite", "layout");

    public static final int recycleViewItemLike =
        lookupResource("hw_recycle_view_item_like", "layout");

    public static final int fragmentLikeGift =
        lookupResource("hw_fragment_like_gift", "layout");

    public static final int fragmentShareGift =
        lookupResource("hw_fragment_share_gift", "layout");

    public static final int fragmentInviteGift =
        lookupResource("hw_fragment_invite_gift", "layout");

    public static final int dialogFragmentInfo =
        lookupResource("hw_dialog_fragment_info", "layout");

    public static final int baseDialog = lookupResource("hw_base_dialog", "layout");
  }

  /**
   * Holds the view ids, passed with type id. Most of these names have no hw_ prefix, such as
   * et_cdkey or bt_submit, while a few do, such as hw_fl_container, and each is used exactly as
   * written. As in the other groups, the first read of any field here performs every lookup in the
   * class in the order shown, starting with et_cdkey.
   */
  public static final class IdRes {

    public static final int etCdkey = lookupResource("et_cdkey", "id");

    public static final int cdkeyEditLayout = lookupResource("cdkey_edit_layout", "id");
    public static final int emailPasswordLayout = lookupResource("email_password_layout", "id");
    public static final int llForgotRegist = lookupResource("ll_forgot_regist", "id");
    /**
     * tv_discountPayment mixes capitals into an id name, and the lookup receives it with that
     * casing unchanged.
     */
    public static final int tvDiscountPayment = lookupResource("tv_discountPayment", "id");
    public static final int tvItemDiscount = lookupResource("tv_item_discount", "id");

    public static final int btSubmit =
        lookupResource("bt_submit", "id");
    public static final int cbAgree =
        lookupResource("cb_agree", "id");
    public static final int cbIgnore =
        lookupResource("cb_ignore", "id");
    public static final int etCode =
        lookupResource("et_code", "id");
    public static final int ivEmailAlert =
        lookupResource("iv_email_alert", "id");
    public static final int tvTipsEmail =
        lookupResource("tv_tips_email", "id");
    public static final int etEmail =
        lookupResource("et_email", "id");
    public static final int etNewPw =
        lookupResource("et_new_pw", "id");
    public static final int etOldPw =
        lookupResource("et_old_pw", "id");
    public static final int ivPasswordAlert =
        lookupResource("iv_password_alert", "id");
    public static final int tvTipsPassword =
        lookupResource("tv_tips_password", "id");
    public static final int etPassword =
        lookupResource("et_password", "id");
    public static final int flBack =
        lookupResource("fl_back", "id");
    public static final int redeemBack =
        lookupResource("redeem_back", "id");
    public static final int flExit =
        lookupResource("fl_exit", "id");
    public static final int flPassword =
        lookupResource("fl_password", "id");
    /**
     * fl_fb and fl_nv are different names from fl_facebook and fl_naver below, so each of them
     * resolves on its own.
     */
    public static final int flFb =
        lookupResource("fl_fb", "id");
    public static final int flNv =
        lookupResource("fl_nv", "id");
    public static final int flGuest =
        lookupResource("fl_guest", "id");
    public static final int flExitKorea =
        lookupResource("fl_exit_korea", "id");
    public static final int intervalTv =
        lookupResource("interval_tv", "id");
    /**
     * The _new login ids (the ll_, tv_ and iv_ forms for google and fb) are separate names from
     * tv_google_login and tv_fb_login without the suffix.
     */
    public static final int llGoogleLoginNew =
        lookupResource("ll_google_login_new", "id");
    public static final int llFbLoginNew =
        lookupResource("ll_fb_login_new", "id");
    public static final int tvGoogleLogin =
        lookupResource("tv_google_login", "id");
    public static final int tvGoogleLoginNew =
        lookupResource("tv_google_login_new", "id");
    public static final int tvFbLogin =
        lookupResource("tv_fb_login", "id");
    public static final int tvFbLoginNew =
        lookupResource("tv_fb_login_new", "id");
    public static final int tvNvLogin =
        lookupResource("tv_nv_login", "id");
    public static final int tvLineLogin =
        lookupResource("tv_line_login", "id");
    public static final int tvFreePlayLogin =
        lookupResource("tv_freePlay_login", "id");
    public static final int layoutLoginIb =
        lookupResource("layout_login_ib", "id");
    public static final int llFreePlay =
        lookupResource("ll_freePlay", "id");
    public static final int ivFbLoginNew =
        lookupResource("iv_fb_login_new", "id");
    public static final int ivGoogleLoginNew =
        lookupResource("iv_google_login_new", "id");
    /**
     * The ib_ ids cover facebook, google, naver, twitter, line, email and vk. The fl_ ids that
     * follow cover the same seven in the same order, so each name is looked up twice under two
     * prefixes.
     */
    public static final int ibFacebook =
        lookupResource("ib_facebook", "id");
    public static final int ibGoogle =
        lookupResource("ib_google", "id");
    public static final int ibNaver =
        lookupResource("ib_naver", "id");
    public static final int ibTwitter =
        lookupResource("ib_twitter", "id");
    public static final int ibLine =
        lookupResource("ib_line", "id");
    public static final int ibEmail =
        lookupResource("ib_email", "id");
    public static final int ibVk =
        lookupResource("ib_vk", "id");
    public static final int flFacebook =
        lookupResource("fl_facebook", "id");
    public static final int flGoogle =
        lookupResource("fl_google", "id");
    public static final int flNaver =
        lookupResource("fl_naver", "id");
    public static final int flTwitter =
        lookupResource("fl_twitter", "id");
    public static final int flLine =
        lookupResource("fl_line", "id");
    public static final int flEmail =
        lookupResource("fl_email", "id");
    public static final int flVk =
        lookupResource("fl_vk", "id");

    public static final int ivCodeClear =
        lookupResource("iv_code_clear", "id");
    public static final int ivEmail =
        lookupResource("iv_email", "id");
    public static final int ivEmailClear =
        lookupResource("iv_email_clear", "id");
    public static final int ivPassword =
        lookupResource("iv_password", "id");
    public static final int ivPasswordClear =
        lookupResource("iv_password_clear", "id");
    public static final int ivPasswordEye =
        lookupResource("iv_password_eye", "id");
    public static final int llCode =
        lookupResource("ll_code", "id");
    public static final int llEmail =
        lookupResource("ll_email", "id");
    public static final int llPassword =
        lookupResource("ll_password", "id");
    public static final int tvChangePassword =
        lookupResource("tv_changePassword", "id");
    public static final int tvCodeResend =
        lookupResource("tv_code_resend", "id");
    public static final int tvContent =
        lookupResource("tv_content", "id");
    public static final int tvContinue =
        lookupResource("tv_continue", "id");
    public static final int tvFocus =
        lookupResource("tv_focus", "id");
    public static final int tvForgot =
        lookupResource("tv_forgot", "id");
    public static final int tvFreePlay =
        lookupResource("tv_freePlay", "id");
    public static final int tvUseCdKey =
        lookupResource("tv_useCdKey", "id");
    public static final int tvGooglePlay =
        lookupResource("tv_googlePlay", "id");
    public static final int tvOneStore =
        lookupResource("tv_oneStore", "id");
    public static final int tvLogin =
        lookupResource("tv_login", "id");
    public static final int tvLogoutAccount =
        lookupResource("tv_logoutAccount", "id");
    public static final int tvGetCdKey =
        lookupResource("tv_getCdKey", "id");
    public static final int tvNotice =
        lookupResource("tv_notice", "id");
    public static final int tvOtherPayment =
        lookupResource("tv_otherPayment", "id");
    public static final int tvRegister =
        lookupResource("tv_register", "id");

    public static final int tvSignUp =
        lookupResource("tv_signUp", "id");
    public static final int tvUserAgreement =
        lookupResource("tv_user_agreement", "id");
    public static final int tvSubmit =
        lookupResource("tv_submit", "id");
    public static final int tvTitle =
        lookupResource("tv_title", "id");
    public static final int ivLoginLogo =
        lookupResource("iv_login_logo", "id");
    public static final int tvUserName =
        lookupResource("tv_userName", "id");
    public static final int wvPay =
        lookupResource("wv_pay", "id");

    public static final int btYes =
        lookupResource("bt_yes", "id");

    public static final int btNo =
        lookupResource("bt_no", "id");

    public static final int lv =
        lookupResource("lv", "id");

    public static final int cb =
        lookupResource("cb", "id");

    public static final int itemTv =
        lookupResource("item_tv", "id");

    public static final int itemGo =
        lookupResource("item_go", "id");
    public static final int yesDetail =
        lookupResource("yes_detail", "id");
    public static final int agreementTitle =
        lookupResource("agreement_title", "id");

    /**
     * These twelve ids carry the hw_ prefix, unlike most ids here. They share words such as
     * destroy_account, trash_account, notice_trashed and recover_account with the four
     * account-state layouts in LayoutRes.
     */
    public static final int hwBtnDestroyAccountYes = lookupResource("hw_btn_destroy_account_yes", "id");
    public static final int hwBtnDestroyAccountMo = lookupResource("hw_btn_destroy_account_mo", "id");
    public static final int hwImgDestroyAccountClose = lookupResource("hw_img_destroy_account_close", "id");
    public static final int ttDestroyAccountRoleNameAndLv = lookupResource("tt_destroy_account_role_name_and_lv", "id");
    public static final int hwImgChoseTrashAccountSuccess = lookupResource("hw_img_chose_trash_account_success", "id");
    public static final int hwBtnTrashAccountSuccess = lookupResource("hw_btn_trash_account_success", "id");
    public static final int hwImgNoticeTrashedClose = lookupResource("hw_img_notice_trashed_close", "id");
    public static final int hwBtnNoticeTrashedOk = lookupResource("hw_btn_notice_trashed_ok", "id");
    public static final int hwBtnNoticeTrashedCancel = lookupResource("hw_btn_notice_trashed_cancel", "id");
    public static final int hwImgRecoverAccountLayoutClose = lookupResource("hw_img_recover_account_layout_close", "id");
    public static final int hwBtnRecoverAccountSuccessOk = lookupResource("hw_btn_recover_account_success_ok", "id");
    public static final int hwBtnRecoverAccountSuccessCancel = lookupResource("hw_btn_recover_account_success_cancel", "id");


    public static final int btnGetCdkeyCopy =
        lookupResource("btn_get_cdkey_copy", "id");

    public static final int btnGetCdkeyOk =
        lookupResource("btn_get_cdkey_ok", "id");

    /**
     * cdkey_uid and cdkey_code are two separate id lookups.
     */
    public static final int cdkeyUid =
        lookupResource("cdkey_uid", "id");
    public static final int cdkeyCode =
        lookupResource("cdkey_code", "id");
    /**
     * tv_email pairs with tv_email_bind just above it. Each of facebook, googleplus, naver,
     * twitter, line and vk then has a tv_ name followed by the same name with _bind.
     */
    public static final int tvBindStatus =
        lookupResource("tv_bindStatus", "id");
    public static final int tvEmailBind =
        lookupResource("tv_email_bind", "id");
    public static final int tvEmail =
        lookupResource("tv_email", "id");
    public static final int tvFacebook =
        lookupResource("tv_facebook", "id");
    public static final int tvFacebookBind =
        lookupResource("tv_facebook_bind", "id");
    public static final int tvGoogleplus =
        lookupResource("tv_googleplus", "id");
    public static final int tvGoogleplusBind =
        lookupResource("tv_googleplus_bind", "id");
    public static final int tvNaver =
        lookupResource("tv_naver", "id");
    public static final int tvNaverBind =
        lookupResource("tv_naver_bind", "id");
    public static final int tvTwitter =
        lookupResource("tv_twitter", "id");
    public static final int tvTwitterBind =
        lookupResource("tv_twitter_bind", "id");
    public static final int tvLine =
        lookupResource("tv_line", "id");
    public static final int tvLineBind =
        lookupResource("tv_line_bind", "id");
    public static final int tvVk =
        lookupResource("tv_vk", "id");
    public static final int tvVkBind =
        lookupResource("tv_vk_bind", "id");
    public static final int tvUserNameCenter =
        lookupResource("tv_userNameCenter", "id");
    public static final int tvAmountCenter =
        lookupResource("tv_amountCenter", "id");
    public static final int tvAccountCenterNotice =
        lookupResource("tv_accountCenter_notice", "id");

    /**
     * The accountCenter_ ids keep a capital C and are passed as written. They cover google, naver,
     * facebook, email, account, cdkey, twitter, line and vk.
     */
    public static final int accountCenterGoogle =
        lookupResource("accountCenter_google", "id");
    public static final int accountCenterNaver =
        lookupResource("accountCenter_naver", "id");
    public static final int accountCenterFacebook =
        lookupResource("accountCenter_facebook", "id");
    /**
     * IdRes.accountCenterEmail and StringRes.accountCenterEmail share a Java name without
     * clashing, because each is qualified by its nested class. They look up different names,
     * accountCenter_email of type id and hw_accountCenter_email of type string, so statically
     * importing both by simple name would be ambiguous.
     */
    public static final int accountCenterEmail =
        lookupResource("accountCenter_email", "id");
    public static final int accountCenterAccount =
        lookupResource("accountCenter_account", "id");
    public static final int accountCenterCdkey =
        lookupResource("accountCenter_cdkey", "id");

    public static final int accountCenterTwitter =
        lookupResource("accountCenter_twitter", "id");

    public static final int accountCenterLine =
        lookupResource("accountCenter_line", "id");
    public static final int accountCenterVk =
        lookupResource("accountCenter_vk", "id");

    public static final int cdkeyKong =
        lookupResource("cdkey_kong", "id");

    /**
     * The ll_account_side ids are a base name plus _user, _game, _gift, _fbshare and _redeem
     * variants.
     */
    public static final int llGg =
        lookupResource("ll_gg", "id");
    public static final int llAccountSide =
        lookupResource("ll_account_side", "id");
    public static final int llAccountSideUser =
        lookupResource("ll_account_side_user", "id");
    public static final int llAccountSideGame =
        lookupResource("ll_account_side_game", "id");
    public static final int llAccountSideGift =
        lookupResource("ll_account_side_gift", "id");
    public static final int llAccountSideFbshare =
        lookupResource("ll_account_side_fbshare", "id");

    public static final int llAccountSideRedeem =
        lookupResource("ll_account_side_redeem", "id");

    public static final int accountCenter =
        lookupResource("account_center", "id");
    public static final int flEmailMore =
        lookupResource("fl_email_more", "id");
    public static final int ivEmailMore =
        lookupResource("iv_email_more", "id");

    public static final int hwFlContainer =
        lookupResource("hw_fl_container", "id");

    /*Facebook*/
    public static final int hwFacebookShareClose =
        lookupResource("hw_facebook_share_close", "id");

    public static final int hwTvActivityInfo =
        lookupResource("hw_tv_activity_info", "id");

    public static final int hwTopBar =
        lookupResource("hw_top_bar", "id");

    public static final int hwIvFacebookLike =
        lookupResource("hw_iv_facebook_like", "id");

    public static final int hwIvFacebookShare =
        lookupResource("hw_iv_facebook_share", "id");

    /**
     * The hw_like_ ids (tv_main, tv_sub, iv_praise and iv_unfini) and the hw_invite_ ids after
     * them share the tv_main and tv_sub endings under different prefixes, so each resolves
     * separately.
     */
    public static final int hwLikeTvMain =
        lookupResource("hw_like_tv_main", "id");

    public static final int hwLikeTvSub =
        lookupResource("hw_like_tv_sub", "id");

    public static final int hwLikeIvPraise =
        lookupResource("hw_like_iv_praise", "id");

    public static final int hwLikeIvUnfini =
        lookupResource("hw_like_iv_unfini", "id");

    public static final int hwInviteTvMain =
        lookupResource("hw_invite_tv_main", "id");

    public static final int hwInviteTvSub =
        lookupResource("hw_invite_tv_sub", "id");
    public static final int hwInviteIvMail =
        lookupResource("hw_invite_iv_mail", "id");
    public static final int hwInviteIvAward =
        lookupResource("hw_invite_iv_award", "id");
    /**
     * hw_invite_num_cur, hw_invite_num_total and hw_invite_num_layout are three separate ids.
     */
    public static final int hwInviteNumCur =
        lookupResource("hw_invite_num_cur", "id");
    public static final int hwInviteNumTotal =
        lookupResource("hw_invite_num_total", "id");
    public static final int hwInviteNumLayout =
        lookupResource("hw_invite_num_layout", "id");

    public static final int hwListViewInvertGift =
        lookupResource("hw_list_view_invert_gift", "id");

    public static final int hwListViewLikeGift =
        lookupResource("hw_list_view_like_gift", "id");

    public static final int hwWebview =
        lookupResource("hw_webview", "id");


    public static final int hwShareImage =
        lookupResource("hw_share_image", "id");

    public static final int hwDialogFragmentContent =
        lookupResource("hw_dialog_fragment_content", "id");
    public static final int closeBtn =
            lookupResource("close_btn","id");
    public static final int simpleAgree = lookupResource("simple_agree", "id");
    public static final int officialRechargeWeb = lookupResource("official_recharge_web", "id");

    /**
     * The dialog_ ids (base_layout, txt_title, txt_message, sure and cancel) are the last lookups
     * in IdRes. On first access they run only after every earlier id has been resolved.
     */
    public static final int dialogBaseLayout = lookupResource("dialog_base_layout", "id");

    public static final int dialogTxtTitle = lookupResource("dialog_txt_title", "id");
    public static final int dialogTxtMessage = lookupResource("dialog_txt_message", "id");
    public static final int dialogSure = lookupResource("dialog_sure", "id");
    public static final int dialogCancel = lookupResource("dialog_cancel", "id");
  }

  /**
   * Holds six color IDs, resolved with type color on first access to this class. Names such as
   * hw_inputBox_hint_textColor keep their mixed case through the lookup.
   */
  public static final class ColorRes {
    public static final int inputBoxHintTextColor =
        lookupResource("hw_inputBox_hint_textColor", "color");

    public static final int alertContentTextColor =
        lookupResource("hw_alert_content_textColor", "color");

    /**
     * The forgot-button text color has _normal and _pressed names, looked up as two IDs.
     */
    public static final int loginButtonForgotTextColorNormal =
        lookupResource("hw_login_button_forgot_textColor_normal", "color");

    public static final int loginButtonForgotTextColorPressed =
        lookupResource("hw_login_button_forgot_textColor_pressed", "color");

    public static final int floatBlue =
        lookupResource("hw_floatBlue", "color");

    public static final int floatContentTextColor =
        lookupResource("hw_float_content_textColor", "color");
  }

  /**
   * Holds the style IDs. QGTransparent and AlertDialog begin with capitals and have no hw_ prefix,
   * while hw_activityDialog has one. Each is passed with type style exactly as written.
   */
  public static final class StyleRes {
    public static final int qgTransparent =
        lookupResource("QGTransparent", "style");

    public static final int alertDialog =
        lookupResource("AlertDialog", "style");

    public static final int dialogTransparentStyle =
        lookupResource("DialogTransparentStyle","style");

    /**
     * hw_activityDialog is the last lookup here, and reading any StyleRes field runs all four
     * lookups in order.
     */
    public static final int activityDialog =
        lookupResource("hw_activityDialog","style");
  }
}
