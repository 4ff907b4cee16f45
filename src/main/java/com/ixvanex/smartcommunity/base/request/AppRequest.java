/*
 * Base class for the app's POST requests, whose JSON replies share the RespCode envelope fields.
 * The response type T is resolved by reflection from the subclass's type argument.
 * AppObjectRequest parses each reply: it stores any new token and turns a failed reply into an
 * error that carries the RespCode. On a noSession reply it logs in again with the stored name and
 * password and queues the request once more. Errors that arrive with no caller error listener are
 * shown as toasts by defErrorProc.
 */
package com.ixvanex.smartcommunity.base.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixvanex.smartcommunity.BaseApplication;
import com.ixvanex.smartcommunity.R;
import com.ixvanex.smartcommunity.base.moduel.AccountReq;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.utils.Constants;
import com.ixvanex.smartcommunity.utils.ToastUtil;
import com.google.common.base.Predicates;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public abstract class AppRequest<T> extends VolleyRequest<T> {

	public final static String TAG = "NetWorkHelper";

	Type mType = TypeToken.of(this.getClass()).resolveType(
			AppRequest.class.getTypeParameters()[0]).getType();

	/**
	 * The same Gson is used by UserPrefs to write and read the stored user.
	 */
	private static Gson gson = new Gson();
	String mUrl;
	/**
	 * Kept with mUrl so that login() can build the request again.
	 */
	ImmutableMap mParams;

	public static Gson getGson() {
		return gson;
	}

	public AppRequest(int method, String url,
			ImmutableMap<String, String> requestBody, boolean isRetry) {
		super(method, url, requestBody, isRetry);
		mUrl = url;
		mParams = requestBody;
	}

	public AppRequest(String url, ImmutableMap<String, String> params) {
		this(Request.Method.POST, url, params, false);
	}

	public AppRequest(String url, ImmutableMap<String, String> params,
			boolean isRetry) {
		this(Request.Method.POST, url, params, isRetry);
	}

	@Override
	protected ObjectRequest<T> createObjectRequest(int method, String url,
			ImmutableMap<String, String> requestBody) {
		// Runs from the VolleyRequest constructor before mUrl and mParams are assigned, so it must
		// use only its arguments.
		return new AppObjectRequest(method, url, requestBody,
				(Class<T>) TypeToken.of(this.getClass()).resolveType(
						AppRequest.class.getTypeParameters()[0]).getType());
	}

	@Override
	protected void onError(Throwable t) {
		// onError runs before the caller's error listener in deliverError, and the default
		// handling applies only when no such listener was given.
		if (getErrorListener() == null) {
			defErrorProc(t);
		}
	}

	protected void defErrorProc(Throwable t) {
		if (t != null) {
			// Network and parse failures get the generic message; a RespCode, unwrapped from its
			// ParseError, shows the server's msg.
			if (!(t instanceof RespCode))
				ToastUtil.showToast(BaseApplication.getInstance(),
						R.string.request_network_error_msg);
			else {
				if ("noSession".equals(((RespCode) t).msg)) {
					login();
				} else {
					ToastUtil.showToast(BaseApplication.getInstance(),
							((RespCode) t).msg);
				}

			}
		}
	}

	/**
	 * Logs in again with the stored name and password; on success the request is sent again,
	 * without the token it was built with, so that ObjectRequest.getParams sends the new one.
	 */
	void login() {
		AccountReq.User user = UserPrefs.getInstance().getUser();
		if (user != null) {
			AccountReq
					.login(user.userName, user.passWord)
					.run(new VolleyRequest.Listener<AccountReq.LoginResp>() {
						@Override
						public void onResponse(AccountReq.LoginResp resp) {
							// The retry policy is copied from the first request so the new one
							// uses the same timeout and retry count, and it goes into the same
							// application queue.
							mRunningQueue.add(AppRequest.this.createObjectRequest(Request.Method.POST,
									mUrl, ImmutableMap.copyOf(Maps.filterKeys(mParams, Predicates.not(Predicates.equalTo("token")))))
									.setRetryPolicy(mObjReq.getRetryPolicy()));
						}
					}, null);
		}
	}

	public class AppObjectRequest extends ObjectRequest<T> {
		public AppObjectRequest(int method, String url,
				ImmutableMap<String, String> requestBody, Class<T> cls) {
			super(method, url, requestBody, new VolleyRequest.Listener<T>() {
				@Override
				public void onResponse(T response) {
					// The waiting dialog is closed before either path hands the result on.
					if (mDlg != null) {
						mDlg.dismiss();
					}
					AppRequest.this.deliverResponse(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (mDlg != null) {
						mDlg.dismiss();
					}
					// Timeout and no-connection errors get their own toast before the cause, or the
					// error itself when it has none, is passed on.
					if (error instanceof TimeoutError
							|| error instanceof NoConnectionError) {
						ToastUtil.showToast(BaseApplication.getInstance(),
								R.string.request_error_timeout);
					}
					error.printStackTrace();
					// For a failed reply the cause is the RespCode placed in the ParseError, so
					// onError and the error listener get the server's message.
					AppRequest.this.deliverError(error.getCause() != null ? error.getCause() : error);
				}
			});
			mTypeOfCls = cls;
		}

		/**
		 * Reads the JSON twice: first as the RespCode envelope, then, only on success, as the full
		 * target type. For example, {"success":false,"msg":"x"} becomes an error whose RespCode
		 * shows the toast "x", while {"success":true,"token":"abc",...} stores "abc" and then
		 * parses the body.
		 */
		protected Response<T> parseNetworkResponse(NetworkResponse response) {
			Response<T> rsp;
			try {
				String json = new String(response.data, HttpHeaderParser
						.parseCharset(response.headers, "utf-8"));
				if (Constants.IS_LOG_ON) {
					Log.e(TAG, "======json:" + new String(response.data));
				}
				RespCode resp = gson.fromJson(json, RespCode.class);
				// The token is stored only from successful replies that carry one, so a failed
				// reply leaves the stored token as it was.
				if (resp.success && !TextUtils.isEmpty(resp.token)){
					UserPrefs.getInstance().saveToken(resp.token);
				}
				// A noSession reply is not reported as an error: it starts a new login and cancels
				// this request, so only the one sent again after the login reports back.
				if (resp.success == false && !"noSession".equals(resp.msg)) {
					return Response.error(new ParseError(resp));
				} else if ("noSession".equals(resp.msg)) {
					login();
					cancel();
					return Response.error(new ParseError(resp));
				} else {
					return Response.success(gson.fromJson(json, mTypeOfCls),
							HttpHeaderParser.parseCacheHeaders(response));
				}
			} catch (UnsupportedEncodingException e) {
				rsp = Response.error(new ParseError(e));
			} catch (JsonSyntaxException e) {
				rsp = Response.error(new ParseError(e));
			}

			return rsp;
		}
	}

	/**
	 * Extends Exception so the server's envelope can travel as the cause of a ParseError through
	 * Volley's error path.
	 */
	public static class RespCode extends Exception {
		@Expose
		public boolean success;
		@Expose
		public String msg;
		@Expose
		public String ecode;
		@Expose
		public String command;
		@Expose
		public String nowDate;
		@Expose
		public String token;
		@Expose
		public int totalCount;
	}
}
