/*
 * A plain Dialog subclass that only passes the context to Dialog's constructor.
 */
package sm.suming.sdk.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 支付弹窗
 */
public class PayDialog extends Dialog {
    public PayDialog(Context context) {
        super(context);
    }
}
