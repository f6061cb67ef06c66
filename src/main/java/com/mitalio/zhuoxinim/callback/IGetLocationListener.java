package com.mitalio.zhuoxinim.callback;

import com.baidu.location.BDLocation;

/**
 * Result of one location request made through BaiduLoacationUtil.
 */
public interface IGetLocationListener {
	/**
	 * Gets the location obtained. onFail carries no reason.
	 */
	void onSuccess(BDLocation location);

	void onFail();
}
