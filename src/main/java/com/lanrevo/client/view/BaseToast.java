/*
 * Builds toasts from a custom layout that hold either a given text or a string resource and appear
 * in the middle of the screen. Both makeText overloads hand their input to setToast, which
 * inflates the layout, fills its message view and sets position and duration. showToast is the
 * shortcut for a short toast built from text.
 */
package com.lanrevo.client.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrevo.client.R;

public class BaseToast {
    public static float margin = (float) 0.5; // 左右行间距

    /**
     * 显示一个Toast
     */
    public static void showToast(Context context, String msg) {
        BaseToast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {

        // Passes -1 as the resource id, which setToast reads only when the text is null.
        return setToast(context, text, -1, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {

        return setToast(context, null, resId, duration);
    }

    @SuppressWarnings("deprecation")
    public static Toast setToast(Context context, CharSequence text, int resId, int duration) {

        // The toast is created before the try so that it is still returned if a later step throws;
        // in that case none of the view, gravity or duration set below is applied.
        Toast toast = new Toast(context);
        try {

            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast, null);

            TextView tv = (TextView) v.findViewById(R.id.message);

            if (text != null) {
                // 文字少于12个字时居中 否则左对齐

                tv.setText(text);
                // Short texts are centred and longer ones are left-aligned: "Saved" (5 characters)
                // is centred, while a 12-character message is left-aligned.
                if (text.length() < 12) {
                    tv.setGravity(Gravity.CENTER);
                } else {
                    tv.setGravity(Gravity.LEFT);
                }

            } else {
                tv.setText(context.getString(resId));
            }

            toast.setView(v);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toast;
    }

}
