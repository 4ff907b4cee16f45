/*
 * Binds the RecyclerView with id recycler from the inflated layout into CommunityActivity.recycler
 * when the activity calls ButterKnife.bind, and sets that field back to null on unbind.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixvanex.smartcommunity.R;

public class CommunityActivity$$ViewBinder<T extends CommunityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports an error naming field 'recycler' when the layout lacks this id,
    // rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
  }

  @Override public void unbind(T target) {
    target.recycler = null;
  }
}
