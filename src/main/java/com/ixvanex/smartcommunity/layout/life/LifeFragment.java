/*
 * Inflates the shared web layout and loads Config.LIFE_WEB with JavaScript on. It sets no user
 * agent and listens to no event, so the page changes only when the view is rebuilt.
 */
package com.ixvanex.smartcommunity.layout.life;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.Config;

/**
 * 生活Frg: the life web page.
 */
public class LifeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_web, container, false);
        WebView web = (WebView) v.findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(Config.LIFE_WEB);
        return v;
    }
}
