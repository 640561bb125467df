/*
 * Builds a nearly screen-wide dialog with one text field and confirm and cancel buttons. The
 * caller registers a positive listener and calls create. Afterwards, the caller reads the typed
 * text through getInputText on the same Builder. Cancel and outside taps close the dialog, while
 * confirm only forwards the tap to the listener.
 */
package com.jalsator.cailing.realperson.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.jalsator.cailing.R;
import com.jalsator.cailing.realperson.util.Utils;

public class NumberInputBoxDialog extends Dialog {

    private Context context;

    public NumberInputBoxDialog(Context context) {
        super(context, R.style.Postdialog);
        this.context = context;
    }

    public static class Builder {
        private Context context;
        /**
         * Must be set before confirm is tapped, because the click handler calls it without a null
         * check; a missing listener throws NullPointerException.
         */
        private OnClickListener positiveButtonClickListener;
        private EditText dialog_incentivefund;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Valid only after create has assigned the field; before that it throws
         * NullPointerException. Returns the raw text, which may be empty.
         */
        public String getInputText() {
            return dialog_incentivefund.getText().toString();
        }

        public Builder setPositiveButton(OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }


        public NumberInputBoxDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NumberInputBoxDialog dialog = new NumberInputBoxDialog(context);
            // 设置点击外部可消失
            dialog.setCanceledOnTouchOutside(true);
            final View layout = inflater.inflate(R.layout.dialog_numberinputbox, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            Window d = dialog.getWindow();
            WindowManager.LayoutParams lp = d.getAttributes();

            // Leaves 60 pixels of total margin: on a 720-pixel-wide screen, the dialog is 660
            // pixels wide.
            lp.width = Utils.getScreenWidth() - 60;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            d.setAttributes(lp);
            dialog.setContentView(layout);

            Button dialog_confirm = (Button) layout.findViewById(R.id.dialog_confirm);
            Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);

            // The field is stored on the Builder, so the text can only be reached through this
            // Builder; calling create again points it at the new dialog's field.
            this.dialog_incentivefund = (EditText) layout.findViewById(R.id.dialog_incentivefund);

            dialog_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The dialog is not dismissed here; the listener receives it with
                    // BUTTON_POSITIVE and decides whether to check the input and close it.
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            dialog_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog without calling the positive listener.
                    dialog.dismiss();
                }
            });

            return dialog;
        }
    }
}
