// Small working replacement for the multipart request that is not part of Volley: a POST whose
// body is the parameters encoded as multipart/form-data (text parts, then file parts), answered
// with a JSON object.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MultipartRequest extends Request<JSONObject> {
    private static final String CRLF = "\r\n";
    private final MultipartRequestParams mParams;
    private final Response.Listener<JSONObject> mListener;
    private final String mBoundary = "----VolleyMultipart" + UUID.randomUUID().toString().replace("-", "");

    public MultipartRequest(String url, MultipartRequestParams params,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mParams = params;
        mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> e : mParams.stringParams.entrySet()) {
                write(out, "--" + mBoundary + CRLF
                        + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + CRLF
                        + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
                        + e.getValue() + CRLF);
            }
            for (Map.Entry<String, File> e : mParams.fileParams.entrySet()) {
                File file = e.getValue();
                write(out, "--" + mBoundary + CRLF
                        + "Content-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + file.getName() + "\"" + CRLF
                        + "Content-Type: application/octet-stream" + CRLF + CRLF);
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                write(out, CRLF);
            }
            write(out, "--" + mBoundary + "--" + CRLF);
        } catch (IOException e) {
            // Volley's dispatcher turns this into a VolleyError for the error listener.
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws UnsupportedEncodingException {
        byte[] b = s.getBytes("UTF-8");
        out.write(b, 0, b.length);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
