/*
 * Binds an activities row's title, image and time views into the holder and sends taps on the
 * enroll view to enroll(). unbind nulls the three fields.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvanex.smartcommunity.R;

public class ServiceListAdapter$ActivitiesViewHolder$$ViewBinder<T extends ServiceListAdapter.ActivitiesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    // The enroll view is looked up only to attach the listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.enroll, "method 'enroll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.enroll();
      }
    });
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.img = null;
    target.time = null;
  }
}
