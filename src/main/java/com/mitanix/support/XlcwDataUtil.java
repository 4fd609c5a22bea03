/*
 * Saves and loads strings as UTF-8 in files in the app's private storage, using
 * Context.openFileOutput and openFileInput. Exceptions are logged rather than thrown. A failed or
 * empty read returns an empty string. Streams are closed in finally blocks through closeStream,
 * which ignores null and logs close errors.
 */
package com.mitanix.support;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 存储数据
 *
 */
public class XlcwDataUtil {

	private static final String TAG = "XlcwDataUtil";

	/**
	 * 把数据存入到本地私有目录
	 * @param ctx   上下文
	 * @param fileName	文件名
	 * @param content	需要存储的内容
	 */
	public static void save2Local(Context ctx, String fileName, String content){
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name instead of appending.
			fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(content.getBytes("utf-8"));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		finally {
			closeStream(fos);
		}
	}
	
	/**
	 * 读取本地的数据
	 * @param ctx  上下文
	 * @param fileName   读取的文件名
	 * @return  数据
	 */
	public static String getLocalData(Context ctx, String fileName) {
		FileInputStream inputStream = null;
		try {
			inputStream = ctx.openFileInput(fileName);
			// An empty file is skipped here and falls through to the empty-string return.
			if (inputStream != null && inputStream.available() > 0) {
				byte[] buffer = new byte[inputStream.available()];
				inputStream.read(buffer);
				return new String(buffer, "utf-8");
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		finally {
			closeStream(inputStream);
		}
		return "";
	}

	public static void closeStream(Closeable stream){
		if(stream != null){
			try {
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
