/*
 * Adapts the community list into rows showing each community name. Tapping a row sends a profile
 * edit carrying that community's id; once the server answers, the choice is stored in UserPrefs
 * and returned to the hosting activity as its result. Rows are inflated from
 * item_service_community and filled in onBindViewHolder, while ViewHolder binds its views through
 * ButterKnife and handles the click.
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
import com.ixvanex.smartcommunity.base.moduel.MineReq;
import com.ixvanex.smartcommunity.base.moduel.ServerReq;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.base.request.AppRequest;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;

import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.ViewHolder> {

    Context mContext;
    /**
     * The adapter keeps the reference to the list it was given and reads sizes and items from it
     * directly.
     */
    List<ServerReq.Community> mData;

    public CommunityAdapter(Context context, List<ServerReq.Community> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_community, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(mData.get(position).communityName);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name)
        TextView name;

        @OnClick(R.id.bg)
        void choose() {
            // The position is captured once as a final value so the response callback reads the
            // same row that was tapped.
            final int position = getPosition();
            // The request sends empty strings as the first and fourth arguments, the tapped
            // community's id second and the stored user's sex third.
            MineReq.userEdit("", mData.get(position).id, UserPrefs.getInstance().getUser().sex, "").run(new VolleyRequest.Listener<AppRequest.RespCode>() {
                @Override
                public void onResponse(AppRequest.RespCode response) {
                    // Preferences and the result are written only inside this success callback,
                    // and only when the context is an Activity; otherwise the tap changes nothing
                    // locally.
                    if (mContext instanceof Activity) {
                        // The same id and name are saved to UserPrefs and put into the result
                        // intent under id and name, then the activity finishes so a caller that
                        // started it for a result receives RESULT_OK.
                        UserPrefs.getInstance().setCommunityId(mData.get(position).id);
                        UserPrefs.getInstance().setCommunityName(mData.get(position).communityName);
                        ((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtra("id", mData.get(position).id)
                                .putExtra("name", mData.get(position).communityName));
                        ((Activity) mContext).finish();
                    }
                }
            }, mContext);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor sets name before onBindViewHolder writes to it.
            ButterKnife.bind(this, itemView);
        }

    }
}
