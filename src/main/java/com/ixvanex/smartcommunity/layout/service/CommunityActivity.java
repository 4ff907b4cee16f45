/*
 * Shows the list of communities fetched from the server and lets the user pick one;
 * CommunityAdapter handles the pick and finishes this activity with the choice as its result.
 * onCreate inflates the layout, binds the views through ButterKnife, then calls init, which may
 * show a prompt dialog and starts the list request. When started with the showDlg extra, the
 * screen acts as a required picker: back needs a second press within two seconds, and then the
 * user is sent to the home screen and the process ends.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.ServerReq;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;
import com.ixvanex.smartcommunity.utils.ToastUtil;
import com.ixvanex.smartcommunity.view.PromptDialog;

public class CommunityActivity extends Activity {

    @Bind(R.id.recycler)
    RecyclerView recycler;
    CommunityAdapter mAdapter;
    PromptDialog mDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        // Binding must come before init, because init uses recycler at once.
        ButterKnife.bind(this);
        init();
    }

    void init() {
        // The showDlg extra defaults to false when absent, so a plain start shows no prompt.
        if (getIntent().getBooleanExtra("showDlg", false)) {
            mDlg = new PromptDialog(this, R.string.prompt, R.string.choose_community_to_use);
            mDlg.show();
        }
        recycler.setLayoutManager(new LinearLayoutManager(this));
        ServerReq.getCommunityList().run(new VolleyRequest.Listener<ServerReq.CommunityListResp>() {
            @Override
            public void onResponse(ServerReq.CommunityListResp response) {
                // The adapter is created only when the response arrives; until then the recycler
                // has no adapter and shows no rows.
                mAdapter = new CommunityAdapter(CommunityActivity.this, response.list);
                recycler.setAdapter(mAdapter);
            }
        }, this);
    }
    /**
     * mExitTime starts at 0, so the first back press always exceeds 2000 ms and shows the toast.
     */
    private long mExitTime;
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("showDlg", false)) {
            // A press at 10,000 ms stores that time; a second press at 11,500 ms gives 1500, not
            // over 2000, so the app exits; at 12,500 ms it gives 2500, so the toast shows again
            // and the time is reset.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtil.showToast(this, getResources().getString(R.string.more_to_exit));
                mExitTime = System.currentTimeMillis();
                return;
            } else {
                Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(home);
                System.exit(0);
            }
        }
        // Reached only without showDlg; the other branch either returns or ends the process.
        super.onBackPressed();
    }
}
