/*
 * Main screen whose four tabs live in a FragmentTabHelper using R.id.real_content. Tabs are added
 * only after the version check finishes: a newer version shows the update dialog and adds no tabs,
 * while any other result or an error adds all four. Confirming the update runs the download on a
 * new thread while the waiting dialog shows. Pressing back twice within 2 seconds goes home and
 * ends the process.
 */
package com.ixvanex.smartcommunity.layout;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.ixvanex.smartcommunity.BaseApplication;
import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.CommonReq;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;
import com.ixvanex.smartcommunity.base.widget.FragmentTabHelper;
import com.ixvanex.smartcommunity.layout.community.CommunityFragment;
import com.ixvanex.smartcommunity.layout.life.LifeFragment;
import com.ixvanex.smartcommunity.layout.mine.MineFragment;
import com.ixvanex.smartcommunity.layout.service.ServiceFragment;
import com.ixvanex.smartcommunity.utils.CommonUtil;
import com.ixvanex.smartcommunity.utils.DownloadUtil;
import com.ixvanex.smartcommunity.utils.ToastUtil;
import com.ixvanex.smartcommunity.view.PromptDialog;
import com.ixvanex.smartcommunity.view.WaitingDlg;

public class MainActivity extends AppCompatActivity {

    /**
     * Filled by MainActivity$$ViewBinder during ButterKnife.bind.
     */
    @Bind(R.id.main_tab_host)
    public FragmentTabHelper tabHelper;

    /**
     * Handed to DownloadUtil during the update download.
     */
    WaitingDlg mDlg;
    /**
     * Time of the last back press; it starts at 0, so the first press always shows the toast.
     */
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mDlg = new WaitingDlg(this);
        // setup must come before the tabs added in checkVersion's callbacks.
        tabHelper.setup(this, getSupportFragmentManager(), R.id.real_content);
        checkVersion();
    }

    void checkVersion() {
        CommonReq.getVersion().run(
                new VolleyRequest.Listener<CommonReq.VersionResp>() {
                    @Override
                    public void onResponse(CommonReq.VersionResp response) {
                        // The update branch adds no tabs.
                        if (CommonUtil.appCanUpdate(MainActivity.this, response.data.version)) {
                            showUpdateDialog(response.data.downUrl);
                        } else {
                            tabHelper.addTab("service", getString(R.string.tab_service), R.drawable.tab_main_service_selector, ServiceFragment.class, null);
                            tabHelper.addTab("life", getString(R.string.tab_life), R.drawable.tab_main_life_selector, LifeFragment.class, null);
                            tabHelper.addTab("community", getString(R.string.tab_community), R.drawable.tab_main_community_selector, CommunityFragment.class, null);
                            tabHelper.addTab("mine", getString(R.string.tab_mine), R.drawable.tab_main_mine_selector, MineFragment.class, null);
                        }
                    }
                }, new VolleyRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable error) {
                        // Only timeouts and missing connections show a toast, but the tabs are
                        // added for every error.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            ToastUtil.showToast(BaseApplication.getInstance(), R.string.request_error_timeout);
                        }
                        tabHelper.addTab("service", getString(R.string.tab_service), R.drawable.tab_main_service_selector, ServiceFragment.class, null);
                        tabHelper.addTab("life", getString(R.string.tab_life), R.drawable.tab_main_life_selector, LifeFragment.class, null);
                        tabHelper.addTab("community", getString(R.string.tab_community), R.drawable.tab_main_community_selector, CommunityFragment.class, null);
                        tabHelper.addTab("mine", getString(R.string.tab_mine), R.drawable.tab_main_mine_selector, MineFragment.class, null);
                    }
                }, this
        );
    }

    void showUpdateDialog(final String url) {
        PromptDialog dlg = new PromptDialog(this, R.string.update_prompt, R.string.new_version_for_update);
        dlg.show(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the download, then shows the waiting dialog.
                update(url);
                mDlg.start();
            }
        });
    }

    void update(final String url) {
        // Runs DownloadUtil on a new thread rather than the UI thread.
        new Thread() {
            @Override
            public void run() {
                DownloadUtil.downloadAPK(MainActivity.this, url, mDlg);
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // For example, a second press 1500 ms after the first exits, since 1500 is not above 2000.
        // A press at 2500 ms shows the toast again and resets the timer.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtil.showToast(this, getResources().getString(R.string.more_to_exit));
            mExitTime = System.currentTimeMillis();
        } else {
            // Sends the task to the home screen before System.exit ends the process.
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
            System.exit(0);
            super.onBackPressed();
        }
    }

}
