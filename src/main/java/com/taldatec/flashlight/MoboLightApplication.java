package com.taldatec.flashlight;

import android.app.Application;

public class MoboLightApplication extends Application {
	private static MoboLightApplication sContext = null;

	/**
	 * Set at construction; getIntance returns null until the application object exists.
	 */
	public MoboLightApplication() {
		sContext = this;
	}

	public static MoboLightApplication getIntance() {
		return sContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}
}
