/*
 * A single test launches the app on the prepared device, draws the window's decor view into a
 * bitmap and writes it as a PNG. It then prints the battery text and drawable name, the torch
 * state, whether the light, SOS and sound buttons are selected, and the ad view's text. It asserts
 * nothing, so it fails only on an exception. The final CameraManager.release frees the camera held
 * through CameraManager.
 */
package com.taldatec.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.flashlight.controler.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app on a Robolectric device with a camera flash and a battery level
 * (-Dbattery.level, 73 unless given), saves a picture of the screen under target/ and prints what
 * the screen and the torch show. Run: mvn -B test -Dtest=FlashlightStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlashlightStart {

	@Test
	public void start() throws Exception {
		// Integer.getInteger falls back to 73 when the property is absent or not a valid integer.
		Device.give(true, true, Integer.getInteger("battery.level", 73));
		MoboLightActivity activity = Device.launch();

		View screen = activity.getWindow().getDecorView();
		// The view's laid-out size is used; a zero width or height would make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// Uses the project.build.directory property when it is set, else a relative "target"
		// directory.
		File png = new File(System.getProperty("project.build.directory", "target"), "flashlight-screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		ImageView battery = activity.findViewById(R.id.light_batter_image);
		System.out.println("battery text:   " + ((TextView) activity.findViewById(R.id.light_battery_info)).getText());
		// Maps the drawable's resource id back to its entry name; at level 73 that is
		// icon_battery_6.
		System.out.println("battery image:  " + activity.getResources().getResourceEntryName(
				shadowOf(battery.getDrawable()).getCreatedFromResId()));
		System.out.println("torch on:       " + Device.torch());
		System.out.println("light selected: " + activity.findViewById(R.id.light_open).isSelected());
		System.out.println("SOS selected:   " + activity.findViewById(R.id.light_flash_open).isSelected());
		System.out.println("sound selected: " + activity.findViewById(R.id.light_sound).isSelected());
		System.out.println("ad banner:      " + ((TextView) activity.findViewById(R.id.adView)).getText());
		System.out.println("screen picture: " + png);
		CameraManager.release();
	}
}
