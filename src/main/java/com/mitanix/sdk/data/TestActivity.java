/*
 * Debug screen whose only view, the static text2, starts out showing sendText; holding the view
 * statically lets other code update the progress it shows.
 */
package com.mitanix.sdk.data;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 调试界面：显示调试模式下发送数据的进度
 */
public class TestActivity extends Activity {
	public static String sendText = "";
	public static TextView text2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		text2 = new TextView(this);
		text2.setText(sendText);
		setContentView(text2);
	}
}
