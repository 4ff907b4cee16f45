/*
 * Wires SignActivity's sign-up screen to its layout. bind looks up each view in source by id,
 * casts it into one of the activity's five fields, and adds click listeners that call the
 * activity's handlers. unbind clears those fields. The fields are only usable between bind and
 * unbind.
 */
package com.ixvanex.smartcommunity.layout.login;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvanex.smartcommunity.R;

public class SignActivity$$ViewBinder<T extends SignActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once when the id is absent rather than returning null, and the
    // quoted text names the field in that failure.
    view = (View) finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = (View) finder.findRequiredView(source, R.id.input_identify_code, "field 'input_identify_code'");
    target.input_identify_code = finder.castView(view, R.id.input_identify_code, "field 'input_identify_code'");
    view = (View) finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    // The same lookup serves both the choice field and its click handler.
    view = (View) finder.findRequiredView(source, R.id.choice, "field 'choice' and method 'chooseProtocal'");
    target.choice = finder.castView(view, R.id.choice, "field 'choice'");
    // The debouncing listener drops a repeat click that comes right after the last one, so a
    // double tap toggles the box once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseProtocal();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.get_identifycode, "field 'getIdentifyCode' and method 'getIdentifyCode'");
    target.getIdentifyCode = finder.castView(view, R.id.get_identifycode, "field 'getIdentifyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getIdentifyCode();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.service_protocol, "method 'protocal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.protocal();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sign, "method 'sign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sign();
      }
    });
  }

  /**
   * Only the five stored fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.phone = null;
    target.input_identify_code = null;
    target.password = null;
    target.choice = null;
    target.getIdentifyCode = null;
  }
}
