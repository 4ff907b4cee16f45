package com.ixvanex.smartcommunity;

import com.ixvanex.smartcommunity.layout.LaunchActivity;
import com.ixvanex.smartcommunity.layout.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends Harness {

    @Test
    public void freshInstallOpensLoginAfterTwoSeconds() throws Exception {
        LaunchActivity launch = start(LaunchActivity.class);
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(launch).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        expectStarted(launch, LoginActivity.class);
    }
}
