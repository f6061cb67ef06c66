/*
 * Builds and runs one HTTP GET or POST with Apache HttpClient and opens the response stream for
 * subclasses to read. Settings come from a constructor or chained setters. SetRequestParams
 * encodes parameters into the URL for GET and into mRequestBody otherwise, so the method must
 * already be set. GetServerData calls GetHttpResponse to build the request, its headers and a new
 * client, checks the status, wraps the stream for gzip when the server reports it, and then hands
 * off to GetResponseData. The flags IS_OK, IS_CACHE_OK and mIsCache are read afterwards by Start
 * and HttpRequestAsyncTask.
 */
package com.alvotor.net;

import android.util.Log;

import com.alvotor.cache.HttpStreamCache;
import com.alvotor.ui.MaskImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class HttpRequest
{
	public String TAG = "HttpRequest";
	// **************请求参数start**********************
	public final String HTTPMETHOD_GET = "GET";
	public final String HTTPMETHOD_POST = "POST";
	protected String mSavePath;
	public String mCacheFileExt = "";
	/**
	 * Resume counters for progress downloads. mDownloadedBytes is the size of the cached file, and
	 * mTotalBytes is that size plus the length of the current response.
	 */
	protected long mDownloadedBytes = 0;
	protected long mTotalBytes = 0;
	protected boolean isFile = false;
	protected boolean isImage = false;
	protected boolean mIsCache = false;
	protected boolean mIsDebug = false;
	protected boolean isRefreshCache = false;
	protected List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	public int mConnectTimeout = 30 * 1000;
	public long mCacheTimeout = 0;
	public int mRequestType = HttpRequestType.SERVER_ONLY;
	protected String mRequestUrl = "";
	protected String mMethod = HTTPMETHOD_GET;
	protected String mRequestBody = "";
	protected boolean mIsHttps = false;
	/**
	 * GetServerData resets IS_OK to false and no code here sets it true, so success depends on
	 * code that overrides GetResponseData or GetCacheData.
	 */
	protected boolean IS_OK = false;
	protected boolean IS_CACHE_OK = false;
	protected boolean isOpenGzip = true;
	protected boolean isShowProgress = false;
	protected HashMap<String, String> mHheaders = new HashMap<String, String>();
	protected HashMap<String, String> mRequestParams = new HashMap<String, String>();
	/**
	 * Opened by GetServerData and closed by Release; it may be replaced by a GZIPInputStream
	 * around the raw entity stream.
	 */
	protected InputStream inStrmResponse = null;
	protected BufferedReader bufReaderResponse = null;
	protected long mContentLength = 0;
	/**
	 * Kept so that Stop can abort the request from another thread.
	 */
	protected HttpUriRequest mUriRquest = null;
	public HttpInvokeItem mHttpInvokeItem = null;
	protected MaskImageView mImageView;
	protected String mCacheKey;

	public HttpRequest(String url)
	{
		mRequestUrl = url;
	}

	/**
	 * Image form of the request. isImage makes HttpRequestAsyncTask decode the downloaded file
	 * into a bitmap stored under key, and refreshCache is passed to that bitmap cache.
	 */
	public HttpRequest(String url, String key, MaskImageView iv,
			boolean refreshCache)
	{
		mRequestUrl = url;
		mImageView = iv;
		isImage = true;
		isRefreshCache = refreshCache;
		mCacheKey = key;
	}

	/**
	 * URL and method are copied before SetRequestParams runs, because it reads both. The headers
	 * and parameter maps are shared by reference, not copied.
	 */
	public HttpRequest(HttpInvokeItem httpInvokeItem)
	{
		mHttpInvokeItem = httpInvokeItem;
		mRequestUrl = mHttpInvokeItem.GetUrl();
		mIsHttps = mHttpInvokeItem.GetIsHttps();
		mCacheTimeout = mHttpInvokeItem.GetCacheTimeout();
		mConnectTimeout = mHttpInvokeItem.GetTimeout();
		mHheaders = mHttpInvokeItem.GetHeaders();
		mMethod = mHttpInvokeItem.GetMethod();
		mIsDebug = mHttpInvokeItem.GetDebug();
		SetRequestParams(mHttpInvokeItem.GetRequestParams());
	}

	public HttpRequest SetHeaders(HashMap<String, String> header)
	{
		mHheaders = header;
		return this;
	}

	public HttpRequest Debug()
	{
		mIsDebug = true;
		return this;
	}

	public HttpRequest SetSavePath(String savePath)
	{
		this.mSavePath = savePath;
		return this;
	}

	public HttpRequest SetMethod(String method)
	{
		this.mMethod = method;
		return this;
	}

	public void SetRequestUrl(String url)
	{
		this.mRequestUrl = url;
	}

	public String GetRequestUrl()
	{
		return mRequestUrl;
	}

	public HttpRequest SetRequestParams(HashMap<String, String> requestParams)
	{
		mRequestParams = requestParams;

		if (mRequestParams != null)
		{
			StringBuilder params = new StringBuilder();
			for (String key : mRequestParams.keySet())
			{
				if (key == null || mRequestParams.get(key) == null)
				{
					continue;
				}
				params.append("&");
				params.append(key).append("=");
				try
				{
					params.append(URLEncoder.encode(mRequestParams.get(key),
							HTTP.UTF_8));
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
			}

			if (mMethod.equals(HTTPMETHOD_GET))
			{
				int index = mRequestUrl.indexOf("?");
				if (index == -1)
				{
					mRequestUrl = mRequestUrl + "?" + params.toString();
				}
				else
				{
					if (index == mRequestUrl.length() - 1)
						mRequestUrl = mRequestUrl + (params.length() > 0 ? params.substring(1) : "");
					else
						mRequestUrl = mRequestUrl + params.toString();
				}
			}
			else
			{
				// For POST, this string appears only in GetServerData's status error message.
				// GetHttpResponse builds the form entity again from mRequestParams.
				mRequestBody = params.length() > 0 ? params.substring(1) : "";
			}
		}

		return this;
	}

	public HttpRequest SetRequestType(int requestType)
	{
		this.mRequestType = requestType;

		return this;
	}

	public HttpRequest SetOpenGzip(boolean val)
	{
		isOpenGzip = val;
		return this;
	}

	// 显示下载进度
	public HttpRequest SetShowProgress(boolean val)
	{
		isShowProgress = val;
		return this;
	}

	public HttpRequest SetCacheTimeout(int timeout)
	{
		this.mCacheTimeout = timeout;
		return this;
	}

	public Object GetCacheData(long cacheTimeout)
	{
		return null;
	}

	/**
	 * Each close has its own try, so a failure closing the reader still lets the stream close.
	 */
	public void Release()
	{
		try
		{
			if (bufReaderResponse != null)
				bufReaderResponse.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			if (inStrmResponse != null)
				inStrmResponse.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * If no request has been built yet, mUriRquest is null and the resulting exception is caught
	 * and printed.
	 */
	public void Stop()
	{
		try
		{
			mUriRquest.abort();
			Release();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public Object GetResponseData()
	{
		return null;
	}

	// *********************创建httpclient方法(可承载https)******************************
	public DefaultHttpClient CreateHttpClient(boolean isHttps)
	{
		// Only the connect timeout is set; no socket read timeout is configured here.
		DefaultHttpClient result = null;
		HttpParams params = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(params, mConnectTimeout);
		HttpConnectionParams.setTcpNoDelay(params, true);

		if (isHttps)
		{
			// For HTTPS, "https" on port 443 is registered with the default SSL socket factory
			// using the browser-compatible hostname verifier, behind a single-connection manager.
			final HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
			SchemeRegistry registry = new SchemeRegistry();
			SSLSocketFactory socketFactory = SSLSocketFactory
					.getSocketFactory();
			socketFactory
					.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
			registry.register(new Scheme("https", socketFactory, 443));
			SingleClientConnManager mgr = new SingleClientConnManager(params,
					registry);
			result = new DefaultHttpClient(mgr, params);
			// This changes the process-wide default verifier for every HttpsURLConnection, not
			// just this client.
			HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
		}
		else
		{
			result = new DefaultHttpClient(params);
		}

		// Turns off the Expect: 100-continue handshake, so POST bodies are sent at once.
		HttpProtocolParams.setUseExpectContinue(result.getParams(), false);
		HttpRequestRetryHandler httpRequestRetryHandler = new HttpRequestRetryHandler()
		{
			@Override
			public boolean retryRequest(IOException exception, int execCount,
					HttpContext context)
			{
				// execCount counts executions already made. Retries happen only for
				// NoHttpResponseException or ClientProtocolException, and only while fewer than 5
				// executions have run, so there are at most 5 attempts.
				return execCount < 5 ? exception instanceof NoHttpResponseException
						|| exception instanceof ClientProtocolException
						: false;
			}
		};
		result.setHttpRequestRetryHandler(httpRequestRetryHandler);
		return result;
	}

	public HttpResponse GetHttpResponse()
	{
		if(mIsDebug)
			Log.i(TAG, mRequestUrl);

		if (mMethod.equals(HTTPMETHOD_POST))
		{
			HttpPost postRequest = new HttpPost(mRequestUrl);
			try
			{
				// pairs is a field that is never cleared, so calling this method again adds the
				// same pairs a second time.
				for (String key : mRequestParams.keySet())
				{
					pairs.add(new BasicNameValuePair(key, mRequestParams
							.get(key)));
					if(mIsDebug)
						Log.i(TAG, key +" = "+ mRequestParams
							.get(key));
				}
				postRequest.setEntity(new UrlEncodedFormEntity(pairs,
						HTTP.UTF_8));
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
				// A null return is treated by GetServerData as a failed fetch.
				return null;
			}
			mUriRquest = postRequest;
		}
		else
		{
			mUriRquest = new HttpGet(mRequestUrl);
		}

		if (isOpenGzip)
		{
			mUriRquest.addHeader("Accept-Encoding", "gzip");
		}
		else
		{
			mUriRquest.addHeader("Accept-Encoding", "identity");
		}
		mUriRquest.setHeader("Accept", "q=0.9,*/*");
		mUriRquest.setHeader("User-Agent", "Mozilla/5.0 Android JingYingHui");
		// Resumes a partial download. Example: total 1000 with 400 on disk sends "Range:
		// bytes=400-", and the server may then answer 206.
		if (isFile && isShowProgress)
		{
			if (mTotalBytes > 0 && mDownloadedBytes < mTotalBytes)
				mUriRquest.addHeader("Range", "bytes=" + mDownloadedBytes
						+ "-");
		}
		// Custom headers come last and use addHeader, so a name already set above is sent twice
		// rather than replaced.
		if (mHheaders != null)
		{
			for (String key2 : mHheaders.keySet())
			{
				mUriRquest.addHeader(key2, mHheaders.get(key2));
			}
		}

		DefaultHttpClient httpClient = CreateHttpClient(mIsHttps);
		HttpResponse httpResponse = null;

		try
		{
			// A new client is created on every call. Any IOException is printed and turns into a
			// null response.
			httpResponse = httpClient.execute(mUriRquest);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return httpResponse;
	}

	public Object GetServerData()
	{
		// Flags are cleared first, so a stale success from an earlier run cannot leak into this
		// one.
		IS_OK = false;
		mIsCache = false;
		if (isFile && isShowProgress)
		{
			// 先查看缓存中是否已经存在
			File fileCache = HttpStreamCache.getInstance().GetFile(
					mRequestUrl);
			// The length of the cached file is taken as bytes already downloaded; it feeds the
			// Range header in GetHttpResponse.
			mDownloadedBytes = fileCache.length();
		}
		HttpResponse httpResponse = GetHttpResponse();
		if (httpResponse == null)
		{
			// Failures return a message string rather than throwing; callers tell success from
			// failure by IS_OK, not by the return type.
			return "获取数据失败";
		}
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		// 206 is accepted along with 200 because resumed downloads request a byte range.
		if (statusCode != HttpStatus.SC_OK
				&& statusCode != HttpStatus.SC_PARTIAL_CONTENT)
		{
			return "Status Code: " + statusCode + ", Url: " + mRequestUrl
					+ ", Method:" + mMethod + ", Request Body: "
					+ mRequestBody;
		}

		HttpEntity httpEntityResponse = httpResponse.getEntity();
		mContentLength = httpEntityResponse.getContentLength();
		// Example: 600 bytes in this response plus 400 on disk gives 1000. HttpEntity reports -1
		// when the length is unknown, which lowers the sum by one.
		mTotalBytes = mContentLength + mDownloadedBytes;

		try
		{
			inStrmResponse = httpEntityResponse.getContent();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Release();
			return e.getMessage();
		}

		// The stream is decoded only when the server actually reports gzip content encoding,
		// whatever Accept-Encoding asked for.
		Header responseHead = httpResponse
				.getFirstHeader(HTTP.CONTENT_ENCODING);
		if (responseHead != null
				&& responseHead.getValue().equalsIgnoreCase("gzip"))
		{
			try
			{
				inStrmResponse = new GZIPInputStream(inStrmResponse);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				Release();
				return e.getMessage();
			}
		}
		return GetResponseData();

	}

	/**
	 * Runs the fetch on the calling thread. Only a successful live result (not cache) is handed to
	 * the invoke item, and the cast assumes GetResponseData returned a String.
	 */
	public void Start()
	{
		Object result = GetServerData();
		if (!mIsCache && IS_OK && mHttpInvokeItem != null)
		{
			try
			{
				mHttpInvokeItem.SetResponseBody((String) result);
				mHttpInvokeItem.DeserializeResult();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
