/*
 * Uploads one file as a multipart/form-data POST on a background thread and hands the response
 * text or an error message to an OnUploadFileListener. The caller builds the task from key, file
 * path, URL and field name, may append query parameters and a timeout, sets the listener, then
 * executes it. doInBackground reads the whole file into memory, writes one file part and reads the
 * body only for HTTP 200. onPostExecute picks OnSuccess or OnFail from IS_OK.
 */
package com.alvotor.net;

import android.os.AsyncTask;

import com.alvotor.common.FileUtil;
import com.alvotor.listener.OnUploadFileListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

/**
 * 上传文件，不支持断点续传<br>
 *
 */
public class HttpUploadFileAsyncTask extends AsyncTask<Void, Integer, String>{
	/** http请求对象 */
	private HttpURLConnection mHttpURLConnection;
	/** 上传文件监听器 */
	private OnUploadFileListener mOnUploadFileListener;
	/** 异步请求的requestUrl */
	private String mRequestUrl;
	/** 异步请求的URL对象 */
	private URL mUrl;
	/** 异步请求成功与否标记 */
	private boolean IS_OK = false;
	/** 要上传的文件路径 */
	private String mFilePath;
	/** 表单字段名称，服务器端与之对应 */
	private String mFormFieldName = "";
	/** 回调时传回key<br>关联此回调是谁的 */
	private String mKey;
	/** 文件名称 */
	private String mFileName;
	/** 连接超时,默认 10 秒<br> */
	private int mConnTimeout = 10000;
	/** 请求其他参数，附加在请求URL上 */
	protected HashMap<String, String> mRequestParams = new HashMap<String, String>();
	
	/**
	 * 设置http请求参数，参数会附加到请求URL上<br>
	 * @param requestParams
	 */
	public HttpUploadFileAsyncTask SetRequestParams(HashMap<String, String> requestParams){
		// The map is stored and also appended to mRequestUrl at once, so calling this twice
		// appends both sets of parameters.
		mRequestParams = requestParams;
		
		if(mRequestParams != null){
			StringBuilder sb = new StringBuilder();
			for(String key : mRequestParams.keySet()){
				sb.append("&");
				sb.append(key);
				sb.append("=");
				try {
					// Values are URL-encoded as UTF-8, so {a="x y"} adds "&a=x+y"; keys are
					// appended unencoded.
					sb.append(URLEncoder.encode(mRequestParams.get(key), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			int idx = mRequestUrl.indexOf("?");
			if(idx == -1)
				mRequestUrl += "?" + sb.toString();
			else if(idx == mRequestUrl.length() - 1)
				mRequestUrl += sb.toString().substring(1);
			else//需要判断?的位置：1、不存在?,2、在最后,3、在中间
				mRequestUrl += sb.toString();
		}

		return this;
	}
	
	/**
	 * 上传文件异步请求构造器<br>
	 * @param key 回调时传回key<br>关联此回调是谁的
	 * @param filePath 要上传的文件路径
	 * @param requestUrl 上传的服务器URL
	 * @param fieldName 表单字段名称，服务器端与之对应
	 */
	public HttpUploadFileAsyncTask(String key, String filePath, String requestUrl, String fieldName){
		mKey = key;
		mFormFieldName = fieldName;
		mFilePath = filePath;
		mRequestUrl = requestUrl;
		mFileName = FileUtil.GetFileName(filePath);
	}
	
	public HttpUploadFileAsyncTask OnUploadFileListener(OnUploadFileListener onUploadFileListener){
		mOnUploadFileListener = onUploadFileListener;
		return this;
	}
	
	/**
	 * 设置连接超时，小于等于0时不设置<br>
	 * @param timeout 毫秒
	 */
	public HttpUploadFileAsyncTask SetConnectTimeout(int timeout){
		mConnTimeout = timeout;
		return this;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {}
	
	@Override
	protected String doInBackground(Void... params) {
		String response = "";
		String uuid = UUID.randomUUID().toString();
		String end = "\r\n";
		String contentType = "multipart/form-data; boundary=--------------------------" + uuid;
		DataOutputStream ds = null;
		InputStream isResponse = null;
		BufferedReader bufferedReader = null;
		InputStreamReader isReader = null;
		try {
			byte[] fileBytes = FileUtil.GetFileToBytes(mFilePath);
			// An unreadable file ends the task before any connection opens, and the message
			// reaches OnFail.
			if(fileBytes == null)
				return response = "读取文件失败:" + mFilePath;
			
			mUrl = new URL(mRequestUrl);
			mHttpURLConnection = (HttpURLConnection) mUrl.openConnection();
			if(mConnTimeout > 0)
				mHttpURLConnection.setConnectTimeout(mConnTimeout);
			mHttpURLConnection.setDoInput(true);
			mHttpURLConnection.setDoOutput(true);
			mHttpURLConnection.setUseCaches(false);
			mHttpURLConnection.setRequestMethod("POST");
			mHttpURLConnection.setRequestProperty("Content-Type", contentType);

			ds = new DataOutputStream(mHttpURLConnection.getOutputStream());
			// The body holds exactly one part: delimiter, disposition and type headers, blank
			// line, raw file bytes, CRLF, then the closing delimiter ending in two hyphens.
			ds.writeBytes("----------------------------" + uuid + end);
			ds.writeBytes("Content-Disposition: form-data; name=\"" + mFormFieldName + "\"; filename=\"" + mFileName + "\"" + end);
			ds.writeBytes("Content-Type: application/octet-stream" + end);
			ds.writeBytes(end);
			ds.write(fileBytes);
			ds.writeBytes(end);
			ds.writeBytes("----------------------------" + uuid + "--" + end);
			ds.flush();

			// getResponseCode sends the request and waits for the status; only 200 has its body
			// read, and any other code becomes a message with the code and URL.
			int responseCode = mHttpURLConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				isResponse = mHttpURLConnection.getInputStream();
				isReader = new InputStreamReader(isResponse, "UTF-8");
				bufferedReader = new BufferedReader(isReader);

				String line;
				while (true) {
					line = bufferedReader.readLine();
					if (line == null) {
						IS_OK = true;
						break;
					} else {
						// Each line gets a trailing "\n", so a non-empty success text ends with a
						// newline.
						response += (line + "\n");
					}
				}
				
			} else
				response = "返回状态码：" + responseCode + "，请求url：" + mUrl;

		} catch (Exception e) {
			// Any failure in the block, such as a malformed URL or an I/O error, becomes the
			// result string while IS_OK stays false.
			response = e.getMessage();
		}

		// Each stream is closed in its own try, so an error closing one does not stop the others
		// from being closed.
		if (isResponse != null) {
			try {
				isResponse.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (ds != null) {
			try {
				ds.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (bufferedReader != null) {
			try {
				bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (isReader != null) {
			try {
				isReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		// The listener is used without a null check, so it has to be set before execution, as the
		// queue's upload AddTask does.
		if(!IS_OK){
			mOnUploadFileListener.OnFail(mKey, result);
			return;
		}
		
		mOnUploadFileListener.OnSuccess(mKey, result);
	}
}
