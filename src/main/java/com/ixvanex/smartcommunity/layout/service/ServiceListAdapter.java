/*
 * Draws the fragment's row list in a RecyclerView. Each item's type number chooses the row layout
 * and holder class. The adapter reads the caller's list directly, so the owner changes that list
 * and then calls a notify method. onCreateViewHolder maps a type to a holder, and onBindViewHolder
 * checks the type, the holder class and the data class before filling the row. Each holder binds
 * its views with ButterKnife in its constructor. Row clicks start activities only when the context
 * is an Activity.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.UIL;
import com.ixvanex.smartcommunity.base.moduel.ServerReq;
import com.ixvanex.smartcommunity.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ViewHolder> {

    Context mContext;
    /**
     * The same list object as the caller's; count and types are read from it on each call.
     */
    List<ServerReq.BaseIndexType> mData;

    public ServiceListAdapter(Context context, List<ServerReq.BaseIndexType> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type is used as the RecyclerView view type, so rows of equal type share
        // recycled holders.
        return mData.get(position).type;
    }

    // View types: 1 banner, 2 notice, 3 activities, anything else buy
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // Example: a type 4 row, the fragment's default buy row, falls to the final else, as does
        // any unmatched number such as 0.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_banner, parent, false);
            holder = new BannerViewHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_notice, parent, false);
            holder = new NoticeViewHolder(v);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_activities, parent, false);
            holder = new ActivitiesViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_buy, parent, false);
            holder = new BuyViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The banner is always bound with null URLs, so it shows the static banner image. Types
        // other than 1 to 3, such as buy, bind nothing.
        if (mData.get(position).type == 1) {
            if (holder instanceof BannerViewHolder) {
                ((BannerViewHolder) holder).bindMessage(null);
            }
        } else if (mData.get(position).type == 2) {
            // Rows whose data is not a Notice, such as "" data, skip binding, so a recycled holder
            // keeps the text it showed before.
            if (holder instanceof NoticeViewHolder && mData.get(position).data instanceof ServerReq.Notice) {
                ((NoticeViewHolder) holder).bindNoticeMessage((ServerReq.Notice) mData.get(position).data);
            }
        } else if (mData.get(position).type == 3) {
            if (holder instanceof ActivitiesViewHolder && mData.get(position).data instanceof ServerReq.Activities) {
                ((ActivitiesViewHolder) holder).bindActivitiesMessage((ServerReq.Activities) mData.get(position).data);
            }
        }
    }

    public class BannerViewHolder extends ViewHolder {
        @Bind(R.id.pager)
        ViewPager viewPager;
        @Bind(R.id.image_tab)
        TabWidget tabWidget;
        @Bind(R.id.banner)
        ImageView banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null or empty list shows the static banner. Otherwise the pages, indicators and pager
         * are built from the URLs.
         */
        public void bindMessage(List<String> urls) {
            if (urls == null || urls.size() == 0) {
                banner.setVisibility(View.VISIBLE);
            } else {
                List<View> views = getPagerViews(urls);
                initTabWidget(views);
                initViewPager(views);
            }
        }

        /**
         * Makes one center-cropped ImageView per URL, in list order, and loads each image through
         * UIL.
         */
        List<View> getPagerViews(List<String> urls) {
            List<View> views = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                ImageView view = new ImageView(mContext);
                // Each page gets its own layout params, filling the pager.
                ViewPager.LayoutParams params = new ViewPager.LayoutParams();
                view.setLayoutParams(params);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                UIL.displayImage(urls.get(i), view);
                views.add(view);
            }
            return views;
        }

        void initTabWidget(List<View> views) {
            if (views != null) {
                // Density converts the 2dp gap to pixels. At density 3.0, 2*3+0.5 gives 6.5, which
                // truncates to 6 px.
                final float DENSITY = Resources.getSystem().getDisplayMetrics().density;
                tabWidget.setStripEnabled(false);
                // A transparent divider with this intrinsic size spaces the indicators apart
                // without drawing a line.
                tabWidget.setDividerDrawable(new ColorDrawable(Color.TRANSPARENT) {
                    @Override
                    public int getIntrinsicWidth() {
                        return (int) (2 * DENSITY + 0.5);
                    }

                    @Override
                    public int getIntrinsicHeight() {
                        return 1;
                    }
                });
                // Adds one indicator per page, up to Constants.MAX_TAB_COUNT.
                for (int i = 0; i < views.size() && i < Constants.MAX_TAB_COUNT; i++) {
                    ImageView iv = new ImageView(mContext);
                    iv.setBackgroundResource(R.drawable.btn_choice_selector);
                    tabWidget.addView(iv);
                }
                // The strip is disabled; the current indicator changes only from onPageSelected.
                tabWidget.setEnabled(false);
            }
        }

        void initViewPager(List<View> views) {
            if (views != null) {
                viewPager.setAdapter(new ViewsPagerAdapter(views));
                // Selecting page n highlights indicator n.
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        tabWidget.setCurrentTab(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Keeps up to six pages on each side of the current one alive, so swiping back
                // does not recreate their views.
                viewPager.setOffscreenPageLimit(6);
            }
        }
    }

    public class BuyViewHolder extends ViewHolder {

        @OnClick(R.id.vegetable)
        void clickVegetable() {
            toBuy();
        }

        @OnClick(R.id.fruit)
        void clickFruit() {
            toBuy();
        }

        public BuyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both buttons open GroceryActivity. With a non-Activity context the tap does nothing.
         */
        void toBuy() {
            if (mContext instanceof Activity) {
                mContext.startActivity(new Intent(mContext, GroceryActivity.class));
            }
        }
    }

    public class NoticeViewHolder extends ViewHolder {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.content)
        TextView content;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindNoticeMessage(ServerReq.Notice notice) {
            // A null notice leaves the title and content unchanged.
            if (notice != null) {
                title.setText(notice.title);
                content.setText(notice.content);
            }
        }

        @OnClick(R.id.more)
        void more() {
            // Opens NoticeActivity only when the context is an Activity.
            if (mContext instanceof Activity) {
                mContext.startActivity(new Intent(mContext, NoticeActivity.class));
            }
        }
    }

    public class ActivitiesViewHolder extends ViewHolder {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.time)
        TextView time;

        public ActivitiesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the title and the insertDate text.
         */
        public void bindActivitiesMessage(ServerReq.Activities activities) {
            title.setText(activities.title);
            time.setText(activities.insertDate);
        }

        @OnClick(R.id.enroll)
        void enroll() {

        }
    }

    /**
     * A common base type lets the adapter hold all four row holders under one generic parameter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
