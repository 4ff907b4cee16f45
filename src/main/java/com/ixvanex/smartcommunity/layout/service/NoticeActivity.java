/*
 * Displays a paged list of notices with pull-to-refresh and loading more on scroll. mNotices is
 * the one list shared with NoticeAdapter, and getData fills it page by page. mPage holds the next
 * page to request, and mIsRefreshing blocks a second request while one is running. onCreate binds
 * the views, then init and initView set up the list and load page 1.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.ServerReq;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;
import com.ixvanex.smartcommunity.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends Activity {
    @Bind(R.id.title)
    TitleBar titleBar;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    NoticeAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned; a new list
     * object would leave the adapter showing the old one.
     */
    List<ServerReq.Notice> mNotices = new ArrayList<ServerReq.Notice>();
    /**
     * Starts at 1 and, after each successful load, holds the number of the next page to fetch.
     */
    int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        init();
    }

    void init() {
        initView();
    }

    void initView() {
        titleBar.setBg(R.color.base_pink);
        initRecycler();
        getData(mPage);
    }

    void initRecycler() {
        swipeRefreshLayout.setColorSchemeResources(R.color.base_pink);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running request starts nothing, and the spinner stops when that
                // request ends; otherwise the refresh starts over at page 1.
                if (!mIsRefreshing) {
                    mPage = 1;
                    getData(mPage);
                }
            }
        });
        // The adapter is attached before the first response, so the list starts empty and fills
        // when the data arrives.
        mAdapter = new NoticeAdapter(this, mNotices);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loading starts when the last fully visible item is within two of the end. With
                // 20 notices, reaching index 18 requests the next page, unless a request is
                // still running.
                if (mNotices.size() > 0 && !mIsRefreshing) {
                    LinearLayoutManager layoutMgr = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutMgr.findLastCompletelyVisibleItemPosition() >= mNotices.size() - 2) {
                        getData(mPage);
                    }
                }
            }
        });
    }

    /**
     * Set true at the start of every request and false in both the success and the error listener.
     */
    boolean mIsRefreshing;

    void getData(final int page) {
        // Setting the flag before the request starts keeps scroll events during the request from
        // starting another one.
        mIsRefreshing = true;
        ServerReq.getNoticeList(page).run(new VolleyRequest.Listener<ServerReq.NoticeResp>() {
            @Override
            public void onResponse(ServerReq.NoticeResp response) {
                // Page 1 replaces the list, while later pages are appended; either ends the
                // refresh spinner. mPage advances only on success, so an error lets the same page
                // be retried.
                if (page == 1) {
                    mNotices.clear();
                    mNotices.addAll(response.list);
                } else {
                    mNotices.addAll(response.list);
                }
                swipeRefreshLayout.setRefreshing(false);
                mPage++;
                // notifyDataSetChanged comes after the list is updated so the adapter redraws from
                // the new contents.
                mAdapter.notifyDataSetChanged();
                // stopScroll halts any fling still in progress once the new rows are in.
                recycler.stopScroll();
                mIsRefreshing = false;
            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable error) {
                // The error path leaves mNotices and mPage as they were.
                recycler.stopScroll();
                swipeRefreshLayout.setRefreshing(false);
                mIsRefreshing = false;
            }
        }, this);
    }
}
