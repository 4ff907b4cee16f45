/*
 * This is the entry screen for signing in. Opened with "reload" it shows a re-login prompt;
 * otherwise a stored login goes straight to community selection. onNewIntent passes the "tag"
 * extra to changeAct: tag 1 leads to community selection or MainActivity, and tag 2 to phone
 * login. A successful community choice, reported through onActivityResult, opens MainActivity and
 * finishes this screen. The back key sends the app home and ends the process.
 */
package com.ixvanex.smartcommunity.layout.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.layout.MainActivity;
import com.ixvanex.smartcommunity.layout.service.CommunityActivity;
import com.ixvanex.smartcommunity.view.PromptDialog;

public class LoginActivity extends Activity {

    /**
     * Request code for CommunityActivity, matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_CHOOSE_COMMUNITY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // reload is checked first, so a reload intent shows the prompt even when a login is
        // stored.
        if (getIntent().getBooleanExtra("reload", false)) {
            showPrompt();
        } else if (UserPrefs.getInstance().isLogin()) {
            startActivityForResult(new Intent(this, CommunityActivity.class).putExtra("showDlg", true), REQUEST_CODE_CHOOSE_COMMUNITY);
        }
    }

    void showPrompt() {
        new PromptDialog(this, R.string.prompt, R.string.re_login).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        changeAct(intent);
    }

    void changeAct(Intent intent) {
        // A missing tag reads as 0 and matches no case, so that intent does nothing.
        // PhoneLoginActivity.toMain sends tag 1.
        switch (intent.getIntExtra("tag", 0)) {
            case 1:
                // A community id of 0 sends the user to choose one first. Otherwise MainActivity
                // opens and this screen finishes.
                if (UserPrefs.getInstance().getCommunityId() == 0) {
                    startActivityForResult(new Intent(this, CommunityActivity.class).putExtra("showDlg", true), REQUEST_CODE_CHOOSE_COMMUNITY);
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                break;
            case 2:
                startActivity(new Intent(this, PhoneLoginActivity.class));
                break;
        }
    }


    @OnClick(R.id.phone)
    void phone() {
        startActivity(new Intent(this, PhoneLoginActivity.class));
    }

    @OnClick(R.id.sign)
    void sign() {
        startActivity(new Intent(this, SignActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for the community request continues. A cancelled choice leaves the user
        // on this screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_COMMUNITY) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // A repeat count of 0 handles only the first press of a held key. The home intent moves
        // the app away before System.exit ends the process, so on this path the return statement
        // is never reached.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
            System.exit(0);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
