package com.ixvanex.smartcommunity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvanex.smartcommunity.base.moduel.AccountReq;
import com.ixvanex.smartcommunity.layout.MainActivity;
import com.ixvanex.smartcommunity.layout.community.CommunityFragment;
import com.ixvanex.smartcommunity.layout.life.LifeFragment;
import com.ixvanex.smartcommunity.layout.mine.MineFragment;
import com.ixvanex.smartcommunity.layout.service.ServiceFragment;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;
import com.ixvanex.smartcommunity.utils.Constants;
import com.ixvanex.smartcommunity.utils.ToastUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the backend stand-in on a free loopback port, pointed at before Config loads,
 * reseeded for every test, with the Qiniu SDK sending uploads to it; the app's process-wide toast
 * forgotten as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Started once and kept for the whole JVM. Constants is set only then, before anything
        // reads Config.
        if (backend == null) {
            // Port 0 lets the system pick a free port.
            backend = new Backend(0, Backend.DEFAULT_DATA);
            Constants.BaseURL = backend.baseUrl() + "app/";
            Constants.Base_IP = backend.baseUrl();
            Constants.Base_Web_IP = backend.baseUrl();
        }
        // Reseeded for each test, so one test's changes to users never reach another.
        backend.reset();
        // Runs for every test, once that test's application exists.
        pointUploadsAt(backend);
        // These static fields outlive each test's application. Nulling them matches a fresh
        // process start.
        for (String name : new String[]{"mToast", "mOldMsg"}) {
            Field field = ToastUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Points the Qiniu SDK of the application that now exists at the backend's upload service. The
     * SDK builds the /mkfile/ address of a chunked upload from the zone's scheme and host alone, so
     * the converter puts the stand-in's port back into an address on 127.0.0.1 that has none.
     */
    public static void pointUploadsAt(Backend backend) {
        ServiceAddress address = new ServiceAddress(backend.uploadUrl());
        String portless = "http://127.0.0.1/";
        BaseApplication.uploadManager = new UploadManager(new Configuration.Builder().zone(new Zone(address, address))
                .urlConverter(url -> url.startsWith(portless) ? backend.baseUrl() + url.substring(portless.length()) : url).build());
    }

    /** Runs the main looper, 10 ms of clock at a time, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms give the 10 s limit. The sleep gives background threads, such as
        // network replies, real time to finish.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    public static void idleUntilToast(String text) throws InterruptedException {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** Logs in through AccountReq.login and stores the user with its password, as the app does. */
    public static void login(String phone, final String password) throws InterruptedException {
        final boolean[] done = {false};
        AccountReq.login(phone, password).run(new VolleyRequest.Listener<AccountReq.LoginResp>() {
            @Override
            public void onResponse(AccountReq.LoginResp response) {
                // Saved with the password typed here, so getUser().passWord holds it afterwards.
                response.data.passWord = password;
                UserPrefs.getInstance().saveUser(response.data);
                done[0] = true;
            }
        }, null);
        idleUntil(() -> done[0]);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // setup runs the activity through create, start, resume and visible.
        return controller.setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Waits for the next activity that the given one starts and checks its class. */
    public static Intent expectStarted(Activity from, Class<?> cls) throws InterruptedException {
        final Intent[] next = {null};
        // Each getNextStartedActivity call consumes one intent, so the one that ended the wait is
        // kept.
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        org.junit.Assert.assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Clicks the view and lets ButterKnife's click debouncing reset. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs the posted work, including the reset of the click debounce.
        ShadowLooper.idleMainLooper();
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static void clickExpectingToast(Activity activity, int id, String toast) throws InterruptedException {
        click(activity, id);
        idleUntilToast(toast);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The message of the PromptDialog that is showing, or null. */
    public static String promptMessage() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs with R.id.message count, and the first one showing wins.
            if (dialog.isShowing() && dialog.findViewById(R.id.message) != null) {
                return text(dialog.getWindow().getDecorView(), R.id.message);
            }
        }
        return null;
    }

    /**
     * Waits for MainActivity's four tabs and shows each in turn. Robolectric's TabHost keeps the
     * indicators by tag and shows no tab by itself, so the test chooses each.
     */
    public static void expectFourTabs(MainActivity main) throws InterruptedException {
        idleUntil(() -> shadowOf(main.tabHelper).getSpecByTag("mine") != null);
        String[] tags = {"service", "life", "community", "mine"};
        Class<?>[] classes = {ServiceFragment.class, LifeFragment.class, CommunityFragment.class, MineFragment.class};
        // Going from 3 down to 0 means no call repeats the tab just chosen, so every call fires
        // onTabChanged.
        for (int i = 3; i >= 0; i--) {
            main.tabHelper.setCurrentTab(i);
            ShadowLooper.idleMainLooper();
            // Found by its tag, which shows the fragment was added under that tag.
            assertTrue(classes[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(tags[i])));
        }
    }

    public static JsonObject backendUser(int index) {
        // The live backend data: edits here change what later responses return.
        return backend.data.getAsJsonArray("users").get(index).getAsJsonObject();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
