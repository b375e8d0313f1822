/*
 * Switches the torch of one flash-equipped camera through android.hardware.camera2 and turns torch
 * events and failures into listener calls on the main thread. initialize must run first: it stores
 * the camera id that setFlashlight and the torch callback depend on, and registers the callback on
 * the main-thread handler. Both the callback and setFlashlight's failures go through dispatch,
 * which posts one message per event to that handler. The listener list is the only state shared
 * across threads, so it is locked for every change and copied before it is walked.
 */
package com.taldatec.flashlight.controler;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The torch on API 23+ through android.hardware.camera2. Listeners are called on the main thread,
 * whichever thread calls setFlashlight.
 */
public class FlashlightController {

	/**
	 * Every method here is called from a Runnable posted by dispatch, so on the main thread.
	 */
	public interface FlashlightListener {
		void onFlashlightOff();

		void onFlashlightError();

		void onFlashlightAvailabilityChanged(boolean available);
	}

	private final android.hardware.camera2.CameraManager mCameraManager;
	/**
	 * Torch callbacks and dispatch posts share this handler, so listeners see events in the order
	 * they were posted.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<FlashlightListener> mListeners = new ArrayList<FlashlightListener>();
	/**
	 * Stays null until initialize finds a flash camera; while null, setFlashlight only reports an
	 * error and removeListener skips unregistering.
	 */
	private String mCameraId;

	public FlashlightController(Context context) {
		mCameraManager = (android.hardware.camera2.CameraManager) context
				.getSystemService(Context.CAMERA_SERVICE);
	}

	/**
	 * Picks the first camera with a flash and follows its torch; with none, setFlashlight reports
	 * an error.
	 */
	public void initialize() {
		try {
			for (String id : mCameraManager.getCameraIdList()) {
				// The key may be missing, giving null, so null and false are both skipped; with
				// cameras "0" and "1" both having flash, "0" is kept.
				Boolean flash = mCameraManager.getCameraCharacteristics(id)
						.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
				if (flash != null && flash) {
					mCameraId = id;
					break;
				}
			}
		} catch (CameraAccessException e) {
			// Clears any id from an earlier call, so no callback is registered below.
			mCameraId = null;
		}
		if (mCameraId != null) {
			mCameraManager.registerTorchCallback(mTorchCallback, mHandler);
		}
	}

	public void addListener(FlashlightListener listener) {
		synchronized (mListeners) {
			mListeners.add(listener);
		}
	}

	/**
	 * With the last listener gone, the torch is no longer followed.
	 */
	public void removeListener(FlashlightListener listener) {
		synchronized (mListeners) {
			mListeners.remove(listener);
			// addListener never registers again, so a listener added after this gets no torch
			// events until initialize runs again.
			if (mListeners.isEmpty() && mCameraId != null) {
				mCameraManager.unregisterTorchCallback(mTorchCallback);
			}
		}
	}

	public void setFlashlight(boolean enabled) {
		if (mCameraId == null) {
			dispatch(ERROR, false);
			return;
		}
		try {
			mCameraManager.setTorchMode(mCameraId, enabled);
		} catch (CameraAccessException | IllegalArgumentException e) {
			// Only these two exception types become ERROR; any other exception reaches the caller.
			dispatch(ERROR, false);
		}
	}

	private static final int OFF = 0;
	private static final int ERROR = 1;
	private static final int AVAILABILITY = 2;

	private void dispatch(final int message, final boolean available) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				List<FlashlightListener> listeners;
				// The copy is taken under the lock and walked outside it, so a listener may add or
				// remove listeners without breaking the loop.
				synchronized (mListeners) {
					listeners = new ArrayList<FlashlightListener>(mListeners);
				}
				for (FlashlightListener listener : listeners) {
					if (message == OFF) {
						listener.onFlashlightOff();
					} else if (message == ERROR) {
						listener.onFlashlightError();
					} else {
						listener.onFlashlightAvailabilityChanged(available);
					}
				}
			}
		});
	}

	private final android.hardware.camera2.CameraManager.TorchCallback mTorchCallback =
			new android.hardware.camera2.CameraManager.TorchCallback() {

		@Override
		public void onTorchModeUnavailable(String cameraId) {
			// TextUtils.equals accepts null, so events for other cameras, or any event while no id
			// is set, are ignored.
			if (TextUtils.equals(cameraId, mCameraId)) {
				dispatch(AVAILABILITY, false);
			}
		}

		@Override
		public void onTorchModeChanged(String cameraId, boolean enabled) {
			if (TextUtils.equals(cameraId, mCameraId)) {
				// Any torch change means the torch is usable, so availability true is posted
				// first; turning it off then posts OFF, and listeners get both in that order.
				dispatch(AVAILABILITY, true);
				if (!enabled) {
					dispatch(OFF, false);
				}
			}
		}
	};
}
