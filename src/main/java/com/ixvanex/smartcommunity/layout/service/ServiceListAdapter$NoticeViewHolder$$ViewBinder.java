/*
 * Binds a notice row's title and content views into the holder and sends taps on the more view to
 * more(). unbind nulls the two fields.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvanex.smartcommunity.R;

public class ServiceListAdapter$NoticeViewHolder$$ViewBinder<T extends ServiceListAdapter.NoticeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // The more view only gets a listener and is not kept.
    view = finder.findRequiredView(source, R.id.more, "method 'more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.more();
      }
    });
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.content = null;
  }
}
