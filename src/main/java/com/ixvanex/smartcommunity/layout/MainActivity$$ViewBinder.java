/*
 * ButterKnife binder: bind finds main_tab_host in source and casts it into tabHelper, failing if
 * the view is missing, and unbind clears the field.
 */
package com.ixvanex.smartcommunity.layout;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.widget.FragmentTabHelper;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_tab_host, "field 'tabHelper'");
        target.tabHelper = finder.castView(view, R.id.main_tab_host, "field 'tabHelper'");
    }

    @Override
    public void unbind(T target) {
        target.tabHelper = null;
    }
}
