package com.torrora.android.sdk.model;

/**
 * What the platform server enables for this game (filled from the init answer), and the dialog
 * look that SdkConfig.configure sets.
 */
public class SdkSettings {
    /**
     * Process-wide statics. rechargeUrl reads "" and the flags read false until the init answer
     * fills them.
     */
    public static String rechargeUrl = "";
    public static boolean facebookEnabled;
    public static boolean googleEnabled;
    public static boolean naverEnabled;
    public static boolean twitterEnabled;
    public static boolean lineEnabled;
    public static boolean vkEnabled;
    /** 1: large buttons when Google or Facebook is on; 2: only when both are; else the icon row. */
    public static int loginStyle;
    public static boolean hideEmailLogin;
    public static boolean cdkeyEnabled;

    /**
     * Each stays 0 until its matching setKey runs, and 0 is never a valid Android resource id.
     */
    private static int dialogBackground;
    private static int cancelButtonBackground;
    private static int confirmTextColor;
    private static int cancelTextColor;
    private static int titleTextColor;
    private static int messageTextColor;

    /**
     * setKey1 to setKey6 fill, in order: the dialog background, the cancel button background, then
     * the confirm, cancel, title and message text colours.
     */
    public static void setKey1(int drawable) { dialogBackground = drawable; }
    public static void setKey2(int drawable) { cancelButtonBackground = drawable; }
    public static void setKey3(int color) { confirmTextColor = color; }
    public static void setKey4(int color) { cancelTextColor = color; }
    public static void setKey5(int color) { titleTextColor = color; }
    public static void setKey6(int color) { messageTextColor = color; }

    public static int getDialogBackground() { return dialogBackground; }
    public static int getCancelButtonBackground() { return cancelButtonBackground; }
    public static int getConfirmTextColor() { return confirmTextColor; }
    public static int getCancelTextColor() { return cancelTextColor; }
    public static int getTitleTextColor() { return titleTextColor; }
    public static int getMessageTextColor() { return messageTextColor; }
}
