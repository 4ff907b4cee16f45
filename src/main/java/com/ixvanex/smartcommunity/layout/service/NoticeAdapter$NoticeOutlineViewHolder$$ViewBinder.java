/*
 * Binds NoticeAdapter.NoticeOutlineViewHolder: the title, sender, time and content TextViews go
 * into the holder's fields, and clicks on the more view call the holder's more method through a
 * debouncing listener. Every lookup is required, so a row layout missing one of these ids fails
 * when the holder is bound.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvanex.smartcommunity.R;

public class NoticeAdapter$NoticeOutlineViewHolder$$ViewBinder<T extends NoticeAdapter.NoticeOutlineViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.sender, "field 'sender'");
    target.sender = finder.castView(view, R.id.sender, "field 'sender'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // The more view is looked up only to attach the click listener and is not stored.
    view = finder.findRequiredView(source, R.id.more, "method 'more'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.more();
        }
      });
  }

  /**
   * Unbind clears the four text fields but leaves the listener attached to more.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.sender = null;
    target.time = null;
    target.content = null;
  }
}
