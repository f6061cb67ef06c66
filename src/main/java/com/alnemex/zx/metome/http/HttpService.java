package com.alnemex.zx.metome.http;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.alnemex.zx.metome.listener.RespErrListener;
import com.alnemex.zx.metome.listener.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the old form API (Mobile/...): posts go through one Volley queue and the JSON reply,
 * {"result":{"code":"10000","value":[...]}}, is handed to a DataCallback on the main thread.
 */
public class HttpService {

    /**
     * onHandle gets the reply as an org.json JSONObject; onFailure gets the VolleyError.
     */
    public interface DataCallback {
        void onHandle(Object result);

        void onFailure(Object result);
    }

    private static RequestQueue requestQueue;

    /**
     * Built lazily from the application context so the queue holds no activity. It is synchronized
     * so two first calls cannot create two queues.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Posts params to url. A JSONObject is sent as a JSON body; a Map (or null, for no fields) is
     * sent as form fields, each key and value as text.
     */
    public static void post2(Context context, String url, Object params, DataCallback callback) {
        url = onServer(url);
        Request<JSONObject> request;
        // A JSONObject goes as a JSON body. Anything else that is not null must be a Map, or the
        // cast throws ClassCastException.
        if (params instanceof JSONObject) {
            request = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) params,
                    new ResponseListener(callback), new RespErrListener(callback));
        } else {
            Map<String, String> form = new HashMap<String, String>();
            if (params != null) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                    // A null value is sent as an empty field, not as the text "null".
                    form.put(String.valueOf(entry.getKey()), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
                }
            }
            request = new FormRequest(url, form, new ResponseListener(callback), new RespErrListener(callback));
        }
        getRequestQueue(context).add(request);
    }

    /**
     * The "value" of the reply's result as JSON text (usually an array, "[]" when empty), or ""
     * when the reply has none. The result may be an object or a JSON string holding one.
     */
    public static String getResponseValue(JSONObject response) {
        if (response == null) {
            return "";
        }
        JSONObject result = response.optJSONObject("result");
        if (result == null) {
            try {
                // optString gives "" for a missing result, and the constructor rejects "", so that
                // case also returns "".
                result = new JSONObject(response.optString("result"));
            } catch (JSONException e) {
                return "";
            }
        }
        // optString gives "" when value is missing, and otherwise the JSON text of the array or
        // object.
        return result.optString("value");
    }

    /**
     * Uploads one file with the form fields as multipart/form-data (file field "file") and waits
     * for the reply, so it must not run on the main thread. True when the server answers with
     * result code 10000.
     */
    public static boolean postUploadRequest(Context context, String url, String filePath, Map<String, String> params) throws IOException {
        // A random boundary is very unlikely to occur in the field values or the file bytes.
        String boundary = "----" + UUID.randomUUID().toString();
        // Multipart lines must end with CRLF.
        String end = "\r\n";
        File file = new File(filePath);
        HttpURLConnection conn = (HttpURLConnection) new URL(onServer(url)).openConnection();
        try {
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // 30 s each to connect and to read. A timeout reaches the caller as an IOException.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    out.writeBytes("--" + boundary + end);
                    // writeBytes keeps only the low byte of each char, so the field name must be
                    // ASCII. Values and the file name are written as UTF-8 instead.
                    out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + end + end);
                    out.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
                    out.writeBytes(end);
                }
            }
            out.writeBytes("--" + boundary + end);
            out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + end).getBytes("UTF-8"));
            out.writeBytes("Content-Type: application/octet-stream" + end + end);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
            }
            // The leading CRLF ends the file data. The closing boundary carries a trailing "--".
            out.writeBytes(end + "--" + boundary + "--" + end);
            out.flush();
            out.close();

            // Any status other than 200 counts as failure, and the body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream replyStream = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = replyStream.read(buffer)) != -1) {
                    reply.write(buffer, 0, count);
                }
            } finally {
                replyStream.close();
            }
            try {
                // The reply is decoded as UTF-8. A body that is not JSON gives false rather than
                // an exception.
                return HttpErrCode.isCorrect(new JSONObject(reply.toString("UTF-8")));
            } catch (JSONException e) {
                return false;
            }
        } finally {
            // Runs on every path, including when an IOException goes to the caller.
            conn.disconnect();
        }
    }

    /**
     * The url with its scheme and host replaced by the metome.server setting when that is set (the
     * screens' literal hosts stay the default).
     */
    public static String onServer(String url) {
        String server = System.getProperty("metome.server");
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        int host = url.indexOf("://");
        int path = host < 0 ? -1 : url.indexOf('/', host + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }

    /**
     * A POST of form fields whose reply is parsed as a JSON object.
     */
    private static class FormRequest extends Request<JSONObject> {
        private final Map<String, String> mParams;
        private final Response.Listener<JSONObject> mListener;

        FormRequest(String url, Map<String, String> params, Response.Listener<JSONObject> listener,
                    Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            mParams = params;
            mListener = listener;
        }

        @Override
        protected Map<String, String> getParams() {
            // Volley encodes these as the form body in its params encoding, UTF-8 by default.
            return mParams;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header, or UTF-8 when none is given. A
                // body that is not a JSON object becomes a ParseError for the error listener.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            mListener.onResponse(response);
        }
    }
}
