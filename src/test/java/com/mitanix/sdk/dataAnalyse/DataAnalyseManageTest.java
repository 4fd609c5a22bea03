/*
 * Drives the SDK through the example game and reads the records it writes to dataAnalyse0.txt. The
 * tests cover the first login and its device fields, and province and city from the location
 * lookup or left empty when it fails. They also cover the fields of login, pay and custom records,
 * pausing and resuming, and the upload progress shown on the debug screen.
 */
package com.mitanix.sdk.dataAnalyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.mitanix.game.GameActivity;
import com.mitanix.sdk.data.TestActivity;
import com.mitanix.sdk.dataAnalyse.DataManage.DiskData;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DataAnalyseManageTest extends SdkTestCase {

	@Test
	public void initRecordsTheFirstLoginWithTheDeviceFields() throws Exception {
		startGame();
		assertTrue(DiskData.CURRENT_STORAGE_PATH.endsWith("/com.mitanix.sdk_1.0_1_" + GameActivity.CHANNEL));
		// The first login is posted on the main looper with a delay, and advancing the looper's
		// clock by that delay makes it run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constant.DELAY_LOGIN_TIME));

		JSONObject login = waitForRecords("dataAnalyse0.txt", 1).get(0);
		assertEquals("login", login.getString("action"));
		assertEquals(GameActivity.APP_ID, login.getString("appid"));
		assertEquals(GameActivity.CHANNEL, login.getString("channel"));
		assertEquals("1", login.getString("first_start"));
		assertEquals(Build.MODEL, login.getString("device"));
		assertEquals(Build.VERSION.RELEASE, login.getString("osVer"));
		assertTrue(login.getString("resolution").matches("\\d+\\*\\d+"));
		assertTrue(login.getString("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertFalse(login.isNull("mac"));
		// The config file may lag behind the record, so the test waits for its count line before
		// asserting that it comes first.
		waitUntil(() -> lines("config.txt").contains("m_endFileDataNumber=1"));
		assertEquals("m_endFileDataNumber=1", lines("config.txt").get(0));
	}

	@Test
	public void provinceAndCityComeFromTheLocationService() throws Exception {
		GameActivity game = startGame().get();
		waitUntil(() -> !Constant.data_city[1].isEmpty());
		game.buy("gem_10", "6", true);

		JSONObject pay = waitForRecords("dataAnalyse0.txt", 1).get(0);
		assertEquals("Guangdong", pay.getString("province"));
		assertEquals("Shenzhen", pay.getString("city"));
	}

	@Test
	public void provinceAndCityStayEmptyWhenTheLookupFails() throws Exception {
		// A province set before start must not reach the record. With the lookup address refusing
		// connections, both fields are expected empty.
		Constant.data_province[1] = "Beijing";
		Constant.sGetAddrUrl = closedUrl() + "/json/";
		GameActivity game = startGame().get();
		// Gives the failing lookup time to finish before the purchase is recorded.
		Thread.sleep(1000);
		game.buy("gem_10", "6", true);

		JSONObject pay = waitForRecords("dataAnalyse0.txt", 1).get(0);
		assertEquals("", pay.getString("province"));
		assertEquals("", pay.getString("city"));
	}

	@Test
	public void loginPayAndCustomRecordsCarryTheirFields() throws Exception {
		GameActivity game = startGame().get();
		// The main looper is never idled here, so the delayed login does not run and these two
		// calls make the first two records. Only the first of them is marked first_start.
		DataAnalyseManage.getInstance().login();
		DataAnalyseManage.getInstance().login();
		game.buy("gem_10", "6", true);
		game.levelDone(3, 2);

		List<JSONObject> records = waitForRecords("dataAnalyse0.txt", 4);
		assertEquals("1", records.get(0).getString("first_start"));
		assertEquals("login", records.get(1).getString("action"));
		assertFalse(records.get(1).has("first_start"));

		JSONObject pay = records.get(2);
		assertEquals("pay", pay.getString("action"));
		assertEquals(GameActivity.APP_ID, pay.getString("appid"));
		JSONObject payData = new JSONObject(pay.getString("data"));
		// The five fields are the game's point id, price, result, return code and pay method.
		assertEquals(5, payData.length());
		assertEquals("gem_10", payData.getString("pointid"));
		assertEquals("6", payData.getString("price"));
		assertEquals("1", payData.getString("result"));
		assertEquals("0", payData.getString("returnCode"));
		assertEquals("Alipay", payData.getString("payMethod"));

		JSONObject custom = records.get(3);
		assertEquals("custom", custom.getString("action"));
		JSONObject customData = new JSONObject(custom.getString("data"));
		// The event type plus the two fields the game added.
		assertEquals(3, customData.length());
		assertEquals("level_done", customData.getString("type"));
		assertEquals("3", customData.getString("level"));
		assertEquals("2", customData.getString("stars"));
	}

	@Test
	public void pauseStopsTheLoopsAndALongBreakLogsInAgain() throws Exception {
		ActivityController<GameActivity> game = startGame();
		game.pause();
		game.get().buy("gem_10", "6", true);
		// Waiting past one write period with the file still empty shows that pausing stops the
		// writes; the queued purchase appears once the game resumes.
		Thread.sleep(Constant.WRITE_DATA_TIME + 500);
		assertTrue(lines("dataAnalyse0.txt").isEmpty());

		game.resume();
		assertEquals("pay", waitForRecords("dataAnalyse0.txt", 1).get(0).getString("action"));

		game.pause();
		// Moving startTime back by LOGIN_MIN_TIMES * 1000 makes this pause look long enough for
		// resume to record a fresh login.
		DataAnalyseManage.getInstance().startTime -= Constant.LOGIN_MIN_TIMES * 1000;
		game.resume();
		assertEquals("login", waitForRecords("dataAnalyse0.txt", 2).get(1).getString("action"));
	}

	@Test
	public void debugModeShowsTheUploadOnTheDebugScreen() throws Exception {
		Constant.isDebug = true;
		// Building the debug activity creates TestActivity.text2, where debug mode writes the
		// upload's progress.
		Robolectric.buildActivity(TestActivity.class).setup();
		GameActivity game = startGame().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constant.DELAY_LOGIN_TIME));
		game.buy("gem_10", "6", true);
		waitForRecords("dataAnalyse0.txt", 1);

		// Called directly, the upload runs on the test thread, so the screen text and the server's
		// records can be checked right after it returns.
		DataAnalyseManage.getInstance().sendDataServer();
		assertEquals("开始发送数据到服务器...\n发送成功：dataAnalyse0.txt\n文件全部发送完成\n",
				TestActivity.text2.getText().toString());
		assertEquals(1, stub.records.size());
	}
}
