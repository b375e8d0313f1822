package com.taldatec.flashlight;

import android.content.Context;
import android.widget.Toast;

/**
 * The Runnable that BaseActivity posts to the UI thread; it shows msgStr for duration when run.
 */
public class MyToast implements Runnable {
	private final Context mContext;
	String msgStr;
	int duration;

	public MyToast(Context context, String msgStr, int duration) {
		this.mContext = context;
		this.msgStr = msgStr;
		this.duration = duration;
	}

	@Override
	public void run() {
		Toast.makeText(mContext, msgStr, duration).show();
	}
}
