/*
 * Builder collects a message and one button label with its listener. create() inflates the
 * one-button layout, fills it and routes the button click to the listener together with the
 * dialog. Dismissing is left to that listener, and setters must run before create().
 */
package com.telbelia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telbelia.R;

/**
 * 提示框 with a message and one button.
 */
public class CustomDialogUpd1 extends Dialog {

    public CustomDialogUpd1(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public CustomDialogUpd1 create() {
            // Declared final so the click handler can hand this dialog to the listener.
            final CustomDialogUpd1 dialog = new CustomDialogUpd1(context, R.style.gril_dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout_upd1, null);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            TextView positive = (TextView) layout.findViewById(R.id.positiveButton);
            positive.setText(positiveButtonText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the dialog and BUTTON_POSITIVE; nothing closes the dialog unless the
                    // listener does.
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            // Returned unshown; the caller calls show().
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
