/*
 * Uses accelerometer events as a trigger to read the display rotation. Each change that is in the
 * allowed list goes to the RotationListener given to start, and stop unregisters from the sensor
 * manager.
 */
package com.app.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;
import java.util.Vector;

/**
 * Listens to the accelerometer and reports changes of the
 * display rotation to a RotationListener.
 */
public class OrientationSensor implements SensorEventListener {
	
	private Sensor sensor = null;
	private SensorManager sensorManager = null;
	private Activity activity = null;
	/**
	 * Static, so every instance shares one list, and each constructor replaces it with an empty
	 * one.
	 */
	private static List allowedRotations = null;
	private RotationListener listener = null;
	private int lastRotation = -1;
	
	
	
	public OrientationSensor(Activity activity) {
		sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null)
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		this.activity = activity;
		allowedRotations = new Vector();
	}
	
	
	public void stop() {
		if (sensorManager != null) {
    		sensorManager.unregisterListener(this, sensor);
    	}
	}
	
	
	public void allowRotation(int orient) {
		// Adds while the list holds four entries or fewer, so at most five values are kept;
		// duplicates are not filtered.
		if (allowedRotations.size() <= 4)
			allowedRotations.add(orient);
	}
	
	
	public void start(RotationListener listener) {
		// Resetting to -1, which matches no Surface rotation, makes the first event after start
		// report the current rotation.
		lastRotation = -1;
		if (sensorManager != null) {
    		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    		this.listener = listener;
		}
	}
	
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (listener != null) {
			WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
			int rotation = wm.getDefaultDisplay().getRotation();
			
			// Report only when the display rotation changed and is allowed.
			if (lastRotation != rotation) {
				// Maps the Surface constant to the value passed on: ROTATION_90 gives 0,
				// ROTATION_270 gives 180, ROTATION_0 gives 90 and ROTATION_180 gives 270.
				switch (rotation) {
					case Surface.ROTATION_90:
						if (allowedRotations.contains(Surface.ROTATION_90)) {
							listener.onRotation(0);
						}
					break;
					case Surface.ROTATION_270:
						if (allowedRotations.contains(Surface.ROTATION_270)) {
							listener.onRotation(180);
						}
					break;
					case Surface.ROTATION_0:
						if (allowedRotations.contains(Surface.ROTATION_0)) {
							listener.onRotation(90);
						}
					break;
					case Surface.ROTATION_180:
						if (allowedRotations.contains(Surface.ROTATION_180)) {
							listener.onRotation(270);
						}
					break;
				}
			}
			
			// Updated even for rotations that are not allowed, so each rotation is checked once
			// per change.
			lastRotation = rotation;
		}
	}
}
