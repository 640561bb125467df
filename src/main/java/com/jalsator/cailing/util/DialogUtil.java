/*
 * Shows an inflated layout in a focusable popup dropped below an anchor view.
 */
package com.jalsator.cailing.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹窗工具
 */
public class DialogUtil {

    /** 在 anchor 下方弹出 layoutRes 布局，点外部关闭 */
    public static void showPop(Activity activity, View anchor, int layoutRes) {
        View view = View.inflate(activity, layoutRes, null);
        // The last argument makes the popup focusable, so it takes key input and the back key
        // closes it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Older Android versions dismiss a popup on outside touch only when it has a background,
        // hence the transparent drawable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }
}
