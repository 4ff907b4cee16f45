/*
 * Presents the notice list in two row styles: the first notice uses the fuller outline layout with
 * sender and time, and every later notice a compact layout with title and content only.
 * getItemViewType picks the style by position, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder dispatches on the holder's class to fill it. Both holders open
 * NoticeDetailActivity from their more button, passing the notice as a JSON string in the notice
 * extra.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.ServerReq;
import com.ixvanex.smartcommunity.base.request.AppRequest;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {

    Context mContext;
    /**
     * The list object NoticeActivity fills; the adapter only reads it, so the counts and rows
     * follow it after each notifyDataSetChanged.
     */
    List<ServerReq.Notice> mNotices;

    public NoticeAdapter(Context context, List<ServerReq.Notice> notices) {
        mContext = context;
        mNotices = notices;
    }

    @Override
    public int getItemCount() {
        return mNotices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is returned only for position 0 and type 2 for all others; with 5 notices that
        // gives one outline row and four compact rows.
        return position == 0 ? 1 : 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Any type other than 1 gets the compact holder.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_outline, parent, false);
            holder = new NoticeOutlineViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
            holder = new NoticeViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each holder subclass matches exactly one branch; a holder of neither subclass would be
        // left unfilled.
        if (holder instanceof NoticeOutlineViewHolder) {
            ((NoticeOutlineViewHolder) holder).bindMessage(mNotices.get(position));
        } else if (holder instanceof NoticeViewHolder) {
            ((NoticeViewHolder) holder).bindMessage(mNotices.get(position));
        }
    }

    /**
     * A shared base class lets the adapter declare one holder type while creating two kinds of
     * row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class NoticeOutlineViewHolder extends ViewHolder {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.sender)
        TextView sender;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.content)
        TextView content;

        @OnClick(R.id.more)
        void more() {
            // getAdapterPosition returns NO_POSITION (-1) while a change is pending; the tap is
            // then ignored.
            int position = getAdapterPosition();
            // A tap only opens the detail screen when the context is an Activity; otherwise it
            // does nothing.
            if (position != RecyclerView.NO_POSITION && mContext instanceof Activity) {
                // The notice is serialized with the Gson instance from AppRequest and passed as a
                // string under the key notice.
                mContext.startActivity(new Intent(mContext, NoticeDetailActivity.class)
                        .putExtra("notice", AppRequest.getGson().toJson(mNotices.get(position))));
            }
        }

        public NoticeOutlineViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor sets the four fields before bindMessage writes to them.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every field is set on each bind, so a recycled row never keeps text from an earlier
         * notice; insertDate is shown exactly as received.
         */
        public void bindMessage(ServerReq.Notice notice) {
            title.setText(notice.title);
            sender.setText(notice.senderName);
            time.setText(notice.insertDate);
            content.setText(notice.content);
        }
    }

    public class NoticeViewHolder extends ViewHolder {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.content)
        TextView content;

        @OnClick(R.id.more)
        void more() {
            // Same guards as the outline holder: no stale position and an Activity context.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && mContext instanceof Activity) {
                mContext.startActivity(new Intent(mContext, NoticeDetailActivity.class)
                        .putExtra("notice", AppRequest.getGson().toJson(mNotices.get(position))));
            }
        }

        public NoticeViewHolder(View itemView) {
            super(itemView);
            // Binding here sets title and content before bindMessage writes to them.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Only title and content are shown; the sender and date of later notices do not appear in
         * the list.
         */
        public void bindMessage(ServerReq.Notice notice) {
            title.setText(notice.title);
            content.setText(notice.content);
        }
    }
}
