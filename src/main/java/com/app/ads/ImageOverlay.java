package com.app.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class ImageOverlay {
	
	public Bitmap image;
	private boolean visible = true;
	private boolean enabled = true;
	private Rect bounds;
	
	
	public ImageOverlay(Bitmap image) {
		this.image = image;
	}
	
	public void setImage(Bitmap image) {
		this.image = image;
	}
	
	/**
	 * bounds is stored even when nothing is drawn. A null source rect scales the whole image into
	 * bounds.
	 */
	public void draw(Canvas c, Rect bounds) {
		this.bounds = bounds;
		if (c != null && isEnabled() && image != null) {
			c.drawBitmap(image, null, bounds, null);
		}
	}
	
	
	public boolean isEnabled() {
		return enabled;
	}
	
}
