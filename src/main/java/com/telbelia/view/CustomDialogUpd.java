/*
 * Builder collects a title, a message and two button labels with their listeners. create()
 * inflates one layout, fills its views and wires each button's click to its listener, passing the
 * dialog and the button constant. A click does nothing to the dialog beyond that call, so a
 * listener that wants the dialog closed must dismiss it itself. Setters must run before create(),
 * which reads the fields once.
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
 * 提示框 with a title, a message and two buttons.
 */
public class CustomDialogUpd extends Dialog {

    public CustomDialogUpd(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds settings only; each create() builds a new dialog from their current values.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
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

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialogUpd create() {
            // Declared final so the click handlers below can pass this same dialog to the caller's
            // listeners.
            final CustomDialogUpd dialog = new CustomDialogUpd(context, R.style.gril_dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout_upd, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            TextView positive = (TextView) layout.findViewById(R.id.positiveButton);
            positive.setText(positiveButtonText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the button is clicked and receives the dialog, so
                    // it can dismiss it. BUTTON_POSITIVE lets one listener serve both buttons and
                    // tell them apart.
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            TextView negative = (TextView) layout.findViewById(R.id.negativeButton);
            negative.setText(negativeButtonText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            // The content is set after its views are filled, and the dialog is returned unshown,
            // so the caller must call show().
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
