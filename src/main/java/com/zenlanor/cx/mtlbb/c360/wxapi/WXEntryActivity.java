/*
 * Takes the intent it was started with, tags it with function code 2070 and passes it to Matrix,
 * then closes at once.
 */
package com.zenlanor.cx.mtlbb.c360.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class WXEntryActivity extends Activity {
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {
		// 去除title  
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		requestWindowFeature(Window.FEATURE_PROGRESS);  
		super.onCreate(savedInstanceState);
		Intent resultIntent = getIntent();
		// Finish early if the intent's extras cannot be read
		try {
			// Reading an extra forces the extras to be unpacked; if that throws, the activity
			// closes without calling Matrix.
			resultIntent.getStringExtra("try");
		} catch (Throwable e) {
			finish();
			return ;
		}
		resultIntent.putExtra("function_code", 2070);
		Matrix.execute(this, resultIntent, null);
		finish();
	}

}
