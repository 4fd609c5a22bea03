/*
 * Two string helpers: zero-padding of one-character numbers for time stamps, and splitting a
 * delimited key=value string into a map.
 */
package com.mitanix.sdk.dataAnalyse;

import java.util.HashMap;
import java.util.Map;

public class Tools {
	public static String getTwoSizeString(String str) {
		// "1" becomes "01"; "12" and "" are returned unchanged.
		if (str.length() == 1) {
			return "0" + str;
		} else {
			return str;
		}
	}

	// 只处理 "key=value" 对
	public static Map<String, String> getMapByString(String src, String sp1,
			String sp2) {
		Map<String, String> mapData = new HashMap<String, String>(0);
		// Both separators are regular expressions, so metacharacters such as "|" must be escaped.
		// With "&" and "=", "a=1&b&c=2=3" yields only a=1, because the other pieces do not split
		// into exactly two parts.
		String[] strs = src.split(sp1);
		for (int i = 0; i < strs.length; i++) {
			String[] p = strs[i].split(sp2);
			if (p.length == 2) {
				// A repeated key keeps the value that comes last.
				mapData.put(p[0], p[1]);
				DataAnalyseManage.showLogV("p[0] = " + p[0]);
				DataAnalyseManage.showLogV("p[1] = " + p[1]);
			}
		}
		return mapData;
	}
}
