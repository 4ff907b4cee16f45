/*
 * Uploads a list of local image files to Qiniu storage one at a time. startUploadWork stores the
 * list and requests an upload token. The token response starts upload on the first path. Each
 * success or missing file removes that path from the shared list and calls upload on the next
 * path, reusing the same token. A failed upload only logs, which ends the chain and leaves the
 * remaining paths in the list.
 */
package com.ixvanex.smartcommunity.utils;

import android.util.Log;

import com.ixvanex.smartcommunity.BaseApplication;
import com.ixvanex.smartcommunity.base.moduel.CommonReq;
import com.ixvanex.smartcommunity.base.request.VolleyRequest;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 七牛上传图片
 */
public class UploadImgUtil {

    /**
     * Shared queue of pending paths. upload always takes index 0 and removes the path by value
     * once it is done.
     */
    List<String> mImgs;

    public void startUploadWork(List<String> imgs) {
        // Null or empty input starts nothing, so no token is requested.
        if (imgs == null || imgs.size() == 0) {
            return;
        }
        mImgs = imgs;
        // 获取uploadToken，成功后开始上传
        getQiNiuToken();
    }

    /**
     * 获取qiniuToken
     */
    void getQiNiuToken() {
        // Only a success listener is given; the error listener argument is null.
        CommonReq.getQiNiuToken().run(new VolleyRequest.Listener<CommonReq.QiNiuTokenResp>() {
            @Override
            public void onResponse(final CommonReq.QiNiuTokenResp response) {
                // The list holds at least one path here, because startUploadWork returns early on
                // an empty list.
                upload(mImgs.get(0), response.qiniuTokenStr);
            }
        }, null);
    }

    void upload(final String uri, final String token) {
        final File file = new File(uri);
        // A missing file is dropped and skipped. If it was the last path, the chain ends without
        // the success log.
        if (!file.exists()) {
            mImgs.remove(uri);
            if (mImgs.size() > 0) {
                upload(mImgs.get(0), token);
            }
            return;
        }

        // The progress handler does nothing, so no progress is reported.
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

            }
        }, null);

        // The key argument is null. The key logged on success is the one handed back to the
        // completion callback.
        BaseApplication.uploadManager.put(file, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    if (Constants.IS_LOG_ON) Log.e("UploadImgUtil", "======key:" + key);
                    // Removing the path before recursing lets the next call pick up the following
                    // path at index 0.
                    mImgs.remove(uri);
                    if (mImgs.size() > 0) {
                        upload(mImgs.get(0), token);
                    } else {
                        if (Constants.IS_LOG_ON) Log.e("UploadImgUtil", "======upload success!");
                    }
                } else {
                    if (Constants.IS_LOG_ON) Log.e("UploadImgUtil", "======upload failed!");
                }
            }
        }, options);
    }
}
