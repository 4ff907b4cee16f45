/*
 * Shows a list of local image paths in a RecyclerView, one item_img row each, with an image and a
 * close icon. Every row gives both views the single listener from the constructor. The close icon
 * carries its row position as a tag for that listener to read. An empty path shows the add-image
 * placeholder instead of a picture.
 */
package com.ixvanex.smartcommunity.layout.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.UIL;

import java.util.List;

public class ImgsAdapter extends RecyclerView.Adapter<ImgsAdapter.ViewHolder> {

    private Context context;
    private List<String> imgList;
    private View.OnClickListener listener;


    public ImgsAdapter(Context context, List<String> imgList, View.OnClickListener listener) {
        this.context = context;
        // The caller's list is kept by reference, so its later changes show once the adapter is
        // notified.
        this.imgList = imgList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_img, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String imgPath = imgList.get(position);
        holder.mClose.setTag(position);
        holder.mClose.setVisibility(View.VISIBLE);
        holder.mClose.setOnClickListener(listener);
        holder.mImg.setOnClickListener(listener);
        if (TextUtils.isEmpty(imgPath)) {
            holder.mImg.setImageResource(R.mipmap.btn_add_default);
        } else {
            UIL.displayImage("file://" + imgPath, holder.mImg);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return imgList == null ? 0 : imgList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImg;
        public ImageView mClose;

        public ViewHolder(View v) {
            super(v);
            mImg = (ImageView) v.findViewById(R.id.img);
            mClose = (ImageView) v.findViewById(R.id.close);
        }
    }
}
