/*
 * Shows a short toast in the centre of the screen, using a custom layout that holds the given
 * message. It inflates through the application context, so any caller can use it without an
 * activity, and makeText builds and shows the toast in one step.
 */
package com.jalsator.cailing.realperson.widget;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsator.cailing.R;
import com.jalsator.cailing.realperson.base.MyApplication1;

public class MyToast {

    /**
     * One Toast is created lazily and reused for every message; each construction swaps in a
     * freshly inflated view and shows it again.
     */
    private static Toast toast = null;

    private MyToast(String msg) {
        View mView = LayoutInflater.from(MyApplication1.context).inflate(R.layout.layout_toast, null);
        TextView tv = (TextView) mView.findViewById(R.id.layout_toast_tv);
        if (toast == null) {
            toast = new Toast(MyApplication1.context);
        }
        tv.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(mView);
        toast.show();
    }

    public static MyToast makeText(String str) {
        return new MyToast(str);
    }

}
