// Bridge: obfuscated name of Volley's Request, handing on to com.android.volley.Request
// (errors reach the listener as the bridge error types).
package com.b.a;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.Map;

public abstract class n<T> extends Request<T> {
    public RetryPolicy o;

    public n(int method, String url, final p.a_2 listener) {
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.a(bridge(error));
            }
        });
        o = super.getRetryPolicy();
    }

    public String a() {
        return super.getBodyContentType();
    }

    public Map<String, String> b() {
        return Collections.emptyMap();
    }

    public byte[] c() throws AuthFailureError {
        return super.getBody();
    }

    protected Map<String, String> d() {
        return null;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return o;
    }

    @Override
    public String getBodyContentType() {
        return a();
    }

    @Override
    public Map<String, String> getHeaders() {
        return b();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return c();
    }

    @Override
    protected Map<String, String> getParams() {
        return d();
    }

    private static u bridge(VolleyError error) {
        if (error instanceof u) {
            return (u) error;
        }
        k response = error.networkResponse == null ? null : new k(error.networkResponse);
        u bridged;
        if (error instanceof NoConnectionError) {
            bridged = new l(response);
        } else if (error instanceof NetworkError) {
            bridged = new j(response);
        } else if (error instanceof ServerError) {
            bridged = new s(response);
        } else if (error instanceof AuthFailureError) {
            bridged = new a_2(response);
        } else if (error instanceof ParseError) {
            bridged = new m(response);
        } else if (error instanceof TimeoutError) {
            bridged = new t(response);
        } else {
            bridged = new u(response);
        }
        bridged.initCause(error);
        return bridged;
    }
}
