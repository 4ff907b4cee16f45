/*
 * Binds MineFragment's four profile views by id into its fields. The complain and setting views
 * call their handlers through debouncing click listeners. Here source is the inflated view that
 * MineFragment passes to ButterKnife.bind. unbind clears only the four fields.
 */
package com.ixvanex.smartcommunity.layout.mine;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvanex.smartcommunity.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A layout missing any of these ids fails right here, instead of leaving a null field for
    // later use.
    view = (View) finder.findRequiredView(source, R.id.community_name, "field 'communityName'");
    target.communityName = finder.castView(view, R.id.community_name, "field 'communityName'");
    view = (View) finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = (View) finder.findRequiredView(source, R.id.nickname, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nickname, "field 'nickName'");
    view = (View) finder.findRequiredView(source, R.id.identity, "field 'identity'");
    target.identity = finder.castView(view, R.id.identity, "field 'identity'");
    // complain and setting get handlers only, with no field on the fragment.
    view = (View) finder.findRequiredView(source, R.id.complain, "method 'complain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.complain();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.setting, "method 'setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setting();
      }
    });
  }

  @Override public void unbind(T target) {
    target.communityName = null;
    target.icon = null;
    target.nickName = null;
    target.identity = null;
  }
}
