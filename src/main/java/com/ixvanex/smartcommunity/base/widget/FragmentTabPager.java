/*
 * Makes a tab helper page its tabs through a ViewPager, with one ContainerFragment page per tab
 * that holds the tab's own fragment in its child fragment manager. setup requires the real content
 * view to be a ViewPager. Pager swipes call setCurrentTab, and tab changes move the pager in
 * doTabChanged. mContainerList stays index-aligned with mTabs through resize, and its null slots
 * are filled lazily by the adapter's getItem. reloadTab strips the inner fragments and rebinds
 * each container to the TabInfo now at its index before refreshing the adapter.
 */
package com.ixvanex.smartcommunity.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * 使用FragmentPagerAdapter实现切换
 */

public class FragmentTabPager extends FragmentTabHelper {

    /**
     * The tab host's real content view, cast and stored by setTabPage.
     */
    ViewPager mPager;
    TabFragmentPagerAdapter mAdapter;
    /**
     * One slot per tab at the same index as mTabs; a slot stays null until the adapter builds that
     * page.
     */
    ArrayList<ContainerFragment> mContainerList = new ArrayList<>();


    public FragmentTabPager(Context context) {
        super(context);
    }

    public FragmentTabPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager) {
        super.setup(context, manager);
        // setTabPage reads mRealTabContent and mFragmentManager, so it runs only after the base
        // setup.
        setTabPage();
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        setTabPage();
    }

    private void setTabPage() {
        if (mRealTabContent instanceof ViewPager) {
            mPager = (ViewPager) mRealTabContent;
            // Swipes feed back into tab selection so the tab widget follows the pager;
            // doTabChanged drives the opposite direction.
            mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setCurrentTab(position);
                }
            });
            mAdapter = new TabFragmentPagerAdapter(mFragmentManager);
            mPager.setAdapter(mAdapter);
        } else {
            // Fails at setup when the layout's content view is not a ViewPager.
            throw new IllegalArgumentException("FragmentTabPager need ViewPager as real tab content !");
        }

    }

    /**
     * Left empty so switching tabs never detaches anything; every page stays inside the pager.
     */
    void detachTabFragment(String tag, FragmentTabHelper.TabInfo info) {
    }

    public void updateTab() {
        // Resizes first so getItem can index mContainerList for every tab once the adapter reports
        // the new count. For example, 3 tabs against a list of size 2 appends one null slot.
        resize(mContainerList, mTabs.size());
        mAdapter.updateData(mTabs);
    }

    @Override
    public void addTab(TabHost.TabSpec tabSpec) {
        super.addTab(tabSpec);
        // Each added tab resyncs the list and the adapter, so adding four tabs refreshes the
        // adapter four times.
        updateTab();
    }

    /**
     * Removes every inner fragment, then points each existing container at the TabInfo now at its
     * index. Its next attachInnerFragment therefore creates or adds that tab's fragment.
     */
    protected void reloadTab(int index) {
        for (ContainerFragment f : mContainerList) {
            if (f != null) {
                f.removeInnerFragment();
            }
        }
        resize(mContainerList, mTabs.size());
        for (int i = 0; i < mTabs.size(); i++) {
            ContainerFragment f = mContainerList.get(i);
            if (f != null) {
                f.mInfo = mTabs.get(i);
            }

        }
        mAdapter.updateData(mTabs);
        super.reloadTab(index);
    }

    /**
     * Trims from the end or pads with null until the size matches. For example, size 5 with target
     * 3 removes index 4 and then index 3.
     */
    private void resize(ArrayList<?> array, int size) {
        while (array.size() > size) {
            array.remove(array.size() - 1);
        }
        while (array.size() < size) {
            array.add(null);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        // Only sets the flag and does not call the base implementation.
        mAttached = true;
    }

    @Override
    FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
        // When mOrder is false the pager scrolls smoothly; when it is true the pager jumps
        // straight to the page.
        mPager.setCurrentItem(getCurrentTab(), !mOrder);
        // The slot is still null if the pager has not built this page yet; getItem and
        // onViewCreated attach the fragment later.
        ContainerFragment cf = mContainerList.get(getCurrentTab());
        if (cf != null) {
            cf.attachInnerFragment();
        }
        return null;
    }

    @SuppressLint("ValidFragment")
    public static class ContainerFragment extends Fragment {
        private FrameLayout mRoot;
        FragmentTabHelper.TabInfo mInfo;

        public ContainerFragment setTabInfo(final FragmentTabHelper.TabInfo info) {
            this.mInfo = info;
            return this;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The same FrameLayout and id are reused on every onCreateView, so fragments added
            // under that id keep a valid container.
            if (mRoot == null) {
                mRoot = new FrameLayout(getActivity());
                mRoot.setId(View.generateViewId());
            }
            return mRoot;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            attachInnerFragment();
        }

        /**
         * On first use, instantiates the tab's fragment from mInfo.clss and mInfo.args and caches
         * it in mInfo.fragment. Adds it if it is not added, reattaches it if it is detached, and
         * otherwise does nothing. executePendingTransactions applies the change at once, and mRoot
         * must already exist.
         */
        void attachInnerFragment() {
            if (mInfo != null) {
                String tag = mInfo.getTag();
                if (mInfo.fragment == null) {
                    mInfo.fragment = Fragment.instantiate(getActivity(), mInfo.clss.getName(), mInfo.args);
                }
                final FragmentManager fm = getChildFragmentManager();
                if (!mInfo.fragment.isAdded()) {
                    fm.beginTransaction().add(mRoot.getId(), mInfo.fragment, tag).commitAllowingStateLoss();
                    fm.executePendingTransactions();
                } else if (mInfo.fragment.isDetached()) {
                    fm.beginTransaction().attach(mInfo.fragment).commitAllowingStateLoss();
                    fm.executePendingTransactions();
                }
            }
        }

        /**
         * Removes all child fragments in one transaction and stops at the first null entry in the
         * list.
         */
        private void removeInnerFragment() {
            final FragmentManager fm = getChildFragmentManager();
            if (fm.getFragments() != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment ff : fm.getFragments()) {
                    if (ff == null) {
                        break;
                    }
                    ft.remove(ff);
                }
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
        }

        @Override
        public void onDestroyView() {
            // mRoot outlives the view, so it is removed from its old parent here and the next
            // onCreateView can hand it to a new container.
            super.onDestroyView();
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
    }

    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<TabInfo> mTabInfos = new ArrayList<>();

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void updateData(ArrayList<TabInfo> tabs) {
            // Works on a snapshot, so later changes to mTabs don't alter getCount until the next
            // updateData.
            mTabInfos = new ArrayList<>(tabs);
            notifyDataSetChanged();
        }


        @Override
        public int getItemPosition(Object object) {
            int i = 0;
            for (Fragment f : mContainerList) {
                if (f == object) {
                    return i;
                }
                i++;
            }
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int i) {
            ContainerFragment f = mContainerList.get(i);
            if (f == null) {
                f = new ContainerFragment().setTabInfo(mTabInfos.get(i));
                mContainerList.set(i, f);
            } else {
                f.attachInnerFragment();
            }
            return f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 重载，不释放,　在onDestroyView 里面释放。
        }

        @Override
        public int getCount() {
            // The count comes from the snapshot, which has the same length as mContainerList after
            // updateTab or reloadTab.
            return mTabInfos.size();
        }
    }


}
