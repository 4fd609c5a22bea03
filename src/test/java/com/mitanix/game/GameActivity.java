/*
 * Example host game that ties the SDK's init, pause and resume to the activity lifecycle. It turns
 * its own purchases, finished levels and config loads into SDK calls, and the tests drive the SDK
 * through these methods.
 */
package com.mitanix.game;

import android.app.Activity;
import android.os.Bundle;

import com.mitanix.sdk.dataAnalyse.DataAnalyseManage;
import com.mitanix.sdk.dataAnalyse.EventData;
import com.mitanix.support.XlcwGetConfig;

import java.util.HashMap;
import java.util.Map;

/** The host's part: a game that records its logins, payments and levels, and reads its cloud config. */
public class GameActivity extends Activity {
	public static final String APP_ID = "1001";
	public static final String CHANNEL = "gp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataAnalyseManage.getInstance().init(this, APP_ID, CHANNEL, "2.0.1", "1");
	}

	@Override
	protected void onPause() {
		super.onPause();
		DataAnalyseManage.getInstance().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataAnalyseManage.getInstance().resume();
	}

	public void buy(String pointId, String price, boolean paid) {
		// paid becomes result "1" or "0", and the return code is always "0", as the pay test
		// checks.
		EventData.getInstance().pay(pointId, price, paid ? "1" : "0", "0", "Alipay");
	}

	public void levelDone(int level, int stars) {
		Map<String, String> fields = new HashMap<String, String>();
		// Values become strings because custom fields are string pairs, and these two fields go
		// along with the event type.
		fields.put("level", "" + level);
		fields.put("stars", "" + stars);
		EventData.getInstance().custom("level_done", fields);
	}

	public void loadConfig(XlcwGetConfig.NetworkCallBack callBack) {
		XlcwGetConfig.getInstance(this).Link2Network("1001", "2.0.1", CHANNEL, callBack);
	}
}
