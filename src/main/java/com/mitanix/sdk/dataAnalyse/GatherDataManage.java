/*
 * Builds the encoded record strings for login, pay and custom events. Each starts from
 * getCommonData, an insertion-ordered map of the shared Constant pairs with a fresh time stamp,
 * then adds the action. Pay and custom records also add a nested encoded string under "data", and
 * HttpUtil.getStringParamsByMap encodes the map. setLoginData must run first so appid, channel,
 * version and flag hold real values. Every builder also writes its inputs into Constant's shared
 * arrays, so concurrent calls share that state.
 */
package com.mitanix.sdk.dataAnalyse;

import com.mitanix.sdk.dataAnalyse.DataManage.DiskFileConfigManage;
import com.mitanix.sdk.dataAnalyse.netWork.HttpUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class GatherDataManage {
	/** 获取登录信息 */
	public static String getLoginData() {
		Map<String, String> mapData = getCommonData();
		mapData.put(Constant.data_action[0], Constant.ACTION_LOGIN);
		// The static flag is cleared the first time, so only the first login record built carries
		// first_start=1.
		if (DiskFileConfigManage.m_isFirst) {
			DiskFileConfigManage.m_isFirst = false;
			mapData.put(Constant.data_first_start[0],
					Constant.data_first_start[1]);
		}
		return HttpUtil.getStringParamsByMap(mapData);
	}

	/** 获取公用信息 */
	public static Map<String, String> getCommonData() {
		// The time is taken again for every record rather than reused from init.
		Constant.data_time[1] = BaseDataTools.getClientTime();
		// LinkedHashMap keeps the fields in put order when iterated, so every record lists them in
		// the same order.
		Map<String, String> mapData = new LinkedHashMap<String, String>();
		mapData.put(Constant.data_appid[0], Constant.data_appid[1]);
		mapData.put(Constant.data_channel[0], Constant.data_channel[1]);
		mapData.put(Constant.data_gameVer[0], Constant.data_gameVer[1]);
		mapData.put(Constant.data_verFlag[0], Constant.data_verFlag[1]);
		mapData.put(Constant.data_os[0], Constant.data_os[1]);
		mapData.put(Constant.data_osVer[0], Constant.data_osVer[1]);
		mapData.put(Constant.data_device[0], Constant.data_device[1]);
		mapData.put(Constant.data_resolution[0], Constant.data_resolution[1]);
		mapData.put(Constant.data_imei[0], Constant.data_imei[1]);
		mapData.put(Constant.data_imsi[0], Constant.data_imsi[1]);
		mapData.put(Constant.data_mac[0], Constant.data_mac[1]);
		mapData.put(Constant.data_province[0], Constant.data_province[1]);
		mapData.put(Constant.data_city[0], Constant.data_city[1]);
		mapData.put(Constant.data_time[0], Constant.data_time[1]);
		mapData.put(Constant.data_break[0], Constant.data_break[1]);
		mapData.put(Constant.data_flag[0], Constant.data_flag[1]);
		mapData.put(Constant.data_delay[0], Constant.data_delay[1]);
		mapData.put(Constant.data_sdkVersion[0], Constant.data_sdkVersion[1]);
		return mapData;
	}

	/** 设置需要监测的数据 */
	public static void setLoginData(String appid, String channelid,
			String version, String flag) {
		Constant.data_appid[1] = appid;
		Constant.data_channel[1] = channelid;
		Constant.data_gameVer[1] = version;
		Constant.data_verFlag[1] = flag;
	}

	/** 获取支付信息 */
	public static String getFeeData(String pointid, String price,
			String result, String returnCode, String payMethod) {
		// The nested string is built first and saved in data_data[1], then embedded as the single
		// value of the "data" field.
		Constant.data_data[1] = getFeeNestedData(pointid, price, result,
				returnCode, payMethod);

		Map<String, String> mapData = getCommonData();
		mapData.put(Constant.data_action[0], Constant.ACTION_PAY);
		mapData.put(Constant.data_data[0], Constant.data_data[1]);
		return HttpUtil.getStringParamsByMap(mapData);
	}

	/** 获取支付信息的内层字段 */
	public static String getFeeNestedData(String pointid, String price,
			String result, String returnCode, String payMethod) {
		// These overwrite the shared pay pairs, so they always hold the most recent payment.
		Constant.data_pointid[1] = pointid;
		Constant.data_price[1] = price;
		Constant.data_result[1] = result;
		Constant.data_returnCode[1] = returnCode;
		Constant.data_payMethod[1] = payMethod;
		Map<String, String> mapData = new LinkedHashMap<String, String>();
		mapData.put(Constant.data_pointid[0], Constant.data_pointid[1]);
		mapData.put(Constant.data_price[0], Constant.data_price[1]);
		mapData.put(Constant.data_result[0], Constant.data_result[1]);
		mapData.put(Constant.data_returnCode[0], Constant.data_returnCode[1]);
		mapData.put(Constant.data_payMethod[0], Constant.data_payMethod[1]);
		return HttpUtil.getStringParamsByMap(mapData);
	}

	public static String getCustomData(String type, Map<String, String> customData) {
		Constant.data_data[1] = getCustomNestedData(type, customData);

		Map<String, String> mapData = getCommonData();
		mapData.put(Constant.data_action[0], Constant.ACTION_CUSTOM);
		mapData.put(Constant.data_data[0], Constant.data_data[1]);
		return HttpUtil.getStringParamsByMap(mapData);
	}

	/** 获取自定义信息的内层字段 */
	public static String getCustomNestedData(String type,
			Map<String, String> mapData) {
		// Writes into the caller's map; a null map throws NullPointerException.
		mapData.put(Constant.data_type[0], type);
		return HttpUtil.getStringParamsByMap(mapData);
	}
}
