/*
 * Tests the screens reached from the Mine tab: the complaint form, logout on the settings screen,
 * and the about screen. Tests log in first where the screen needs a user. They act through the
 * shared helpers and check toasts, started intents, the values held in UserPrefs, and the entries
 * the backend received in its "feedback" list.
 */
package com.ixvanex.smartcommunity;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.layout.LaunchActivity;
import com.ixvanex.smartcommunity.layout.login.LoginActivity;
import com.ixvanex.smartcommunity.layout.mine.AboutActivity;
import com.ixvanex.smartcommunity.layout.mine.ComplainActivity;
import com.ixvanex.smartcommunity.layout.mine.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Complaint, settings and logout, about. */
public class MineTest extends Harness {

    @Test
    public void complaintNeedsTitleThenDetailAndIsSentWithTheNickname() throws Exception {
        login("13800000001", "123456");
        ComplainActivity complain = start(ComplainActivity.class);
        // Validation goes title first and then detail; each empty field stops the submit with its
        // own toast.
        clickExpectingToast(complain, R.id.submit, string(R.string.complain_title_null));
        type(complain, R.id.title, "Noise");
        clickExpectingToast(complain, R.id.submit, string(R.string.complain_content_null));
        type(complain, R.id.detail, "Drilling at night");
        click(complain, R.id.submit);
        // The screen finishes only after the backend answers, so the success toast and the stored
        // feedback are checked after waiting for isFinishing.
        idleUntil(complain::isFinishing);
        assertEquals(string(R.string.complain_success), ShadowToast.getTextOfLatestToast());
        JsonObject sent = backend.data.getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("Noise", sent.get("title").getAsString());
        assertEquals("Drilling at night", sent.get("content").getAsString());
        // The nickname is not on the form; it is taken from the logged-in user.
        assertEquals("Li Lei", sent.get("nickName").getAsString());
    }

    @Test
    public void logoutClearsTheUserAndRestartsAtTheLoginMenu() throws Exception {
        login("13800000001", "123456");
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.logout);
        Intent launch = expectStarted(setting, LaunchActivity.class);
        // Logout restarts the app at LaunchActivity in a new task.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(UserPrefs.getInstance().isLogin());
        assertEquals("", UserPrefs.getInstance().getToken());
        assertEquals(0, UserPrefs.getInstance().getUserId());
        // A community stored after logout still leaves the user logged out, so the login state
        // does not depend on a stored community.
        UserPrefs.getInstance().setCommunityId(2);
        UserPrefs.getInstance().setCommunityName("River Side");
        assertFalse(UserPrefs.getInstance().isLogin());
        // Given the logout intent, LaunchActivity sends a logged-out user on to the login menu.
        expectStarted(start(LaunchActivity.class, launch), LoginActivity.class);
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        // No login is needed here; the name and version come from the app itself.
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.about);
        View about = start(AboutActivity.class, expectStarted(setting, AboutActivity.class)).getWindow().getDecorView();
        assertEquals("Smart Community", text(about, R.id.name));
        assertEquals("Version 1.0", text(about, R.id.version));
    }
}
