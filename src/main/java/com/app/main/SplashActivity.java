/*
 * Hosts the splash screen and forwards each lifecycle event to the SplashAdController it holds. It
 * builds a chain of objects: a zoom control, a message holder with the splash and interstitial
 * strings, an orientation sensor that reports only the ROTATION_90 and ROTATION_270 display
 * rotations, and the controller that ties them together. onCreate and setupAds build the same
 * chain, but only onCreate requests fullscreen and sensor landscape. onRestart rebuilds everything
 * through restartSplash, which replaces adController. Every caught exception is reported with an
 * alert dialog.
 */
package com.app.main;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Surface;

import com.app.ads.ScaleCallback;
import com.b.camera.control.CameraUi;
import com.b.camera.control.CameraUiListener;
import com.b.camera.view.MessageHolder;
import com.b.camera.view.OverlaySurface;
import com.b.camera.view.ZoomControlView;
import com.app.report.ErrorReporter;
import com.app.sensor.OrientationSensor;

import net.mobu.infraredcamera.R;

public class SplashActivity extends Activity {
	public CameraUiListener adController = null;
	
	
	public void setupAds() {
		CameraUi ui = new ZoomControlView(this);
		ScaleCallback msg = new MessageHolder(this);
		msg.setTitle(R.string.splash_ad);
		msg.setMessage(R.string.inter_ad);
		
		OrientationSensor sensor = new OrientationSensor(this);
		// OrientationSensor keeps its allowed list in a static field that each constructor
		// empties, so these two calls define the only rotations reported. ROTATION_90 reaches the
		// controller as 0 and ROTATION_270 as 180.
		sensor.allowRotation(Surface.ROTATION_90);
		sensor.allowRotation(Surface.ROTATION_270);
		adController = new SplashAdController(this, ui, msg, sensor);
		
		// Overlay that handles pinch zoom.
		OverlaySurface overlay = new ZoomView(this, adController);
		overlay.setCenterImage(null);
		
		ui.setListener(adController);
		adController.onCameraReady();
		adController.setOverlay(overlay);
		
		adController.onCameraReset();
		onAdLoaded(msg);
	}//end setupAds()
	
	
	public void onAdLoaded(ScaleCallback holder) {
	}
	
	
	/*
	 * Rebuild the components while held in sensor landscape,
	 * then release the orientation again.
	 */
	public void restartSplash() {
		// setupAds runs while the orientation is held in sensor landscape; afterwards
		// SCREEN_ORIENTATION_UNSPECIFIED hands the choice back to the system.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		setupAds();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			CameraUi ui = new ZoomControlView(this);
			ScaleCallback msg = new MessageHolder(this);
			msg.setTitle(R.string.splash_ad);
			msg.setMessage(R.string.inter_ad);
			
			OrientationSensor sensor = new OrientationSensor(this);
			sensor.allowRotation(Surface.ROTATION_90);
			sensor.allowRotation(Surface.ROTATION_270);
			adController = new SplashAdController(this, ui, msg, sensor);
			
			// Overlay that handles pinch zoom.
			OverlaySurface overlay = new ZoomView(this, adController);
			overlay.setCenterImage(null);
			
			ui.setListener(adController);
			
			// Requested before enableFullscreen so the Activity starts in sensor landscape;
			// restartSplash repeats this request around setupAds and then clears it.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			
			adController.enableFullscreen();
			adController.onCameraReady();
			adController.setOverlay(overlay);
			adController.onCameraReset();
			onAdLoaded(msg);
		} catch (Exception x) {
			ErrorReporter.reportError(this, x, true);
		}
	}//end onCreate()
	
	
	@Override
	public void onDestroy() {
		// Controller teardown runs before super.onDestroy, as in onPause, while onResume and
		// onStop below call super first.
		try {
			if (adController != null) {
				adController.onDestroy();
			}
		} catch (Exception x) {
			ErrorReporter.reportError(this, x, true);
		}
		super.onDestroy();
	}
	
	
	@Override
	public void onPause() {
		try {
			if (adController != null) {
				adController.onPause();
			}
		} catch (Exception x) {
			ErrorReporter.reportError(this, x, true);
		}
		super.onPause();
	}
	
	
	@Override
	public void onRestart() {
		super.onRestart();
		try {
			restartSplash();
		} catch (Exception x) {
			ErrorReporter.reportError(this, x, true);
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		try {
			if (adController != null) {
				adController.onResume();
			}
		} catch (Exception x) {
			ErrorReporter.reportError(this, x, true);
		}
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		
		try {
			if (adController != null) {
				adController.onStop();
			}
		} catch (Exception x) {
			ErrorReporter.reportError(this, x, true);
		}
	}
}
