/*
 * Keeps one shared Camera handle in a static field and uses its flash as a torch. getCamera opens
 * the camera lazily, and only when the system lists the camera-flash feature. openFlash and
 * closeFlash reuse that same handle. release frees it, so the next getCamera opens a fresh one,
 * and callers must call release when finished because the handle is held across calls. Errors from
 * opening or configuring the camera are caught and turned into a null or false result.
 */
package com.taldatec.flashlight.controler;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.widget.Toast;

import com.taldatec.flashlight.R;

public class CameraManager {
	private static Camera sCamera;

	/**
	 * Checking the flash feature first keeps devices without a flash from opening the camera at
	 * all, so null is returned for them even if sCamera was never set.
	 */
	public static Camera getCamera(Context cxt) {
		try {
			if (!hasFlash(cxt)) {
				return null;
			}
			if (null == sCamera) {
				// Camera.open() opens the first back-facing camera; if it throws, the exception is
				// swallowed below and sCamera stays null, so a later call tries again.
				sCamera = Camera.open();
			}
		} catch (Throwable e) {

		}

		return sCamera;
	}

	public static boolean ensureCamera(final Context cxt) {
		return getCamera(cxt) != null;
	}

	public static boolean openFlash(final Context cxt) {
		boolean isOk = false;
		try {
			if (ensureCamera(cxt)) {
				// ensureCamera has just set sCamera, so it can be used directly here.
				Parameters params=sCamera.getParameters();
				params.setFlashMode(Parameters.FLASH_MODE_TORCH);
				sCamera.setParameters(params);
				sCamera.cancelAutoFocus();//  取消自动对焦。
				sCamera.startPreview();
				// isOk is set only after startPreview returns, so an exception from any step above
				// leaves the result false.
				isOk = true;
			} else {
				// Shown both when the device has no flash and when the camera could not be opened,
				// since ensureCamera reports both as false.
				Toast.makeText(cxt, R.string.no_flash, Toast.LENGTH_SHORT).show();
			}
		} catch (Throwable e) {
			
		}
		return isOk;
	}

	/**
	 * 关闭闪光灯
	 */
	public static boolean closeFlash() {
		boolean isOk = false;
		try {
			// With no open camera there is nothing to switch off, so this returns false without
			// opening one.
			if (sCamera != null) {
				Parameters params = sCamera.getParameters();
				// Only the flash mode changes; the camera stays open until release is called.
				params.setFlashMode(Parameters.FLASH_MODE_OFF);
				sCamera.setParameters(params);
				isOk = true;
			}
		} catch (Exception e) {
		}
		return isOk;
	}

	public static void release() {
		if (null != sCamera) {
			sCamera.release();
			// Clearing the field lets getCamera open the camera again later.
			sCamera = null;
		}
	}

	public static boolean hasFlash(final Context cxt) {
		// Check whether device support hardware
		boolean isSupportFlash = false;
		FeatureInfo[] features = cxt.getPackageManager().getSystemAvailableFeatures();

		for (FeatureInfo info : features) {
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) {
				isSupportFlash = true;
				break;
			}
		}

		return isSupportFlash;
	}

}
