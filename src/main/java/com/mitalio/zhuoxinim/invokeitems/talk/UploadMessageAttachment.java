/*
 * Uploads a file's bytes as a multipart POST on an AsyncTask and reports the outcome to an
 * OnAttachedListener. The constructor stores the context and listener and starts the task at once.
 * doInBackground writes the body, reads the JSON reply into a SendFileResult and sets isFailed.
 * onPostExecute then passes both to the listener on the main thread. The listener is called once
 * per upload, even when nothing was sent or the request failed.
 */
package com.mitalio.zhuoxinim.invokeitems.talk;

import android.common.StreamUtility;
import android.content.Context;
import android.os.AsyncTask;

import com.way.chat.common.tran.bean.SendFileResult;
import com.way.client.utils.DateUtils;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadMessageAttachment {
	Context _context;
	OnAttachedListener _onAttachedListener;

	/**
	 * end is used as the file name suffix after a dot, not as a line ending.
	 */
	public UploadMessageAttachment(byte[] fileData, String end, Context context, OnAttachedListener onAttachedListener) {
		this._context = context;
		this._onAttachedListener = onAttachedListener;
		
		String url = "type=uploadFile&method=eliteall.chat";
		url = ZXIMConfiguration.getApiRootUrl() + url;
		FileUploadTask fileUploadTask = new FileUploadTask(url, end, fileData);
		fileUploadTask.execute(new Object[] {});
	}

	private class FileUploadTask extends AsyncTask<Object, Integer, Void> {
		String _url;
		String _fileName;
		byte[] _fileData;
		/**
		 * Starts true and is cleared only after an HTTP 200, so a null fileData or an early
		 * exception leaves the upload marked failed.
		 */
		boolean isFailed = true;
		SendFileResult sendResult = new SendFileResult();

		public FileUploadTask(String url, String fileName, byte[] fileData) {
			this._url = url;
			this._fileName = fileName;
			this._fileData = fileData;
		}

		protected Void doInBackground(Object... params) {
			try {
				String end = "\r\n";
				String twoHyphens = "--";
				// A random UUID makes it unlikely that the boundary appears inside the file bytes.
				String boundary = "--------------------------" + UUID.randomUUID().toString();
				HttpURLConnection conn = (HttpURLConnection) new URL(_url).openConnection();
				conn.setChunkedStreamingMode(10240);
				conn.setConnectTimeout(60000);
				conn.setDoInput(true);// 允许输入流
				conn.setDoOutput(true);// 允许输出流
				conn.setUseCaches(false);// 不允许使用缓存
				conn.setRequestMethod("POST");// 请求方式
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
				StringBuilder sbHeader = new StringBuilder();
				sbHeader.append(end);
				sbHeader.append(twoHyphens);
				sbHeader.append(boundary);
				sbHeader.append(end);
				OutputStream dos = conn.getOutputStream();
				dos.write(sbHeader.toString().getBytes());
				// The server sees the name as the current time in milliseconds, a dot, then the
				// suffix; for example, a suffix of jpg gives <millis>.jpg.
				dos.write(("Content-Disposition: form-data; name=\"uploadedFile\"; filename=\""
						+ DateUtils.getCurrentMills() + "." + _fileName + "\"").getBytes());
				dos.write(end.getBytes());
				dos.write(("Content-Type: application/octet-stream").getBytes());
				dos.write(end.getBytes());
				dos.write(end.getBytes());
				if(_fileData != null){
					InputStream is = new ByteArrayInputStream(_fileData);
					byte[] buffer = new byte[1024];
					int len;
					long total = 0;
					while ((len = is.read(buffer)) != -1) {
						total += len;
						// Percent sent so far, computed in long so that total*100 cannot overflow
						// an int; after 1024 of 4096 bytes this publishes 25.
						publishProgress((int) ((total * 100) / _fileData.length));
						dos.write(buffer, 0, len);
					}
					is.close();
					dos.write(end.getBytes());
					StringBuilder sbEnd = new StringBuilder();
					sbEnd.append(twoHyphens);
					sbEnd.append(boundary);
					sbEnd.append(twoHyphens);
					sbEnd.append(end);
					dos.write(sbEnd.toString().getBytes());
					dos.flush();
					int statusCode = conn.getResponseCode();
					if (statusCode == HttpURLConnection.HTTP_OK) {
						// Set before parsing; if the body is not the expected JSON, the catch sets
						// it back to true.
						isFailed = false;
						String result = StreamUtility.readStream(conn.getInputStream());

						JSONObject json = new JSONObject(result);
						// data holds a JSON string, not an object, so it is parsed a second time
						// to reach file_url and the optional size, name, width and height.
						String urlpath = json.getString("data");
						JSONObject jsons = new JSONObject(urlpath);
						String urls = jsons.getString("file_url");
						if (jsons.has("file_size")) {
							long fileSize = jsons.getLong("file_size");
							sendResult.setFileSize(fileSize);
						}
						if (jsons.has("file_name")) {
							String fileName = jsons.getString("file_name");
							sendResult.setFileName(fileName);
						}
						if (jsons.has("width")) {
							sendResult.setWidth(jsons.optString("width"));
						}
						if (jsons.has("height")) {
							sendResult.setHeight(jsons.optString("height"));
						}
						// code is read from the outer object; if it is missing, getInt throws and
						// the upload counts as failed.
						int code = json.getInt("code");
						sendResult.setCode(code);
						sendResult.setUrlPath(urls);

					} else {
						isFailed = true;
						StringBuilder sb = new StringBuilder();
						sb.append("Upload image failed. ");
						sb.append("The http response status code is ");
						sb.append(statusCode);
						sb.append(". The request url is ");
						sb.append(_url);
					}
					conn.disconnect();
				
				}
			} catch (JSONException | IOException e) {
				isFailed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			_onAttachedListener.onAttached(sendResult, isFailed);
		}
	}
	
	
}
