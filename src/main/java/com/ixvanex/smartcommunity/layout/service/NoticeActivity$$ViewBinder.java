/*
 * Binds NoticeActivity's three views: the TitleBar with id title into titleBar, the
 * SwipeRefreshLayout and the RecyclerView. Each lookup is required, so a layout missing any of
 * these ids fails at bind time instead of leaving a null field; unbind sets all three back to
 * null.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.view.TitleBar;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id is title while the field is titleBar; the message string names the field.
    view = finder.findRequiredView(source, R.id.title, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.swipeRefreshLayout = null;
    target.recycler = null;
  }
}
