package com.app.main;

import android.app.Activity;

import com.app.ads.ScaleCallback;
import com.b.camera.control.CameraUi;
import com.b.camera.control.CameraUiListener;
import com.b.camera.CameraPreviewListener;
import com.b.camera.view.CameraActivityController;
import com.app.report.ErrorReporter;
import com.app.sensor.OrientationSensor;
import com.app.sensor.RotationListener;

public class SplashAdController extends CameraActivityController implements CameraPreviewListener, CameraUiListener, RotationListener {
	
	private Boolean landscape = false;
	private final Object landscapeLock = new Object();
	
	
	public SplashAdController(Activity activity, CameraUi interactionView, ScaleCallback messageHolder, OrientationSensor sensor) {
		
		super(activity, interactionView, messageHolder, sensor);
	}//end constructor
	
	
	/*
	 * Called with each frame from the preview stream; the frame
	 * is processed and shown on the UI thread.
	 */
	@Override
	public void onFrame(byte[] data) {
		// One task per frame runs on the UI thread. The array is kept by reference, not copied.
		activity.runOnUiThread(new InvertTask(this, data));
	}//end onFrame()
	
	
	@Override
	public void onCameraReady() {
		// The camera manager may be null here and is checked before enabling.
		super.onCameraReady();
		if (getCameraManager() != null) {
			getCameraManager().setLocked(true);
		}
	}
	
	
	/*
	 * RotationListener implementation. This is called
	 * when the display rotation changes.
	 * 
	 * @param orientation Rotation in degrees; anything but 0
	 * counts as landscape.
	 */
	@Override
	public void onRotation(int orientation) {
		try {
			synchronized (landscapeLock) {
				// Any value but 0 sets landscape. With the sensor mapping, ROTATION_90 sends 0 and
				// so clears it.
				landscape = orientation != 0;
			}
		} catch (Exception x) {
			// Reported without an alert, since sensor events trigger this call.
			ErrorReporter.reportError(activity, x, false);
		}
	}//end onRotation(int)
}
