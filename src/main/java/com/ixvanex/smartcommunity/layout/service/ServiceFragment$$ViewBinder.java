/*
 * Binds the fragment's refresh layout, list, empty-state view and community label from its layout
 * into the matching fields, and sends taps on the label to chooseCommunity. bind must run before
 * those fields are read. unbind nulls the same four fields.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvanex.smartcommunity.R;

public class ServiceFragment$$ViewBinder<T extends ServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the id is missing from the layout, rather than leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    // The empty field is a plain View, so the found view is stored without a cast.
    target.empty = view;
    view = finder.findRequiredView(source, R.id.community_name, "field 'communtyName' and method 'chooseCommunity'");
    target.communtyName = finder.castView(view, R.id.community_name, "field 'communtyName'");
    // This listener is on the same view stored in communtyName. The debouncing listener drops
    // rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.chooseCommunity();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.empty = null;
    target.communtyName = null;
  }
}
