/*
 * Fills a profile page from the user stored in UserPrefs: community name, avatar, nickname and
 * user type. It also opens the complaint and settings screens on click. init runs right after
 * binding in onCreateView, so the bound fields are set when it reads them.
 */
package com.ixvanex.smartcommunity.layout.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.UIL;
import com.ixvanex.smartcommunity.base.moduel.AccountReq;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.view.RoundImageView;

/**
 * 我的Frg
 */
public class MineFragment extends Fragment {
    @Bind(R.id.community_name)
    TextView communityName;
    @Bind(R.id.icon)
    RoundImageView icon;
    @Bind(R.id.nickname)
    TextView nickName;
    @Bind(R.id.identity)
    TextView identity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, v);
        init();
        return v;
    }

    void init() {
        // Read once when the view is created, so later changes to the stored user show only when
        // the view is rebuilt.
        AccountReq.User user = UserPrefs.getInstance().getUser();

        communityName.setText(user.communityName);
        UIL.displayImage(user.headImgUrl, icon, R.mipmap.mine_icon_default);
        // An empty or null nickname falls back to the default_nickname string.
        nickName.setText(TextUtils.isEmpty(user.nickName) ? getString(R.string.default_nickname) : user.nickName);
        // Type 0 maps to tourist, 1 to common_user and 2 to ident_user. Any other value, such as 3
        // or -1, maps to vip_user.
        identity.setText(user.type == 0 ? R.string.tourist : user.type == 1 ? R.string.common_user : (user.type == 2 ? R.string.ident_user : R.string.vip_user));
    }

    @OnClick(R.id.complain)
    void complain() {
        startActivity(new Intent(getActivity(),ComplainActivity.class));
    }

    @OnClick(R.id.setting)
    void setting() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }
}
