/*
 * Routes clicks on the phone-login and sign-up views of LoginActivity's layout to its phone and
 * sign methods. No fields are bound, so unbind has nothing to clear.
 */
package com.ixvanex.smartcommunity.layout.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvanex.smartcommunity.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids must exist in the layout, or findRequiredView fails with the quoted description.
    view = finder.findRequiredView(source, R.id.phone, "method 'phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.phone();
      }
    });
    view = finder.findRequiredView(source, R.id.sign, "method 'sign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sign();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
