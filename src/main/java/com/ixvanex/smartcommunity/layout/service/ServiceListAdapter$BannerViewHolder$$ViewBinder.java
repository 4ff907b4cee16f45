/*
 * Binds a banner row's pager, tab indicator strip and static banner image into the holder's
 * fields. Nothing here sets a listener. Each view is required, so a missing id fails at bind time.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvanex.smartcommunity.R;

public class ServiceListAdapter$BannerViewHolder$$ViewBinder<T extends ServiceListAdapter.BannerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.image_tab, "field 'tabWidget'");
    target.tabWidget = finder.castView(view, R.id.image_tab, "field 'tabWidget'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
  }

  /**
   * Nulls the same three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabWidget = null;
    target.banner = null;
  }
}
