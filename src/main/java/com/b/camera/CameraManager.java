/*
 * Wraps one android.hardware.Camera for a preview screen: open() acquires it, restartPreview
 * configures sizes and focus, registers this object as preview and autofocus callback, and starts
 * the preview, while release() and destroy() free it. When the manager is locked, or zoom is
 * unsupported, each preview frame is cropped toward the centre by the static zoom percentage,
 * compressed to JPEG and handed to the CameraPreviewListener. Most public methods check the
 * stopped flag before touching the camera; open() clears it and releasing sets it. setZoom stores
 * the percentage before any other check, so later frame crops use it even while the camera is
 * stopped.
 */
package com.b.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.view.SurfaceHolder;

import com.app.report.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class CameraManager implements Camera.AutoFocusCallback,
		Camera.PreviewCallback {

	private Camera camera = null;

	private CameraPreviewListener callback = null;
	/**
	 * Set true only in configureParameters once a focus mode is chosen and never reset, so it
	 * carries over to a reopened camera.
	 */
	private boolean autoFocusSupported = false;
	/**
	 * Set by setZoom when the device reports zoom support; it also raises the preview target in
	 * configureParameters from 640x360 to 1280x720 while unlocked.
	 */
	private boolean zoomSupported = false;
	/**
	 * Reused by each onPreviewFrame call, so no Rect is allocated per frame.
	 */
	private Rect cropRect = null;

	/**
	 * Static, so the last percentage passed to setZoom is shared by all instances and survives a
	 * new CameraManager.
	 */
	private static double zoomPercent = 0;

	/**
	 * When true, setZoom keeps its parameters off the camera and every frame is cropped and
	 * forwarded.
	 */
	private boolean locked = false;
	/**
	 * Starts true so no camera call runs before open(); it is true again after release or destroy.
	 */
	private boolean stopped = true;

	public CameraManager(CameraPreviewListener callback) {
		this.callback = callback;
		this.stopped = true;
		cropRect = new Rect();
	}

	/**
	 * Prefers sizes whose width/height ratio lies within 0.1 of w/h, picking the height nearest h;
	 * the first of equal candidates wins. Returns null for a null or empty list.
	 */
	public static Camera.Size chooseBestSize(List<Camera.Size> previewSizes,
			int w, int h) {
		// Example: w=1280 and h=720 give ratio 1.78; from 1920x1080, 1280x720 and 640x480, the 4:3
		// size is skipped (off by 0.44) and 1280x720 wins with height difference 0 against 360.
		double reqRatio = (double) w / h;
		double minHDiff = Double.MAX_VALUE;
		Size currentSize = null;
		if (previewSizes != null) {
			for (Camera.Size previewSize : previewSizes) {
				double ratio = (double) previewSize.width
						/ previewSize.height;
				if (Math.abs(ratio - reqRatio) > 0.1) {
					continue;
				} else if (Math.abs(previewSize.height - h) < minHDiff) {
					currentSize = previewSize;
					minHDiff = Math.abs(previewSize.height - h);
				}
			}
			// no size with a matching ratio: take the closest height
			if (currentSize == null) {
				minHDiff = Double.MAX_VALUE;
				for (Camera.Size size : previewSizes) {
					if (Math.abs(size.height - h) < minHDiff) {
						currentSize = size;
						minHDiff = Math.abs(size.height - h);
					}
				}
			}
		}
		return currentSize;
	}

	/**
	 * Takes the preview size from the preview list, falling back to the picture list when that
	 * list is null or empty, and uses the first picture size as the picture size. The preview
	 * target is 1280x720 only when zoom is supported and the manager is unlocked; otherwise it is
	 * 640x360, which onPreviewFrame crops.
	 */
	@SuppressLint("NewApi")
	private void configureParameters() {
		if (camera != null) {
			Parameters parameters = camera.getParameters();
			if (parameters != null) {
				List<Size> supportedPictureSizes = parameters
						.getSupportedPictureSizes();

				List<Size> supportedPreviewSizes = parameters
						.getSupportedPreviewSizes();
				if (supportedPreviewSizes == null) {
					supportedPreviewSizes = supportedPictureSizes;
				} else if (supportedPreviewSizes.size() == 0) {
					supportedPreviewSizes = supportedPictureSizes;
				}
				if (supportedPictureSizes != null
						&& supportedPictureSizes.size() > 0) {
					Size maxPictureSize = supportedPictureSizes.get(0);

					int w = 640;
					int h = 360;
					if (zoomSupported && !locked) {
						w = 1280;
						h = 720;
					}
					Camera.Size maxPreviewSize = chooseBestSize(
							supportedPreviewSizes, w, h);
					parameters.setPreviewSize(maxPreviewSize.width,
							maxPreviewSize.height);
					parameters.setPictureSize(maxPictureSize.width,
							maxPictureSize.height);
					parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
					// The focus mode and setParameters are applied only inside this identity check
					// on the returned Size object; when it fails, the sizes and flash mode set
					// above do not reach the camera here.
					if (parameters.getPictureSize() != maxPictureSize) {
						List<String> focusModes = parameters
								.getSupportedFocusModes();
						// Modes are tried in a fixed order: auto, continuous picture, macro,
						// continuous video. The first supported mode is used and marks autofocus
						// as supported.
						if (focusModes != null) {
							if (focusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
								autoFocusSupported = true;
								parameters
										.setFocusMode(Parameters.FOCUS_MODE_AUTO);
							} else if (focusModes
									.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
								autoFocusSupported = true;
								parameters
										.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
							} else if (focusModes
									.contains(Parameters.FOCUS_MODE_MACRO)) {
								autoFocusSupported = true;
								parameters
										.setFocusMode(Parameters.FOCUS_MODE_MACRO);
							} else if (focusModes
									.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
								autoFocusSupported = true;
								parameters
										.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
							}
						}
						// If none of those modes is supported, the device's focus mode list is
						// shown as a message, and the parameters are still applied.
						if (!autoFocusSupported) {
							ErrorReporter.showMessageList(callback.getContext(), 
									"Not supported devices", "Not autofocus",
									focusModes);
						}
						camera.setParameters(parameters);
					}
				}
			}
		}
	}

	public void setDisplayOrientation(int degree) {
		if (camera != null && !isStopped()) {
			camera.setDisplayOrientation(degree);
		}
	}

	public void restartPreview(SurfaceHolder holder) {
		// With no camera, or one released, this only opens one; the preview starts on a later call.
		if (camera == null || stopped) {
			open();
		} else {
			// A failing stopPreview is reported without an alert and does not stop the
			// reconfiguration below.
			try {
				camera.stopPreview();
			} catch (Exception e) {
				ErrorReporter.reportError(getContext(), e, false);
			}
			try {
				// Parameters are set before the display surface is attached and the preview
				// started; autofocus runs only after startPreview, and cancelAutoFocus first
				// clears any pass still running.
				configureParameters();
				camera.setPreviewCallback(this);
				camera.setPreviewDisplay(holder);
				camera.startPreview();

				if (autoFocusSupported) {
					camera.cancelAutoFocus();
					camera.autoFocus(this);
				}
			} catch (Exception e) {
				ErrorReporter.showMessage(getContext(), "MCamera", "surfaceChanged Exception");
				ErrorReporter.reportError(getContext(), e, true);
			}

		}
	}

	/**
	 * Maps the percentage onto the device's zoom steps by truncation: 50 with getMaxZoom 30 gives
	 * step 15. It also re-chooses the preview size for w by h, but writes the parameters to the
	 * camera only while unlocked.
	 */
	public void setZoom(Double zoom, int w, int h) {
		zoomPercent = zoom;
		if (camera != null && !isStopped()) {

			Parameters params = camera.getParameters();
			if (params != null) {
				if (params.isZoomSupported() && params.getMaxZoom() > 0) {
					zoomSupported = true;
					int max = params.getMaxZoom();
					if (max > 0) {
						params.setZoom((int) (zoom / 100 * max));
						List<Size> supportedPreviewSizes = params
								.getSupportedPreviewSizes();
						if (supportedPreviewSizes != null
								&& supportedPreviewSizes.size() > 0) {
							Camera.Size maxPreviewSize = chooseBestSize(
									supportedPreviewSizes, w, h);
							params.setPreviewSize(maxPreviewSize.width,
									maxPreviewSize.height);
						}
						if (!locked) {
							camera.setParameters(params);
						}
					}
				}
			}
		}
	}

	public void setLocked(boolean value) {
		this.locked = value;
	}

	public boolean isStopped() {
		return this.stopped;
	}

	/**
	 * Clears stopped even when CameraOpener returns null, so getCamera() is the way to tell
	 * whether a camera was obtained.
	 */
	public void open() {
		camera = CameraOpener.open();
		stopped = false;
	}

	public Camera getCamera() {
		return camera;
	}

	/**
	 * Leaves stopped false, so the camera stays open and restartPreview can start it again.
	 */
	public void stopPreview() {
		if (camera != null) {
			if (!isStopped()) {
				camera.stopPreview();
			}
		}
	}

	/**
	 * Detaches the preview callback, then stops and releases the camera; the Camera reference is
	 * kept, and a later restartPreview reopens through open().
	 */
	public void release() {
		if (camera != null && !stopped) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			stopped = true;
		}
	}

	/**
	 * Unlike release, drops the Camera reference; it releases without detaching the callback or
	 * stopping the preview first.
	 */
	public void destroy() {
		if (camera != null) {
			if (!stopped) {
				camera.release();
				stopped = true;
			}
			camera = null;
		}
	}

	/**
	 * Does nothing until configureParameters has found a focus mode. The result arrives in
	 * onAutoFocus, which ignores the success flag and only notifies the listener.
	 */
	public void triggerAutoFocus() {
		if (autoFocusSupported && camera != null) {
			if (!isStopped()) {
				camera.autoFocus(this);
			}
		}
	}

	public Context getContext() {
		Context result = null;
		if (callback != null) {
			result = callback.getContext();
		}
		return result;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (callback != null) {
			callback.onFocused();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Because && binds before ||, frames are processed when locked, or when zoom is
		// unsupported and a callback exists.
		if (locked || (!zoomSupported) && callback != null) {
			try {
				Camera.Parameters params = camera.getParameters();
				int w = params.getPreviewSize().width;
				int h = params.getPreviewSize().height;
				YuvImage previewImage = new YuvImage(data,
						ImageFormat.NV21, w, h, null);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// crop toward the centre in proportion to the zoom percentage
				Double dwTarg = w * 0.666;
				Double dhTarg = h * 0.666;
				Double dwDif = w - dwTarg;
				Double dhDif = h - dhTarg;
				Double dwStep = dwDif / 100;
				Double dhStep = dhDif / 100;
				// Example: w=1280 and zoomPercent 50 give dwDif about 427.5, dwStep 4.275 and
				// dwValue 213.76, so the crop keeps x from 213 to 1067; at 0 the whole frame is
				// kept.
				Double dwValue = dwStep * zoomPercent;
				Double dhValue = dhStep * zoomPercent;
				if (cropRect != null) {
					cropRect.set(dwValue.intValue(), dhValue.intValue(), w
							- dwValue.intValue(), h - dhValue.intValue());
					previewImage.compressToJpeg(cropRect, 100,
							baos);
				}
				// Any exception here is reported with an alert and the frame is dropped.
				callback.onFrame(baos.toByteArray());
			} catch (Exception e) {
				ErrorReporter.reportError(getContext(), e, true);
			}
		}
	}

}
