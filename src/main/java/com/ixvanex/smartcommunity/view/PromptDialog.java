/*
 * Builds and shows a modal prompt dialog with a title, a message and one or more action buttons.
 * The constructors only capture texts, an optional image URL and an optional custom layout. Each
 * public show variant forwards to showInner, which inflates the layout, fills in the texts, wires
 * the buttons and shows the dialog. addBtn creates any buttons beyond the first and inserts them
 * into the button row before its last child. An action button click calls the caller's listener
 * with that button's index, then dismisses the dialog.
 */
package com.ixvanex.smartcommunity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.UIL;

public class PromptDialog {

    Context mContext;

    Dialog dlg;

    /**
     * A value of 0 selects the default dialog_prompt layout. Any other id is a custom layout,
     * which must contain an ImageView with id img that is loaded from url.
     */
    int mLayoutId;

    String title;

    String content;

    String url;

    /**
     * Label of the single action button. The layout constructor leaves it null, and then
     * show(listener) keeps the positive button's text as laid out.
     */
    String sure;

    public PromptDialog(Context context, int title, int content) {
        dlg = new Dialog(context, R.style.dialog);
        this.title = context.getString(title);
        this.content = context.getString(content);
        this.mContext = context;
        this.sure = context.getString(R.string.sure);
    }

    public PromptDialog(Context context, int title, int content, int sure) {
        dlg = new Dialog(context, R.style.dialog);
        this.title = context.getString(title);
        this.content = context.getString(content);
        this.mContext = context;
        this.sure = context.getString(sure);
    }

    public PromptDialog(Context context, String title, String url, String content, int layoutId) {
        dlg = new Dialog(context, R.style.dialog);
        this.title = title;
        this.content = content;
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.url = url;
    }

    /**
     * Shared fallback that only dismisses the dialog. show() uses it, and so does showInner
     * whenever the listener is null.
     */
    static final DialogInterface.OnClickListener defaultListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    };

    /**
     * Passes no labels, so showInner takes its else branch: the positive button only dismisses and
     * the negative button is hidden.
     */
    public PromptDialog show() {
        return showInner(defaultListener, false, mLayoutId);
    }

    /**
     * Hides the negative button and leaves one positive button labelled sure, which calls the
     * listener with which 0.
     */
    public PromptDialog show(DialogInterface.OnClickListener listener) {
        return showInner(listener, true, mLayoutId, sure);
    }

    /**
     * Keeps the negative button, which only dismisses, and labels the positive button with sure.
     */
    public PromptDialog showYesNo(DialogInterface.OnClickListener listener) {
        return showInner(listener, false, mLayoutId, sure);
    }

    /**
     * Each argument becomes a button, given either as String text or as an Integer string
     * resource. The listener receives the button's position; for example, three labels give which
     * 0, 1 and 2. The negative button is hidden.
     */
    public PromptDialog showCustom(DialogInterface.OnClickListener listener,
                                   Object... btn) {
        return showInner(listener, true, mLayoutId, btn);
    }

    private PromptDialog showInner(DialogInterface.OnClickListener listener,
                                   boolean alwaysNegative, int layoutId, Object... btn) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dlgView = null;
        if (layoutId == 0) {
            dlgView = inflater.inflate(R.layout.dialog_prompt, null);
        } else {
            dlgView = inflater.inflate(layoutId, null);

            ImageView imageView = (ImageView) dlgView.findViewById(R.id.img);
            UIL.displayImage(url, imageView);
        }

        dlg.addContentView(dlgView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The dialog can only be closed through its buttons, because back presses and outside
        // touches are ignored.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        // The lookup runs on the dialog, so it finds the row only because the view was added just
        // above.
        ViewGroup vgContent = (ViewGroup) dlg.findViewById(R.id.btn_content);

        if (title != null) {
            TextView tvTitle = ((TextView) dlgView.findViewById(R.id.title));
            tvTitle.setText(title);
        }
        if (content != null) {
            ((TextView) dlgView.findViewById(R.id.message)).setText(content);
        }

        // Final copy for the click handlers; a null listener falls back to defaultListener.
        final DialogInterface.OnClickListener l = listener != null ? listener
                : defaultListener;

        if (alwaysNegative || (btn != null && btn.length > 0)) {

            if (alwaysNegative) {
                dlgView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            } else {

                dlgView.findViewById(R.id.negativeButton)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dlg.dismiss();
                            }

                        });
            }
            TextView button = (TextView) vgContent
                    .findViewById(R.id.positiveButton);
            // count is the index stored in each button's tag and later passed to the listener as
            // which.
            int count = 0;
            for (Object o : btn) {
                button.setTag(count++);
                if (o instanceof String) {
                    button.setText((String) o);
                } else if (o instanceof Integer) {
                    button.setText((Integer) o);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        l.onClick(dlg, (Integer) v.getTag());
                        dlg.dismiss();
                    }

                });
                // A new button is made only while labels remain. So n labels give n buttons, and
                // the first is the layout's positiveButton.
                if (count < btn.length) {
                    button = addBtn(vgContent);
                }
            }
        } else {
            dlgView.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
            dlgView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }
        dlg.setContentView(dlgView);
        dlg.show();
        return this;
    }

    private TextView addBtn(ViewGroup vgContent) {
        TextView button = new TextView(mContext);
        button.setBackgroundColor(vgContent.getResources().getColor(
                R.color.white));
        button.setTextColor(vgContent.getResources().getColor(
                R.color.base_pink));
        button.setGravity(Gravity.CENTER);

        // Index childCount - 1 puts the new button before the row's last child. Zero width with
        // weight 1 shares the row evenly.
        vgContent.addView(button, vgContent.getChildCount() - 1,
                new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return button;
    }
}
