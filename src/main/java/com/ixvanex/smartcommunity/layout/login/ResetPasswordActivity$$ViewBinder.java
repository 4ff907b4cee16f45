/*
 * Wires ResetPasswordActivity to its layout. The new, repeat and old password inputs and the
 * old-password container go into fields, and the submit view calls submit. unbind clears all four
 * fields.
 */
package com.ixvanex.smartcommunity.layout.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvanex.smartcommunity.R;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
    target.newPassword = finder.castView(view, R.id.new_password, "field 'newPassword'");
    view = finder.findRequiredView(source, R.id.re_input, "field 'reInput'");
    target.reInput = finder.castView(view, R.id.re_input, "field 'reInput'");
    view = finder.findRequiredView(source, R.id.old_password, "field 'oldPassword'");
    target.oldPassword = finder.castView(view, R.id.old_password, "field 'oldPassword'");
    view = finder.findRequiredView(source, R.id.old_container, "field 'oldContainer'");
    // The container is stored as a plain View without castView, because its field is typed View
    // and needs no narrower type.
    target.oldContainer = view;
    // submit can only be reached through this listener, so the submit id must exist in the layout.
    view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.newPassword = null;
    target.reInput = null;
    target.oldPassword = null;
    target.oldContainer = null;
  }
}
