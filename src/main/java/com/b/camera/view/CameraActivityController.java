/*
 * Connects the activity lifecycle, the camera screen layout and the orientation sensor to one
 * static CameraManager. onCameraReady creates and opens the manager and hands its camera to the
 * layout, which builds a CameraPreview; when that preview's surface changes, onSurfaceReady stores
 * the holder and starts the preview. JPEG frames from the manager are decoded on the UI thread and
 * drawn on the overlay. Seek bar zoom events go to the manager and are echoed back to the view,
 * and rotation sets the display orientation. Pause stops only the preview, stop releases the
 * camera, and destroy discards the manager.
 */
package com.b.camera.view;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceHolder;

import com.app.report.ErrorReporter;
import com.b.camera.CameraManager;
import com.b.camera.CameraPreviewListener;
import com.b.camera.control.CameraUi;
import com.b.camera.control.CameraUiListener;
import com.app.ads.AdLifecycleController;
import com.app.ads.ScaleCallback;
import com.app.sensor.OrientationSensor;
import com.app.sensor.RotationListener;

public class CameraActivityController extends AdLifecycleController implements
		CameraPreviewListener, CameraUiListener, RotationListener {

	/**
	 * Static, so every controller instance shares this manager and it outlives any single one
	 * until onDestroy nulls it.
	 */
	protected static CameraManager cameraManager = null;

	/**
	 * Static last zoom percentage, which onCameraReset restores onto a new seek bar.
	 */
	private static int zoomLevel = 0;

	protected OrientationSensor sensor = null;

	/**
	 * Target of decoded frames; FrameRunnable dereferences it, so setOverlay must run before
	 * frames arrive.
	 */
	public OverlaySurface overlay = null;

	/**
	 * Saved only while the manager is running, so onResume can restart the preview on the same
	 * surface.
	 */
	private SurfaceHolder holder = null;

	public CameraActivityController(Activity activity, CameraUi adLayout,
			ScaleCallback messages, OrientationSensor sensor) {
		super(activity, adLayout, messages);
		this.sensor = sensor;
		// The sensor is started here and in onResume, and stopped in onPause and onStop.
		this.sensor.start(this);
	}

	public static CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public Context getContext() {
		return activity;
	}

	/* - - - - - - - - - - - - - - CameraPreviewListener - - - - - - - - - - - - - - */

	@Override
	public void onFrame(byte[] data) {
		// Each frame is posted as its own runnable, so decoding and drawing run on the UI thread.
		activity.runOnUiThread(new FrameRunnable(this, data));
	}

	@Override
	public void onFocused() {
		// just skip it
	}

	@Override
	public void onSurfaceReady(SurfaceHolder holder) {
		try {
			if (cameraManager != null) {
				// A stopped manager means the camera was released; the surface is then only
				// reported in a message, not used.
				if (!cameraManager.isStopped()) {
					this.holder = holder;
					cameraManager.restartPreview(holder);
				} else {
					ErrorReporter.showMessage(
							activity,
							"Not working",
							"not onSurfaceChanged");
				}
			}
		} catch (Exception e) {
			ErrorReporter.reportError(activity, e, /* showAlert */false);
		}
	}

	/* - - - - - - - - - - - - - - CameraUiListener - - - - - - - - - - - - - - */

	@Override
	public void setZoomLevel(int value) {
		// Runs when the user lets go of the seek bar; unlike onZoomProgress, it also triggers
		// autofocus at the new zoom.
		try {
			if (cameraManager != null) {
				cameraManager.setZoom((double) value, width, height);
				zoomLevel = value;
				cameraManager.triggerAutoFocus();
				// Echoing the value lets setZoomProgress move the bar; since the bar already shows
				// this value, it is not set again.
				if (getZoomView() != null) {
					getZoomView().setZoom(value);
					getZoomView().setZoomProgress(zoomLevel);
				}
			}
		} catch (Exception e) {
			ErrorReporter.reportError(activity, e, /* showAlert */false);
		}
	}

	@Override
	public void setOverlay(OverlaySurface overlay) {
		this.overlay = overlay;
		if (getZoomView() != null) {
			getZoomView().addOverlay(overlay);
		}
	}

	@Override
	public void onZoomProgress(int value) {
		// Runs for every progress change while dragging, so the zoom follows the bar without
		// refocusing.
		try {
			if (cameraManager != null) {
				cameraManager.setZoom((double) value, width, height);
				zoomLevel = value;
				if (getZoomView() != null) {
					getZoomView().setZoom(value);
					getZoomView().setZoomProgress(zoomLevel);
				}
			}
		} catch (Exception e) {
			ErrorReporter.reportError(activity, e, /* showAlert */false);
		}
	}

	@Override
	public void onCameraReady() {
		// If isStopped throws, managerStopped stays false and an existing manager is kept.
		boolean managerStopped = false;
		try {
			managerStopped = cameraManager != null?
					cameraManager.isStopped() : true;
		} catch (Exception e) {
			ErrorReporter.reportError(activity, e, /* showAlert */false);
		}
		
		// A stopped manager is replaced by a new one, so after onStop has released the camera, the
		// next ready event opens a fresh camera.
		if ((cameraManager == null || managerStopped) && adLayout != null) {
			try {
				cameraManager = new CameraManager(this);
				cameraManager.open();
				
				String msg = null;
				if (cameraManager.getCamera() != null) {
					msg = "ok";
				} else {
					msg = "getCamera() = null";
				}
				
				// The outcome of opening is shown as a message on every attempt, and the layout
				// receives the camera even when it is null.
				ErrorReporter.showMessage(activity.getBaseContext(), "CameraController - setCamara", msg);
				getZoomView().setCamera(cameraManager.getCamera(), this);
			} catch (Exception e) {
				ErrorReporter.reportError(activity, e, /* showAlert */ true);
			}
		}
	}

	/* - - - - - - - - - - - - - - RotationListener - - - - - - - - - - - - - - */

	@Override
	public void onRotation(int degrees) {
		try {
			if (cameraManager != null) {
				if (!cameraManager.isStopped()) {
					cameraManager.setDisplayOrientation(degrees);
				}
			}
		} catch (Exception e) {
			ErrorReporter.reportError(activity, e, /* showAlert */false);
		}
	}

	/* - - - - - - - - - - - - - - CameraUiListener - - - - - - - - - - - - - - */
	
	@Override
	public void onCameraReset() {
		try {
			if (getZoomView() != null) {
				// Adds a new seek bar at the saved static zoom level, applies that zoom to the
				// camera again and shows it on the overlay.
				getZoomView().addSeekBar(zoomLevel);
				if (cameraManager != null) {
					cameraManager.setZoom((double) zoomLevel, width, height);
					if (getZoomView() != null) {
						getZoomView().setZoom(zoomLevel);
					}
				}
			}
		} catch (Exception e) {
			ErrorReporter.reportError(activity, e, /* showAlert */false);
		}
	}

	/**
	 * Returns adLayout cast to CameraUi, or null when no layout is set.
	 */
	protected CameraUi getZoomView() {
		CameraUi result = null;
		if (adLayout != null) {
			result = (CameraUi) adLayout;
		}
		return result;
	}

	/* - - - - - - - - - - - - - - Activity Lifecycle - - - - - - - - - - - - - - */

	@Override
	public void onStop() {
		super.onStop();
		try {
            // Stop releases the camera; the manager object stays and onCameraReady replaces it
            // later.
            sensor.stop();
			if (cameraManager != null) {
				cameraManager.release();
			}
		} catch (Exception e) {
			ErrorReporter.reportError(activity /* context */ , e, /* showAlert */ false);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try {
            sensor.stop();
			if (cameraManager != null) {
				// Only the preview stops; the camera stays open and onResume starts it again.
				cameraManager.stopPreview();
			}
		} catch (Exception e) {
			ErrorReporter.reportError(activity /* context */ , e, /* showAlert */ false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Only a manager whose camera is still open is restarted; after onStop the camera is
			// released and this is skipped.
			sensor.start(this);
			// The surface kept through the pause shows the preview again.
			if (cameraManager != null && holder != null && !cameraManager.isStopped()) {
				cameraManager.restartPreview(holder);
			}
		} catch (Exception e) {
			ErrorReporter.reportError(activity /* context */ , e, /* showAlert */ false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (cameraManager != null) {
				// Because the reference is static, destroying it here also removes it for any
				// other controller instance.
				cameraManager.destroy();
				cameraManager = null;
			}
		} catch (Exception e) {
			ErrorReporter.reportError(activity /* context */ , e, /* showAlert */ false);
		}
	}

}
