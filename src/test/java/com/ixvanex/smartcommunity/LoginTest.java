/*
 * Drives the login screens under Robolectric through the shared Harness helpers: each test starts
 * an activity, acts on its views and then checks the toast, the intent the activity started, or
 * what UserPrefs holds afterwards. The login menu routes on the "tag" extra of a new intent. Tag 2
 * opens phone login. Tag 1 opens community choice with showDlg set in a fresh state, and opens the
 * main screen after a login that stored a community. A successful phone login does not open the
 * main screen itself; it returns to the menu with tag 1.
 */
package com.ixvanex.smartcommunity;

import android.app.Activity;
import android.content.Intent;

import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.layout.MainActivity;
import com.ixvanex.smartcommunity.layout.login.ForgetPasswordActivity;
import com.ixvanex.smartcommunity.layout.login.LoginActivity;
import com.ixvanex.smartcommunity.layout.login.PhoneLoginActivity;
import com.ixvanex.smartcommunity.layout.login.SignActivity;
import com.ixvanex.smartcommunity.layout.service.CommunityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login menu and phone login. */
public class LoginTest extends Harness {

    @Test
    public void phoneLoginThroughTheMenuReachesMainWithFourTabs() throws Exception {
        // The menu is kept as a controller, not a bare activity, so the test can later hand it the
        // login's reply through newIntent, as Android does for an activity already on the stack.
        ActivityController<LoginActivity> menu = Robolectric.buildActivity(LoginActivity.class).setup();
        click(menu.get(), R.id.phone);
        // Starting the phone screen with the intent the menu fired gives it the same extras a real
        // launch would.
        PhoneLoginActivity phone = start(PhoneLoginActivity.class, expectStarted(menu.get(), PhoneLoginActivity.class));
        type(phone, R.id.phone, "13800000001");
        type(phone, R.id.password, "123456");
        click(phone, R.id.login);
        Intent back = expectStarted(phone, LoginActivity.class);
        assertEquals(string(R.string.login_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, back.getIntExtra("tag", 0));
        // These values come from the backend's reply for this account, so the checks show the
        // reply was stored in UserPrefs and not only that the request succeeded.
        assertEquals("123456", UserPrefs.getInstance().getUser().passWord);
        assertEquals("Green Garden", UserPrefs.getInstance().getCommunityName());

        // Giving the returned tag 1 intent back to the menu makes it route on its own; with a
        // community stored it opens MainActivity and finishes itself.
        menu.newIntent(back);
        MainActivity main = start(MainActivity.class, expectStarted(menu.get(), MainActivity.class));
        assertTrue(menu.get().isFinishing());
        expectFourTabs(main);
    }

    @Test
    public void phoneLoginChecksPhoneThenPasswordAndShowsTheServersMessage() throws Exception {
        PhoneLoginActivity phone = start(PhoneLoginActivity.class);
        clickExpectingToast(phone, R.id.login, string(R.string.wrong_phone_number));
        type(phone, R.id.phone, "13800000001");
        clickExpectingToast(phone, R.id.login, string(R.string.no_password));
        type(phone, R.id.password, "wrong");
        // This text comes from the backend reply rather than a string resource, so the screen
        // passes the server's message through; the empty phone and empty password checks fire
        // before any request is sent.
        clickExpectingToast(phone, R.id.login, "Wrong phone number or password");
        // A refused login stores nothing, so the user still counts as logged out.
        assertTrue(!UserPrefs.getInstance().isLogin());
        click(phone, R.id.forget);
        expectStarted(phone, ForgetPasswordActivity.class);
    }

    @Test
    public void menuRoutesItsButtonsAndNewIntents() throws Exception {
        ActivityController<LoginActivity> menu = Robolectric.buildActivity(LoginActivity.class).setup();
        click(menu.get(), R.id.sign);
        expectStarted(menu.get(), SignActivity.class);
        menu.newIntent(new Intent().putExtra("tag", 2));
        expectStarted(menu.get(), PhoneLoginActivity.class);
        menu.newIntent(new Intent().putExtra("tag", 1));
        // The showDlg extra marks the community choice as one the user must make.
        assertTrue(expectStarted(menu.get(), CommunityActivity.class).getBooleanExtra("showDlg", false));
    }

    @Test
    public void loggedInWithoutCommunityChoosesOneThenOpensMain() throws Exception {
        // For this account the menu opens community choice right away instead of MainActivity.
        login("13800000002", "654321");
        LoginActivity menu = start(LoginActivity.class);
        Intent choose = expectStarted(menu, CommunityActivity.class);
        assertTrue(choose.getBooleanExtra("showDlg", false));
        // A bare RESULT_OK with no id or name in the result intent is enough for the menu to open
        // the main screen and finish.
        shadowOf(menu).receiveResult(choose, Activity.RESULT_OK, new Intent());
        expectStarted(menu, MainActivity.class);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void reloadAsksToLogInAgain() {
        // The reload extra makes the menu open with a prompt asking the user to log in again.
        start(LoginActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("reload", true));
        assertEquals(string(R.string.re_login), promptMessage());
    }
}
