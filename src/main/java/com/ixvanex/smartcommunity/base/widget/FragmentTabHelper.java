/*
 * Hosts one Fragment per tab inside the container given to setup, which must run before addTab
 * because addTab inflates with mContext and may use mFragmentManager. A tab change goes from
 * TabHost to onTabChanged and then to doTabChanged. That builds one transaction that detaches the
 * fragment of mLastTab and then adds or re-attaches the fragment of the chosen tab, so each tab's
 * fragment is created once and kept afterwards. While the view is off the window, changes are
 * ignored, and onAttachedToWindow catches up with the current tab. reloadTab removes every
 * fragment, so the chosen tab gets a new instance.
 */
package com.ixvanex.smartcommunity.base.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvanex.smartcommunity.R;

import java.util.ArrayList;

/**
 * A TabHost that shows one Fragment per tab in the container given to setup, detaching the
 * fragment of the tab it leaves.
 */
public class FragmentTabHelper extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Tab order here matches the TabHost index order, because addTab appends here and to the
     * TabHost in the same call.
     */
    final ArrayList<TabInfo> mTabs = new ArrayList<>();
    View mRealTabContent;
    Context mContext;
    FragmentManager mFragmentManager;
    int mContainerId;
    /**
     * The tab whose fragment is attached now; when it is null, doTabChanged detaches nothing.
     */
    TabInfo mLastTab;
    /**
     * True from onAttachedToWindow until onDetachedFromWindow; it gates both onTabChanged and the
     * detach of restored fragments in addTab.
     */
    boolean mAttached;
    /**
     * Read by FragmentTabPager: while true, it moves its pager without the scroll animation.
     */
    boolean mOrder;

    /**
     * fragment stays null until the tab is first shown, and is then kept across detaches so it can
     * be re-attached.
     */
    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }

        String getTag() {
            return tag;
        }
    }

    /**
     * TabHost requires content for every spec, but the real content is the fragment in the
     * container, so each tab gets an empty View.
     */
    static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            return new View(mContext);
        }
    }

    public FragmentTabHelper(Context context) {
        super(context);
    }

    public FragmentTabHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager) {
        setup(context, manager, android.R.id.tabcontent);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        // super.setup() binds the tab widget and content views, which getTabWidget in addTab
        // needs.
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        mRealTabContent = findViewById(containerId);
        setOnTabChangedListener(this);
    }

    /**
     * The indicator shows iconRes (a state list: selected and normal) above the label.
     */
    public void addTab(String tag, String label, int iconRes, Class<?> clss, Bundle args) {
        View indicator = LayoutInflater.from(mContext).inflate(R.layout.tab_indicator, getTabWidget(), false);
        ((ImageView) indicator.findViewById(R.id.icon)).setImageResource(iconRes);
        ((TextView) indicator.findViewById(R.id.name)).setText(label);
        TabSpec tabSpec = newTabSpec(tag).setIndicator(indicator).setContent(new DummyTabFactory(mContext));
        TabInfo info = new TabInfo(tag, clss, args);
        if (mAttached) {
            // A fragment restored for this tag is detached until its tab is chosen.
            detachTabFragment(tag, info);
        }
        mTabs.add(info);
        addTab(tabSpec);
    }

    void detachTabFragment(String tag, TabInfo info) {
        // Holding the restored fragment makes doTabChanged re-attach it instead of adding a second
        // fragment with the same tag.
        info.fragment = mFragmentManager.findFragmentByTag(tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            mFragmentManager.beginTransaction().detach(info.fragment).commit();
        }
    }

    /**
     * Drops every tab's fragment and shows the tab at index with a new one.
     */
    protected void reloadTab(int index) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (TabInfo tab : mTabs) {
            if (tab.fragment != null) {
                ft.remove(tab.fragment);
                tab.fragment = null;
            }
        }
        // commitAllowingStateLoss lets a reload run even after the activity state is saved.
        ft.commitAllowingStateLoss();
        // Without clearing this, doTabChanged would see the same tab as already shown and create
        // nothing.
        mLastTab = null;
        // TabHost fires no change event when the index is already current, so that case calls
        // onTabChanged directly.
        if (getCurrentTab() == index) {
            onTabChanged(getCurrentTabTag());
        } else {
            setCurrentTab(index);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        FragmentTransaction ft = doTabChanged(getCurrentTabTag(), null);
        if (ft != null) {
            ft.commit();
            // Runs the transaction at once, so the first fragment exists as soon as the view is
            // attached.
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mAttached) {
            FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                ft.commit();
            }
        }
    }

    FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
        TabInfo newTab = null;
        // If two tabs share a tag, the later one wins.
        for (TabInfo tab : mTabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // An unknown tag or the tab already shown leaves ft as it was passed, which may be null.
        if (newTab != null && mLastTab != newTab) {
            if (ft == null) {
                ft = mFragmentManager.beginTransaction();
            }
            if (mLastTab != null && mLastTab.fragment != null) {
                ft.detach(mLastTab.fragment);
            }
            if (newTab.fragment == null) {
                newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
                // The tag lets findFragmentByTag find this fragment again after a restore.
                ft.add(mContainerId, newTab.fragment, newTab.tag);
            } else {
                ft.attach(newTab.fragment);
            }
            mLastTab = newTab;
        }
        return ft;
    }
}
