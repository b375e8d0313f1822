/*
 * Base screen that reports start and stop to GaHelper and shows toast messages. All four showMsg
 * overloads funnel into the string-plus-duration one, and the short duration is the default.
 */
package com.taldatec.flashlight;

import android.app.Activity;
import android.widget.Toast;

import com.taldatec.flashlight.interfaces.IShowToast;
import com.taldatec.flashlight.util.GaHelper;

public class BaseActivity extends Activity implements IShowToast {
	private MyToast mToast;

	protected void onStart() {
		super.onStart();

		GaHelper.onStart(this);
	}

	protected void onStop() {
		super.onStop();

		GaHelper.onStop(this);
	}

	@Override
	public void showMsg(int msgId) {
		showMsg(getString(msgId));
	}

	@Override
	public void showMsg(String msgStr) {
		showMsg(msgStr, Toast.LENGTH_SHORT);
	}

	@Override
	public void showMsg(int msgId, int duration) {
		showMsg(getString(msgId), duration);
	}

	@Override
	public void showMsg(String msgStr, int duration) {
		// One MyToast is kept and reused: later calls overwrite its text and duration, then post
		// it to the UI thread again.
		if (mToast == null) {
			mToast = new MyToast(this, msgStr, duration);
		} else {
			mToast.msgStr = msgStr;
			mToast.duration = duration;
		}
		runOnUiThread(mToast);
	}
}
