/*
 * Receives the result of a region lookup as city, province and district text.
 */
package com.mitanix.sdk.data.util;

/**
 * 地区查询的回调
 */
public interface GetRegionCallBackInterface {
	void GetRegionCallBack(String city, String province, String district);
}
