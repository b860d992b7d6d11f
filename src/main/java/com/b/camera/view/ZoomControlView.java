/*
 * The camera screen layout: setCamera builds a fresh RelativeLayout holding a CameraPreview, makes
 * it the activity's content, and waits for one layout pass to report its size. The overlay and the
 * zoom seek bar are then added to that layout, so they must come after setCamera. The seek bar
 * reports to the controller through onZoomProgress while dragging and setZoomLevel on release, and
 * the controller sends values back through setZoom and setZoomProgress.
 */
package com.b.camera.view;

import android.app.Activity;
import android.hardware.Camera;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.b.camera.CameraPreview;
import com.b.camera.CameraPreviewListener;
import com.b.camera.control.CameraUi;
import com.b.camera.control.CameraUiListener;
import com.app.ads.BannerLayout;

public class ZoomControlView extends BannerLayout implements
		SeekBar.OnSeekBarChangeListener, CameraUi {

	protected CameraPreview preview = null;

	private SeekBar zoomBar = null;
	private OverlaySurface overlay = null;

	public ZoomControlView(Activity activity) {
		super(activity);
	}

	public CameraUiListener getZoomListener() {
		CameraUiListener result = null;
		if (listener != null) {
			result = (CameraUiListener) listener;
		}
		return result;
	}

	@Override
	public void setZoom(double value) {
		if (overlay != null) {
			overlay.setZoom(value);
		}
	}

	@Override
	public void addSeekBar(int zoomLevel) {
		// Each call adds another SeekBar; the progress is set before the listener is attached, so
		// the initial value does not call back into the controller.
		if (layout != null) {
			zoomBar = new SeekBar(activity);
			layout.addView(zoomBar);
			zoomBar.setProgress(zoomLevel);
			zoomBar.setOnSeekBarChangeListener(this);
		}
	}

	@Override
	public void setCamera(Camera camera, CameraPreviewListener callback) {
		// The preview gets the callback, whose onSurfaceReady starts the camera on this preview's
		// surface.
		preview = new CameraPreview(activity,
				/* callback */ callback);

		// remove old content if it exists
		if (layout != null) {
			// Empties the previous layout before a new one replaces it as the content view.
			layout.removeAllViews();
		}

		// create new content
		layout = new RelativeLayout(activity);
		layout.setLayoutParams(new WindowManager.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		layout.addView(preview);
		activity.setContentView(layout);

		// listen for resize event when it will be available
		if (getZoomListener() != null) {
			ViewTreeObserver vto = layout.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new LayoutListener(this, layout));
		}
	}

	@Override
	public void addOverlay(OverlaySurface overlay) {
		if (layout != null) {
			layout.addView(overlay);
			this.overlay = overlay;
		}
	}

	/* - - - - - - - - - - - - - - AdLayout - - - - - - - - - - - - - - */

	@Override
	public void layoutAds() {
		// Makes the seek bar span the layout width before the base class arranges the ads.
		if (zoomBar != null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			zoomBar.setLayoutParams(params);
		}
		super.layoutAds();
	}

	@Override
	public void setZoomProgress(double value) {
		if (layout != null && zoomBar != null) {
			// Only a different value is set; that fires onProgressChanged, which sends the same
			// value back through onZoomProgress.
			if (zoomBar.getProgress() != (int) value) {
				zoomBar.setProgress((int) value);
			}
		}
	}

	/* - - - - - - - - - - - - - - OnSeekBarChangeListener - - - - - - - - - - - - - - */

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The fromUser flag is ignored, so changes made in code also reach the controller.
		if (getZoomListener() != null) {
			if (seekBar != null) {
				getZoomListener().onZoomProgress(seekBar.getProgress());
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (getZoomListener() != null) {
			if (seekBar != null) {
				getZoomListener().setZoomLevel(seekBar.getProgress());
			}
		}
	}

}
