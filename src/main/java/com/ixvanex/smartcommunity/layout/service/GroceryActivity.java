/*
 * Hosts the grocery web page in a WebView and sets it up: JavaScript on, zoom off, file access and
 * app cache on, a custom user agent, and a bridge object exposed to the page as jsObj. The page
 * URL is assembled from Config prefix and suffix constants around the stored community id and user
 * id. MyWebViewClient routes navigation and uses the shared mDlg field to decide when the WebView
 * is disabled and re-enabled around page loads.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.Config;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.view.TitleBar;
import com.ixvanex.smartcommunity.view.WaitingDlg;

public class GroceryActivity extends Activity {
    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.web)
    WebView web;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grocery);
        ButterKnife.bind(this);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    void initView() {
        title.setBg(R.color.base_pink);
        // The client is set twice, and each MyWebViewClient constructor replaces mDlg. The second
        // one is the one that stays in use.
        web.setWebViewClient(new MyWebViewClient());
        web.setHorizontalScrollBarEnabled(false);//水平不显示
        web.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings webSettings = web.getSettings();
        // Lets page scripts open new windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);// 支持文件加载
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAppCacheEnabled(true);//设置启动缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Every request from this WebView carries Config.COMMUNITY_USER_AGENT as its user agent.
        web.getSettings().setUserAgentString(Config.COMMUNITY_USER_AGENT);
        web.setWebViewClient(new MyWebViewClient());
        // The bridge is registered before loadUrl, since an added interface becomes visible to
        // pages loaded after the call.
        web.addJavascriptInterface(getHtmlObject(), "jsObj");
        // 加载需要显示的网页
        try {
            // The URL is built as GROCERY_START + communityId + GROCERY_END + userId.
            // A community id of 7 and user id 42 give GROCERY_START + "7/productList.html?uid=42".
            web.loadUrl(Config.GROCERY_START +UserPrefs.getInstance().getCommunityId() + Config.GROCERY_END +UserPrefs.getInstance().getUserId());
            // Logs the same URL, at error level, under the GroceryActivity tag.
            Log.e("GroceryActivity","======>>>>>>>>>url:"+Config.GROCERY_START +UserPrefs.getInstance().getCommunityId() + Config.GROCERY_END +UserPrefs.getInstance().getUserId());
        }
        catch (Exception e){

        }
    }

    /**
     * mDlg is shared by the activity and every MyWebViewClient: each client constructor assigns it
     * and onPageFinished sets it to null.
     */
    WaitingDlg mDlg;

    private class MyWebViewClient extends WebViewClient {
        public MyWebViewClient() {
            // The dialog is created with empty strings and is not shown here.
            mDlg = new WaitingDlg(GroceryActivity.this,"","");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The WebView is disabled only while mDlg is null, which holds after onPageFinished
            // has dismissed and cleared it.
            if (mDlg != null) {
            } else {
                web.setEnabled(false);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismissing, clearing mDlg and re-enabling the WebView happen together, and only when
            // the dialog is showing.
            if (null != mDlg && mDlg.isShowing()) {
                mDlg.dismiss();
                mDlg = null;
                web.setEnabled(true);// 网页加载完毕，进行显示
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the app's own pages load here, with the bridge; other links open in a browser.
            if (url.startsWith(Config.GROCERY_START)) {
                view.loadUrl(url);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning true tells the WebView the URL is handled, so both branches above do the
            // loading themselves.
            return true;
        }
    }
    
    /**
     * Builds the anonymous object whose public methods make up the jsObj bridge; the first two
     * return strings to the page, the last two run script in it.
     */
    private Object getHtmlObject() {
        return new Object() {

            public String HtmlcallJava() {

                return "Html call Java";
            }

            public String HtmlcallJava2(String param) {

                // For param "abc" this returns "Html call Java : abc".
                return "Html call Java : " + param;
            }

            public void JavacallHtml() {
                // Bridge methods are called off the UI thread, so the WebView call is posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Loading a javascript: URL runs showFromHtml in the current page instead
                        // of navigating.
                        web.loadUrl("javascript: showFromHtml()");
                    }
                });
            }

            public void JavacallHtml2() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        web.loadUrl("javascript: showFromHtml2('demo-user blog')");
                    }
                });
            }

        };
    }

}
