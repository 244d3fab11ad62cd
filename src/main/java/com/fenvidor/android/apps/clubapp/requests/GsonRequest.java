/*
 * Replies arrive as typed objects. Volley runs parseNetworkResponse on a worker thread: it decodes
 * the bytes with the reply's charset and turns them into T with this request's Gson. Volley then
 * hands the result to deliverResponse, which passes it to the listener. A parse failure becomes a
 * ParseError for the error listener instead.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Volley request whose reply is read by Gson into the given type: a class, or a list type from a
 * TypeToken. The headers are sent with the request and the params as its form body.
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * Created with each request, so requests never share a Gson.
     */
    private final Gson gson = new Gson();
    /**
     * A Type rather than a Class, so TypeToken list types work; the fromJson result is taken as T
     * without a runtime check.
     */
    private final Type type;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Type type, Map<String, String> headers,
                       Map<String, String> params, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.type = type;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers fall back to the base class's headers instead of sending none.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley builds the form body from this map; with null or empty params the request has no
        // body.
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this on the main thread with the parsed result.
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and Volley falls back to ISO-8859-1
            // when there is none, which matters for non-ASCII JSON.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            T result = gson.fromJson(json, type);
            // The cache entry is built from the reply headers, so Volley caches the reply as far
            // as those headers allow.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // An unsupported charset and malformed JSON are the two failures mapped here; both
            // reach the error listener as ParseError.
            return Response.error(new ParseError(e));
        }
    }
}
