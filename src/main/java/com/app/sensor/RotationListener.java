/*
 * Callback that OrientationSensor invokes with a mapped rotation value.
 */
package com.app.sensor;

public interface RotationListener {
	public void onRotation(int rotation);
}//end RotationListener
