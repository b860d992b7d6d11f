/*
 * A SurfaceView that forwards surface changes to a CameraPreviewListener; CameraActivityController
 * uses that event to start the camera preview on this holder.
 */
package com.b.camera;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback {

	private SurfaceHolder holder = null;
	private CameraPreviewListener listener = null;

	public CameraPreview(Context context, CameraPreviewListener callback) {
		super(context);
		listener = callback;
		holder = getHolder();
		if (holder != null) {
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// The listener hears only of changes that have a live surface; surfaceCreated does
		// nothing, so the first surfaceChanged starts the preview.
		if (this.holder.getSurface() != null) {
			if (listener != null) {
				listener.onSurfaceReady(holder);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// After this, the view no longer reports changes of its own surface.
		if (this.holder != null) {
			this.holder.removeCallback(this);
		}
	}

}
