/*
 * Settings screen whose rows open password reset or the about page, or log out.
 */
package com.ixvanex.smartcommunity.layout.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.layout.LaunchActivity;
import com.ixvanex.smartcommunity.layout.login.ResetPasswordActivity;

public class SettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.change_password)
    void changePassword() {
        startActivity(new Intent(this,ResetPasswordActivity.class).putExtra("type",1));
    }

    @OnClick(R.id.about)
    void about() {
        startActivity(new Intent(this,AboutActivity.class));
    }

    @OnClick(R.id.logout)
    void logout() {
        // UserPrefs is cleared before LaunchActivity is started.
        UserPrefs.getInstance().clear();
        Intent intent = new Intent(this, LaunchActivity.class).putExtra("reload", false).putExtra("exit", true);
        // LaunchActivity opens in a new task that stays out of the recent-apps list, with
        // reload=false and exit=true as extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }
}
