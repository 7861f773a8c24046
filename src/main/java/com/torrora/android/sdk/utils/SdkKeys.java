/*
 * Groups the resource ids used by the SDK's dialogs and forms into nested holder classes. Colour
 * and string ids are resolved by name through QuickGameSDKImpl.getResourceId when their holder
 * class is first used, so the SDK instance must be ready for the lookup by then. Layout and view
 * ids are copied from ResourceIds. Several fields share one resource name and so hold the same id.
 */
package com.torrora.android.sdk.utils;

import com.torrora.android.sdk.QuickGameSDKImpl;

/** Resource ids that the SDK's dialogs and forms look up by name. */
public final class SdkKeys {

    /**
     * Takes a name and a type, for example "hw_dialog_bg" with "color".
     */
    private static int lookup(String name, String type) {
        return QuickGameSDKImpl.getInstance().getResourceId(name, type);
    }

    /**
     * The whole class is initialized on first access to any of its fields; the lookups run once,
     * and the ids stay fixed afterwards.
     */
    public static final class ColorResources {
        public static final int btnBgEnabled = lookup("hw_btn_bg_enabled", "color");
        public static final int btnBgDisabled = lookup("hw_btn_bg_disabled", "color");
        /**
         * Uses the same names as the two fields above, so these hold equal ids.
         */
        public static final int buttonBgEnabled = lookup("hw_btn_bg_enabled", "color");
        public static final int buttonBgDisabled = lookup("hw_btn_bg_disabled", "color");
        public static final int countdownDialogBackground = lookup("hw_dialog_bg", "color");
        public static final int messageDialogBackground = lookup("hw_dialog_bg", "color");
        /** The dialog background. */
        public static final int key1 = lookup("hw_dialog_bg", "color");
        /** The dialog's cancel button background. */
        public static final int key2 = lookup("hw_btn_bg_disabled", "color");
    }

    public static final class KeyValues {
        /** Confirm, cancel, title and message text colours of the dialog. */
        public static final int key3 = lookup("hw_text_accent", "color");
        /**
         * Cancel, title and message colours share one colour resource.
         */
        public static final int key4 = lookup("hw_text_light", "color");
        public static final int key5 = lookup("hw_text_light", "color");
        public static final int key6 = lookup("hw_text_light", "color");
    }

    public static final class IdResources {
        /**
         * countdownText and messageText both point to the same view id, tvTitle, in their two
         * layouts.
         */
        public static final int countdownText = com.torrora.android.sdk.resource.ResourceIds.IdRes.tvTitle;
        public static final int messageText = com.torrora.android.sdk.resource.ResourceIds.IdRes.tvTitle;
        public static final int fragmentContainer = com.torrora.android.sdk.resource.ResourceIds.IdRes.hwFlContainer;
    }

    public static final class LayoutResources {
        public static final int countdownDialog = com.torrora.android.sdk.resource.ResourceIds.LayoutRes.dialogPromptLoginSuccess;
        public static final int messageDialog = com.torrora.android.sdk.resource.ResourceIds.LayoutRes.dialogPromptWaiting;
    }

    /**
     * This nested class has the same name as the outer ResourceIds class, which is why the fields
     * above refer to that one by its full package path.
     */
    public static final class ResourceIds {
        /**
         * Resolved by name like the colours, but as a string resource.
         */
        public static final int defaultError = lookup("hw_default_error", "string");
    }
}
