/*
 * Sets a new password in one of two modes chosen by the "type" extra. Type 0, the value
 * ForgetPasswordActivity sends, hides the old-password row and calls forgetPassword with the phone
 * and SMS code from the intent. Any other type requires the old password and calls resetPassword.
 * submit checks the inputs in a fixed order and shows one toast for the first failure.
 */
package com.ixvanex.smartcommunity.layout.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.AccountReq;
import com.ixvanex.smartcommunity.base.request.AppRequest;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;
import com.ixvanex.smartcommunity.utils.ToastUtil;

public class ResetPasswordActivity extends Activity {

    @Bind(R.id.new_password)
    EditText newPassword;

    @Bind(R.id.re_input)
    EditText reInput;

    @Bind(R.id.old_password)
    EditText oldPassword;

    @Bind(R.id.old_container)
    View oldContainer;

    /**
     * A missing extra reads as 0, so a launch without a type opens in forgot-password mode with
     * phone and code both null.
     */
    int mType;
    String mPhone;
    String mSmsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        mType = getIntent().getIntExtra("type", 0);
        mPhone = getIntent().getStringExtra("phone");
        mSmsCode = getIntent().getStringExtra("code");
        if (mType == 0) {
            oldContainer.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.submit)
    void submit() {
        String oldStr = oldPassword.getText().toString();
        String newStr = newPassword.getText().toString();
        String reStr = reInput.getText().toString();

        // Check order, for example: with the old password filled in, new "abc" and repeat "abd"
        // show wrong_re_password. An empty repeat reuses the please-input-new-password text.
        if (mType != 0 && TextUtils.isEmpty(oldStr)) {
            ToastUtil.showToast(this, R.string.please_input_old_password);
        } else if (TextUtils.isEmpty(newStr)) {
            ToastUtil.showToast(this, R.string.please_input_new_password);
        } else if (TextUtils.isEmpty(reStr)) {
            ToastUtil.showToast(this, R.string.please_input_new_password);
        } else if (!newStr.equals(reStr)) {
            ToastUtil.showToast(this, R.string.wrong_re_password);
        } else {
            if (mType == 0) {
                // The phone and code are sent exactly as they came in the intent from the previous
                // screen.
                AccountReq.forgetPassword(mPhone, mSmsCode, newStr).run(new VolleyRequest.Listener<AppRequest.RespCode>() {
                    @Override
                    public void onResponse(AppRequest.RespCode response) {
                        ToastUtil.showToast(ResetPasswordActivity.this, R.string.password_Changed);
                        // When PhoneLoginActivity sits below in the task, FLAG_ACTIVITY_CLEAR_TOP
                        // removes this screen and the recovery screen above it.
                        startActivity(new Intent(ResetPasswordActivity.this, PhoneLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    }
                }, this);

            } else {
                AccountReq.resetPassword(newStr, oldStr).run(new VolleyRequest.Listener<AppRequest.RespCode>() {
                    @Override
                    public void onResponse(AppRequest.RespCode response) {
                        // Success here only shows a toast; the screen stays open.
                        ToastUtil.showToast(ResetPasswordActivity.this, R.string.change_password_success);
                    }
                }, this);
            }
        }

    }


}
