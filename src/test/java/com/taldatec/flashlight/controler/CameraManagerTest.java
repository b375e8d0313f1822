/*
 * Tests CameraManager's static flash helpers on Robolectric's legacy Camera shadow. With the flash
 * feature, openFlash leaves the camera in torch mode with the preview running, and closeFlash sets
 * the mode to off. Without the feature there is no camera, both calls return false and a no_flash
 * toast appears. Releasing the camera after each test keeps the static camera from carrying over
 * into the next test.
 */
package com.taldatec.flashlight.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.taldatec.flashlight.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void releaseCamera() {
		CameraManager.release();
	}

	@Test
	public void openFlashTorchesAndPreviewsCloseFlashTurnsOff() {
		FeatureInfo flash = new FeatureInfo();
		flash.name = PackageManager.FEATURE_CAMERA_FLASH;
		// The feature must be registered before openFlash, which checks for it.
		shadowOf(app.getPackageManager()).addSystemAvailableFeature(flash);

		assertTrue(CameraManager.openFlash(app));
		Camera camera = CameraManager.getCamera(app);
		// Reads the mode back from the same Camera object, which closeFlash also changes.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());

		assertTrue(CameraManager.closeFlash());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
	}

	@Test
	public void withoutFlashFeatureOpenFlashFailsWithNoFlash() {
		assertNull(CameraManager.getCamera(app));
		assertFalse(CameraManager.openFlash(app));
		assertEquals(app.getString(R.string.no_flash), ShadowToast.getTextOfLatestToast());
		// Nothing was opened, so closing reports false as well.
		assertFalse(CameraManager.closeFlash());
	}
}
