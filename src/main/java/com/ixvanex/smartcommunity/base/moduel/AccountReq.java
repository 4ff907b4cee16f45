/*
 * Builds the account requests: login, registration and password recovery with an SMS code, and
 * password change. Each factory returns a new AppRequest bound to a Config URL and an immutable
 * map of form fields. The generic argument names the response class. User and LoginResp describe
 * the login reply, and @Expose marks the fields that Gson maps.
 */
package com.ixvanex.smartcommunity.base.moduel;

import com.ixvanex.smartcommunity.base.request.AppRequest;
import com.ixvanex.smartcommunity.base.request.AppRequest.RespCode;
import com.ixvanex.smartcommunity.utils.Constants;
import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;

public class AccountReq {
    public static class User {
        @Expose
        public String headImgUrl;
        @Expose
        public int id;
        @Expose
        public int sex;
        @Expose
        public String nickName;
        @Expose
        public int communityId;
        @Expose
        public String userName;
        @Expose
        public String name;
        @Expose
        public int type;
        @Expose
        public int orderCount;
        @Expose
        public int accessCount;
        @Expose
        public String telephone;
        @Expose
        public String passWord;
        @Expose
        public String communityName;
        @Expose
        public String roleName;
        @Expose
        public String roleId;
        @Expose
        public int hqId;
        @Expose
        public int userVisitCount;
    }

    public static class LoginResp extends RespCode {
        @Expose
        public User data;
    }

    public static AppRequest<LoginResp> login(String account, String password) {
        // ImmutableMap.of throws NullPointerException for a null account or password. The empty
        // braces create an anonymous subclass, which keeps LoginResp readable at runtime as the
        // type argument of its generic superclass.
        return new AppRequest<LoginResp>(Config.LOGIN, ImmutableMap.of("userName", account, "passWord", password)) {
        };
    }

    public static AppRequest<RespCode> sign(String phone, String code, String password) {
        // The zone is fixed at "86" and the app key comes from Constants. Registration and
        // password recovery send the same five keys to different URLs.
        return new AppRequest<RespCode>(Config.SIGN, ImmutableMap.of("phone", phone, "code", code, "passWord", password, "zone", "86","appkey", Constants.SMS_APP_KEY)) {
        };
    }

    public static AppRequest<RespCode> forgetPassword(String phone, String code, String password) {
        return new AppRequest<RespCode>(Config.FORGET_PASSWORD, ImmutableMap.of("phone", phone, "code", code, "passWord", password, "zone", "86","appkey", Constants.SMS_APP_KEY)) {
        };
    }

    public static AppRequest<RespCode> resetPassword(String newPassWord,String oldPassWord) {
        return new AppRequest<RespCode>(Config.RESET_PASSWORD, ImmutableMap.of("newPassWord", newPassWord, "oldPassWord", oldPassWord)) {
        };
    }
}
