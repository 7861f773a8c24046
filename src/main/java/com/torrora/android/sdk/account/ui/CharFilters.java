package com.torrora.android.sdk.account.ui;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;

/** Input filter of the account forms: keeps printable ASCII, drops spaces and everything else. */
public class CharFilters {

    public static InputFilter create() {
        return (source, start, end, dest, dstart, dend) -> {
            SpannableStringBuilder kept = new SpannableStringBuilder();
            boolean changed = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // This keeps 0x21 to 0x7E only, so the space, control characters, DEL and all
                // non-ASCII input are dropped.
                if (c > 0x20 && c < 0x7f) kept.append(c);
                else changed = true;
            }
            // null accepts the input unchanged. The filtered text, without the source's spans,
            // replaces it only when something was dropped.
            return changed ? kept : null;
        };
    }
}
