/*
 * Binds TitleBar's views for ButterKnife. bind looks up the title text view and the container by
 * id and stores them in the target's fields. It also attaches a debounced click listener to the
 * back button that calls onBack. unbind clears the two fields.
 */
package com.ixvanex.smartcommunity.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvanex.smartcommunity.R;

public class TitleBar$$ViewBinder<T extends TitleBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: a missing id makes binding fail, with this description naming the field.
    view = finder.findRequiredView(source, R.id.topname, "field 'topname'");
    target.topname = finder.castView(view, R.id.topname, "field 'topname'");
    view = finder.findRequiredView(source, R.id.top_container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.backbutton, "method 'onBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  /**
   * Only the fields are cleared; the back button keeps its listener.
   */
  @Override public void unbind(T target) {
    target.topname = null;
    target.container = null;
  }
}
