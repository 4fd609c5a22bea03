/*
 * Gathers the device, app and location facts that event records carry. It reads them from a stored
 * Activity, Android system services and a province and city lookup over HTTP. init must run first:
 * it stores the Activity that the MAC, resolution, IMEI, IMSI and app-info getters read. It also
 * starts a background thread that fetches the location map and copies its region and city into
 * Constant's data pairs. getCity and getProvince read that shared map, so they have values only
 * after a lookup has succeeded.
 */
package com.mitanix.sdk.dataAnalyse;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;

import com.mitanix.sdk.dataAnalyse.netWork.HttpUtil;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class BaseDataTools {
	/**
	 * Set only by init; every getter that reaches a system service or the package manager goes
	 * through it.
	 */
	static Activity m_activity;

	public static void init(Activity activity) {
		m_activity = activity;
		new Thread() {
			public void run() {
				try {
					// The thread prepares a Looper and quits it before Looper.loop(), so the loop
					// returns and the thread ends after the lookup.
					Looper.prepare();
					// With an empty ip the request goes to Constant.sGetAddrUrl exactly as
					// written.
					mapInfo = getLocation("");
					// Null means a non-200 reply or a failed request; province and city then keep
					// whatever was in Constant before, which init in DataAnalyseManage sets to
					// empty strings.
					if (mapInfo != null) {
						// Index 1 of each Constant pair is the value slot; index 0 holds the field
						// name.
						Constant.data_province[1] = getProvince();
						Constant.data_city[1] = getCity();
						DataAnalyseManage.showLogV("province = "
								+ Constant.data_province[1]);
						DataAnalyseManage.showLogV("city = "
								+ Constant.data_city[1]);
					}
					Looper.myLooper().quitSafely();
					Looper.loop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Written by the init thread and read by getCity and getProvince without synchronization.
	 */
	static Map<String, String> mapInfo = null;

	/** 获取当前设备WiFi的mac地址 */
	public static String getMac() {
		WifiManager wifi = (WifiManager) m_activity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/***
	 * 例如：http://ip-api.com/json/203.0.113.1 省市信息
	 * */
	public static Map<String, String> getLocation(String ip) {
		// A new client is made for every call; the finally block shuts down its connection manager
		// on success, non-200 and exception alike, because it runs even after the return inside
		// the try.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			String request = Constant.sGetAddrUrl + ip;
			HttpGet httpGet = new HttpGet(request);
			HttpResponse response = httpClient.execute(httpGet);
			// Only status 200 is parsed; any other status falls through to the null return.
			if (response.getStatusLine().getStatusCode() == 200) {
				return HttpUtil.getMapParamsByString(EntityUtils.toString(response.getEntity()));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}


	/** 获取城市 */
	public static String getCity() {
		// Looks up the key "city" in the lookup reply map.
		return mapInfo.get(Constant.city);
	}

	/** 获取省 */
	public static String getProvince() {
		// Looks up the key "regionName" in the lookup reply map.
		return mapInfo.get(Constant.regionName);
	}

	/** 获取操作系统版本号 */
	public static String getOsVer() {
		return android.os.Build.VERSION.RELEASE;
	}

	/** 获取设备型号 */
	public static String getDevice() {
		return android.os.Build.MODEL;
	}

	/** 获取分辨率 */
	@SuppressWarnings("deprecation")
	public static String getResolution() {
		Display display = m_activity.getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Width comes first, for example 1080 by 1920 pixels gives "1080*1920".
		return "" + width + "*" + height;
	}

	/** 获取imei */
	public static String getImei() {
		TelephonyManager tm = (TelephonyManager) m_activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 取出IMEI
		return tm.getDeviceId();
	}

	/** imsi */
	public static String getImsi() {
		TelephonyManager tm = (TelephonyManager) m_activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
	public static String getClientTime() {
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		// Time.month counts from 0, so March arrives as 2, becomes 3 and is then padded to "03".
		int month = time.month + 1;
		int day = time.monthDay;
		int hour = time.hour;
		int minute = time.minute;
		int second = time.second;
		// Produces year-MM-dd HH:mm:ss, with each field below the year zero-padded to two digits
		// by Tools.getTwoSizeString.
		return "" + year + "-" + Tools.getTwoSizeString("" + month) + "-"
				+ Tools.getTwoSizeString("" + day) + " "
				+ Tools.getTwoSizeString("" + hour) + ":"
				+ Tools.getTwoSizeString("" + minute) + ":"
				+ Tools.getTwoSizeString("" + second);
	}
	public static long getTime() {
		// Epoch milliseconds; pause and resume subtract two of these to measure time in the
		// background.
		return System.currentTimeMillis();
	}

	/** 获取应用包名、版本名称和版本号，失败时返回null */
	public static String getAppInfo() {
		// Any failure, such as an unknown package name, is swallowed and the method returns null.
		try {
			String pkName = m_activity.getPackageName();
			String versionName = m_activity.getPackageManager()
					.getPackageInfo(pkName, 0).versionName;
			int versionCode = m_activity.getPackageManager()
					.getPackageInfo(pkName, 0).versionCode;
			// For example package "a.b", version name "2.0" and code 7 give "a.b_2.0_7".
			return pkName + "_" + versionName + "_" + versionCode;
		} catch (Exception e) {
		}
		return null;
	}

	public static String getBreak() {
		return Constant.break_false;
	}

	/** 版本判断标识 */
	public static String getFlag() {
		return Constant.flag_jidi;
	}
	
	
}
