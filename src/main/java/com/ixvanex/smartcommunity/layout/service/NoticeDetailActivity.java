/*
 * Decodes the "notice" extra with the app's shared Gson into a ServerReq.Notice and writes its
 * title, sender name, insert date and content into four text views.
 */
package com.ixvanex.smartcommunity.layout.service;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.ServerReq;
import com.ixvanex.smartcommunity.base.request.AppRequest;

/**
 * 公告详情: the notice that NoticeAdapter passes as Gson JSON under "notice".
 */
public class NoticeDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        // insertDate is shown exactly as the decoded string, with no date formatting.
        ServerReq.Notice notice = AppRequest.getGson().fromJson(getIntent().getStringExtra("notice"), ServerReq.Notice.class);
        ((TextView) findViewById(R.id.title)).setText(notice.title);
        ((TextView) findViewById(R.id.sender)).setText(notice.senderName);
        ((TextView) findViewById(R.id.time)).setText(notice.insertDate);
        ((TextView) findViewById(R.id.content)).setText(notice.content);
    }
}
