/*
 * Wires CommunityAdapter.ViewHolder to its row: the name TextView goes into the holder's field,
 * and a click on the bg view calls choose through a DebouncingOnClickListener, which drops a
 * repeat click arriving before the first has been handled.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvanex.smartcommunity.R;

public class CommunityAdapter$ViewHolder$$ViewBinder<T extends CommunityAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // The bg view is looked up only to attach the listener and is not kept in a field.
    view = finder.findRequiredView(source, R.id.bg, "method 'choose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.choose();
        }
      });
  }

  @Override public void unbind(T target) {
    // Only name is cleared; the click listener stays attached to bg.
    target.name = null;
  }
}
