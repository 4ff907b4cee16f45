/*
 * Splash screen that waits 2 seconds, or no time when the intent's "reload" extra is true, and
 * then calls loadAct. If a login is stored, loadAct fires a background re-login with the saved
 * credentials and does not wait for the reply. It opens MainActivity only when logged in with a
 * nonzero community id, otherwise LoginActivity, passes the reload flag along, and finishes.
 */
package com.ixvanex.smartcommunity.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.AccountReq;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;
import com.ixvanex.smartcommunity.layout.login.LoginActivity;

public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ButterKnife.bind(this);
        // A reload skips the splash delay.
        if (getIntent().getBooleanExtra("reload", false)) {
            loadAct();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped when the splash was left during the wait.
                    if (!isFinishing()) {
                        loadAct();
                    }
                }
            }, 2000);
        }
    }

    void loadAct() {
        if (UserPrefs.getInstance().isLogin()) {
            final AccountReq.User user = UserPrefs.getInstance().getUser();
            if (user != null) {
                AccountReq.login(user.userName, user.passWord).run(new VolleyRequest.Listener<AccountReq.LoginResp>() {
                    @Override
                    public void onResponse(AccountReq.LoginResp response) {
                        // The saved user keeps its password, so the locally stored one is copied
                        // onto the response before saving; no error listener is given.
                        response.data.passWord = user.passWord;
                        UserPrefs.getInstance().saveUser(response.data);
                    }
                }, null);
            }
        }

        // The target is chosen immediately from the stored state, not from the re-login result.
        startActivity(new Intent(LaunchActivity.this, UserPrefs.getInstance().isLogin() && UserPrefs.getInstance().getCommunityId() != 0 ? MainActivity.class : LoginActivity.class)
                .putExtra("reload", getIntent().getBooleanExtra("reload", false)));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing removes the splash from the back stack.
        finish();
    }
}
