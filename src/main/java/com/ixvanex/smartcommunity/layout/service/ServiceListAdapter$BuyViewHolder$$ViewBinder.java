/*
 * Binds a buy row by attaching debounced click listeners to the vegetable and fruit views. These
 * call clickVegetable and clickFruit on the holder. No view is stored in a field.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvanex.smartcommunity.R;

public class ServiceListAdapter$BuyViewHolder$$ViewBinder<T extends ServiceListAdapter.BuyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vegetable, "method 'clickVegetable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickVegetable();
      }
    });
    // The local variable is reused for the second view; the first listener is already attached.
    view = finder.findRequiredView(source, R.id.fruit, "method 'clickFruit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickFruit();
      }
    });
  }

  /**
   * Empty, because bind stored no fields.
   */
  @Override public void unbind(T target) {
  }
}
