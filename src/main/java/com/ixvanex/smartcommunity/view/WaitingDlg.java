/*
 * Shows a centred waiting dialog with an optional message, built on ProgressDialog. The
 * four-argument constructor stores the message and the cancel settings. start shows the dialog and
 * then swaps in the dialog_wait layout, showing the message text only when one was given. The
 * dialog registers itself as its own cancel listener, whose handler does nothing.
 */
package com.ixvanex.smartcommunity.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixvanex.smartcommunity.R;

/**
 * 自定义进度框dlg
 *
 */
public class WaitingDlg extends ProgressDialog implements DialogInterface.OnCancelListener {
    String mContent;
    Context mContext;

    public WaitingDlg(Context context) {
        super(context);
    }

    /**
     * Uses R.style.dialog as the theme whatever int is given, so the STYLE_HORIZONTAL value passed
     * below does not pick the theme.
     */
    public WaitingDlg(Context context, int theme) {
        super(context, R.style.dialog);
    }

    public WaitingDlg(Context context, String title, String content) {
        this(context, title, content, false);
    }


    public WaitingDlg(Context context, String title, String content,
                      boolean isCancelable) {
        this(context, ProgressDialog.STYLE_HORIZONTAL);
        setProgressStyle(R.style.custom_progress_dlg);
        mContent = content;
        mContext = context;
        setCanceledOnTouchOutside(false);
        // isCancelable decides whether back cancels the dialog; the three-argument constructor
        // passes false.
        setCancelable(isCancelable);
        setOnCancelListener(this);
    }


    public void start() {
        try {
            show();
            // setContentView comes after show(), so the custom layout replaces the default
            // progress content once the dialog exists.
            setContentView(R.layout.dialog_wait);
            getWindow().getAttributes().gravity = Gravity.CENTER;
            TextView msg = (TextView) findViewById(R.id.id_tv_loadingmsg);
            // Null or empty content hides the message view.
            if (!TextUtils.isEmpty(mContent) && mContent.length() > 0) {
                msg.setVisibility(View.VISIBLE);
                msg.setText(mContent);
            } else {
                msg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
    }
}
