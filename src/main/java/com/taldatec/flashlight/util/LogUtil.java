/*
 * Sends debug messages under one fixed tag, and only while BuildConfig.DEBUG is true.
 */
package com.taldatec.flashlight.util;

import android.util.Log;

import com.taldatec.flashlight.BuildConfig;

/**
 * Logs only in debug builds.
 */
public class LogUtil {
	private static final String TAG = "MoboLight";

	public static void d(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, msg);
		}
	}
}
