/*
 * Runs the SDK lifecycle. init records identity, fills device fields, starts the location lookup
 * and the write loop (plus the send loop outside debug), loads the disk config and schedules a
 * login record. Events land in BuffDataManage's buffer, and the write loop moves them into the
 * current disk file about every 2 seconds. The send loop compresses and posts each queued file
 * every 30 seconds, deleting a file only when the reply status is 0. The loops run on the instance
 * init was called on and share its m_isSend and m_isPause flags, so pause and resume must reach
 * that same instance.
 */
package com.mitanix.sdk.dataAnalyse;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.mitanix.sdk.data.TestActivity;
import com.mitanix.sdk.dataAnalyse.DataManage.BuffDataManage;
import com.mitanix.sdk.dataAnalyse.DataManage.DiskData;
import com.mitanix.sdk.dataAnalyse.DataManage.DiskFileConfigManage;
import com.mitanix.sdk.dataAnalyse.netWork.HttpUtil;
import com.mitanix.sdk.dataAnalyse.netWork.ZipUtil;

import org.json.JSONObject;

public class DataAnalyseManage {

	public void init(Activity activity, String appid, String channel,
			String gameVer, String verFlag) {

		// Runs before any record is built, so appid, channel, version and flag are in place for
		// the first login.
		GatherDataManage.setLoginData(appid, channel, gameVer, verFlag);
		m_activity = activity;

		// Runs before the lookup thread starts, so clearing province and city cannot erase values
		// the thread has already found.
		setDataDefault();

		// Stores the Activity that setDataValue's getters read, so it must come before
		// setDataValue.
		BaseDataTools.init(m_activity);

		setDataValue();

		startWriteUpdate();

		if (!Constant.isDebug)
			startUpdateServer();

		DiskData.init(m_activity);
		DiskFileConfigManage.getInstance().readConfig();
		
		showLogV("登录游戏-----游戏初始化");
		if (!Constant.isDebug) {
			// new Handler() binds to the calling thread's Looper, so init must be called on a
			// thread that has one, such as the main thread; login runs there after 3000 ms.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					login();
				}
			}, Constant.DELAY_LOGIN_TIME);
		}
	}

	public void login() {
		String str = GatherDataManage.getLoginData();
		showLogV("login data=" + str);
		// Only buffers the record; the write loop later puts it on disk.
		BuffDataManage.getInstance().insertData(str);
	}

	public void buffDataWrite() {
		// 是否存在缓冲池
		if (BuffDataManage.getInstance().isHaveData()) {
			// 文件大小是否满
			if (DiskFileConfigManage.getInstance().isEndFileFull()) {
				// When the end file is full, its record count goes back to 0 before this batch is
				// written.
				DiskFileConfigManage.getInstance().m_endFileDataNumber = 0;
			}
			int number = BuffDataManage.getInstance().getBuffWriteFileNumber();
			// Each pass writes the head record of the buffer to the file named by the config, then
			// removes it from the buffer.
			for (int i = 0; i < number; i++) {
				DiskData.writeBuffDataToDisk(
						DiskFileConfigManage.getInstance().getWriteFileName(),
						BuffDataManage.getInstance().getBuffData(), true);
				BuffDataManage.getInstance().deleBuffData();
				showLogV("m_endFileDataNumber 1= "
						+ DiskFileConfigManage.getInstance().m_endFileDataNumber);
			}
			// After the batch, fullness is checked and the config is saved, so the record counts
			// survive a restart.
			DiskFileConfigManage.getInstance().checkFileIsFull();
			DiskFileConfigManage.getInstance().writeConfig();
			showLogV("m_endFileDataNumber 2= "
					+ DiskFileConfigManage.getInstance().m_endFileDataNumber);
		}
	}

	

	public void seedDataToServer() throws Exception {
		// Only raises the flag; the send loop does the upload on its next pass.
		if (DiskFileConfigManage.getInstance().hasFileToSend()) {
			m_isSend = true;
		}
	}

	public void startWriteUpdate() {
		Thread writeThread = new Thread() {
			public void run() {
				try {
					while (true) {
						// While paused, the loop skips both the write and the sleep.
						if (!m_isPause) {
							DataAnalyseManage.getInstance().buffDataWrite();
							Thread.sleep(Constant.WRITE_DATA_TIME);// 每2秒写一次
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		writeThread.start();
	}

	private static DataAnalyseManage instance;

	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static DataAnalyseManage getInstance() {
		if (instance == null) {
			instance = new DataAnalyseManage();
		}
		return instance;
	}

	/**
	 * True means the send loop uploads on its next pass; setDataDefault, seedDataToServer and each
	 * finished sleep set it.
	 */
	public boolean m_isSend = false;

	public static void setTeseHttpStr(String add) {
		Constant.sendHttpAddress = add;
	}

	static Activity m_activity;

	public void sendDataServer() {

		showLogV("m_endFileDataNumber 3= "
				+ DiskFileConfigManage.getInstance().m_endFileDataNumber);
		if (Constant.isDebug) {
			TestActivity.sendText = "开始发送数据到服务器...\n";
			TestActivity.text2.setText(TestActivity.sendText);
		}
		if (DiskFileConfigManage.getInstance().hasFileToSend()) {
			showLogV("m_endFileDataNumber 4= "
					+ DiskFileConfigManage.getInstance().m_endFileDataNumber);

			// 遍历文件列表，并发送文件
			int size = DiskFileConfigManage.getInstance().getFileNumber();
			showLogV("size = " + size);

			int start = DiskFileConfigManage.getInstance().m_startFileIndex;

			// The end file is marked full for the whole upload and unmarked afterwards, including
			// after a break out of the loop.
			DiskFileConfigManage.getInstance().setEndFileFull(true);
			for (int i = 0; i < size; i++) {
				String fileName = DiskFileConfigManage.getInstance()
						.getFileName(start + i);
				String sendData = DiskData.readBuffDataToDisk(fileName);
				// An empty file is skipped without being deleted or stopping the loop.
				if (!sendData.equals("")) {
					showLogV("sendData = " + sendData);
					showLogV("seed file name = " + fileName);
					try {

						// The body is the compressed file text. Only a reply with status 0 deletes
						// the file and saves the config; any other status fails as an error does.
						byte[] input = ZipUtil.compress(sendData.getBytes());

						String res = HttpUtil.sendPostByte(Constant.sendHttpAddress,
								input);
						showLogV("result = " + res);
						// {"status":0}
						JSONObject jsonObject = new JSONObject(res);
						// A status that is not an integer throws ClassCastException and goes to
						// the catch like a failure; {"status":0} gives "0" and matches
						// CODE_SUCCEED.
						String status = "" + (Integer) jsonObject.get(Constant.DATA_STATUS);
						if (status.equals(Constant.CODE_SUCCEED)) {
							DiskFileConfigManage.getInstance()
									.deleteSendFile();
							DiskFileConfigManage.getInstance().writeConfig();
							if (Constant.isDebug) {
								TestActivity.sendText += ("发送成功：" + fileName + "\n");
								TestActivity.text2.setText(TestActivity.sendText);
							}
						} else {
							throw new Exception("status = " + status);
						}
					} catch (Exception e) {
						if (Constant.isDebug) {
							TestActivity.sendText += ("发送失败：" + fileName + "\n");
							TestActivity.text2.setText(TestActivity.sendText);
						}
						showLogV("seed file name = error");
						e.printStackTrace();
						// The first failure stops this pass; the remaining files wait for the next
						// 30-second cycle.
						break;
					}
				}
			}
			DiskFileConfigManage.getInstance().setEndFileFull(false);
		}
		if (Constant.isDebug) {
			TestActivity.sendText += ("文件全部发送完成" + "\n");
			TestActivity.text2.setText(TestActivity.sendText);
		}
	}

	public void startUpdateServer() {
		Thread sendThread = new Thread() {
			public void run() {
				try {
					while (true) {
						// With m_isSend already set by setDataDefault, the first pass uploads at
						// once. After each 30-second sleep the flag goes true, so the next pass
						// uploads again.
						if (!m_isPause) {
							if (m_isSend) {
								m_isSend = false;
								sendDataServer();
							}
							Thread.sleep(Constant.SEND_DATA_TIME);
							m_isSend = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		sendThread.start();
	}

	/** 设置数据默认值 */
	public void setDataDefault() {
		Constant.data_province[1] = "";
		Constant.data_city[1] = "";
		// Requests an upload as soon as the send loop starts.
		m_isSend = true;
	}

	public void setDataValue() {
		// Needs BaseDataTools.init to have stored the Activity first.
		Constant.data_mac[1] = BaseDataTools.getMac();
		Constant.data_time[1] = BaseDataTools.getClientTime();
		Constant.data_osVer[1] = BaseDataTools.getOsVer();
		Constant.data_device[1] = BaseDataTools.getDevice();
		Constant.data_resolution[1] = BaseDataTools.getResolution();
		Constant.data_imei[1] = BaseDataTools.getImei();
		Constant.data_imsi[1] = BaseDataTools.getImsi();
	}

	// --------------------------------------------------------------
	public static void showMakeText(String mes) {
		if (Constant.isDebug) {
			Toast.makeText(m_activity, mes, Toast.LENGTH_SHORT).show();
		}
	}
	public static void showLogV(String mes) {
		if (Constant.isDebug) {
			Log.v(Constant.DATAANALYSE_TAG, mes);
		}
	}
	public static void showLogE(String mes) {
		if (Constant.isDebug) {
			Log.e(Constant.DATAANALYSE_TAG, mes);
		}
	}

	/**
	 * Zero means pause has never run; resume then skips the gap check and leaves m_isPause alone.
	 */
	long startTime = 0L;

	// volatile: the loops spin while paused and must see resume() clear it.
	public volatile boolean m_isPause = false;

	public void pause() {
		m_isPause = true;
		startTime = BaseDataTools.getTime();
		showLogV("pause");
	}

	public void resume() {
		if (startTime != 0L) {
			m_isPause = false;
			// Milliseconds are turned into whole seconds: 45000 ms gives 45, which is at least 30
			// and queues a login; 29999 ms gives 29, which does not.
			long gap = (BaseDataTools.getTime() - startTime) / 1000;
			showLogV("从后台返回间隔时间 = " + gap);
			if (gap >= Constant.LOGIN_MIN_TIMES) {
				showLogV("登录游戏-----从后台返回");
				if (!Constant.isDebug) {
					login();
				}
			}
		}
		showLogV("resume");
	}
}
