// Stand-in for jjdxm-dialogui's com.dou361.dialogui.bean.BuildBean (not served by Maven Central): holds
// a dialog built by DialogUIUtils; show() shows it and hands it back, as the app's callers use it.
package com.dou361.dialogui.bean;

import android.app.Dialog;

public class BuildBean {
    private final Dialog dialog;

    public BuildBean(Dialog dialog) {
        this.dialog = dialog;
    }

    /** Shows the dialog (again, if it was dismissed) and returns it so the caller can dismiss it. */
    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
