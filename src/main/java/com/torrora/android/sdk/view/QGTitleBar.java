/*
 * A TextView built from layout attributes whose setTitle only replaces its text.
 */
package com.torrora.android.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Title bar of the SDK's pages. */
public class QGTitleBar extends TextView {
    public QGTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
