/*
 * Renders one frame of the running app to a PNG without asserting anything. The layout's own
 * laid-out size is reported as the surface, so the preview size is chosen for that screen. The
 * picture is whatever the layout draws after the main looper has passed the frame to the overlay.
 */
package com.app.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;

import com.b.camera.CameraPreview;
import com.b.camera.view.CameraActivityController;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the app on this machine, where Robolectric is the Android host and its shadow camera the
 * device: runs SplashActivity, reports the preview's surface, delivers one camera frame, writes
 * what the screen shows to target/screen.png and ends the activity.
 * Run with: mvn -q test -Dtest=SplashLaunch
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SplashLaunch {

	@Test
	public void launch() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric
				.buildActivity(SplashActivity.class).create().start().resume().visible();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);

		CameraPreview preview = (CameraPreview) layout.getChildAt(0);
		// The layout has a size here because the controller ran through visible.
		preview.surfaceChanged(preview.getHolder(), PixelFormat.RGBX_8888,
				layout.getWidth(), layout.getHeight());

		// One NV21 frame: a grey ramp from left to right with neutral colour.
		Camera camera = CameraActivityController.getCameraManager().getCamera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int i = 0; i < frame.length; i++) {
			// The luma at column x is 255 * x / width; for a width of 640, column 320 gets 127.
			// The chroma bytes are 128, so the ramp stays grey.
			frame[i] = (byte) (i < size.width * size.height ? 255 * (i % size.width) / size.width : 128);
		}
		shadowOf(camera).invokePreviewCallback(frame);
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap screen = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(),
				Bitmap.Config.ARGB_8888);
		// Draws the whole layout, preview and overlay included, into the bitmap.
		layout.draw(new Canvas(screen));
		// The path is relative to the working directory, and opening the stream throws if the
		// target folder does not exist.
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file.getAbsolutePath());

		controller.pause().stop().destroy();
	}
}
