/*
 * Keeps the logged-in user's state in a PrefsFile: the user as a Gson JSON string, a token, a
 * login flag and an advertisement string. getUser parses the stored JSON on each call, and an
 * empty or missing value yields a new empty User. saveUser also sets the login flag, and
 * clearUserInfo blanks both user strings and clears the flag. The token is kept apart: saveToken
 * sets it and logout clears it. The community setters write only while the login flag is set, and
 * setCommunityId also posts the new id on the static bus.
 */
package com.ixvanex.smartcommunity.base.prefs;

import android.text.TextUtils;

import com.ixvanex.smartcommunity.base.moduel.AccountReq;
import com.ixvanex.smartcommunity.base.request.AppRequest;
import com.google.common.eventbus.EventBus;
import com.google.gson.JsonParser;

/**
 * @Desc 用户信息
 */
public class UserPrefs extends PrefsFile {
	private static final String KEY_LOGIN_INFO = "loginInfo";

	private static final String KEY_LOGIN_INFO_LIST = "loginInfoList";

	private static final String KEY_ADVERTISEMENT = "advertisement";

	private static final String KEY_TOKEN = "token";
	
	private static final String KEY_LOGIN = "login";
	private static final String KEY_AGAIN_SIGN = "again_login";
	private static final String KEY_SINGLE_LOGIN = "single_login";
	private static final String KEY_SERVER_DATE = "server_date";
	private static final String KEY_FIRST_LAUNCH = "first_launch";
	private static final String KEY_SAVE_GROUP_ID = "save_group_id";

	private static final String KEY_USER_INFO = "User";
	
	public void saveAdvertisement(String advert) {
		setStringValue(KEY_ADVERTISEMENT, advert);
	}

	public String getAdvertisements() {
		return getStringValue(KEY_ADVERTISEMENT, null);
	}

	public String getUserName() {
		return getUser().nickName;
	}

	/**
	 * Builds a new object on every call, so changes to the returned user are kept only after
	 * saveUser is called with it.
	 */
	public AccountReq.User getUser() {
		String jsonStr = getStringValue(KEY_USER_INFO, null);
		return TextUtils.isEmpty(jsonStr) ? new AccountReq.User() : AppRequest.getGson()
				.fromJson(new JsonParser().parse(jsonStr), AccountReq.User.class);
	}

	public String getToken() {
		return getStringValue(KEY_TOKEN, "");
	}
	
	/**
	 * Only the token is cleared, so the stored user and the login flag survive, and isLogin can
	 * still return true afterwards.
	 */
	public void logout(){
		setStringValue(KEY_TOKEN, null);
	}

	public void saveToken(String token) {
		setStringValue(KEY_TOKEN, token);
	}

	public void saveUser(AccountReq.User user) {
		setStringValue(KEY_USER_INFO, AppRequest.getGson().toJson(user).toString());
		// Any save sets the flag, including the ones made by setCommunityId and setCommunityName.
		setBooleanValue(KEY_LOGIN, true);
	}

	/**
	 * The token key is not touched here and keeps its value until logout or saveToken.
	 */
	public void clearUserInfo() {
		setStringValue(KEY_LOGIN_INFO, "");
		setStringValue(KEY_USER_INFO, "");
		setBooleanValue(KEY_LOGIN, false);
	}
	
	private UserPrefs() {
	}

	public static UserPrefs getInstance() {
		return SingletonHolder.sInstance;
	}

	/**
	 * The holder class is initialised on the first getInstance call, and the JVM's class
	 * initialisation makes that creation happen once.
	 */
	private static class SingletonHolder {
		private static UserPrefs sInstance = new UserPrefs();
	}

	/**
	 * A static bus, so every caller shares it; subscribers receive the community id as a boxed
	 * Integer.
	 */
	public static EventBus communityEventBus = new EventBus("CommunityEvent");

	/**
	 * Reads, edits and rewrites the whole stored user, then posts the new id on the shared bus
	 * after saving. Without a logged-in user nothing is saved.
	 */
	public void setCommunityId(int communityId) {
		AccountReq.User user = getUser();
		if (user != null && isLogin()) {
			user.communityId = communityId;
			saveUser(user);
			communityEventBus.post(communityId);
		}
	}

	public void setCommunityName(String communityName) {
		AccountReq.User user = getUser();
		if (user != null && isLogin()) {
			user.communityName = communityName;
			saveUser(user);
		}
	}

	public void setLogin(boolean isLogin) {
		setBooleanValue(KEY_LOGIN, isLogin);
	}

	public boolean isLogin() {
		return getBooleanValue(KEY_LOGIN, false);
	}

	public int getUserId() {
		AccountReq.User user = getUser();
		return user != null ? user.id : 0;
	}

	public String getCommunityName() {
		AccountReq.User user = getUser();
		return user != null ? user.communityName : "";
	}

	public int getCommunityId() {
		AccountReq.User user = getUser();
		return user != null ? user.communityId : 0;
	}

}
