/*
 * Shared field names, status codes, timings, endpoints and mutable key/value pairs used across the
 * analytics classes. Each data_ array is a two-element pair: index 0 is the field name used as a
 * map key, and index 1 is the current value, which other classes overwrite at runtime. Timings are
 * in milliseconds, except LOGIN_MIN_TIMES, which is in seconds. sendHttpAddress and sGetAddrUrl
 * are non-final, so they can be repointed while running.
 */
package com.mitanix.sdk.dataAnalyse;

public class Constant {
	/**
	 * sendDataServer compares the reply status, turned into a string, with this value; "0" means
	 * the file was accepted.
	 */
	public static final String CODE_SUCCEED = "0";
	public static final String SUCCEED_CODE = "0";

	public static final String DATAANALYSE_TAG = "dataAnalyse";

	/**
	 * Key of the province value in the location reply map, read by BaseDataTools.getProvince.
	 */
	public static final String regionName = "regionName";
	/**
	 * Key of the city value in the location reply map, read by BaseDataTools.getCity.
	 */
	public static final String city = "city";

	/**
	 * Stored under the "action" field of each record by GatherDataManage.
	 */
	public static final String ACTION_LOGIN = "login";
	public static final String ACTION_PAY = "pay";
	public static final String ACTION_CUSTOM = "custom";

	/**
	 * These hold the same strings as the SDK_PAY_ group below.
	 */
	public static final String PAYMODE_MM = "MM";
	public static final String PAYMODE_ALIPAY = "Alipay";
	public static final String PAYMODE_WEIXIN = "Weixin";

	public static final String PAYMODE_CHINAMOBILE = "ChinaMobile";
	public static final String PAYMODE_CHINAUNICOM = "ChinaUnicom";
	public static final String PAYMODE_CHINATELECOM = "ChinaTelecom";
	// -------------------------------------------------

	// SDK 支付方式
	/** 移动MM支付 */
	public final static String SDK_PAY_MM = "MM";
	public final static String SDK_PAY_ALIPAY = "Alipay";
	public final static String SDK_PAY_WEIXIN = "Weixin";

	public final static String SDK_PAY_CHINAMOBILE = "ChinaMobile"; // 中国移动
	public final static String SDK_PAY_CHINAUNICOM = "ChinaUnicom";// 中国联通
	public final static String SDK_PAY_CHINATELECOM = "ChinaTelecom";// 中国电信
	// ------------------------------------------------

	public static final String PAY_RESULT_FAIL = "0";
	public static final String PAY_RESULT_SUCCEED = "1";
	// --------------------------------------------------

	public static final String flag_jidi = "1";

	public static final String break_false = "0";
	public static final String break_true = "1";

	public static final String delay_false = "0";
	public static final String delay_true = "1";

	// -------------------------------------------------------------------

	public static final int DELAY_LOGIN_TIME = 3000;// 3*1000

	/** 从后台返回重新记录登录的最小间隔（秒） */
	public static final int LOGIN_MIN_TIMES = 30;

	public static final int FULL_FILE_NUMBER = 1000;

	public static final int FULL_DELETE_FILE_NUMBER = 100;

	/**
	 * Period of the send loop in DataAnalyseManage, 30000 ms.
	 */
	public static final int SEND_DATA_TIME = 30 * 1000;

	/**
	 * Pause between passes of the write loop, 2000 ms.
	 */
	public static final int WRITE_DATA_TIME = 2 * 1000;

	public static final int SERVE_CONNECT_TIME = 10 * 1000;

	public static final int SEND_DATA_TIME_WAITE = 200;

	/**
	 * Name of the field read from the server's JSON reply.
	 */
	public static final String DATA_STATUS = "status";

	public static String PACKAGE_NAME = "xlcw.game0.dataAnalyse";

	// -----------------------------------------------
	public static String sendHttpAddress = "http://log.example:8200/xllog";

	public static final String sendHttpAddress_test = "http://192.168.3.200:8200/xllog";

	// ---------------------------------------------------

	public static final String WRITE_FILE_POSTFIX = ".txt";
	public static final String WRITE_FILE_GAP = "_";

	public static String data_action[] = { "action", ACTION_LOGIN };

	/**
	 * Placeholder values that GatherDataManage.setLoginData overwrites during init.
	 */
	public static String data_appid[] = { "appid", "001" };
	public static String data_channel[] = { "channel", "001" };
	public static String data_gameVer[] = { "gameVer", "1.1.1" };
	public static String data_verFlag[] = { "verFlag", flag_jidi };
	public static String data_os[] = { "os", "android" };
	/**
	 * Placeholders overwritten by DataAnalyseManage.setDataValue with real device values.
	 */
	public static String data_osVer[] = { "osVer", "4.0" };
	public static String data_device[] = { "device", "9300" };
	public static String data_resolution[] = { "resolution", "1020*1200" };
	public static String data_imei[] = { "imei", "1231231aaa" };
	public static String data_imsi[] = { "imsi", "1231231aaa" };
	public static String data_mac[] = { "mac", "sdfasdfadf" };
	/**
	 * Cleared to "" by setDataDefault, then filled by the lookup thread in BaseDataTools.init if
	 * it succeeds.
	 */
	public static String data_province[] = { "province", "guangdong" };
	public static String data_city[] = { "city", "shenzheng" };
	/**
	 * Refreshed by getCommonData before every record is built.
	 */
	public static String data_time[] = { "time", "2015-11-25 17:05:00" };
	public static String data_break[] = { "break", break_false };
	public static String data_flag[] = { "flag", flag_jidi };
	public static String data_delay[] = { "delay", delay_false };
	public static String data_sdkVersion[] = { "sdkVersion", "1.0" };
	/**
	 * Holds the encoded nested string of the latest pay or custom event.
	 */
	public static String data_data[] = { "data", "" };

	// 游戏付费内层数据
	public static String data_first_start[] = { "first_start", "1" };
	/**
	 * Each pay event overwrites these values in getFeeNestedData.
	 */
	public static String data_pointid[] = { "pointid", "001" };
	public static String data_price[] = { "price", "1" };
	public static String data_result[] = { "result", "1" };
	public static String data_returnCode[] = { "returnCode", CODE_SUCCEED };
	public static String data_payMethod[] = { "payMethod", PAYMODE_CHINAMOBILE };

	// 游戏自定义内层数据
	public static String data_type[] = { "type", "" };

	/**
	 * When true, enables logs, toasts and TestActivity text; it also stops init from starting the
	 * send loop and queuing the delayed login.
	 */
	public static boolean isDebug = false;

	/**
	 * The ip passed to getLocation is appended directly after the trailing slash. Non-final, like
	 * sendHttpAddress, so a run can point the lookup elsewhere.
	 */
	public static String sGetAddrUrl = "http://ip-api.com/json/";

}
