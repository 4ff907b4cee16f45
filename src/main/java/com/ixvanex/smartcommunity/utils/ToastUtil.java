/*
 * Shows short toasts through one shared Toast object. The object is created on first use with the
 * application context, and later calls reuse it by changing its text.
 */
package com.ixvanex.smartcommunity.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 弹出提示类
 */
public class ToastUtil {

    /**
     * 弹出提示
     */
    static Toast mToast = null;
    /**
     * Holds the last text set on the reused toast. The first message is never stored here, so a
     * repeat of it goes through the setText branch.
     */
    private static String mOldMsg;
    static long mFirTime = 0;
    static long mSecTime = 0;

    public static void showToast(Context context, String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            mToast.show();
            mFirTime = System.currentTimeMillis();
        } else {
            mSecTime = System.currentTimeMillis();
            if (msg.equals(mOldMsg)) {
                // Repeated text is shown again only if the clock has moved on since the timestamp
                // copied into mFirTime by the previous call.
                if (mSecTime - mFirTime > 0) {
                    mToast.show();
                }
            } else {
                mOldMsg = msg;
                mToast.setText(msg);
                mToast.show();
            }
        }
        mFirTime = mSecTime;
    }

    /**
     * Resolves the string resource, then shares the same toast.
     */
    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }
}
