/*
 * Factories for the token refresh, Qiniu upload-token and latest-version requests. The two token
 * requests read the stored token from UserPrefs when they are built, not when they run. A null
 * token makes ImmutableMap.of throw NullPointerException.
 */
package com.ixvanex.smartcommunity.base.moduel;

import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.base.request.AppRequest;
import com.ixvanex.smartcommunity.base.request.AppRequest.RespCode;
import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;

/**
 * 登陆以外的其他业务
 */
public class CommonReq {
    public static class QiNiuTokenResp extends RespCode {
        @Expose
        public String qiniuTokenStr;
    }

    public static AppRequest<RespCode> refreshToken() {
        return new AppRequest<RespCode>(Config.REFRESH_TOKEN, ImmutableMap.of("token", UserPrefs.getInstance().getToken())) {
        };
    }

    public static AppRequest<QiNiuTokenResp> getQiNiuToken() {
        return new AppRequest<QiNiuTokenResp>(Config.TASK_QINIU_UPTOKEN, ImmutableMap.of("token", UserPrefs.getInstance().getToken())) {
        };
    }

    public static AppRequest<VersionResp> getVersion() {
        // system is always sent as "1". The reply's data holds the download URL and the version
        // string.
        return new AppRequest<VersionResp>(Config.UPDATE_VERSION, ImmutableMap.of("system", "1")) {
        };
    }

    public static class VersionResp extends RespCode {
        @Expose
        public Version data;
    }

    public static class Version {
        @Expose
        public String downUrl;
        @Expose
        public String version;
    }
}
