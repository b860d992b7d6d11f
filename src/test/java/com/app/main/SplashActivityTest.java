/*
 * Each test starts SplashActivity in landscape through a Robolectric ActivityController and then
 * drives it as the device would. reportSurface calls the preview's surfaceChanged, frame() feeds
 * bytes to the shadow camera's preview callback, and pinch() builds two-finger touch events for
 * the overlay. The helpers find views by their position in the content layout and reach the camera
 * through the static CameraActivityController manager, so they work only after start() and before
 * destroy. The static OverlaySurface.backgroundImage keeps the last shown frame, so frame() clears
 * it before each delivery.
 */
package com.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.app.report.ErrorReporter;
import com.b.camera.CameraManager;
import com.b.camera.CameraPreview;
import com.b.camera.view.CameraActivityController;
import com.b.camera.view.OverlaySurface;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the app does, run through SplashActivity, with Robolectric's shadow camera as the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SplashActivityTest {

	/**
	 * Set by start(); it stays null in a test that never starts the activity, and tearDown checks
	 * for that.
	 */
	private ActivityController<SplashActivity> controller = null;

	@After
	public void tearDown() {
		// Skips an activity a test has already destroyed, as the lifecycle test does, and
		// otherwise ends it so the next test starts with a fresh activity and camera manager.
		if (controller != null && !controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	private SplashActivity start() {
		// Runs the lifecycle through visible so the views are attached; every helper below reads
		// through this controller.
		controller = Robolectric.buildActivity(SplashActivity.class).create().start().resume().visible();
		return controller.get();
	}

	private ViewGroup layout() {
		// The content view's first child is the activity's own layout; the tests rely on its
		// children being, in order, preview, overlay and seek bar.
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		return (ViewGroup) content.getChildAt(0);
	}

	private CameraPreview preview() {
		return (CameraPreview) layout().getChildAt(0);
	}

	private ZoomView overlay() {
		return (ZoomView) layout().getChildAt(1);
	}

	private SeekBar seekBar() {
		return (SeekBar) layout().getChildAt(2);
	}

	private void reportSurface() {
		// Reports a 640x360 surface as the system would; the camera starts previewing only after
		// this call, and 640x360 is the 16:9 size that chooseBestSize is asked to match.
		preview().surfaceChanged(preview().getHolder(), PixelFormat.RGBX_8888, 640, 360);
	}

	private static Camera camera() {
		// Once the activity is destroyed the manager is null, so this throws after destroy.
		return CameraActivityController.getCameraManager().getCamera();
	}

	/** Delivers one flat NV21 frame of the preview size and returns what the overlay shows. */
	private static Bitmap frame(int luma) {
		// The preview size is set by reportSurface, so a test must report the surface before it
		// calls frame().
		Camera.Size size = camera().getParameters().getPreviewSize();
		// NV21 holds width*height luma bytes followed by half as many interleaved V,U bytes;
		// 640x360 would give 230400 + 115200 = 345600 bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		// Clearing first means the returned bitmap is the one this frame produced, or null if the
		// frame was dropped.
		OverlaySurface.backgroundImage.setImage(null);
		for (int i = 0; i < data.length; i++) {
			// Chroma 128 means no colour difference, so every pixel enters as grey with R = G = B
			// = luma.
			data[i] = (byte) (i < size.width * size.height ? luma : 128);
		}
		shadowOf(camera()).invokePreviewCallback(data);
		// Runs the work the frame posted to the main thread, so the overlay's image is set before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return OverlaySurface.backgroundImage.image;
	}

	/**
	 * The first pointer sits at the origin and the second at x = span, so the distance between the
	 * fingers equals span.
	 */
	private static MotionEvent pinch(int action, float span) {
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties() };
		properties[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(),
				new MotionEvent.PointerCoords() };
		coords[1].x = span;
		return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	@Test
	public void startOpensCameraUnderOverlayAndSeekBar() {
		SplashActivity activity = start();

		assertNotNull(camera());
		assertFalse(CameraActivityController.getCameraManager().isStopped());
		assertEquals(3, layout().getChildCount());
		assertTrue(layout().getChildAt(0) instanceof CameraPreview);
		assertTrue(layout().getChildAt(1) instanceof ZoomView);
		assertTrue(layout().getChildAt(2) instanceof SeekBar);
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("CameraController - setCamara\nok", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reportedSurfaceStartsPreviewWithChosenSizeAndFocus() {
		start();
		ShadowCamera camera = shadowOf(camera());
		assertFalse(camera.isPreviewing());

		reportSurface();

		assertTrue(camera.isPreviewing());
		Camera.Parameters parameters = camera().getParameters();
		// Asks chooseBestSize with the same 640x360 the surface reported, so the check holds for
		// whatever sizes the shadow camera lists.
		Camera.Size chosen = CameraManager.chooseBestSize(parameters.getSupportedPreviewSizes(), 640, 360);
		assertEquals(chosen, parameters.getPreviewSize());
		assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, parameters.getFocusMode());
		assertTrue(camera.hasRequestedAutoFocus());
	}

	@Test
	public void frameIsShownWithRedChannelFlipped() {
		SplashActivity activity = start();
		reportSurface();
		// Zero zoom means no crop, so the bitmap must have the full preview size.
		seekBar().setProgress(0);

		Bitmap image = frame(200);

		Camera.Size size = camera().getParameters().getPreviewSize();
		assertEquals(size.width, image.getWidth());
		assertEquals(size.height, image.getHeight());
		int pixel = image.getPixel(size.width / 2, size.height / 2);
		// The overlay inverts red, so 200 becomes 255 - 200 = 55. A tolerance of 3 absorbs
		// rounding in the colour conversion.
		assertEquals(255 - 200, Color.red(pixel), 3);
		assertEquals(200, Color.green(pixel), 3);
		assertEquals(200, Color.blue(pixel), 3);

		// bytes that are no encoded image are skipped and the last frame stays
		((SplashAdController) activity.adController).onFrame(new byte[] { 1, 2, 3 });
		assertSame(image, OverlaySurface.backgroundImage.image);
	}

	@Test
	public void seekBarZoomCropsNextFrameAndRefocusesOnRelease() {
		start();
		Camera.Parameters parameters = camera().getParameters();
		// These parameters are set before the surface is reported, so the camera counts as
		// zoom-capable with 30 as its highest level.
		parameters.set("zoom-supported", "true");
		parameters.set("max-zoom", "30");
		camera().setParameters(parameters);
		reportSurface();
		Camera.Size size = camera().getParameters().getPreviewSize();

		seekBar().setProgress(50);

		assertEquals(50, (int) ReflectionHelpers.getField(overlay(), "zoomValue"));
		// with hardware zoom the locked camera still sends frames, cropped in software: each
		// side loses a sixth of the frame at zoom 50
		Bitmap image = frame(200);
		// At progress 50 each side loses (int)(size * 0.334 / 2); a 640-pixel width loses 106 on
		// each side and leaves 428.
		assertEquals(size.width - 2 * (int) (size.width * 0.334 / 2), image.getWidth());
		assertEquals(size.height - 2 * (int) (size.height * 0.334 / 2), image.getHeight());

		// Answering the pending focus request leaves none. The check that follows therefore proves
		// that releasing the seek bar asks for focus again.
		shadowOf(camera()).invokeAutoFocusCallback(true, camera());
		assertFalse(shadowOf(camera()).hasRequestedAutoFocus());
		// The listener is called directly because setProgress does not send the start and stop of
		// a touch.
		shadowOf(seekBar()).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar());
		assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
	}

	@Test
	public void pinchZoomsInClampedStepsAndSetsLevelAtEnd() {
		start();
		reportSurface();
		seekBar().setProgress(0);
		// Answers the focus request made when the surface was reported, so the later focus checks
		// see only what the pinch does.
		shadowOf(camera()).invokeAutoFocusCallback(true, camera());
		ZoomView overlay = overlay();
		// A gesture opens with a single-finger ACTION_DOWN before the second finger arrives.
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The pointer index 1 shifted into the action marks the second finger as the one going
		// down.
		overlay.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1000));
		overlay.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 960));

		// pinching in from 0 stays at 0, so spreading to twice the span then gives 10
		overlay.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 480));
		assertEquals(0, seekBar().getProgress());
		overlay.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 960));
		assertEquals(10, seekBar().getProgress());
		// Spans of 9600 and 96000 would take the level far past the bar's range, and progress
		// stops at 100.
		overlay.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 9600));
		overlay.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 96000));
		assertEquals(100, seekBar().getProgress());
		assertFalse(shadowOf(camera()).hasRequestedAutoFocus());

		// Lifting the second finger ends the pinch. Focus is requested only at this point, and the
		// level is kept.
		overlay.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 96000));
		assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
		assertEquals(100, seekBar().getProgress());
	}

	@Test
	public void sensorEventReportsLandscapeRotation() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before start so the activity finds it when it registers its
		// listener.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		SplashActivity activity = start();
		// The rotation changes after start, yet landscape stays false until a sensor event
		// arrives, so the value is read only on events.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		assertFalse(ReflectionHelpers.getField(activity.adController, "landscape"));

		SensorManager activitySensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		SensorEvent event = SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[3]).build();
		// Listeners are registered on the service the activity obtained, so the event is sent
		// through that one.
		shadowOf(activitySensors).sendSensorEventToListeners(event);

		assertTrue(ReflectionHelpers.getField(activity.adController, "landscape"));

		// the sensor stopped by a pause listens again once resumed
		controller.pause().resume();
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		shadowOf(activitySensors).sendSensorEventToListeners(event);
		// After resume the event is heard again, and ROTATION_90 sets landscape back to false.
		assertFalse(ReflectionHelpers.getField(activity.adController, "landscape"));
	}

	@Test
	public void firstLayoutResizesControllerAndStretchesSeekBar() {
		SplashActivity activity = start();
		// Running the main looper lets the layout work posted at start finish before the sizes are
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(layout().getWidth(), (int) ReflectionHelpers.getField(activity.adController, "width"));
		assertEquals(layout().getHeight(), (int) ReflectionHelpers.getField(activity.adController, "height"));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, seekBar().getLayoutParams().width);
		assertEquals(layout().getWidth(), seekBar().getWidth());
	}

	@Test
	public void lifecycleStopsReleasesReopensAndFreesCamera() {
		start();
		reportSurface();
		// The level is set before stop so the check after restart shows that it survives the
		// release.
		seekBar().setProgress(30);
		Camera first = camera();

		// Pausing stops the preview but keeps the camera; only stop releases it.
		controller.pause();
		assertFalse(shadowOf(first).isPreviewing());
		controller.resume();
		assertTrue(shadowOf(first).isPreviewing());
		controller.pause().stop();
		assertTrue(shadowOf(first).isReleased());

		// Restarting opens a new Camera object rather than reusing the released one.
		controller.restart().resume();
		Camera second = camera();
		assertNotSame(first, second);
		assertFalse(shadowOf(second).isReleased());
		assertEquals(30, seekBar().getProgress());

		controller.pause().stop().destroy();
		assertTrue(shadowOf(second).isReleased());
		// Destroy also drops the static manager, so camera() cannot be used after this line.
		assertNull(CameraActivityController.getCameraManager());
	}

	@Test
	public void errorsAlertOnlyWhenAskedAndMessagesToast() {
		SplashActivity activity = start();
		reportSurface();

		// a frame with no data fails in CameraManager, which reports it with an alert
		shadowOf(camera()).invokePreviewCallback(null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(alert);
		assertTrue(alert.isShowing());

		Exception quiet = new IllegalStateException("quiet");
		// With false no dialog is shown: the latest alert stays the one from the failed frame, and
		// the exception is logged under the tag ErrorReporter.
		ErrorReporter.reportError(activity, quiet, false);
		assertSame(alert, ShadowAlertDialog.getLatestAlertDialog());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ErrorReporter");
		assertSame(quiet, logs.get(logs.size() - 1).throwable);
	}

	@Test
	public void surfaceAfterReleaseSaysNotWorking() {
		start();
		// The preview is kept before stop, because the helpers cannot be trusted to find the
		// camera after release.
		CameraPreview preview = preview();
		controller.pause().stop();

		preview.surfaceChanged(preview.getHolder(), PixelFormat.RGBX_8888, 640, 360);

		assertEquals("Not working\nnot onSurfaceChanged", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cameraWithoutFocusModeSaysNotAutofocus() {
		start();
		Camera.Parameters parameters = camera().getParameters();
		// Only fixed focus is offered, so the surface report must toast and make no focus request.
		shadowOf(parameters).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_FIXED);
		camera().setParameters(parameters);

		reportSurface();

		assertEquals("Not supported devices\nNot autofocus\nfixed", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(camera()).hasRequestedAutoFocus());
	}
}
