/*
 * Sends one byte array as the multipart form field named files to a given URL on a background
 * AsyncTask, then reports the reply text to a listener together with a caller-supplied index. The
 * constructor stores the listener, URL and index, then starts the task, which reads them once it
 * runs. A non-empty body means success. An empty one, caused by a non-200 status, an exception or
 * a 200 reply with no body, means failure.
 */
package com.mitalio.zhuoxinim.invokeitems;

import android.common.StreamUtility;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evmetro.control.callback.OnUploadProjectFileListener;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadProjectFile {

    private String requestUrl;
    private int index;
    private OnUploadProjectFileListener _onUploadFileListener;

    public UploadProjectFile(int _index,byte[] fileData, OnUploadProjectFileListener onUploadFileListener, String url) {
        _onUploadFileListener = onUploadFileListener;
        requestUrl = url;
        // index is passed back unchanged with both callbacks, which lets each callback tell which
        // upload finished.
        index=_index;
        // Execution begins here, so all three fields have to be set before this call.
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
                // Holds the full Content-Type value. The body's delimiter lines must be two
                // hyphens plus the token after boundary=, and the final line adds two more
                // hyphens.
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
                // The filename is the current time in milliseconds with .jpg appended, unquoted,
                // for example 12345.jpg. The doubled plus is a unary plus and does not change the
                // number.
                ds.writeBytes("Content-Disposition: form-data; name=\"files\"; filename=" + +System.currentTimeMillis() + ".jpg" + end);
                ds.writeBytes("Content-Type: application/octet-stream" + end);
                ds.writeBytes(end);

                ds.write(toUploadData);
                // This CRLF closes the file part before the closing delimiter line.
                ds.writeBytes(end);
                ds.writeBytes("----------------------------7d03135102b8--" + end);
                ds.flush();

                // getResponseCode finishes sending and waits for the status; only 200 leads to
                // reading the body.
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
            // Remains empty for any non-200 status or thrown exception, and that empty string
            // drives the failure path.
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. The index given to the constructor goes back with the
            // result, and an empty result string is passed to OnUploadFileFail as is.
            if (TextUtils.isEmpty(result))
                _onUploadFileListener.OnUploadFileFail(index,result);
            else {
                _onUploadFileListener.OnUploadFileSuccess(index,result);
            }
        }

    }
}
