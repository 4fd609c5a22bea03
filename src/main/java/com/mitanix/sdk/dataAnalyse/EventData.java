/*
 * Turns game payment and custom events into encoded record strings through GatherDataManage and
 * queues them in BuffDataManage's buffer. DataAnalyseManage's write loop later moves them to disk.
 */
package com.mitanix.sdk.dataAnalyse;

import com.mitanix.sdk.dataAnalyse.DataManage.BuffDataManage;

import java.util.Map;

public class EventData {

	private static EventData instance;

	public static EventData getInstance() {
		if (instance == null) {
			instance = new EventData();
		}
		return instance;
	}

	public void pay(String pointid, String price, String result,
			String returnCode, String payMethod) {
		String str = GatherDataManage.getFeeData(pointid, price, result,
				returnCode, payMethod);
		DataAnalyseManage.showLogV("login data=" + str);
		BuffDataManage.getInstance().insertData(str);
	}

	public void custom(String type, Map<String, String> mapData) {
		// The caller's map gains or overwrites a "type" entry as a side effect.
		String str = GatherDataManage.getCustomData(type, mapData);
		DataAnalyseManage.showLogV("custom data=" + str);
		BuffDataManage.getInstance().insertData(str);
	}
}
