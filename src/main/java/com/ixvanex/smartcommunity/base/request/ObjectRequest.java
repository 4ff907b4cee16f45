/*
 * A Volley Request that sends form parameters and decodes the reply body with a shared Gson into
 * the type held in mTypeOfCls. getParams adds the stored token to every request's parameters. A
 * parsed result goes to the VolleyRequest.Listener given to the constructor.
 * AppRequest.AppObjectRequest replaces both mTypeOfCls and the parsing.
 */
package com.ixvanex.smartcommunity.base.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixvanex.smartcommunity.base.prefs.UserPrefs;
import com.ixvanex.smartcommunity.utils.Constants;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ObjectRequest<T> extends Request<T> {
    protected Type mTypeOfCls;
    VolleyRequest.Listener mListener;
    protected ImmutableMap mRequestBody;

    public Type getTypeOfCls() {
        return this.mTypeOfCls;
    }
    private static Gson gson = new Gson();

    public ObjectRequest(int method, String url, ImmutableMap requestBody, VolleyRequest.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        if (Constants.IS_LOG_ON) {
            Log.e("ObjectRequest", "======url:" + url);
        }
        // Resolved from the runtime class: for a plain ObjectRequest this gives the type variable
        // itself, and only a subclass that binds T, or code that sets this field, supplies a
        // concrete type.
        mTypeOfCls = TypeToken.of(this.getClass()).resolveType(
                ObjectRequest.class.getTypeParameters()[0]).getType();
        mRequestBody = requestBody;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        // The token goes in first, so a "token" entry in the request body replaces it;
        // AppRequest.login removes that entry so the newly stored token is sent.
        params.put("token", UserPrefs.getInstance().getToken());
        params.putAll(mRequestBody);
        if (Constants.IS_LOG_ON) {
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                // Token values are masked in the log, while every other parameter is written out
                // as it is.
                Log.e("BaseRequest", "======key:" + entry.getKey() + " ," +
                        "value:" + ("token".equals(entry.getKey()) ? "***" : entry.getValue()));
            }
        }
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        // Calls the listener given to the constructor.
        mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> rsp;
        try {
            String json = new String(response.data, HttpHeaderParser
                    .parseCharset(response.headers, "utf-8"));
            rsp = Response.success(gson.fromJson(json, mTypeOfCls),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures are wrapped in ParseError, which Volley passes to the error listener.
            rsp = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            rsp = Response.error(new ParseError(e));
        }
        return rsp;
    }
}
