package com.mitanix.sdk.data.util;

public class Tools {
	/** Province names as the location service gives them, in the order of their codes below. */
	private static final String[] PROVINCES = { "Beijing", "Tianjin", "Hebei", "Shanxi",
			"Inner Mongolia", "Liaoning", "Jilin", "Heilongjiang", "Shanghai", "Jiangsu",
			"Zhejiang", "Anhui", "Fujian", "Jiangxi", "Shandong", "Henan", "Hubei", "Hunan",
			"Guangdong", "Guangxi", "Hainan", "Chongqing", "Sichuan", "Guizhou", "Yunnan", "Tibet",
			"Shaanxi", "Gansu", "Qinghai", "Ningxia", "Xinjiang", "Taiwan", "Hong Kong", "Macao" };
	/** GB/T 2260 administrative division codes of the provinces above. */
	private static final int[] PROVINCE_IDS = { 11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34,
			35, 36, 37, 41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82 };

	/**
	 * The province's two-digit code, ignoring case; a name that begins with a known one (e.g.
	 * "Ningxia Hui Autonomous Region") matches too. 0 for null, empty or unknown names.
	 */
	public static int getIdByProvince(String province) {
		if (province == null) {
			return 0;
		}
		String name = province.toLowerCase();
		for (int i = 0; i < PROVINCES.length; i++) {
			// Prefix match, first hit wins, so a new name that begins with a listed one must go
			// before it. "Shanxi" and "Shaanxi" are not prefixes of each other, so both resolve
			// (14, 61).
			if (name.startsWith(PROVINCES[i].toLowerCase())) {
				// PROVINCE_IDS must stay index-aligned with PROVINCES: index 18, "Guangdong",
				// gives 44.
				return PROVINCE_IDS[i];
			}
		}
		return 0;
	}
}
