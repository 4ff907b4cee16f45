/*
 * Tests the Service tab and the screens it links to, against the backend's notices, communities
 * and users. row waits until a RecyclerView position is laid out. pullToRefresh and scrollListener
 * reach private support-library listener fields by reflection, so tests can fire a refresh or
 * scroll callback directly without faking touches. Recorder is registered on the static
 * UserPrefs.communityEventBus to catch the id posted when a community is chosen. The notices test
 * scrolls and refreshes inside a block synchronized on the backend, so those steps happen while
 * page 2 is loading.
 */
package com.ixvanex.smartcommunity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.common.eventbus.Subscribe;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvanex.smartcommunity.base.moduel.CommonReq;
import com.ixvanex.smartcommunity.base.moduel.Config;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.base.request.AppRequest;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;
import com.ixvanex.smartcommunity.layout.MainActivity;
import com.ixvanex.smartcommunity.layout.service.CommunityActivity;
import com.ixvanex.smartcommunity.layout.service.GroceryActivity;
import com.ixvanex.smartcommunity.layout.service.NoticeActivity;
import com.ixvanex.smartcommunity.layout.service.NoticeDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service tab, community choice, notices, notice detail, grocery, and an expired session. */
public class ServiceTest extends Harness {

    /**
     * Guava's EventBus calls onCommunity for each Integer posted on a bus this object is
     * registered with, and posted keeps the last one.
     */
    public static class Recorder {
        public Integer posted;

        @Subscribe
        public void onCommunity(Integer id) {
            posted = id;
        }
    }

    static View row(RecyclerView list, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition gives null until layout has bound that row, so the
        // helper waits instead of failing early.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // mListener is SwipeRefreshLayout's private refresh listener; calling onRefresh runs the
        // screen's refresh as a swipe would, but leaves the spinner state to the caller.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static RecyclerView.OnScrollListener scrollListener(RecyclerView list) throws Exception {
        // mScrollListeners is RecyclerView's private list of added scroll listeners; index 0 is
        // the first one added, which the notices test takes as the screen's paging listener.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        return ((java.util.List<RecyclerView.OnScrollListener>) listeners.get(list)).get(0);
    }

