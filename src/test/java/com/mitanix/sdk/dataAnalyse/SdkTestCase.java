/*
 * Base for the Robolectric tests. Before each test it points the SDK's log, location and config
 * URLs at a local StubServer and grants phone-state and Wi-Fi permissions. After each test it
 * interrupts the SDK's threads and clears its singletons, so the next test starts from fresh
 * state. Helpers start the example game, poll the files the SDK writes and give an address that
 * refuses connections.
 */
package com.mitanix.sdk.dataAnalyse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.mitanix.game.GameActivity;
import com.mitanix.sdk.dataAnalyse.DataManage.BuffDataManage;
import com.mitanix.sdk.dataAnalyse.DataManage.DiskData;
import com.mitanix.sdk.dataAnalyse.DataManage.DiskFileConfigManage;
import com.mitanix.stubs.StubServer;
import com.mitanix.support.XlcwGetConfig;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the SDK in the example game against the stand-in servers, each test as a new process would. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	/**
	 * There is one server per test JVM, created on first use on a free port and shared by the
	 * later tests.
	 */
	protected static StubServer stub;
	protected static String stubUrl;

	@Before
	public void pointAtStandIns() throws IOException {
		if (stub == null) {
			stub = new StubServer(0);
			stubUrl = "http://127.0.0.1:" + stub.port();
		}
		// Records and the log reply are reset before each test because the server outlives single
		// tests.
		stub.records.clear();
		stub.logReply = "{\"status\":0}";
		DataAnalyseManage.setTeseHttpStr(stubUrl + "/xllog");
		Constant.sGetAddrUrl = stubUrl + "/json/";
		XlcwGetConfig.sConfigUrl = stubUrl + "/pay";
		XlcwGetConfig.sPullonUrl = stubUrl + "/pay";
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
	}

	/** Ends the SDK's write and send loops and drops its singletons, as the end of a process would. */
	@After
	public void stopSdk() throws Exception {
		DataAnalyseManage.getInstance().m_isPause = false;
		// Any thread running code of a DataAnalyseManage inner class is taken as an SDK loop,
		// interrupted and given up to five seconds to end.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement element : thread.getStackTrace()) {
				if (element.getClassName().startsWith(DataAnalyseManage.class.getName() + "$")) {
					thread.interrupt();
					thread.join(5000);
					break;
				}
			}
		}
		Constant.isDebug = false;
		reset(DataAnalyseManage.class, BuffDataManage.class, DiskFileConfigManage.class, XlcwGetConfig.class);
	}

	protected static void reset(Class<?>... singletons) throws Exception {
		for (Class<?> singleton : singletons) {
			// Each class passed must declare a static field named instance, or getDeclaredField
			// throws.
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	protected static ActivityController<GameActivity> startGame() {
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 150 times at 100 ms, about 15 s in all, and returns quietly on timeout; the
		// caller's own assertions then report the failure.
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
	}

	protected static List<String> lines(String fileName) {
		File file = new File(DiskData.CURRENT_STORAGE_PATH, fileName);
		try {
			// A file that has not been written yet reads as no lines.
			return file.exists() ? Files.readAllLines(file.toPath()) : Collections.<String>emptyList();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the write loop to put count records in the file, and checks that it holds just those. */
	protected static List<JSONObject> waitForRecords(String fileName, int count) throws Exception {
		waitUntil(() -> lines(fileName).size() >= count);
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (String line : lines(fileName)) {
			records.add(new JSONObject(line));
		}
		// The exact count catches extra records written alongside the awaited ones.
		assertEquals(count, records.size());
		return records;
	}

	/** An address on this machine where nothing listens. */
	protected static String closedUrl() throws IOException {
		// Binding port 0 picks a free port, and the socket closes on return, so nothing listens
		// there afterwards.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://127.0.0.1:" + socket.getLocalPort();
		}
	}
}
