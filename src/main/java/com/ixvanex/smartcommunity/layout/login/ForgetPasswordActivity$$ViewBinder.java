/*
 * Connects ForgetPasswordActivity to its layout. bind looks up each view by id, stores the phone,
 * code and send-code views in the activity's fields, and routes clicks on the send-code view and
 * the next button to the activity's methods. unbind clears those fields again.
 */
package com.ixvanex.smartcommunity.layout.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvanex.smartcommunity.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in the layout, so the
    // layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.input_identify_code, "field 'input_identify_code'");
    target.input_identify_code = finder.castView(view, R.id.input_identify_code, "field 'input_identify_code'");
    view = finder.findRequiredView(source, R.id.get_identifycode, "field 'getIdentifyCode' and method 'getIdentifyCode'");
    target.getIdentifyCode = finder.castView(view, R.id.get_identifycode, "field 'getIdentifyCode'");
    // The debouncing listener drops rapid repeat taps, so one burst of taps does not send several
    // code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getIdentifyCode();
      }
    });
    // The next button only gets a click listener and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.next, "method 'sign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sign();
      }
    });
  }

  @Override public void unbind(T target) {
    target.phone = null;
    target.input_identify_code = null;
    target.getIdentifyCode = null;
  }
}
