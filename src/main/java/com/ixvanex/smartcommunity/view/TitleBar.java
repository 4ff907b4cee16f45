/*
 * Provides a title bar whose title defaults to the hosting activity's title and whose back button
 * finishes that activity. ButterKnife binds the views after inflation, so topname and container
 * can be used only once onFinishInflate has run.
 */
package com.ixvanex.smartcommunity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvanex.smartcommunity.R;

/**
 * description: 定义标题栏类
 */

public class TitleBar extends LinearLayout {

   @Bind(R.id.topname)
   TextView topname; // 标题

   @Bind(R.id.top_container)
   View container;

   public TitleBar(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public void onFinishInflate() {
      super.onFinishInflate();
      // Binding here, after the children exist, fills topname and container, which setBg below
      // relies on.
      ButterKnife.bind(this);
      // Outside an Activity, the title text stays as laid out.
      if (getContext() instanceof Activity) {
         topname.setText(((Activity) getContext()).getTitle());
      }
      setBg(R.color.base_pink);
   }

   /**
    * description: 设置左侧按钮监听事件
    */
   @OnClick(R.id.backbutton)
   void onBack() {
      ((Activity) getContext()).finish();
   }

   public void setRightBtn(String txt) {
   }

   public void setRightBtn(int resId) {
   }

   public void setRightBtn(Bitmap bmp) {
   }

   /**
    * Takes a drawable or color resource id. onFinishInflate applies base_pink through it once the
    * bar is inflated.
    */
   public void setBg(int resId) {
      container.setBackgroundResource(resId);
   }
}
