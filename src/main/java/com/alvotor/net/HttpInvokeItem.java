/*
 * Holds the settings for one HTTP call (URL, method, headers, parameters, timeouts, HTTPS and
 * debug flags) and, after the call, its raw response body and a deserialized result object.
 * HttpRequest copies the settings in its constructor. After a successful fetch, the caller stores
 * the body with SetResponseBody, and DeserializeResult passes it through an overridable hook that
 * returns null in this class.
 */
package com.alvotor.net;

import java.util.HashMap;

public class HttpInvokeItem
{

	private boolean mIsDebug = false;
	private String mRequestUrl = "";
	private String mMethod = "GET";
	private String mResponseBody = "";
	/**
	 * Milliseconds, so 30 * 1000 is 30 seconds; HttpRequest uses it as the connect timeout.
	 */
	private int mTimeout = 30 * 1000;
	/**
	 * Passed to HttpRequest as mCacheTimeout, which its cache lookup receives; 0 is the default.
	 */
	private long mCacheTimeout = 0;
	private Object mResultObject = null;
	private boolean mIsHttps = false;
	private HashMap<String, String> mHheaders = new HashMap<String, String>();
	private HashMap<String, String> mRequestParams = new HashMap<String, String>();

	public HashMap<String, String> GetRequestParams()
	{
		return mRequestParams;
	}

	public void SetRequestParams(HashMap<String, String> value)
	{
		mRequestParams = value;
	}

	public HashMap<String, String> GetHeaders()
	{
		return mHheaders;
	}

	public void SetHeaders(HashMap<String, String> value)
	{
		mHheaders = value;
	}

	public String GetMethod()
	{
		return mMethod;
	}

	public void SetMethod(String value)
	{
		mMethod = value;
	}

	public String GetUrl()
	{
		return mRequestUrl;
	}

	public void SetDebug(boolean value)
	{
		mIsDebug = value;
	}

	public boolean GetDebug()
	{
		return mIsDebug;
	}

	public void SetUrl(String url)
	{
		this.mRequestUrl = url;
	}

	public int GetTimeout()
	{
		return mTimeout;
	}

	public void SetTimeout(int timeout)
	{
		mTimeout = timeout;
	}

	public long GetCacheTimeout()
	{
		return mCacheTimeout;
	}

	public void SetCacheTimeout(int timeout)
	{
		mCacheTimeout = timeout;
	}

	public void SetResponseBody(String value)
	{
		mResponseBody = value;
	}

	public String GetResponseBody()
	{
		return mResponseBody;
	}

	/**
	 * Package-private and final, so subclasses cannot change how the result is stored.
	 */
	final void SetResultObject(Object object)
	{
		mResultObject = object;
	}

	public Object GetResultObject()
	{
		return mResultObject;
	}

	/**
	 * The body must be set before this call. If the hook throws, the exception propagates and the
	 * previously stored result stays.
	 */
	public void DeserializeResult() throws Exception
	{
		SetResultObject(DeserializeResult(GetResponseBody()));
	}

	/**
	 * Returns null unless overridden. An exception thrown here makes HttpRequestAsyncTask report
	 * the call as failed.
	 */
	protected Object DeserializeResult(String responseBody) throws Exception
	{
		return null;
	}

	public boolean GetIsHttps()
	{
		return mIsHttps;
	}

	public void SetHttps(boolean value)
	{
		mIsHttps = value;
	}
}
