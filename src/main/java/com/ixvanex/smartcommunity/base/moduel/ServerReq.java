/*
 * Defines the home, notice and community-list requests and the response shapes mapped from their
 * replies. Each factory returns a new AppRequest for a Config URL with fixed or caller-supplied
 * string parameters. The responses extend RespCode and carry either a data object or a list.
 * BaseIndexType is not used by these requests. It pairs an int type with any object through its
 * constructor.
 */
package com.ixvanex.smartcommunity.base.moduel;

import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.base.request.AppRequest;
import com.ixvanex.smartcommunity.base.request.AppRequest.RespCode;
import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ServerReq {

    /**
     * A string because the parameter maps hold only strings. Every notice page request sends it as
     * the limit.
     */
    static final String PAGE_SIZE = "20";

    public static class Index {
        @Expose
        public List<Activities> activities;
        @Expose
        public List<Notice> notice;
        /**
         * productCategorys entries are mapped onto Banner, so each category keeps only its image
         * field.
         */
        @Expose
        public List<Banner> productCategorys;
    }

    public static class Banner {
        @Expose
        public String image;
    }

    public static class BaseIndexType {
        @Expose
        public int type;
        /**
         * Typed as Object, so a reader must use type to choose the class to cast it to.
         */
        @Expose
        public Object data;

        public BaseIndexType(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public static class Activities {
        @Expose
        public String activitieType;
        @Expose
        public int id;
        @Expose
        public String authorId;
        @Expose
        public String isUse;
        @Expose
        public String nickName;
        @Expose
        public String price;
        @Expose
        public String orderNum;
        @Expose
        public String content;
        @Expose
        public String activitieTypeId;
        @Expose
        public String number;
        @Expose
        public String image;
        @Expose
        public String limit;
        @Expose
        public String title;
        @Expose
        public String insertDate;
    }

    public static class IndexResp extends RespCode {
        @Expose
        public Index data;
    }

    public static AppRequest<IndexResp> getIndexInfo() {
        // Only the token from UserPrefs is sent. A null token makes ImmutableMap.of throw
        // NullPointerException.
        return new AppRequest<IndexResp>(Config.INDEX, ImmutableMap.of("token", UserPrefs.getInstance().getToken())) {
        };
    }

    public static class Notice {
        @Expose
        public int id;
        @Expose
        public String title;
        @Expose
        public int departmentIds;
        @Expose
        public String content;
        @Expose
        public int userId;
        @Expose
        public int isUse;
        @Expose
        public int type;
        @Expose
        public String insertDate;
        @Expose
        public String receiverIds;
        @Expose
        public String senderName;
    }

    public static class NoticeResp extends RespCode {
        @Expose
        public List<Notice> list;
    }

    public static AppRequest<NoticeResp> getNoticeList(int page) {
        // page is sent as decimal text, so 2 becomes "2". This request carries no token.
        return new AppRequest<NoticeResp>(Config.NOTICE_LIST, ImmutableMap.of("page", page + "", "limit", PAGE_SIZE)) {
        };
    }

    public static class Community {
        @Expose
        public String communityName;
        @Expose
        public int id;
    }

    public static class CommunityListResp extends RespCode {
        @Expose
        public List<Community> list;
    }

    public static AppRequest<CommunityListResp> getCommunityList() {
        // isCommunity is fixed at "1". Like the notice list, this request carries no token.
        return new AppRequest<CommunityListResp>(Config.COMMUNITY_LIST, ImmutableMap.of("isCommunity", "1")) {
        };
    }


}
