/*
 * Builds a notice dialog about ring-back tone setup that cannot be cancelled and is three quarters
 * of the screen wide. The caller sets an order and a finish flag on the Builder, then calls
 * create. When the finish view is tapped, the dialog closes. If finishing was requested, the tap
 * also opens the order details screen with that order and closes the case, content and pay screens
 * through their static instance references.
 */
package com.jalsator.cailing.realperson.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.realperson.fcuntion.CaiContentActivity;
import com.jalsator.cailing.realperson.fcuntion.CaseActivity;
import com.jalsator.cailing.realperson.fcuntion.OrderDetailsActivity;
import com.jalsator.cailing.realperson.fcuntion.PayActivity;
import com.jalsator.cailing.realperson.model.OrderModel;
import com.jalsator.cailing.realperson.util.Utils;

public class NoticeDialog extends Dialog {
    public NoticeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * When true, closing the notice also leaves the ordering flow; it defaults to false, so by
         * default the tap only dismisses the dialog.
         */
        private boolean isFinish=false;
        /**
         * Sent to OrderDetailsActivity under the key orderModel. The click listener reads this
         * field and isFinish when the tap happens, so setters called after create still take
         * effect.
         */
        private OrderModel orderModel;

        public Builder(Context context) {
            this.context = context;
        }

        public void setOrderModel(OrderModel orderModel) {
            this.orderModel = orderModel;
        }

        public void setFinish(boolean finish) {
            isFinish = finish;
        }

        public NoticeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final NoticeDialog dialog = new NoticeDialog(context, R.style.CustomDialog);
            // Neither outside taps nor the back key close it, so the user has to press the finish
            // view.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            final View layout = inflater.inflate(R.layout.layout_dialog_notice, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            Window d = dialog.getWindow();
            WindowManager.LayoutParams lp = d.getAttributes();
            // The width is 75% of the screen: on a 1080-pixel-wide screen, 1080 - 270 = 810
            // pixels.
            lp.width = (int) (Utils.getScreenWidth() - Utils.getScreenWidth() * 0.25);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            d.setAttributes(lp);
            dialog.setContentView(layout);

            TextView notice_finish = (TextView) layout.findViewById(R.id.notice_finish);

            TextView notice_text = (TextView) layout.findViewById(R.id.notice_text);


            // The notice text is set here in code, replacing whatever text the layout defines.
            notice_text.setText("1.彩铃制作完成，付费设置彩铃后，1~3个工作日运营商将自动下发短信，按照短信内容进行回复即可\n"
            +"2.软件只收取彩铃制作费用，设置彩铃需要开通彩铃业务，运营商将在您的话费中自动相应的费用\n"
            +"3.彩铃定制QQ客服群：123456789\n");

            notice_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if(isFinish){
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("orderModel",orderModel);
                        // The details screen is started before the earlier screens are finished,
                        // so the flow lands on it.
                        context.startActivity(intent);

                        // Each screen is finished only if its static instance is set; the null
                        // checks let any of them be absent.
                        if(CaseActivity.instance!=null) {
                            CaseActivity.instance.finish();
                        }
                        if(CaiContentActivity.instance!=null) {
                            CaiContentActivity.instance.finish();
                        }
                        if(PayActivity.instance!=null) {
                            PayActivity.instance.finish();
                        }
                    }
                }
            });
            return dialog;
        }
    }
}
