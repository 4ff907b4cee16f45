/*
 * Lets a user write a complaint with a title and body and sends it with the stored user name
 * through MineReq.complain. On success it shows a toast and closes the screen.
 */
package com.ixvanex.smartcommunity.layout.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.MineReq;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.base.request.AppRequest;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;
import com.ixvanex.smartcommunity.utils.ToastUtil;

/**
 * 投诉Activity
 */
public class ComplainActivity extends Activity {

    @Bind(R.id.title)
    EditText title;
    @Bind(R.id.detail)
    EditText detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Called from onCreate after binding, but it has no body.
     */
    void init() {

    }

    @OnClick(R.id.submit)
    void submit() {
        String titleStr = title.getText().toString();
        String detailStr = detail.getText().toString();

        // Title is checked before detail, so with both empty only the missing-title toast appears.
        if (TextUtils.isEmpty(titleStr)) {
            ToastUtil.showToast(ComplainActivity.this, getString(R.string.complain_title_null));
        } else if (TextUtils.isEmpty(detailStr)) {
            ToastUtil.showToast(ComplainActivity.this, getString(R.string.complain_content_null));
        } else {
            // Arguments go in the order detail, empty string, the user name from UserPrefs, then
            // title; run also receives this activity.
            MineReq.complain(detailStr,"",UserPrefs.getInstance().getUserName(),titleStr).run(new VolleyRequest.Listener<AppRequest.RespCode>() {
                @Override
                public void onResponse(AppRequest.RespCode data) {
                    ToastUtil.showToast(ComplainActivity.this, R.string.complain_success);
                    finish();
                }
            }, this);
        }
    }
}
