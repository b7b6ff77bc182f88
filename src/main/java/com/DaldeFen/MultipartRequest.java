/*
 * Builds a multipart/form-data body by hand. Each text param and then each file part begins with a
 * boundary line, and a closing boundary ends the body. The boundary is fixed once per request at
 * construction, and getBodyContentType reports that same value so the server can split the parts.
 */
package com.DaldeFen;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Posts multipart/form-data made of the getParams() params and the getByteData() files, and delivers the
 * NetworkResponse to its listener.
 */
public class MultipartRequest extends Request<NetworkResponse> {
    /**
     * Computed once per instance, so the header and every part of one request use the same text.
     * Part contents must not contain it, or the server would split the body there.
     */
    private final String boundary = "MultipartRequest" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public MultipartRequest(String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        // method 1 is POST
        super(Method.POST, url, errorListener);
        this.listener = listener;
    }

    /**
     * Returns no files here. A subclass overrides it to attach DataParts keyed by form field name.
     */
    protected Map<String, DataPart> getByteData() {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            // Volley's getParams returns null by default, so a request may carry files only.
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // For params {a=1} and no files, the body is --B, then a Content-Disposition
                    // line naming a, a blank line, 1, and finally --B--, with each line ending in
                    // CRLF.
                    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            Map<String, DataPart> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, DataPart> file : files.entrySet()) {
                    DataPart part = file.getValue();
                    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: " + part.type
                            + "\r\n\r\n").getBytes("UTF-8"));
                    // File bytes are written raw, not encoded. The CRLF after them separates the
                    // content from the next boundary line.
                    body.write(part.content);
                    body.write("\r\n".getBytes("UTF-8"));
                }
            }
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body.toByteArray();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Passes on the raw status, headers and bytes untouched, with a cache entry parsed from
        // the headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * Describes one file part: the file name and MIME type go into that part's header lines, and
     * the content bytes follow them.
     */
    public static final class DataPart {
        final String fileName;
        final byte[] content;
        final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}
