/*
 * Shows the service page: a pull-to-refresh list of typed rows drawn by ServiceListAdapter, plus a
 * community name label. onCreateView binds the views, then init fills two default rows, builds the
 * list and starts the first network load. loadData refills the shared mData in place and notifies
 * the adapter, whether the request succeeds or fails. mIsRefreshing stops a swipe from starting a
 * second load while one is running. Tapping the label opens CommunityActivity, and the chosen name
 * comes back through onActivityResult.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.ServerReq;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends Fragment {

    /**
     * The adapter holds this same list object, so it must be changed in place with clear and add,
     * never reassigned.
     */
    List<ServerReq.BaseIndexType> mData = new ArrayList<>();
    ServiceListAdapter mAdapter;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty)
    View empty;
    @Bind(R.id.community_name)
    TextView communtyName;
    /**
     * Set true when loadData starts and false in either callback.
     */
    boolean mIsRefreshing;
    public final static int REQUEST_CODE_CHOOSE_COMMUNITY = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_server, container, false);
        // Must come before init, because initView uses the bound fields.
        ButterKnife.bind(this, v);
        init();
        return v;
    }

    /**
     * Order matters: mData is filled before initView hands it to the adapter, and loadData needs
     * mAdapter and swipeRefreshLayout from initView.
     */
    void init() {
        initData();
        initView();
        loadData();
    }

    void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.base_pink);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe while a load is running starts no new request.
                if (!mIsRefreshing) {
                    loadData();
                }
            }
        });
        mAdapter = new ServiceListAdapter(getActivity(), mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        String comName = UserPrefs.getInstance().getCommunityName();
        // Falls back to the choose_community string when the saved name is null or empty.
        communtyName.setText(TextUtils.isEmpty(comName)?getString(R.string.choose_community):comName);
    }

    // Default items: banner (1) and buy (4)
    void initData() {
        // Clearing first means repeated calls, such as after each failed load, always leave
        // exactly these two rows.
        mData.clear();
        mData.add(new ServerReq.BaseIndexType(1, ""));
        mData.add(new ServerReq.BaseIndexType(4, ""));
    }

    void loadData() {
        mIsRefreshing = true;
        ServerReq.getIndexInfo().run(
                new VolleyRequest.Listener<ServerReq.IndexResp>() {
                    @Override
                    public void onResponse(ServerReq.IndexResp response) {
                        // mData is cleared before setData runs, and setData itself appends the
                        // banner and buy rows to mData. addAll then appends the returned list. A
                        // response with notices gives banner, buy, notice.
                        mData.clear();
                        mData.addAll(setData(response));
                        mAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        mIsRefreshing = false;
                    }
                },
                new VolleyRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable error) {
                        swipeRefreshLayout.setRefreshing(false);
                        // On failure the list falls back to the two default rows.
                        initData();
                        mAdapter.notifyDataSetChanged();
                        mIsRefreshing = false;
                    }
                }, getActivity());
    }

    /**
     * Builds at most one notice row (type 2) from the first entry of data.notice. A null response,
     * null data, or a null or empty notice list returns an empty list.
     */
    List<ServerReq.BaseIndexType> setData(ServerReq.IndexResp data) {
        List<ServerReq.BaseIndexType> datas = new ArrayList<>();
        mData.add(new ServerReq.BaseIndexType(1, ""));
        mData.add(new ServerReq.BaseIndexType(4, ""));
        if (data != null && data.data != null) {
            if (data.data.notice != null && data.data.notice.size() > 0) {
                datas.add(new ServerReq.BaseIndexType(2, data.data.notice.get(0)));
            }
        }
        return datas;
    }

    @OnClick(R.id.community_name)
    void chooseCommunity() {
        Intent intent = new Intent(getActivity(), CommunityActivity.class);
        // The request code lets onActivityResult tell this result apart.
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_COMMUNITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, and any other request code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_COMMUNITY:
                    // Only the label changes to the returned "name" extra; the list is not
                    // reloaded.
                    communtyName.setText(data.getStringExtra("name"));
                    break;
            }
        }
    }
}
