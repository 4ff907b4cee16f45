/*
 * Robolectric tests that drive the sign-up, forgotten-password, change-password and protocol
 * screens through the Harness helpers. Each test types into fields, clicks, and waits for the
 * expected toast or started activity. The order in which invalid inputs are tried pins down the
 * order in which the screens check them. The tests then check the outcome by logging in again or
 * by reading the backend's user data.
 */
package com.ixvanex.smartcommunity;

import android.content.Intent;
import android.widget.TextView;

import com.ixvanex.smartcommunity.base.moduel.Config;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.layout.login.ForgetPasswordActivity;
import com.ixvanex.smartcommunity.layout.login.LoginActivity;
import com.ixvanex.smartcommunity.layout.login.PhoneLoginActivity;
import com.ixvanex.smartcommunity.layout.login.ResetPasswordActivity;
import com.ixvanex.smartcommunity.layout.login.SignActivity;
import com.ixvanex.smartcommunity.layout.login.WebActivity;
import com.ixvanex.smartcommunity.layout.mine.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, forgotten password, change password and the protocol page. */
public class AccountTest extends Harness {

    /** The SMS code button of SignActivity and ForgetPasswordActivity. */
    static void checkCodeButton(android.app.Activity activity) throws Exception {
        // Shared by two screens: a ten-digit phone is rejected with a toast and leaves the button
        // enabled, while eleven digits start a 60-second countdown with the button disabled.
        TextView code = activity.findViewById(R.id.get_identifycode);
        type(activity, R.id.phone, "1380000000");
        clickExpectingToast(activity, R.id.get_identifycode, string(R.string.wrong_phone_number));
        assertTrue(code.isEnabled());
        type(activity, R.id.phone, "13800000009");
        click(activity, R.id.get_identifycode);
        assertEquals("60" + string(R.string.seconds), code.getText().toString());
        assertFalse(code.isEnabled());
        // 59 s of fake clock leaves the countdown running; 3 more pass the 60 s mark, so the
        // button reads re_send and is enabled again.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertFalse(code.isEnabled());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(string(R.string.re_send), code.getText().toString());
        assertTrue(code.isEnabled());
    }

    @Test
    public void registerChecksProtocolFirstThenFieldsAndCreatesTheUser() throws Exception {
        SignActivity sign = start(SignActivity.class);
        checkCodeButton(sign);
        type(sign, R.id.phone, "");
        // With the phone empty, the protocol toast still comes first, which shows the protocol box
        // is checked before any field.
        clickExpectingToast(sign, R.id.sign, string(R.string.accept_protocal_first));
        click(sign, R.id.choice);
        assertTrue(sign.findViewById(R.id.choice).isSelected());
        // Once the box is ticked, each field fails in turn: phone, then password, then SMS code.
        clickExpectingToast(sign, R.id.sign, string(R.string.wrong_phone_number));
        type(sign, R.id.phone, "13800000009");
        clickExpectingToast(sign, R.id.sign, string(R.string.wrong_password));
        type(sign, R.id.password, "secret");
        clickExpectingToast(sign, R.id.sign, string(R.string.no_sms_code));
        type(sign, R.id.input_identify_code, "1234");
        click(sign, R.id.sign);
        Intent next = expectStarted(sign, LoginActivity.class);
        assertEquals(string(R.string.sign_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Sign-up opens LoginActivity with tag 2; the test only pins that value.
        assertEquals(2, next.getIntExtra("tag", 0));
        assertTrue(sign.isFinishing());
        // Logging in with the new phone and password shows the account now exists on the backend.
        login("13800000009", "secret");
        assertEquals("13800000009", UserPrefs.getInstance().getUser().telephone);
    }

    @Test
    public void protocolLinkShowsTheProtocolPage() throws Exception {
        SignActivity sign = start(SignActivity.class);
        click(sign, R.id.service_protocol);
        Intent web = expectStarted(sign, WebActivity.class);
        // Checks both halves: SignActivity passes Config.PROTOCOL as the url extra, and
        // WebActivity loads exactly that URL, read from Robolectric's WebView shadow.
        assertEquals(Config.PROTOCOL, web.getStringExtra("url"));
        WebActivity page = start(WebActivity.class, web);
        assertEquals(Config.PROTOCOL, shadowOf((android.webkit.WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void forgottenPasswordIsResetWithPhoneAndCode() throws Exception {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        checkCodeButton(forget);
        type(forget, R.id.phone, "");
        clickExpectingToast(forget, R.id.next, string(R.string.wrong_phone_number));
        type(forget, R.id.phone, "13800000001");
        clickExpectingToast(forget, R.id.next, string(R.string.no_sms_code));
        type(forget, R.id.input_identify_code, "1234");
        click(forget, R.id.next);
        Intent next = expectStarted(forget, ResetPasswordActivity.class);
        // Type 0 marks the forgotten-password path, where ResetPasswordActivity hides the
        // old-password box.
        assertEquals(0, next.getIntExtra("type", -1));

        ResetPasswordActivity reset = start(ResetPasswordActivity.class, next);
        assertEquals(android.view.View.GONE, reset.findViewById(R.id.old_container).getVisibility());
        clickExpectingToast(reset, R.id.submit, string(R.string.please_input_new_password));
        type(reset, R.id.new_password, "newpass");
        // "newpas" differs from "newpass" by one letter to trigger the mismatch toast.
        type(reset, R.id.re_input, "newpas");
        clickExpectingToast(reset, R.id.submit, string(R.string.wrong_re_password));
        type(reset, R.id.re_input, "newpass");
        click(reset, R.id.submit);
        expectStarted(reset, PhoneLoginActivity.class);
        assertEquals(string(R.string.password_Changed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Logging in with the new password shows the reset reached the backend.
        login("13800000001", "newpass");
        assertTrue(UserPrefs.getInstance().isLogin());
    }

    @Test
    public void changePasswordNeedsTheRightOldPassword() throws Exception {
        // Coming from SettingActivity, the old-password box is shown and required, unlike the
        // forgotten-password path.
        login("13800000001", "123456");
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.change_password);
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, expectStarted(setting, ResetPasswordActivity.class));
        type(reset, R.id.new_password, "abcdef");
        type(reset, R.id.re_input, "abcdef");
        clickExpectingToast(reset, R.id.submit, string(R.string.please_input_old_password));
        type(reset, R.id.old_password, "wrong");
        // A literal text rather than a string resource is expected for the wrong old password.
        clickExpectingToast(reset, R.id.submit, "The old password is wrong");
        type(reset, R.id.old_password, "123456");
        clickExpectingToast(reset, R.id.submit, string(R.string.change_password_success));
        // Checks the change on the backend's first user record, not only the toast.
        assertEquals("abcdef", backendUser(0).get("passWord").getAsString());
    }
}
