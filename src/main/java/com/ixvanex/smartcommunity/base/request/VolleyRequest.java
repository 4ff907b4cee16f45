/*
 * Wraps a Volley ObjectRequest behind a callback API. The constructor builds the request and its
 * retry policy. run or startReq stores the caller's listeners and queues the request on the
 * application's RequestQueue. Replies come back through deliverResponse and deliverError, which
 * call the onSuccess or onError hook first and then the caller's listener when one was given. A
 * WaitingDlg is started when run receives a non-null Context.
 */
package com.ixvanex.smartcommunity.base.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixvanex.smartcommunity.BaseApplication;
import com.ixvanex.smartcommunity.view.WaitingDlg;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 代理类
 */
public class VolleyRequest<T> {
	public interface Listener<T> {
		public void onResponse(T response);
	}

	public interface ErrorListener {
		public void onErrorResponse(Throwable error);
	}

	protected Type mTypeOfCls = TypeToken.of(this.getClass()).resolveType(
			VolleyRequest.class.getTypeParameters()[0]).getType();
	protected ObjectRequest mObjReq;
	WaitingDlg mDlg;
	RequestQueue mRunningQueue;
	ErrorListener mErrorListener;
	Listener<T> mListener;

	public VolleyRequest(int method, String url,
			ImmutableMap<String, String> requestBody, boolean isRetry) {
		// AppRequest also queues its request here again after logging in anew.
		mRunningQueue = BaseApplication.getInstance().mQueue;
		// createObjectRequest can be overridden and is called while fields of subclasses are still
		// unset.
		mObjReq = createObjectRequest(method, url, requestBody);
		if (isRetry) {
			// Volley's DefaultRetryPolicy with a 10 s timeout, up to 2 retries and multiplier 1.0
			// adds the current timeout to itself on each retry, giving 10 s, 20 s and then 40 s.
			// The branch below allows a single 10 s attempt.
			mObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f) {
				@Override
				public void retry(VolleyError error) throws VolleyError {
					super.retry(error);
				}
			});
		} else
			mObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f) {
				@Override
				public void retry(VolleyError error) throws VolleyError {
					super.retry(error);
				}
			});
	}

	protected ObjectRequest createObjectRequest(int method, String url,
			ImmutableMap<String, String> requestBody) {
		// The caller's listener is set only in startReq, so the response is handed on through
		// deliverResponse, which reads it then.
		return new ObjectRequest<T>(method, url, requestBody, new Listener<T>() {
					@Override
					public void onResponse(T response) {
						deliverResponse(response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						deliverError(error.getCause() != null ? error.getCause() : error);
					}
				});
	}

	ErrorListener getErrorListener() {
		return mErrorListener;
	}

	Listener<T> getListener() {
		return mListener;
	}

	protected void deliverResponse(T response) {
		onSuccess(response);
		if (mListener != null)
			mListener.onResponse(response);
	}

	/**
	 * The hook runs first, so AppRequest's default handling can test whether a caller listener
	 * exists.
	 */
	protected void deliverError(Throwable t) {
		onError(t);
		if (mErrorListener != null) {
			mErrorListener.onErrorResponse(t);
		}
	}

	protected void onSuccess(T t) {
	}

	protected void onError(Throwable t) {
	}

	public VolleyRequest<T> run(Listener<T> listen, Context context) {
		return run(listen, null, context);
	}

	public VolleyRequest<T> run(Listener<T> listen, ErrorListener error,
			Context context) {
		// mDlg stays set between calls, so a later run with a null context starts the earlier
		// dialog again.
		if (context != null) {
			mDlg = new WaitingDlg(context);
		}
		if (mDlg != null)
			mDlg.start();
		startReq(listen, error);
		return this;
	}

	public void startReq(Listener<T> listen, ErrorListener error) {
		// The listeners are stored before queueing so that no reply can arrive while they are
		// unset.
		mListener = listen;
		mErrorListener = error;
		mRunningQueue.add(mObjReq);
	}
}
