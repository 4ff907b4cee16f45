package com.ixvanex.smartcommunity.layout.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.Config;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.google.common.eventbus.Subscribe;

/**
 * 社区Frg: the community web page of the chosen community. It follows UserPrefs.communityEventBus
 * while its view lives.
 */
public class CommunityFragment extends Fragment {

    WebView web;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_web, container, false);
        web = (WebView) v.findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setUserAgentString(Config.COMMUNITY_USER_AGENT);
        web.setWebViewClient(new WebViewClient());
        loadCommunity(UserPrefs.getInstance().getCommunityId());
        // Registered after the first load. onDestroyView unregisters, so events never reach a
        // WebView whose view is gone.
        UserPrefs.communityEventBus.register(this);
        return v;
    }

    /**
     * The id is posted before the new name is stored, so the page is loaded once the caller has
     * stored both.
     */
    @Subscribe
    public void onCommunityChanged(final Integer communityId) {
        // Guava's EventBus calls this on the posting thread. Posting to the WebView runs the load
        // on the main thread, after the current message.
        web.post(new Runnable() {
            @Override
            public void run() {
                loadCommunity(communityId);
            }
        });
    }

    void loadCommunity(int communityId) {
        // The URL is COMMUNITY_WEB + id + COMMUNITY_WEB_END + the stored community name, appended
        // as stored.
        web.loadUrl(Config.COMMUNITY_WEB + communityId + Config.COMMUNITY_WEB_END + UserPrefs.getInstance().getCommunityName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserPrefs.communityEventBus.unregister(this);
    }
}
