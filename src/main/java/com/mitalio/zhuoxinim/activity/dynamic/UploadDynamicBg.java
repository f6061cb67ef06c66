/*
 * Uploads a picture's bytes as the dynamic background in a single multipart POST. Constructing the
 * object starts a background task at once. doInBackground writes the request by hand and parses
 * the JSON reply into a FileMessage, and onPostExecute hands that record to the listener on the
 * main thread.
 */
package com.mitalio.zhuoxinim.activity.dynamic;

import android.common.StreamUtility;
import android.os.AsyncTask;

import com.mitalio.zhuoxinim.callback.IUploadFileListener;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 设置动态背景时上传图片
 */
public class UploadDynamicBg {

	private IUploadFileListener _onUploadFileListener;
	
	/**
	 * The listener must be non-null, because the result is always delivered to it.
	 */
	public UploadDynamicBg(byte[] fileData, IUploadFileListener onUploadFileListener) {
		
		_onUploadFileListener = onUploadFileListener;
		new FileUploadTask(fileData).execute();
	}

	private class FileUploadTask extends AsyncTask<Object, Integer, FileMessage> {

		byte[] toUploadData;
		
		public FileUploadTask(byte[] fileData) {
			
			toUploadData = fileData;
		}
		
		@Override
		protected FileMessage doInBackground(Object... params) {
			
			FileMessage fileMessage = new FileMessage();
			// Each delimiter line in the body must equal two dashes plus this declared boundary,
			// and the last one ends with two more dashes.
			String boundary = "multipart/form-data; boundary=--------------------------7d03135102b8", 
					end = "\r\n";
			
			try {
				
				String data = "type=setFriendDynamicBgPic&method=eliteall.friend";
				URL url = new URL(ZXIMConfiguration.getApiRootUrl() + data);
				
				HttpURLConnection con=(HttpURLConnection)url.openConnection();  
		  	    con.setDoInput(true);  
		  	    con.setDoOutput(true);  
		  	    con.setUseCaches(false);  
		  	    con.setRequestMethod("POST");  
		  	    con.setRequestProperty("Content-Type", boundary);  	  
		  	    
		  		DataOutputStream ds = new DataOutputStream(con.getOutputStream());
		  		
		  		ds.writeBytes("----------------------------7d03135102b8" + end);
		  		// The server reads the part named uploadedFile; the filename stays fixed whatever
		  		// bytes are sent.
		  		ds.writeBytes("Content-Disposition: form-data; name=\"uploadedFile\"; filename=\"abc.jpg\"" + end);
		  		ds.writeBytes("Content-Type: application/octet-stream" + end);
		  		ds.writeBytes(end);
		  		
		  		ds.write(toUploadData);
		  		ds.writeBytes(end);
		  		ds.writeBytes("----------------------------7d03135102b8--" + end);
		  		
		  	    ds.flush();
		  	    
				// Reading the status code completes the request.
				int statusCode = con.getResponseCode();
		        // Only a 200 reply is parsed. Otherwise, or on any exception, the listener
		        // receives a FileMessage holding only the fields set before that point.
		        if (statusCode == 200) {
		        	String result = StreamUtility.readStream(con.getInputStream());  	
					JSONObject json = new JSONObject(result);
					fileMessage.code = json.optInt("code");
					JSONObject msgJson = json.optJSONObject("msg");
					fileMessage.str = msgJson.optString("str");
					fileMessage.dialog = msgJson.optString("dialog");
					
					JSONObject pic = json.optJSONObject("data");
					if(pic != null) {
						// The returned url is stored in the extension field.
						fileMessage.extension = pic.optString("url");
					}
	        	} else {
	 	            StringBuilder sb = new StringBuilder();
	 	            sb.append("Upload image failed. ");
	 	            sb.append("The http response status code is ");
	 	            sb.append(statusCode);
	 	            sb.append(". ");
	 	            sb.append("The request url is ");
	 	            sb.append(url);
	        	}				
			} catch (Exception exception) {	
			}
			
			return fileMessage;
		}
		
		@Override
		protected void onPostExecute(FileMessage result) {
			_onUploadFileListener.OnUploadFile(result);
		}
	}
}