    @Test
    public void serviceTabShowsBannerBuyAndNewestNoticeAndLinksOn() throws Exception {
        MainActivity main = MainTest.main();
        View service = MainTest.show(main, 0, "service").getView();
        RecyclerView list = service.findViewById(R.id.recycler);
        // The list is a banner, the buy row and the newest notice, and the first two rows report
        // view types 1 and 4.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(4, list.getAdapter().getItemViewType(1));
        assertEquals("Water outage on Friday", text(row(list, 2), R.id.title));

        JsonObject newer = new JsonObject();
        newer.addProperty("communityId", 1);
        newer.addProperty("title", "Boiler check");
        newer.addProperty("insertDate", "2026-12-11 08:00");
        // A new community 1 notice is added on the backend; after a pull to refresh, row 2 must
        // show it, which proves the tab reloads from the backend instead of keeping its first
        // list.
        backend.data.getAsJsonArray("notices").add(newer);
        pullToRefresh((SwipeRefreshLayout) service.findViewById(R.id.swipeRefreshLayout));
        idleUntil(() -> "Boiler check".equals(text(list.findViewHolderForAdapterPosition(2).itemView, R.id.title)));

        click(row(list, 2), R.id.more);
        expectStarted(main, NoticeActivity.class);
        click(row(list, 1), R.id.vegetable);
        expectStarted(main, GroceryActivity.class);
        assertEquals("Green Garden", text(service, R.id.community_name));
        click(service, R.id.community_name);
        Intent choose = expectStarted(main, CommunityActivity.class);
        // The chooser's result carries the id and name, and the tab shows the new name straight
        // away.
        shadowOf(main).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("id", 2).putExtra("name", "River Side"));
        assertEquals("River Side", text(service, R.id.community_name));
    }

    @Test
    public void expiredSessionLogsInAgainAndSendsTheRequestAgain() throws Exception {
        login("13800000001", "123456");
        // A token the backend will reject makes the tab's first request fail as an expired
        // session.
        UserPrefs.getInstance().saveToken("expired");
        MainActivity main = start(MainActivity.class);
        idleUntil(() -> shadowOf(main.tabHelper).getSpecByTag("service") != null);
        View service = MainTest.show(main, 0, "service").getView();
        RecyclerView list = service.findViewById(R.id.recycler);
        // The first wait shows a new token was fetched; the second shows the failed notice request
        // was sent again and filled the list.
        idleUntil(() -> !"expired".equals(UserPrefs.getInstance().getToken()));
        idleUntil(() -> list.getAdapter().getItemCount() == 3);

        UserPrefs.getInstance().saveToken("expired");
        final int[] replies = {0};
        // Calls refreshToken directly with an expired token; it must still reach onResponse.
        CommonReq.refreshToken().run(new VolleyRequest.Listener<AppRequest.RespCode>() {
            @Override
            public void onResponse(AppRequest.RespCode response) {
                replies[0]++;
            }
        }, null);
        idleUntil(() -> replies[0] == 1);
        // No toast appeared, so the refresh showed the user no error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingACommunityStoresPostsAndReturnsIt() throws Exception {
        login("13800000002", "654321");
        Recorder recorder = new Recorder();
        // Registered before the screen starts so the post made during the choice is caught; it is
        // unregistered before the assertions so a failing check cannot leave it on the static bus.
        UserPrefs.communityEventBus.register(recorder);
        CommunityActivity choose = start(CommunityActivity.class);
        RecyclerView list = choose.findViewById(R.id.recycler);
        View riverSide = row(list, 1);
        assertEquals("River Side", text(riverSide, R.id.name));
        // Tapping a row's background chooses that community; row 1 is community 2.
        click(riverSide, R.id.bg);
        idleUntil(choose::isFinishing);
        UserPrefs.communityEventBus.unregister(recorder);
        assertEquals(Integer.valueOf(2), recorder.posted);
        assertEquals(2, UserPrefs.getInstance().getCommunityId());
        assertEquals("River Side", UserPrefs.getInstance().getCommunityName());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals(2, shadowOf(choose).getResultIntent().getIntExtra("id", 0));
        assertEquals("River Side", shadowOf(choose).getResultIntent().getStringExtra("name"));
        // The choice is also saved on the backend for user 1.
        assertEquals(2, backendUser(1).get("communityId").getAsInt());
    }

    @Test
    public void mandatoryCommunityChoicePromptsAndBackAsksToPressAgain() {
        CommunityActivity choose = start(CommunityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class).putExtra("showDlg", true));
        // With showDlg the screen opens with a prompt, and a back press only shows the press-again
        // toast, so the screen stays open.
        assertEquals(string(R.string.choose_community_to_use), promptMessage());
        choose.onBackPressed();
        assertEquals(string(R.string.more_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());
    }

    @Test
    public void noticesLoadPageByPageAndRefreshFromTheFirst() throws Exception {
        JsonArray notices = backend.data.getAsJsonArray("notices");
        // Adds 22 notices, numbered 10 to 31, for community 1, so the list ends at 25: a first
        // page of 20 and a second of 5.
        for (int i = 10; i < 32; i++) {
            JsonObject notice = new JsonObject();
            notice.addProperty("communityId", 1);
            notice.addProperty("title", "Old notice " + i);
            notice.addProperty("insertDate", "2026-10-" + i);
            notices.add(notice);
        }
        login("13800000001", "123456");
        NoticeActivity page = start(NoticeActivity.class);
        RecyclerView list = page.findViewById(R.id.recycler);
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        // Only the first row has a sender view, so the first notice is laid out differently from
        // the rest.
        assertNotNull(row(list, 0).findViewById(R.id.sender));
        assertNull(row(list, 1).findViewById(R.id.sender));
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeRefreshLayout);
        synchronized (backend) {
            list.scrollToPosition(19);
            // Scrolling to the end of page 1 is what makes the scroll listener ask for page 2.
            idleUntil(() -> ((LinearLayoutManager) list.getLayoutManager()).findLastCompletelyVisibleItemPosition() >= 18);
            // While page 2 loads, another scroll asks for nothing and a pull to refresh is skipped.
            scrollListener(list).onScrolled(list, 0, 0);
            // Marking the spinner as refreshing before the pull matches the state a real swipe
            // leaves, which the screen sees while a page is loading.
            swipe.setRefreshing(true);
            pullToRefresh(swipe);
        }
        // After page 2 arrives the count must be 25 and the spinner off; the extra 500 ms makes
        // sure the skipped scroll and refresh did not start late loads that change the count.
        idleUntil(() -> list.getAdapter().getItemCount() == 25 && !swipe.isRefreshing());
        long settled = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(25, list.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding row 24 by hand avoids scrolling; it holds "Old notice 10", the last notice
        // added, so page 2 continues the order of page 1.
        RecyclerView.ViewHolder last = adapter.createViewHolder(list, adapter.getItemViewType(24));
        adapter.bindViewHolder(last, 24);
        assertEquals("Old notice 10", text(last.itemView, R.id.title));
        // A pull to refresh outside any load reloads from the first page, so the list drops back
        // to 20.
        pullToRefresh((SwipeRefreshLayout) page.findViewById(R.id.swipeRefreshLayout));
        idleUntil(() -> list.getAdapter().getItemCount() == 20);

        list.scrollToPosition(0);
        View first = row(list, 0);
        View second = row(list, 1);
        // Clicks on row views held from before a notifyDataSetChanged start nothing; only a row
        // freshly bound by layout opens the detail.
        adapter.notifyDataSetChanged();
        click(first, R.id.more);
        adapter.notifyDataSetChanged();
        click(second, R.id.more);
        assertNull(shadowOf(page).getNextStartedActivity());
        click(row(list, 0), R.id.more);
        Intent detail = expectStarted(page, NoticeDetailActivity.class);
        // The detail receives the notice as a JSON string in the "notice" extra, parsed back here
        // with the app's own Gson.
        assertEquals("Water outage on Friday", com.ixvanex.smartcommunity.base.request.AppRequest.getGson().fromJson(detail.getStringExtra("notice"), JsonObject.class).get("title").getAsString());
    }

    @Test
    public void noticeDetailShowsTitleSenderTimeAndContent() {
        JsonObject notice = backend.data.getAsJsonArray("notices").get(1).getAsJsonObject();
        // The detail screen needs no login; everything it shows comes from the JSON extra.
        NoticeDetailActivity detail = start(NoticeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class).putExtra("notice", notice.toString()));
        View root = detail.getWindow().getDecorView();
        assertEquals("Parking permits", text(root, R.id.title));
        assertEquals("Property office", text(root, R.id.sender));
        assertEquals("2026-12-05 14:30", text(root, R.id.time));
        assertEquals(notice.get("content").getAsString(), text(root, R.id.content));
    }

    @Test
    public void groceryShowsTheCommunitysShopForTheUser() throws Exception {
        login("13800000001", "123456");
        GroceryActivity grocery = start(GroceryActivity.class);
        WebView web = grocery.findViewById(R.id.web);
        // The shop URL is GROCERY_START, the community id, productList.html and the user id as
        // uid.
        assertEquals(Config.GROCERY_START + "1/productList.html?uid=1", shadowOf(web).getLastLoadedUrl());
        // The page gets a fixed user agent and a JavaScript bridge named "jsObj".
        assertEquals("JHQAPP", web.getSettings().getUserAgentString());
        assertNotNull(shadowOf(web).getJavascriptInterface("jsObj"));
        String own = Config.GROCERY_START + "1/product.html?id=3";
        String outside = "http://shop.example/offer.html";
        // Both calls return true, so the WebView never loads either link on its own: a link under
        // the shop's path is loaded into this WebView, and any other link goes to a browser
        // through an ACTION_VIEW intent.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, own));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, outside));
        // The last URL loaded is still the shop link, so the outside link never reached the
        // WebView.
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(grocery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside, browser.getDataString());
        assertEquals(string(R.string.title_grocery), text(grocery.getWindow().getDecorView(), R.id.topname));
    }
}
