package com.mitanix.sdk.data.util;

import android.app.Activity;

import com.mitanix.sdk.dataAnalyse.BaseDataTools;
import com.mitanix.sdk.dataAnalyse.Constant;

import java.util.Map;

/**
 * 查询当前所在地区
 */
public class PhoneUtil {
	private static PhoneUtil instance;

	public static PhoneUtil getInstance() {
		if (instance == null) {
			instance = new PhoneUtil();
		}
		return instance;
	}

	/**
	 * Looks the region up on a thread of its own; the callback runs only when the lookup answers.
	 */
	public void init(Activity activity, final GetRegionCallBackInterface callBack) {
		new Thread() {
			@Override
			public void run() {
				Map<String, String> mapInfo = BaseDataTools.getLocation("");
				if (mapInfo != null) {
					String district = mapInfo.get("district");
					// Runs on the worker thread, not the UI thread, and not at all when the lookup
					// gives no map. Only district is defaulted to empty.
					callBack.GetRegionCallBack(mapInfo.get(Constant.city),
							mapInfo.get(Constant.regionName), district == null ? "" : district);
				}
			}
		}.start();
	}
}
