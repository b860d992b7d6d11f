/*
 * Turns pinch gestures into a zoom level between 0 and 100. Each touch goes to a
 * ScaleGestureDetector; onScale changes the level and reports it as progress, and onScaleEnd
 * passes the final level to the listener.
 */
package com.app.main;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.b.camera.control.CameraUiListener;
import com.b.camera.view.OverlaySurface;

public class ZoomView extends OverlaySurface implements ScaleGestureDetector.OnScaleGestureListener {
	
	private CameraUiListener listener = null;
	protected ScaleGestureDetector detector = null;
	protected float scale = 0.0f;
	

	public ZoomView(Context context, CameraUiListener listener) {
		super(context, listener);
		this.listener = listener;
		detector = new ScaleGestureDetector(context, this);
	}//end constructor
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();
		if (scaleFactor != 1f) {
			// The step is five times the factor and is negative when pinching in: a factor of 1.2
			// adds 6, and a factor of 0.9 subtracts 4.5.
			float factor = 5 * scaleFactor;
			if (scaleFactor < 1f) {
				factor *= -1;
			}
			
			// Keep the zoom level between 0 and 100.
			scale += factor;
			scale = Math.max(0, Math.min(scale, 100));
			
			if (listener != null) {
				listener.onZoomProgress((int)scale);
			}
		}
		return true;
	}//end onScale()
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}//end onScaleBegin()
	
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		if (listener != null) {
			listener.setZoomLevel((int)scale);
		}
	}//end onScaleEnd()
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Returns true for every event so the view keeps receiving the whole gesture.
		return true;
	}
}
