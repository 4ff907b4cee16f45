package com.ixvanex.smartcommunity.layout.login;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvanex.smartcommunity.R;

/**
 * Shows the page of the "url" extra, such as the service protocol.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_web);
        WebView web = (WebView) findViewById(R.id.web);
        // The WebViewClient keeps link navigation inside this WebView. Unlike the tab pages,
        // JavaScript stays off here.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
