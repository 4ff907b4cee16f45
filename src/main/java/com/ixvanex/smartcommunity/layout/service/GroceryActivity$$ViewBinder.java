/*
 * Binds GroceryActivity's TitleBar from id title and its WebView from id web, each a required
 * view, so a layout without either id fails at bind time.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.view.TitleBar;

public class GroceryActivity$$ViewBinder<T extends GroceryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.web, "field 'web'");
    target.web = finder.castView(view, R.id.web, "field 'web'");
  }

  /**
   * After unbind, code in the activity that reaches title or web gets null.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.web = null;
  }
}
