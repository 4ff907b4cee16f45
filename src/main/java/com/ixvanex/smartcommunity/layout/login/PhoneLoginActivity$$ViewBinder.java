/*
 * Fills PhoneLoginActivity's phone, password and title-bar fields from its layout, and routes
 * clicks on the login and forget views to login and forget. unbind nulls the three fields.
 */
package com.ixvanex.smartcommunity.layout.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvanex.smartcommunity.R;

public class PhoneLoginActivity$$ViewBinder<T extends PhoneLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    // top must be set here before onCreate calls setBg on it, which holds because onCreate calls
    // ButterKnife.bind first.
    target.top = finder.castView(view, R.id.top, "field 'top'");
    // The login and forget views only get click listeners, not fields.
    view = finder.findRequiredView(source, R.id.login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.forget, "method 'forget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forget();
      }
    });
  }

  @Override public void unbind(T target) {
    target.phone = null;
    target.password = null;
    target.top = null;
  }
}
