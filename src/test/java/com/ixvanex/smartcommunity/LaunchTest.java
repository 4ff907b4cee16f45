/*
 * Tests LaunchActivity's two paths. A fresh install opens the login screen after a two-second
 * delay. A launch with the "reload" extra opens MainActivity, passes the flag on, and stores the
 * user fetched again while keeping the saved password.
 */
package com.ixvanex.smartcommunity;

import com.ixvanex.smartcommunity.layout.LaunchActivity;
import com.ixvanex.smartcommunity.layout.login.LoginActivity;

import android.content.Intent;

import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.layout.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends Harness {

    @Test
    public void freshInstallOpensLoginAfterTwoSeconds() throws Exception {
        LaunchActivity launch = start(LaunchActivity.class);
        // 1900 ms is not enough; 100 ms more reaches 2 s, so the login screen opens at the
        // two-second mark.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(launch).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        expectStarted(launch, LoginActivity.class);
    }

    @Test
    public void reloadWhenLoggedInOpensMainAndStoresTheUserLoggedInAgain() throws Exception {
        login("13800000001", "123456");
        // The nickname changes only on the backend, so seeing "Lei" in UserPrefs shows that the
        // reload fetched the user again.
        backendUser(0).addProperty("nickName", "Lei");
        LaunchActivity launch = start(LaunchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class).putExtra("reload", true));
        assertTrue(expectStarted(launch, MainActivity.class).getBooleanExtra("reload", false));
        idleUntil(() -> "Lei".equals(UserPrefs.getInstance().getUser().nickName));
        // The password must survive the fresh save, even though Harness.login sets it on the
        // response itself.
        assertEquals("123456", UserPrefs.getInstance().getUser().passWord);
    }
}
