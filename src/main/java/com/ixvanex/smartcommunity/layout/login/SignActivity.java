/*
 * Runs the sign-up screen. The user enters a phone number, requests an SMS code, ticks the
 * protocol box and submits phone, code and password to AccountReq.sign. onCreate binds the views
 * and registers an SMSSDK event handler; onDestroy unregisters it and drops pending countdown
 * callbacks on the shared handler. A successful sign-up returns to LoginActivity and closes this
 * screen.
 */
package com.ixvanex.smartcommunity.layout.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.AccountReq;
import com.ixvanex.smartcommunity.base.moduel.Config;
import com.ixvanex.smartcommunity.base.request.AppRequest;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;
import com.ixvanex.smartcommunity.utils.Constants;
import com.ixvanex.smartcommunity.utils.ToastUtil;

public class SignActivity extends Activity {
    @Bind(R.id.phone)
    EditText phone;
    @Bind(R.id.input_identify_code)
    EditText input_identify_code;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.choice)
    ImageView choice;
    @Bind(R.id.get_identifycode)
    TextView getIdentifyCode;

    int countDown; //重新获取验证码倒计时
    /**
     * Created with the activity on the main thread, so its posted countdown runnables may touch
     * the views.
     */
    Handler handler = new Handler();

    /**
     * Kept in a field so onDestroy unregisters the same instance that initSMS registered.
     */
    EventHandler eventHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        initView();
    }

    void initView() {
        initSMS();
    }

    void initSMS() {
        eventHandler = new EventHandler() {
            // Only completed events are looked at, and they are just logged when
            // Constants.IS_LOG_ON is set; nothing reaches the screen.
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (Constants.IS_LOG_ON) {
                        Log.e("SignActivity", "======event:" + event);
                    }
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    @OnClick(R.id.get_identifycode)
        //获取验证码
    void getIdentifyCode() {
        String phoneStr = phone.getText().toString();
        // Only length is checked, so a 10- or 12-character entry gets the toast and an
        // 11-character one goes on.
        if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11) {
            ToastUtil.showToast(this, R.string.wrong_phone_number);
        } else {
            // The countdown disables the button before the request goes out, blocking repeat
            // requests for about a minute.
            startCountDown();
            SMSSDK.getVerificationCode("86", phoneStr);
        }
    }

    private void startCountDown() {
        // Trace: the label shows 60 at once. Each tick a second later lowers it by one, so it
        // reads 0 after 60 s. The tick at about 61 s finds 0, re-enables the button and shows the
        // resend text.
        countDown = 60;
        getIdentifyCode.setText(countDown + getString(R.string.seconds));
        getIdentifyCode.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countDown <= 0) {
                    getIdentifyCode.setEnabled(true);
                    getIdentifyCode.setText(R.string.re_send);
                } else {
                    countDown--;
                    getIdentifyCode.setText(countDown + getString(R.string.seconds));
                    // The callback is rescheduled every second while seconds remain, until
                    // onDestroy removes it.
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    @OnClick(R.id.choice)
        //选择协议
    void chooseProtocal() {
        // The image's selected state is the only record of protocol acceptance, and signEnabled
        // reads it.
        choice.setSelected(!choice.isSelected());
    }

    @OnClick(R.id.service_protocol)  //阅读协议
    void protocal() {
        startActivity(new Intent(this, WebActivity.class).putExtra("url", Config.PROTOCOL));
    }

    @OnClick(R.id.sign)
        //注册
    void sign() {
        if (signEnabled()) {
            AccountReq.sign(phone.getText().toString(), input_identify_code.getText().toString(), password.getText().toString())
                    .run(new VolleyRequest.Listener<AppRequest.RespCode>() {
                        @Override
                        public void onResponse(AppRequest.RespCode data) {
                            ToastUtil.showToast(SignActivity.this, R.string.sign_success);
                            // CLEAR_TOP with "tag" 2 brings back a LoginActivity already in the
                            // task and closes the screens above it, then finish closes this one.
                            startActivity(new Intent(SignActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("tag", 2));
                            finish();
                        }
                    }, this);
        }
    }

    boolean signEnabled() {
        boolean enable = false;
        // Checks stop at the first failure, each with its own toast: protocol, then phone,
        // password and code must be non-empty. An empty form with the box unticked reports only
        // the protocol.
        if (!choice.isSelected()) {
            ToastUtil.showToast(this, R.string.accept_protocal_first);
        } else {
            String phoneStr = phone.getText().toString();
            String passwordStr = password.getText().toString();
            String idCode = input_identify_code.getText().toString();

            if (TextUtils.isEmpty(phoneStr)) {
                ToastUtil.showToast(this, R.string.wrong_phone_number);
            } else if (TextUtils.isEmpty(passwordStr)) {
                ToastUtil.showToast(this, R.string.wrong_password);
            } else if (TextUtils.isEmpty(idCode)) {
                ToastUtil.showToast(this, R.string.no_sms_code);
            } else {
                enable = true;
            }

        }

        return enable;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(eventHandler);
        // Passing null removes every pending callback, so the countdown never touches views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
