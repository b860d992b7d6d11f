package com.app.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Runnable that decodes a frame from the camera preview
 * stream, flips its red channel and shows it on the overlay.
 */
class InvertTask implements Runnable {

	final SplashAdController owner;
	final byte[] data;

	InvertTask(SplashAdController owner, byte[] data) {
		this.owner = owner;
		this.data = data;
	}//end constructor

	@Override
	public void run() {
		// data must hold an encoded image such as JPEG; bytes that fail to decode give a null
		// bitmap, and the overlay keeps its last frame.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			return;
		}

		// Flip the red channel of each pixel and repaint.
		int pix[] = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pix, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		int RED = 0xFF0000;

		for (int i = 0; i < pix.length; i++) {
			// XOR with 0xFF0000 flips only the red byte. Example: 0xFF102030 becomes 0xFFEF2030.
			pix[i] = pix[i] ^ RED;
		}

		Bitmap flipped = Bitmap.createBitmap(pix, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// The source is recycled once its pixels are copied; flipped is the new bitmap given to the
		// overlay.
		bitmap.recycle();
		owner.overlay.setImage(flipped);
	}//end run()
}//end InvertTask
