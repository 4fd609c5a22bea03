/*
 * Fetches a config string from a server on a background thread and keeps the latest copy in a
 * private file. The first construction seeds that file from the asset defaultconfig.cfg and starts
 * a region lookup, whose callback fills city and province. Each Link2Network call starts a thread
 * that waits up to about eight seconds for a city, then posts game id, version, channel and a
 * district id through doPost. doPost saves the reply, or falls back to the saved copy on failure.
 * The mCallBack field is shared, so a later call replaces the callback that an earlier, unfinished
 * request will use.
 */
package com.mitanix.support;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mitanix.sdk.data.util.GetRegionCallBackInterface;
import com.mitanix.sdk.data.util.PhoneUtil;
import com.mitanix.sdk.data.util.Tools;
import com.mitanix.sdk.dataAnalyse.netWork.HttpUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 获取云端的数据 
 *
 */
public class XlcwGetConfig {
	private static final String TAG = "XlcwGetConfig";
	private Context mContext;
	private static XlcwGetConfig instance;
	/**
	 * Volatile because the region callback writes these fields and the worker threads poll them.
	 */
	private volatile String city = "";
	private volatile String province = "";
	/** The config server, and the pullon one; settings, so a run can point them elsewhere. */
	public static String sConfigUrl = "http://203.0.113.10:9100/pay";
	public static String sPullonUrl = "http://192.168.1.249:9100/pay";
	private String filename = "defalutconfig.cfg";
	public  XlcwGetConfig(Activity context) {
		mContext = context.getApplicationContext();
		// Checks the same private directory that save2Local writes into, so the asset copy is
		// written only once.
		File file = new File(mContext.getFilesDir().getPath() + "/" +  filename);
		if(!file.exists()){
			XlcwDataUtil.save2Local(mContext, filename, getDefaultJson());
		}
		// city is still its initial empty value during construction, so the region lookup starts
		// on every construction.
		if("".equals(city)){
			PhoneUtil.getInstance().init(context, cityCallBack);//获得当前地区
		}
	}
	/**
	 * The first caller's application context is kept; later contexts are ignored.
	 */
	public static XlcwGetConfig getInstance(Activity context){
		if(instance == null){
			instance = new XlcwGetConfig(context);
		}
		return instance;
	}
	/**
	 * 默认连接的网络
	 * @param gameID
	 * @param gameVersion
	 * @param channelID
	 * @param mCallBack
	 */
	public void Link2Network(final String gameID, final String gameVersion, final String channelID, NetworkCallBack mCallBack){
		this.mCallBack = mCallBack;
		new Thread(){
			@Override
			public void run() {
				int n = 0;
				// Sleeps one second per pass for at most eight passes. An interrupted sleep does
				// not count, so the loop runs again.
				while("".equals(city)){//如果城市存在，则跳出去，最多等待8秒
					if(n >= 8){
						break;
					}

					try {
						Thread.sleep(1000);
						n++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// The district id is derived from whatever province the region callback has set,
				// which may still be empty after the wait.
				doPost(gameID,gameVersion, channelID, Tools.getIdByProvince(province), sConfigUrl);

			}
		}.start();
	}

	/**
	 * 主动设置请求的地区
	 * @param gameId
	 * @param gameVersion
	 * @param channelId
	 * @param districtId
	 * @param pullon
	 * @param mCallBack
	 */
	public void Link2Network(final String gameId, final String gameVersion, final String channelId, final int districtId, final boolean pullon, NetworkCallBack mCallBack){
		this.mCallBack = mCallBack;
		new Thread(){
			@Override
			public void run() {
				int n = 0;
				while("".equals(city)){//如果城市存在，则跳出去，最多等待8秒
					if(n >= 8){
						break;
					}

					try {
						Thread.sleep(1000);
						n++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				String url = sConfigUrl;
				// pullon switches the target to sPullonUrl.
				if(pullon){
					url = sPullonUrl;
				}
				doPost(gameId,gameVersion, channelId, districtId, url);

			}
		}.start();
	}

	private NetworkCallBack mCallBack;
	public interface NetworkCallBack{
		public void onResult(String result);
	}

	private GetRegionCallBackInterface cityCallBack = new GetRegionCallBackInterface() {
		
		@Override
		public void GetRegionCallBack(String city, String province, String district) {
			XlcwGetConfig.this.city = city;
			XlcwGetConfig.this.province = province;
			Log.i(TAG, city);
		}
	};
	private String getDefaultJson() {
		return getFromAssets("defaultconfig.cfg");
	}
	public String getFromAssets(String fileName){
        String result = "";
        try (InputStreamReader inputReader = new InputStreamReader(mContext.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line="";
            while((line = bufReader.readLine()) != null){
                result += line;
            }
        } catch (Exception e) { 
            e.printStackTrace(); 
        }
        // A missing asset, or one with no text, ends in a NullPointerException, which also escapes
        // the constructor during seeding.
        if("".equals(result)){
        	throw new NullPointerException("Can't find the defaultconfig.cfg files!");
        }
        Log.i(TAG, "getFromAssets:"+result);
        return result;
    }
	
	/**
	 * Posts the four values to url and saves the reply as the local config; when the request fails
	 * the config saved before stands. Either one goes to the callback and is returned.
	 */
	private String doPost(final String gameId, final String gameVersion, final String channelId, final int districtId, final String url) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("gameId", gameId);
		params.put("gameVersion", gameVersion);
		params.put("channelId", channelId);
		params.put("districtId", "" + districtId);
		String result;
		try {
			// Parameters keep insertion order in the LinkedHashMap and are sent as UTF-8 bytes.
			result = HttpUtil.sendPostByte(url, HttpUtil.getStringParamsByMap(params).getBytes("utf-8"));
			XlcwDataUtil.save2Local(mContext, filename, result);
		} catch (Exception e) {
			Log.e(TAG, "doPost: " + e);
			result = XlcwDataUtil.getLocalData(mContext, filename);
		}
		// Runs on the worker thread, so the callback must hand off to the UI thread itself if it
		// needs one.
		mCallBack.onResult(result);
		return result;
	}
}
