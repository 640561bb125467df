// Stand-in for jjdxm-dialogui's com.dou361.dialogui.DialogUIUtils (not served by Maven Central): builds
// plain android.app.Dialogs in code, a loading dialog (spinner and message) and dialogs around the caller's
// own view, centred or at the bottom. Only the methods the app calls.
package com.dou361.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dou361.dialogui.bean.BuildBean;

public class DialogUIUtils {

    /** A spinner beside (or above, when isVertical) msg, on a white or a dark rounded panel. */
    public static BuildBean showLoading(Context context, CharSequence msg, boolean isVertical, boolean cancelable,
                                        boolean outsideTouchable, boolean isWhiteBg) {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(isWhiteBg ? Color.WHITE : 0xCC000000);
        bg.setCornerRadius(pad / 2f);
        panel.setBackground(bg);
        panel.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(isWhiteBg ? Color.DKGRAY : Color.WHITE);
        text.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        panel.addView(text);
        Dialog dialog = build(context, panel, Gravity.CENTER, false, cancelable, outsideTouchable);
        // The panel brings its own background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return new BuildBean(dialog);
    }

    public static BuildBean showCustomAlert(Context context, View contentView) {
        return showCustomAlert(context, contentView, Gravity.CENTER);
    }

    public static BuildBean showCustomAlert(Context context, View contentView, int gravity) {
        return showCustomAlert(context, contentView, gravity, true, true);
    }

    public static BuildBean showCustomAlert(Context context, View contentView, int gravity, boolean cancelable,
                                            boolean outsideTouchable) {
        return new BuildBean(build(context, contentView, gravity, false, cancelable, outsideTouchable));
    }

    /** The view as a full-width sheet at the bottom of the screen. */
    public static BuildBean showCustomBottomAlert(Context context, View contentView) {
        return new BuildBean(build(context, contentView, Gravity.BOTTOM, true, true, true));
    }

    private static Dialog build(Context context, View contentView, int gravity, boolean fullWidth,
                                boolean cancelable, boolean outsideTouchable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable && outsideTouchable);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        if (fullWidth) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
