/*
 * Opens the default camera with Camera.open(); if that yields null on Gingerbread or later, it
 * retries with camera index 0.
 */
package com.b.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Build;

public class CameraOpener {

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static Camera open() {
		Camera camera = Camera.open();
		if (camera == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			camera = Camera.open(0);
		}
		return camera;
	}

}
