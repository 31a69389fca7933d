/*
 * Stand-in for the unserved com.r0adkll.postoffice dialog library: a text field shown in a
 * Delivery dialog. When the dialog's positive button is pressed, the field's text reaches the
 * OnTextAcceptedListener.
 */
package com.r0adkll.postoffice.styles;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * build wraps the single-line EditText in a FrameLayout padded 20dp left and right and 10dp on
 * top. accept reads the field's text only at the moment it is called, so it always reports what is
 * typed when the positive button is pressed.
 */
public class EditTextStyle {

    public interface OnTextAcceptedListener {
        void onAccepted(String text);
    }

    private final View view;
    private final EditText editText;
    private final OnTextAcceptedListener listener;

    private EditTextStyle(View view, EditText editText, OnTextAcceptedListener listener) {
        this.view = view;
        this.editText = editText;
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    /**
     * Hands the field's current text to the listener.
     */
    public void accept() {
        if (listener != null) {
            listener.onAccepted(editText.getText().toString());
        }
    }

    public static class Builder {

        private final Context context;
        private final EditText editText;
        private OnTextAcceptedListener listener;

        public Builder(Context context) {
            this.context = context;
            editText = new EditText(context);
            editText.setSingleLine(true);
        }

        public Builder setText(CharSequence text) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
            return this;
        }

        public Builder setHint(CharSequence hint) {
            editText.setHint(hint);
            return this;
        }

        public Builder setOnTextAcceptedListener(OnTextAcceptedListener listener) {
            this.listener = listener;
            return this;
        }

        public EditTextStyle build() {
            FrameLayout frame = new FrameLayout(context);
            int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);
            frame.setPadding(padding, padding / 2, padding, 0);
            frame.addView(editText);
            return new EditTextStyle(frame, editText, listener);
        }
    }
}
