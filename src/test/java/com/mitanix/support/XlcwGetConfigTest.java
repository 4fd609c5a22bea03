/*
 * Tests the config client against the local server, whose /pay path answers with the request it
 * received. Callbacks put their results into a queue, and each test reads from it with a 20-second
 * limit.
 */
package com.mitanix.support;

import static org.junit.Assert.assertEquals;

import com.mitanix.game.GameActivity;
import com.mitanix.sdk.dataAnalyse.SdkTestCase;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;

public class XlcwGetConfigTest extends SdkTestCase {
	private static final String CONFIG_FILE = "defalutconfig.cfg";
	private final BlockingQueue<String> results = new LinkedBlockingQueue<String>();

	private JSONObject nextRequest() throws Exception {
		return new JSONObject(results.poll(20, TimeUnit.SECONDS)).getJSONObject("request");
	}

	@Test
	public void firstRunCopiesTheDefaultConfigAndLaterRunsKeepTheSavedOne() throws Exception {
		GameActivity game = startGame().get();
		XlcwGetConfig.getInstance(game);
		// The first instance copies the default config, "{}" here, into the local file.
		assertEquals("{}", XlcwDataUtil.getLocalData(game, CONFIG_FILE));

		XlcwDataUtil.save2Local(game, CONFIG_FILE, "{\"saved\":1}");
		// A second construction finds the saved file and leaves it as it is.
		new XlcwGetConfig(game);
		assertEquals("{\"saved\":1}", XlcwDataUtil.getLocalData(game, CONFIG_FILE));
	}

	@Test
	public void configServerGetsTheProvincesDistrictAndItsReplyIsSaved() throws Exception {
		GameActivity game = startGame().get();
		game.loadConfig(results::add);
		JSONObject request = nextRequest();
		// The location lookup gives Guangdong, whose code is 44.
		assertEquals("44", request.getString("districtId"));
		assertEquals(GameActivity.CHANNEL, request.getString("channelId"));
		String reply = XlcwDataUtil.getLocalData(game, CONFIG_FILE);
		assertEquals(request.toString(), new JSONObject(reply).getJSONObject("request").toString());

		// With the config server unreachable, the callback gets the reply saved by the previous
		// load.
		XlcwGetConfig.sConfigUrl = closedUrl() + "/pay";
		game.loadConfig(results::add);
		assertEquals(reply, results.poll(20, TimeUnit.SECONDS));
	}

	@Test
	public void pullonSendsTheGivenDistrictToThePullonServer() throws Exception {
		// The config address refuses connections, so the request in the reply can only have come
		// from the pullon address.
		XlcwGetConfig.sConfigUrl = closedUrl() + "/pay";
		GameActivity game = startGame().get();
		XlcwGetConfig.getInstance(game).Link2Network("1001", "2.0.1", GameActivity.CHANNEL, 31, true, results::add);
		assertEquals("31", nextRequest().getString("districtId"));
	}
}
