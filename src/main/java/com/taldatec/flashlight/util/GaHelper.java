/*
 * Static hooks for reporting screens, events and user timings, plus category names for events.
 * Every method here has an empty body, so calling any of them changes nothing.
 */
package com.taldatec.flashlight.util;

import android.app.Activity;
import android.content.Context;

public class GaHelper {
	/**
	 * Takes the Activity being started; paired with onStop for the same Activity.
	 */
	public static void onStart(Activity act) {
	}

	public static void onStop(Activity act) {
	}

	public static void sendScreen(Context cxt, String screenName) {
	}

	/**
	 * Values meant for the category argument of sendEvent and sendUserTimings.
	 */
	public static final String CATEGORY_YOUTUBE = "youtube";
	public static final String CATEGORY_SLIDING = "sliding_menu";
	public static final String CATEGORY_DOWNLOAD = "download";
	public static final String CATEGORY_FEEDBACK = "feedback";
	public static final String CATEGORY_SETTING = "settings";
	public static final String CATEGORY_MY_VIDEOS = "my_videos";

	/**
	 * 
	 * @param ctx
	 * @param category
	 *            自定义活动事件的组别,category不能为空
	 * @param action
	 *            字段代表事件类型,action 不能为空
	 * @param label
	 *            描述组织中活动的事件,可为 null 或空
	 * @param value
	 *            可以将数字值分配至一个活动事件,该值可以为 null
	 */
	public static void sendEvent(Context ctx, String category, String action, String label, Long value) {
	}

	/**
	 * The timing value is a primitive long, so unlike the Long value of sendEvent it cannot be
	 * null.
	 */
	public static void sendUserTimings(Context ctx, String category, String timingName, String timingLabel,
			long timingValue) {
	}
}
