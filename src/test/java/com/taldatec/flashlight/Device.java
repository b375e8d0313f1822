/*
 * Test helpers that set up a Robolectric device before the activity exists and read the torch back
 * afterwards. give adds the flash feature, a camera whose characteristics report a flash under
 * CAMERA_ID, and a battery level. start builds MoboLightActivity from a launcher intent. torch
 * asks the camera service shadow for the mode the app last set. Call give before start or launch,
 * so the activity finds this state when it is set up.
 */
package com.taldatec.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

/** The host's part: a Robolectric device with a camera flash and a battery, and the launcher. */
class Device {
	static final String CAMERA_ID = "0";

	static android.hardware.camera2.CameraManager cameraManager() {
		return RuntimeEnvironment.getApplication().getSystemService(android.hardware.camera2.CameraManager.class);
	}

	static void give(boolean flashFeature, boolean torchCamera, int batteryLevel) {
		Application app = RuntimeEnvironment.getApplication();
		if (flashFeature) {
			FeatureInfo flash = new FeatureInfo();
			flash.name = PackageManager.FEATURE_CAMERA_FLASH;
			shadowOf(app.getPackageManager()).addSystemAvailableFeature(flash);
		}
		if (torchCamera) {
			CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
			shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
			shadowOf(cameraManager()).addCamera(CAMERA_ID, characteristics);
		}
		// Sticky, so a receiver registered later, during activity setup, still receives this level
		// at once.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", batteryLevel));
	}

	/** Starts the activity as the launcher does and lets the 500 ms auto-on pass. */
	static MoboLightActivity launch() {
		return start().get();
	}

	static ActivityController<MoboLightActivity> start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup runs the activity through create, start, resume and making it visible.
		ActivityController<MoboLightActivity> screen = Robolectric.buildActivity(MoboLightActivity.class, launcher).setup();
		// The paused main looper's clock moves 500 ms ahead, running every task posted with a
		// delay of up to that long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return screen;
	}

	static boolean torch() {
		// Reflects the last setTorchMode call for CAMERA_ID, so it stays false if the app never
		// switched the torch.
		return shadowOf(cameraManager()).getTorchMode(CAMERA_ID);
	}
}
