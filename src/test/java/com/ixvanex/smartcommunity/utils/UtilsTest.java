package com.ixvanex.smartcommunity.utils;

import android.app.AlarmManager;

import com.google.common.collect.ImmutableMap;
import com.ixvanex.smartcommunity.Harness;
import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.base.request.AppRequest;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 token refresh, J21 network failure, J22 upload helper, and the rules under them. */
public class UtilsTest extends Harness {

    @Test
    public void repeatingAlarmRefreshesTheTokenWhileLoggedIn() throws Exception {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(8 * 60 * 1000, alarm.interval);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        login("13800000001", "123456");
        String old = UserPrefs.getInstance().getToken();
        alarms.fireAlarm(alarm);
        idleUntil(() -> !old.equals(UserPrefs.getInstance().getToken()));
    }

    @Test
    public void networkFailureToastsTheNetworkError() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        new AppRequest<AppRequest.RespCode>("http://127.0.0.1:" + closedPort + "/app/index.do?", ImmutableMap.<String, String>of()) {
        }.run(new VolleyRequest.Listener<AppRequest.RespCode>() {
            @Override
            public void onResponse(AppRequest.RespCode response) {
            }
        }, null);
        idleUntilToast(string(R.string.request_network_error_msg));
    }

    @Test
    public void uploadOfNothingDoesNothingAndMissingFilesAreDropped() throws Exception {
        UploadImgUtil upload = new UploadImgUtil();
        upload.startUploadWork(new ArrayList<String>());
        assertNull(upload.mImgs);
        login("13800000001", "123456");
        List<String> images = new ArrayList<>(Arrays.asList("/no/such/a.jpg", "/no/such/b.jpg"));
        upload.startUploadWork(images);
        idleUntil(images::isEmpty);
    }

    @Test
    public void appCanUpdateOnlyToANewerVersion() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertFalse(CommonUtil.appCanUpdate(app, "0.9"));
        assertFalse(CommonUtil.appCanUpdate(app, "1.0"));
        assertFalse(CommonUtil.appCanUpdate(app, "1.0.0"));
        assertTrue(CommonUtil.appCanUpdate(app, "1.0.1"));
        assertTrue(CommonUtil.appCanUpdate(app, "1.10"));
    }

    @Test
    public void userPrefsGiveAnEmptyUserWhenNoneIsStored() {
        assertNotNull(UserPrefs.getInstance().getUser());
        assertEquals(0, UserPrefs.getInstance().getCommunityId());
        assertFalse(UserPrefs.getInstance().isLogin());
    }
}
