/*
 * Robolectric tests that drive MoboLightActivity through its buttons, the back key, rotation and
 * battery broadcasts. They check the torch through Device.torch, the button selection, the SOS
 * label colour and toasts. Each test sets up the device with Device.give before launching, and the
 * After method releases CameraManager's camera so that no camera outlives a test. SOS blinking
 * runs on a real thread, so waitFor polls real time and idles the main looper between checks.
 */
package com.taldatec.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.flashlight.controler.CameraManager;
import com.taldatec.flashlight.util.SharePreferenceDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MoboLightActivityTest {
	/**
	 * The SOS label's text colour while SOS runs; Color.DKGRAY means it is off.
	 */
	private static final int SOS_GREEN = 0xFF33CC00;

	/** A camera service that refuses the torch. */
	@Implements(android.hardware.camera2.CameraManager.class)
	public static class RefusingCameraManager extends ShadowCameraManager {
		@Implementation
		@Override
		protected void setTorchMode(String cameraId, boolean enabled) {
			// CameraAccessException is checked and this override declares none, so refuse is
			// called with E bound to RuntimeException. The cast is erased at runtime, so the
			// checked exception is thrown as it is.
			RefusingCameraManager.<RuntimeException>refuse(new CameraAccessException(CameraAccessException.CAMERA_DISABLED));
		}

		@SuppressWarnings("unchecked")
		private static <E extends Throwable> void refuse(Throwable e) throws E {
			throw (E) e;
		}
	}

	@After
	public void releaseCamera() {
		CameraManager.release();
	}

	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 4000;
		// The condition is checked before any sleep, so one that is already true returns at once.
		// Otherwise it polls every 10 ms for up to 4000 ms and idles the main looper each round,
		// so that posts from the SOS thread run.
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Finds the blinking thread by its name among all live JVM threads, so it depends on that
	 * thread being named "SosThread".
	 */
	private static boolean sosThreadAlive() {
		return Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getName().equals("SosThread") && t.isAlive());
	}

	private static int sosColor(MoboLightActivity activity) {
		return ((TextView) activity.findViewById(R.id.light_flash_open_text)).getCurrentTextColor();
	}

	@Test
	public void launchTurnsTheLightOnAfter500ms() {
		Device.give(true, true, 73);
		MoboLightActivity activity = Device.launch();

		assertSame(RuntimeEnvironment.getApplication(), MoboLightApplication.getInstance());
		assertTrue(Device.torch());
		assertTrue(activity.findViewById(R.id.light_open).isSelected());
	}

	@Test
	public void lightButtonTogglesTheTorchAndEndsSos() throws Exception {
		Device.give(true, true, 73);
		MoboLightActivity activity = Device.launch();
		View light = activity.findViewById(R.id.light_open);
		View sos = activity.findViewById(R.id.light_flash_open);

		// The torch is already on from the launch, so the first click turns it off and the second
		// turns it on again.
		light.performClick();
		assertFalse(Device.torch());
		assertFalse(light.isSelected());
		light.performClick();
		assertTrue(Device.torch());

		sos.performClick();
		assertEquals(SOS_GREEN, sosColor(activity));
		// Pressing light while SOS runs stops SOS and leaves the steady torch on, even once the
		// thread has ended.
		light.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.DKGRAY, sosColor(activity));
		assertFalse(sos.isSelected());
		waitFor("the SOS thread to end", () -> !sosThreadAlive());
		assertTrue(Device.torch());
	}

	@Test
	public void lightButtonWithoutFlashFeatureShowsNoFlash() {
		// The camera reports a flash but the package feature is missing, and that alone must lead
		// to the no_flash toast.
		Device.give(false, true, 73);
		MoboLightActivity activity = Device.launch();

		activity.findViewById(R.id.light_open).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.no_flash), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sosBlinksUntilTappedAgain() throws Exception {
		Device.give(true, true, 73);
		MoboLightActivity activity = Device.launch();
		View sos = activity.findViewById(R.id.light_flash_open);

		sos.performClick();
		assertEquals(SOS_GREEN, sosColor(activity));
		// Seeing one on and then one off shows the torch is blinking, not just switched on.
		waitFor("the torch to go on", Device::torch);
		waitFor("the torch to go off", () -> !Device.torch());

		sos.performClick();
		assertEquals(Color.DKGRAY, sosColor(activity));
		// The torch must be off right after the tap and still off once the thread ends, so a last
		// blink does not leave it lit.
		assertFalse(Device.torch());
		waitFor("the SOS thread to end", () -> !sosThreadAlive());
		assertFalse(Device.torch());
	}

	@Test
	public void backSwitchesEverythingOffAndFinishes() throws Exception {
		Device.give(true, true, 73);
		MoboLightActivity activity = Device.launch();
		activity.findViewById(R.id.light_flash_open).performClick();

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		assertTrue(activity.isFinishing());
		assertFalse(Device.torch());
		assertEquals(Color.DKGRAY, sosColor(activity));
		waitFor("the SOS thread to end", () -> !sosThreadAlive());
	}

	@Test
	public void rotationEndsTheOldScreensSosAndReleasesItsCamera() throws Exception {
		Device.give(true, true, 73);
		// start keeps the controller, which configurationChange needs; the Camera is taken before
		// rotating so its release can be checked afterwards.
		ActivityController<MoboLightActivity> screen = Device.start();
		Camera camera = CameraManager.getCamera(screen.get());
		screen.get().findViewById(R.id.light_flash_open).performClick();
		waitFor("the SOS thread to start", MoboLightActivityTest::sosThreadAlive);

		Configuration landscape = new Configuration(screen.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		screen.configurationChange(landscape);

		waitFor("the old SOS thread to end", () -> !sosThreadAlive());
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	@Config(shadows = RefusingCameraManager.class)
	public void refusedTorchShowsNoFlashAndStopsSos() throws Exception {
		Device.give(true, true, 73);
		// With the refusing camera service, the automatic switch-on at launch already fails and
		// shows no_flash.
		MoboLightActivity activity = Device.launch();
		assertEquals(activity.getString(R.string.no_flash), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.light_flash_open).performClick();
		waitFor("the SOS thread to start", MoboLightActivityTest::sosThreadAlive);
		// SOS starts even though the torch is refused, and its thread must end by itself.
		waitFor("the SOS thread to end", () -> !sosThreadAlive());
	}

	@Test
	public void noCameraWithFlashShowsNoFlash() {
		// The flash feature is present, but no camera reports a flash.
		Device.give(true, false, 73);
		MoboLightActivity activity = Device.launch();

		assertEquals(activity.getString(R.string.no_flash), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void soundSettingIsSavedAndRestored() {
		Device.give(true, true, 73);
		MoboLightActivity activity = Device.launch();
		View sound = activity.findViewById(R.id.light_sound);
		assertFalse(sound.isSelected());
		assertFalse(activity.findViewById(R.id.light_open).isSoundEffectsEnabled());

		sound.performClick();
		assertTrue(activity.findViewById(R.id.light_open).isSoundEffectsEnabled());
		// The setting is kept in the "cyou_light" preferences under "need_sound", which is what
		// the second launch reads.
		assertTrue(SharePreferenceDataManager.getBoolean(activity, "cyou_light", "need_sound", false));

		MoboLightActivity next = Device.launch();
		assertTrue(next.findViewById(R.id.light_sound).isSelected());
		assertTrue(next.findViewById(R.id.light_open).isSoundEffectsEnabled());
		assertTrue(next.findViewById(R.id.light_flash_open).isSoundEffectsEnabled());
		// The sound button itself stays silent whether sound is on or off.
		assertFalse(next.findViewById(R.id.light_sound).isSoundEffectsEnabled());
	}

	@Test
	public void batteryLevelPicksTextAndImage() {
		Device.give(true, true, 73);
		MoboLightActivity activity = Device.launch();
		TextView text = activity.findViewById(R.id.light_battery_info);
		ImageView image = activity.findViewById(R.id.light_batter_image);
		// At 73% the label shows "73%" and the image is icon_battery_6.
		assertEquals("73%", text.getText().toString());
		assertEquals(R.drawable.icon_battery_6, shadowOf(image.getDrawable()).getCreatedFromResId());

		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.icon_battery_10, shadowOf(image.getDrawable()).getCreatedFromResId());

		// A level over 100 is shown as given, "120%", while the image stays at the top drawable,
		// icon_battery_10.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 120));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("120%", text.getText().toString());
		assertEquals(R.drawable.icon_battery_10, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void latestMessageWins() {
		Device.give(true, true, 73);
		MoboLightActivity activity = Device.launch();

		// Both messages are posted before the looper runs, and only the later one must be the
		// latest toast.
		activity.showMsg("first");
		activity.showMsg(R.string.no_flash);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.no_flash), ShadowToast.getTextOfLatestToast());
	}
}
