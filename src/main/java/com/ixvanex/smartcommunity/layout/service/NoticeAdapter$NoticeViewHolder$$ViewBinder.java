/*
 * Binds NoticeAdapter.NoticeViewHolder, the compact notice row, by putting its title and content
 * TextViews into the holder and sending clicks on the more view to the holder's more method. The
 * lookups are required; unbind clears only the two text fields.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvanex.smartcommunity.R;

public class NoticeAdapter$NoticeViewHolder$$ViewBinder<T extends NoticeAdapter.NoticeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // Unlike the outline holder's binder, no sender or time view is looked up here.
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

  @Override public void unbind(T target) {
    target.title = null;
    target.content = null;
  }
}
