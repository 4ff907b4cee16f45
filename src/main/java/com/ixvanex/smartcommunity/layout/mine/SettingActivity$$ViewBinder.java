/*
 * Connects SettingActivity's change_password, about and logout views to the matching methods
 * through debouncing click listeners. The activity keeps no view fields, so unbind has nothing to
 * clear.
 */
package com.ixvanex.smartcommunity.layout.mine;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvanex.smartcommunity.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each id is required, so a layout missing any of the three fails at bind time.
    view = (View) finder.findRequiredView(source, R.id.change_password, "method 'changePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.about, "method 'about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.about();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
