/*
 * Uploads one byte array as a multipart form file field to a given URL on a background AsyncTask
 * and reports the response text to a listener. The constructor stores the listener and URL before
 * starting the task, which reads them in doInBackground and onPostExecute. A non-empty response
 * body counts as success. An empty one goes to the fail callback, whether it comes from a non-200
 * status, any exception, or a 200 reply with no body.
 */
package com.mitalio.zhuoxinim.invokeitems;

import android.common.StreamUtility;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evmetro.control.callback.OnUploadFile2Listener;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadFile {

    private String requestUrl;
    private OnUploadFile2Listener _onUploadFileListener;

    public UploadFile(byte[] fileData, OnUploadFile2Listener onUploadFileListener, String url) {
        _onUploadFileListener = onUploadFileListener;
        requestUrl = url;
        // The task starts inside the constructor, so both fields must be assigned before this
        // line. The data is held by the task, not by this object.
        new FileUploadTask(fileData).execute();
    }

    private class FileUploadTask extends AsyncTask<Object, Integer, String> {

        byte[] toUploadData;

        public FileUploadTask(byte[] fileData) {
            toUploadData = fileData;
        }

        @Override
        protected String doInBackground(Object... params) {

            String response = "";

            String end = "\r\n";

            DataOutputStream ds;

            try {
                // Holds the whole Content-Type value. Each delimiter line in the body must be two
                // hyphens followed by the token after boundary=, and the closing line adds two
                // more hyphens.
                String boundary = "multipart/form-data; boundary=--------------------------7d03135102b8";
                URL url = new URL(requestUrl);

                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setDoInput(true);
                con.setDoOutput(true);
                con.setUseCaches(false);

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", boundary);
                ds = new DataOutputStream(con.getOutputStream());

                ds.writeBytes("----------------------------7d03135102b8" + end);
                // The filename is the current time in milliseconds plus .jpg, unquoted, for
                // example 12345.jpg. The extra unary plus leaves the long unchanged before it is
                // joined as decimal text.
                ds.writeBytes("Content-Disposition: form-data; name=\"uploadedFile\"; filename=" + +System.currentTimeMillis() + ".jpg" + end);
                ds.writeBytes("Content-Type: application/octet-stream" + end);
                ds.writeBytes(end);

                ds.write(toUploadData);
                // This CRLF ends the file part so that the closing delimiter starts on its own
                // line.
                ds.writeBytes(end);
                ds.writeBytes("----------------------------7d03135102b8--" + end);
                ds.flush();

                // getResponseCode completes the request and waits for the status; the body is read
                // only on 200.
                int statusCode = con.getResponseCode();
                if (statusCode == 200) {
                    response = StreamUtility.readStream(con.getInputStream());
                } else {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("Upload image failed. ");
                    sb.append("The http response status code is ").append(statusCode).append(".");
                    sb.append(" The request url is ").append(url);
                }
            } catch (Exception e) {
            }
            // Stays empty unless a 200 reply body was read, so every failure reaches the listener
            // as an empty string.
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground. The fail callback receives the same
            // empty string that was tested.
            if (TextUtils.isEmpty(result))
                _onUploadFileListener.OnUploadFileFail(result);
            else {
                _onUploadFileListener.OnUploadFileSuccess(result);
            }
        }

    }
}
