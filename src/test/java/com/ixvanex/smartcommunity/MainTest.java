/*
 * Tests the main screen: the version check that runs when it starts, the four tabs it builds
 * afterwards in a FragmentTabPager, and the content of the Life, Community and Mine tabs. The tabs
 * appear only once the check has answered, so tests wait for the "mine" tab spec instead of using
 * a fixed delay. show() then switches tab, idles the looper so the fragment is attached, and finds
 * it by its tag. One test changes the static Config.UPDATE_VERSION and restores it in a finally
 * block, because the field is shared by every test in the JVM.
 */
package com.ixvanex.smartcommunity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import com.ixvanex.smartcommunity.base.moduel.Config;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.base.widget.FragmentTabPager;
import com.ixvanex.smartcommunity.layout.MainActivity;
import com.ixvanex.smartcommunity.layout.life.LifeFragment;
import com.ixvanex.smartcommunity.layout.mine.ComplainActivity;
import com.ixvanex.smartcommunity.layout.mine.SettingActivity;
import com.ixvanex.smartcommunity.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its update, the Life, Community and Mine tabs, and the tab pager. */
public class MainTest extends Harness {

    /**
     * Waiting on "mine", the last tab added, means all four tabs are built; the update test shows
     * that tabs are missing while the version check is still pending.
     */
    static MainActivity main() throws Exception {
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        idleUntil(() -> shadowOf(main.tabHelper).getSpecByTag("mine") != null);
        return main;
    }

