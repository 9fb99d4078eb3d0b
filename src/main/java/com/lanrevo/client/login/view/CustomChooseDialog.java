/*
 * Builds a dialog with a title and two buttons from a fixed layout and style. The Builder's
 * setters store the title, the button texts and the listeners, and each returns the Builder so
 * calls chain. create inflates view_choose_img_dialog, fills in the title and both texts, and
 * wires each button to call its listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. A
 * click does not dismiss the dialog, so a listener must call dismiss itself. Both listeners need
 * to be set before their button is tapped.
 */
package com.lanrevo.client.login.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrevo.client.R;

/**
 * 带标题和两个选项按钮的选择对话框，用 Builder 创建
 */
public class CustomChooseDialog extends Dialog {

    public CustomChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        /**
         * The same context is used to build the dialog and to inflate its layout.
         */
        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public CustomChooseDialog create() {
            // Final so both click handlers below pass this same dialog to their listener.
            final CustomChooseDialog dialog = new CustomChooseDialog(mContext, R.style.appgameDialog);
            // Inflated with no parent; setContentView on the next line attaches it.
            View layout = LayoutInflater.from(mContext).inflate(R.layout.view_choose_img_dialog, null);
            dialog.setContentView(layout);
            ((TextView) layout.findViewById(R.id.title)).setText(mTitle);
            Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            // Text is copied now, so a later setPositiveButton on this Builder does not change a
            // dialog already created.
            positiveButton.setText(mPositiveText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mPositiveListener is read at click time rather than at create, so a later
                    // setPositiveButton on the same Builder replaces the listener but not the
                    // button text.
                    mPositiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
            negativeButton.setText(mNegativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, like the positive listener.
                    mNegativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            return dialog;
        }
    }
}
