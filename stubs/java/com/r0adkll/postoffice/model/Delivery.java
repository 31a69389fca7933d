/*
 * Stand-in for the unserved com.r0adkll.postoffice dialog library: a dialog with a title, a
 * message, up to three buttons (positive, negative, neutral), a theme colour for the buttons and
 * an optional EditTextStyle field whose text is accepted when the positive button is pressed.
 * show(FragmentManager) shows it as an AlertDialog inside a DialogFragment.
 */
package com.r0adkll.postoffice.model;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;

import com.r0adkll.postoffice.styles.EditTextStyle;

/**
 * Builder setters write straight into one shared Delivery, and show hands that same object to a
 * new MailFragment. The fragment builds the AlertDialog in onCreateDialog and tints the buttons in
 * onStart, because an AlertDialog's getButton gives null until the dialog has been shown. Each set
 * button gets a wrapper listener, and on the positive button that wrapper calls the style's accept
 * before the caller's own listener.
 */
public class Delivery {

    private static final String TAG = "com.r0adkll.postoffice.Delivery";

    private final Context context;
    private int title;
    private CharSequence message;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean showKeyboard;
    private Integer themeColor;
    // Indexed by -which - 1: BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2), BUTTON_NEUTRAL (-3).
    private final int[] buttonTexts = new int[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
    private EditTextStyle style;

    private Delivery(Context context) {
        this.context = context;
    }

    public void show(FragmentManager manager) {
        MailFragment fragment = new MailFragment();
        fragment.delivery = this;
        fragment.setCancelable(cancelable);
        fragment.show(manager, TAG);
    }

    private Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != 0) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (style != null) {
            builder.setView(style.getView());
        }
        for (int i = 0; i < buttonTexts.length; i++) {
            if (buttonTexts[i] == 0) {
                continue;
            }
            final int which = -i - 1;
            final DialogInterface.OnClickListener listener = buttonListeners[i];
            DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    if (which == DialogInterface.BUTTON_POSITIVE && style != null) {
                        style.accept();
                    }
                    if (listener != null) {
                        listener.onClick(dialog, button);
                    }
                }
            };
            if (which == DialogInterface.BUTTON_POSITIVE) {
                builder.setPositiveButton(buttonTexts[i], onClick);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                builder.setNegativeButton(buttonTexts[i], onClick);
            } else {
                builder.setNeutralButton(buttonTexts[i], onClick);
            }
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (showKeyboard) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return dialog;
    }

    private void colorButtons(Dialog dialog) {
        if (themeColor == null || !(dialog instanceof AlertDialog)) {
            return;
        }
        for (int which = DialogInterface.BUTTON_NEUTRAL; which <= DialogInterface.BUTTON_POSITIVE; which++) {
            Button button = ((AlertDialog) dialog).getButton(which);
            if (button != null) {
                button.setTextColor(themeColor);
            }
        }
    }

    /**
     * Hosts the delivery's dialog. Restored without its delivery (the listeners did not survive),
     * it shows nothing.
     */
    public static class MailFragment extends DialogFragment {

        private Delivery delivery;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (delivery == null) {
                setShowsDialog(false);
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return delivery.createDialog();
        }

        @Override
        public void onStart() {
            super.onStart();
            if (delivery != null && getDialog() != null) {
                delivery.colorButtons(getDialog());
            }
        }
    }

    public static class Builder {

        private final Delivery delivery;

        public Builder(Context context) {
            delivery = new Delivery(context);
        }

        public Builder setTitle(int titleResId) {
            delivery.title = titleResId;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            delivery.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            delivery.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            delivery.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder showKeyboardOnDisplay(boolean show) {
            delivery.showKeyboard = show;
            return this;
        }

        public Builder setThemeColorFromResource(int colorResId) {
            delivery.themeColor = delivery.context.getResources().getColor(colorResId);
            return this;
        }

        /**
         * @param which DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL
         */
        public Builder setButton(int which, int textResId, DialogInterface.OnClickListener listener) {
            delivery.buttonTexts[-which - 1] = textResId;
            delivery.buttonListeners[-which - 1] = listener;
            return this;
        }

        public Builder setStyle(EditTextStyle style) {
            delivery.style = style;
            return this;
        }

        public Delivery build() {
            return delivery;
        }

        public void show(FragmentManager manager) {
            delivery.show(manager);
        }
    }
}
