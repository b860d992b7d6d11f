/*
 * Decodes one JPEG frame into a Bitmap and gives it to the controller's overlay as its background
 * image; it runs on the UI thread.
 */
package com.b.camera.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class FrameRunnable implements Runnable {

	final CameraActivityController controller;
	final byte[] data;

	FrameRunnable(CameraActivityController controller, byte[] data) {
		this.controller = controller;
		this.data = data;
	}

	@Override
	public void run() {
		Bitmap bmp = BitmapFactory.decodeByteArray(
				data, /* offset */ 0 , data.length);
		
		controller.overlay.setImage(bmp);
	}

}
