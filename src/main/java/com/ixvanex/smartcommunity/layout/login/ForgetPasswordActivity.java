/*
 * This is the first step of password recovery. The user enters an 11-character phone number, asks
 * the SMS service for a verification code, and types the received code in. Tapping the send-code
 * view starts the request and a 60-second countdown, run by the shared handler, that keeps the
 * view disabled. The next button only checks that both fields are non-empty, then passes the
 * phone, the code and type 0 to ResetPasswordActivity. The SMS event handler registered in
 * onCreate and any pending countdown callbacks are both released in onDestroy.
 */
package com.ixvanex.smartcommunity.layout.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.utils.Constants;
import com.ixvanex.smartcommunity.utils.ToastUtil;

public class ForgetPasswordActivity extends Activity {

    @Bind(R.id.phone)
    EditText phone;

    @Bind(R.id.input_identify_code)
    EditText input_identify_code;

    @Bind(R.id.get_identifycode)
    TextView getIdentifyCode;

    /**
     * Seconds left in the countdown. It is reset to 60 on each send and lowered by one on each
     * tick of the posted runnable.
     */
    int countDown;

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);

        initSMS();

    }

    /**
     * 初始化短信
     */
    void initSMS() {
        // The callback only logs the event number of completed events when logging is on. It
        // neither checks the code nor touches the views.
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                //回调完成
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (Constants.IS_LOG_ON) {
                        Log.e("SignActivity", "======event:" + event);
                    }
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * 获取短信验证码
     */
    @OnClick(R.id.get_identifycode)
    void getIdentifyCode() {
        //获取验证码
        String phoneStr = phone.getText().toString();
        // Only the length is checked, so any 11-character text passes. A 10-digit number shows the
        // wrong-number toast and sends nothing.
        if (!TextUtils.isEmpty(phoneStr) && phoneStr.length() == 11) {
            // The countdown starts before the request so that the view is disabled at once.
            startCountDown();
            // "86" is the country code passed along with the number.
            SMSSDK.getVerificationCode("86", phoneStr);
        } else {
            ToastUtil.showToast(this, R.string.wrong_phone_number);
        }


    }

    /**
     * 倒计时
     */
    private void startCountDown() {
        // Trace: the label shows 60, then each second the runnable lowers it through 59, 58 and on
        // down to 0. On the tick after 0 the view is re-enabled with the re-send text, so about 61
        // seconds pass before the next tap.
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
                    // Reposting the same runnable keeps a single chain of ticks. onDestroy removes
                    // it with removeCallbacksAndMessages(null).
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    EventHandler eventHandler;

    /**
     * 下一步，跳转到重置密码界面
     */
    @OnClick(R.id.next)
    void sign() {
        // This step only requires both fields to be non-empty. The 11-character rule from
        // getIdentifyCode is not applied here.
        if (nextEnabled()) {
            // Type 0 makes ResetPasswordActivity hide the old-password row and call forgetPassword
            // with this phone and code.
            startActivity(new Intent(this, ResetPasswordActivity.class)
                    .putExtra("type", 0)
                    .putExtra("code", input_identify_code.getText().toString())
                    .putExtra("phone", phone.getText().toString()));

        }
    }

    boolean nextEnabled() {
        String phoneStr = phone.getText().toString();
        String smsCode = input_identify_code.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtil.showToast(this, R.string.wrong_phone_number);
            return false;
        } else if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showToast(this, R.string.no_sms_code);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops SMS callbacks from reaching a destroyed activity. Clearing the
        // handler keeps the countdown from touching views after destruction.
        SMSSDK.unregisterEventHandler(eventHandler);
        handler.removeCallbacksAndMessages(null);
    }
}
