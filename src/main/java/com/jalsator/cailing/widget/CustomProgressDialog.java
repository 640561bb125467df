package com.jalsator.cailing.widget;

import android.content.Context;

/**
 * The real-person progress dialog, opened without a tip; callers set one with setContent after
 * show().
 */
public class CustomProgressDialog extends com.jalsator.cailing.realperson.widget.dialog.CustomProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context, "");
    }
}
