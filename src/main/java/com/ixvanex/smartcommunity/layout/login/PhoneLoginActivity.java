/*
 * Password sign-in by phone number. login checks that both fields are filled, sends them through
 * AccountReq.login, and on a response stores the returned user, with the typed password, in
 * UserPrefs. It then returns to LoginActivity with tag 1, so that screen chooses between community
 * selection and MainActivity. The forget link opens the SMS recovery flow.
 */
package com.ixvanex.smartcommunity.layout.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.AccountReq;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;
import com.ixvanex.smartcommunity.utils.ToastUtil;
import com.ixvanex.smartcommunity.view.TitleBar;

public class PhoneLoginActivity extends Activity {

    @Bind(R.id.phone)
    EditText phone;

    @Bind(R.id.password)
    EditText password;

    @Bind(R.id.top)
    TitleBar top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        ButterKnife.bind(this);
        // This must follow ButterKnife.bind, which is what sets top.
        top.setBg(R.color.base_pink);

    }

    @OnClick(R.id.login)
    void login() {
        final String phoneStr = phone.getText().toString();
        final String passStr = password.getText().toString();
        // The phone is only checked for being empty; its length is not checked here.
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtil.showToast(this, R.string.wrong_phone_number);
        } else if (TextUtils.isEmpty(passStr)) {
            ToastUtil.showToast(this, R.string.no_password);
        } else {
            AccountReq.login(phoneStr, passStr).run(new VolleyRequest.Listener<AccountReq.LoginResp>() {
                @Override
                public void onResponse(AccountReq.LoginResp response) {
                    // The typed password is put into the response data before saving, so UserPrefs
                    // stores it together with the user.
                    response.data.passWord = passStr;
                    UserPrefs.getInstance().saveUser(response.data);
                    ToastUtil.showToast(PhoneLoginActivity.this, R.string.login_success);
                    toMain();
                }
            }, this);

        }
    }

    void toMain() {
        // FLAG_ACTIVITY_CLEAR_TOP removes the screens above an existing LoginActivity. tag 1 is
        // handled in its changeAct.
        startActivity(new Intent(this, LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("tag", 1));
    }

    @OnClick(R.id.forget)
    void forget() {

        // ForgetPasswordActivity does not read this extra; it sends type 0 to the reset screen
        // itself.
        startActivity(new Intent(this, ForgetPasswordActivity.class)
                .putExtra("type", 1));

    }

}
