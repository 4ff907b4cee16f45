/*
 * Tests the request and helper layer without screens: the repeating alarm that refreshes the
 * token, how AppRequest and VolleyRequest pass on replies and errors, the upload helper against
 * the backend's upload service, version comparison in CommonUtil, and the defaults of UserPrefs.
 * Network failures come from pointing a request at a port that was just freed. Upload results are
 * read back from the tokens and uploads the backend recorded.
 */
package com.ixvanex.smartcommunity.utils;

import android.app.AlarmManager;

import com.android.volley.Request;
import com.android.volley.ServerError;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonObject;
import com.ixvanex.smartcommunity.Harness;
import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.Config;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.base.request.AppRequest;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Token refresh, network failure, upload helper, and the rules under them. */
public class UtilsTest extends Harness {

    @Test
    public void repeatingAlarmRefreshesTheTokenWhileLoggedIn() throws Exception {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // The alarm is already scheduled before the test logs in.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 8 * 60 * 1000 ms is eight minutes, on the elapsed-realtime clock that wakes the device.
        assertEquals(8 * 60 * 1000, alarm.interval);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        login("13800000001", "123456");
        String old = UserPrefs.getInstance().getToken();
        // Firing the alarm by hand while logged in must fetch a new token; waiting for the token
        // to change avoids relying on timing.
        alarms.fireAlarm(alarm);
        idleUntil(() -> !old.equals(UserPrefs.getInstance().getToken()));
    }

    @Test
    public void networkFailureToastsTheNetworkError() throws Exception {
        int closedPort;
        // The freed port refuses connections, so the request fails as a network error, which must
        // surface as its toast.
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
    public void requestsHandOnTheReplyAndTheErrorOfAnErrorStatus() throws Exception {
        // One slot for each of the three results, which arrive asynchronously in any order.
        final Object[] got = new Object[3];
        // With Object as the type, Gson turns the JSON reply into a Map, whose "success" entry is
        // checked.
        new VolleyRequest<Object>(Request.Method.POST, Config.COMMUNITY_LIST, ImmutableMap.<String, String>of(), false)
                .run(response -> got[0] = response, null);
        // An unknown path makes the backend answer with an error status, which reaches the error
        // listener as Volley's ServerError for both kinds of request.
        new VolleyRequest<Object>(Request.Method.POST, backend.baseUrl() + "missing", ImmutableMap.<String, String>of(), false)
                .run(response -> { }, error -> got[1] = error, null);
        new AppRequest<AppRequest.RespCode>(backend.baseUrl() + "missing", ImmutableMap.<String, String>of()) {
        }.run(response -> { }, error -> got[2] = error, null);
        idleUntil(() -> got[0] != null && got[1] != null && got[2] != null);
        assertEquals(Boolean.TRUE, ((Map<?, ?>) got[0]).get("success"));
        assertTrue(got[1] instanceof ServerError);
        assertTrue(got[2] instanceof ServerError);
    }

    @Test
    public void uploadSendsEachExistingImageWithOneTokenAndKeepsARefusedOne() throws Exception {
        UploadImgUtil upload = new UploadImgUtil();
        // An empty list starts nothing, and the helper keeps no list.
        upload.startUploadWork(new ArrayList<String>());
        assertNull(upload.mImgs);
        login("13800000001", "123456");
        File front = image("front", 300);
        // Two small files and one of 600 KiB, so the batch holds files of different sizes.
        File photo = image("photo", 600 * 1024);
        File back = image("back", 500);
        // A missing path between existing files is skipped without stopping the others, so three
        // uploads are expected.
        List<String> images = new ArrayList<>(Arrays.asList(front.getPath(), "/no/such/side.jpg", photo.getPath(), back.getPath()));
        upload.startUploadWork(images);
        // The helper removes each path from the caller's list once it is handled, so an empty list
        // means all four were dealt with, the missing one included.
        idleUntil(images::isEmpty);
        // The whole batch shares one upload token.
        assertEquals(1, backend.upload.tokens.size());
        String token = backend.upload.tokens.iterator().next();
        List<JsonObject> uploads = backend.upload.uploads;
        assertEquals(3, uploads.size());
        File[] sent = {front, photo, back};
        for (int i = 0; i < 3; i++) {
            assertEquals(sent[i].getName(), uploads.get(i).get("name").getAsString());
            assertEquals(sent[i].length(), uploads.get(i).get("size").getAsLong());
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(sent[i].toPath()));
            // The backend records each file's name, size, token and a URL-safe Base64 SHA-1 of its
            // bytes, which the test recomputes from the files.
            assertEquals(Base64.getUrlEncoder().encodeToString(sha1), uploads.get(i).get("hash").getAsString());
            assertEquals(token, uploads.get(i).get("token").getAsString());
        }

        // After the reset the same token is refused, so the upload fails, logs under the
        // UploadImgUtil tag, keeps the path in the list and records nothing.
        backend.reset();
        images.add(front.getPath());
        upload.upload(front.getPath(), token);
        idleUntil(() -> ShadowLog.getLogsForTag("UploadImgUtil").stream().anyMatch(log -> log.msg.endsWith("upload failed!")));
        assertEquals(Arrays.asList(front.getPath()), images);
        assertTrue(backend.upload.uploads.isEmpty());
    }

    static File image(String name, int size) throws Exception {
        File file = File.createTempFile(name, ".jpg");
        file.deleteOnExit();
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes each file's bytes the same on every run.
        new java.util.Random(size).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void appCanUpdateOnlyToANewerVersion() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Against the installed 1.0, lower and equal versions are no update, "1.0.0" counting as
        // equal; "1.0.1" and "1.10" are newer.
        assertFalse(CommonUtil.appCanUpdate(app, "0.9"));
        assertFalse(CommonUtil.appCanUpdate(app, "1.0"));
        assertFalse(CommonUtil.appCanUpdate(app, "1.0.0"));
        assertTrue(CommonUtil.appCanUpdate(app, "1.0.1"));
        assertTrue(CommonUtil.appCanUpdate(app, "1.10"));
    }

    @Test
    public void userPrefsGiveAnEmptyUserWhenNoneIsStored() {
        // With nothing stored, getUser still returns a user object, the community id is 0 and the
        // user is logged out.
        assertNotNull(UserPrefs.getInstance().getUser());
        assertEquals(0, UserPrefs.getInstance().getCommunityId());
        assertFalse(UserPrefs.getInstance().isLogin());
    }
}
