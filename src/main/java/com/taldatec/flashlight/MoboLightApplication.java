package com.taldatec.flashlight;

import android.app.Application;

public class MoboLightApplication extends Application {
	private static MoboLightApplication sInstance = null;

	/**
	 * Set at construction; getInstance returns null until the application object exists.
	 */
	public MoboLightApplication() {
		sInstance = this;
	}

	public static MoboLightApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}
}
