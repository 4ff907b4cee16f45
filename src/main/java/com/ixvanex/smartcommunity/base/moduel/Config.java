/*
 * Endpoint addresses and web path pieces, each built once at class load by joining a base address
 * from Constants with a path.
 */
package com.ixvanex.smartcommunity.base.moduel;

import com.ixvanex.smartcommunity.utils.Constants;

public class Config {
    public static final String COMMUNITY_USER_AGENT = "JHQAPP";
    /**
     * Starts with '&', so it is appended to a URL that already has a query. For example,
     * COMMUNITY_WEB + "5" + COMMUNITY_WEB_END + a name gives
     * ...sq.html?communityId=5&communityName=... .
     */
    public static final String COMMUNITY_WEB_END = "&communityName=";
    /**
     * Together with GROCERY_START, this frames one path segment and a uid, giving the web base +
     * "web/" + segment + "/productList.html?uid=" + value.
     */
    public static final String GROCERY_END = "/productList.html?uid=";
    public static final String GROCERY_START = Constants.Base_Web_IP + "web/";

    /**
     * The API URLs end in '?' so that parameters can follow directly. These use BaseURL, while
     * SIGN and FORGET_PASSWORD are built on Base_IP with their own mob path.
     */
    public static final String LOGIN = Constants.BaseURL + "login.do?";
    public static final String SIGN = Constants.Base_IP + "mob/smsVerifyAndRegister.do?";
    public static final String FORGET_PASSWORD = Constants.Base_IP + "/mob/smsVerifyAndUpdatePass.do?";
    public static final String RESET_PASSWORD = Constants.BaseURL + "resetPassWord.do?";
    public static final String REFRESH_TOKEN = Constants.BaseURL + "refreshToken.do?";
    public static final String PROTOCOL = Constants.Base_Web_IP + "web/bmsq/xieyi.html";
    public static final String INDEX = Constants.BaseURL + "index.do?";
    public static final String COMMUNITY_LIST = Constants.BaseURL + "communityList.do?";
    public static final String NOTICE_LIST = Constants.BaseURL + "noticesList.do?";
    public static final String COMMUNITY_WEB = Constants.Base_Web_IP + "web/bmsq/sq.html?communityId=";
    public static final String LIFE_WEB = Constants.Base_Web_IP + "web/bmsq/sh.html";
    public static final String COMPLAIN = Constants.BaseURL + "feedback.do?";
    public static final String USER_EDIT = Constants.BaseURL + "userEdit.do?";
    public static String TASK_QINIU_UPTOKEN = Constants.BaseURL + "qiNiuUpTokenToAppNoCallback.do?";
    public static String UPDATE_VERSION = Constants.BaseURL + "getLatestVersion.do?";
}
