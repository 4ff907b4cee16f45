/*
 * Requests for the signed-in user's own actions: sending feedback and editing the profile.
 */
package com.ixvanex.smartcommunity.base.moduel;

import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.base.request.AppRequest;
import com.ixvanex.smartcommunity.base.request.AppRequest.RespCode;
import com.google.common.collect.ImmutableMap;

public class MineReq {

    public static AppRequest<RespCode> complain(String description, String imgUrl, String nickName, String title) {
        // A null nickName is replaced with an empty string because ImmutableMap.of rejects null
        // values. description, imgUrl and title must not be null.
        return new AppRequest<RespCode>(Config.COMPLAIN, ImmutableMap.of("content", description, "images", imgUrl, "nickName", nickName == null ? "" : nickName, "title", title)) {
        };
    }

    public static AppRequest<RespCode> userEdit(String nickName, int communityId, int sex, String headImgUrl) {
        // Numbers become strings with "" +, so sex 1 is sent as "1". The user id is read from
        // UserPrefs when the request is built.
        return new AppRequest<RespCode>(Config.USER_EDIT, ImmutableMap.of("id", "" + UserPrefs.getInstance().getUserId(), "nickName", nickName, "communityId", "" + communityId, "sex", "" + sex, "headImgUrl", headImgUrl)) {
        };
    }
}