    static Fragment show(MainActivity main, int index, String tag) {
        // setCurrentTab does not attach the fragment at once; idling the main looper lets the
        // pending transaction run, so findFragmentByTag can see it.
        main.tabHelper.setCurrentTab(index);
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static String url(Fragment fragment) {
        // Robolectric records the URL the WebView was asked to load without fetching any page, and
        // this reads that record.
        return shadowOf((WebView) fragment.getView().findViewById(R.id.web)).getLastLoadedUrl();
    }

    @Test
    public void tabPagerShowsTheTabsFragmentInsideItsPage() {
        // Builds by hand the layout FragmentTabPager needs: a TabWidget at android.R.id.tabs, a
        // zero-size FrameLayout at android.R.id.tabcontent, and a ViewPager at R.id.real_content,
        // which setup is then told to use.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentTabPager tabs = new FragmentTabPager(activity);
        LinearLayout box = new LinearLayout(activity);
        box.addView(new TabWidget(activity), 0, 0);
        box.getChildAt(0).setId(android.R.id.tabs);
        box.addView(new FrameLayout(activity), 0, 0);
        box.getChildAt(1).setId(android.R.id.tabcontent);
        box.addView(new ViewPager(activity));
        box.getChildAt(2).setId(R.id.real_content);
        tabs.addView(box);
        tabs.setup(activity, activity.getSupportFragmentManager(), R.id.real_content);
        tabs.addTab("life", "Life", R.drawable.tab_main_life_selector, LifeFragment.class, null);
        activity.setContentView(tabs);
        ShadowLooper.idleMainLooper();
        // The activity's first fragment is the pager's page; the tab's own fragment lives in that
        // page's child fragment manager under the tag "life".
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        Fragment life = page.getChildFragmentManager().findFragmentByTag("life");
        // The life view sits directly inside the page's view, so the tab is hosted inside its
        // pager page and not in tabcontent.
        assertEquals(page.getView(), life.getView().getParent());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Raising the backend's version to 1.1, above the installed 1.0 that the about screen
        // shows, makes the check offer an update.
        backend.data.getAsJsonObject("version").addProperty("version", "1.1");
        MainActivity main = start(MainActivity.class);
        idleUntil(() -> string(R.string.new_version_for_update).equals(promptMessage()));
        // While the update prompt is showing, the tabs are not built, so even the first tab spec
        // is missing.
        assertNull(shadowOf(main.tabHelper).getSpecByTag("service"));
        // Removes any earlier download, so the file checked below must come from this run.
        new File(Constants.DOWNLOAD_PATH, Constants.APK_NAME).delete();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent install = null;
        // The download runs in the background, so the loop alternates idling the looper with 10 ms
        // sleeps, up to 1000 rounds, until the installer intent is started.
        for (int i = 0; i < 1000 && install == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            install = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(Constants.DOWNLOAD_PATH, Constants.APK_NAME), apk);
        // The file holds exactly what the backend served for version 1.1, so it was fully written
        // before the installer was started.
        assertEquals("stand-in package of version 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void currentVersionShowsTheTabsAndBackAsksToPressAgain() throws Exception {
        MainActivity main = main();
        expectFourTabs(main);
        // A first back press only shows the press-again toast.
        main.onBackPressed();
        assertEquals(string(R.string.more_to_exit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedVersionCheckStillShowsTheTabs() throws Exception {
        String versionUrl = Config.UPDATE_VERSION;
        // Binding port 0 takes a free port and closing the socket at once leaves a port that
        // refuses connections, so the version check fails quickly instead of timing out against a
        // live server.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            Config.UPDATE_VERSION = "http://127.0.0.1:" + closed.getLocalPort() + "/app/getLatestVersion.do?";
        }
        try {
            login("13800000001", "123456");
            MainActivity main = start(MainActivity.class);
            idleUntil(() -> shadowOf(main.tabHelper).getSpecByTag("mine") != null);
            // Even though the check failed and its error toast showed, the tabs were still built.
            assertEquals(string(R.string.request_error_timeout), ShadowToast.getTextOfLatestToast());
        } finally {
            Config.UPDATE_VERSION = versionUrl;
        }
    }

    @Test
    public void lifeTabShowsTheLifePage() throws Exception {
        assertEquals(Config.LIFE_WEB, url(show(main(), 1, "life")));
    }

    @Test
    public void communityTabFollowsTheChosenCommunity() throws Exception {
        MainActivity main = main();
        Fragment community = show(main, 2, "community");
        // The page URL is COMMUNITY_WEB, the stored community id, COMMUNITY_WEB_END and the
        // community name, here with id 1 and "Green Garden".
        assertEquals(Config.COMMUNITY_WEB + "1" + Config.COMMUNITY_WEB_END + "Green Garden", url(community));
        // The tab's WebView runs with the app's own user agent string from Config.
        assertEquals(Config.COMMUNITY_USER_AGENT, ((WebView) community.getView().findViewById(R.id.web)).getSettings().getUserAgentString());
        UserPrefs.getInstance().setCommunityId(2);
        UserPrefs.getInstance().setCommunityName("River Side");
        // Changing only the stored id and name is enough: once the looper is idle, the same
        // fragment has loaded the URL for id 2 and the new name.
        ShadowLooper.idleMainLooper();
        assertEquals(Config.COMMUNITY_WEB + "2" + Config.COMMUNITY_WEB_END + "River Side", url(community));
    }

    @Test
    public void mineTabShowsTheUserAndOpensComplaintAndSettings() throws Exception {
        MainActivity main = main();
        Fragment mine = show(main, 3, "mine");
        assertEquals("Green Garden", text(mine.getView(), R.id.community_name));
        assertEquals("Li Lei", text(mine.getView(), R.id.nickname));
        assertEquals(string(R.string.ident_user), text(mine.getView(), R.id.identity));
        // Only checks that some drawable was set on the icon.
        assertNotNull(((ImageView) mine.getView().findViewById(R.id.icon)).getDrawable());
        click(mine.getView(), R.id.complain);
        expectStarted(main, ComplainActivity.class);
        click(mine.getView(), R.id.setting);
        expectStarted(main, SettingActivity.class);
    }

    @Test
    public void mineTabFallsBackToTheDefaultNicknameAndNamesEachIdentity() throws Exception {
        login("13800000002", "654321");
        // The index in this array is the user type, so types 0 to 3 map to these four identity
        // strings in order.
        String[] identities = {string(R.string.tourist), string(R.string.common_user), string(R.string.ident_user), string(R.string.vip_user)};
        for (int type = 0; type < 4; type++) {
            com.ixvanex.smartcommunity.base.moduel.AccountReq.User user = UserPrefs.getInstance().getUser();
            user.type = type;
            // The type is saved back to UserPrefs before each round, and each round starts a new
            // MainActivity and waits for its tabs again.
            UserPrefs.getInstance().saveUser(user);
            MainActivity main = start(MainActivity.class);
            idleUntil(() -> shadowOf(main.tabHelper).getSpecByTag("mine") != null);
            Fragment mine = show(main, 3, "mine");
            // This account has no nickname of its own, so the default string shows for every type.
            assertEquals(string(R.string.default_nickname), text(mine.getView(), R.id.nickname));
            assertEquals(identities[type], text(mine.getView(), R.id.identity));
        }
    }
}
