/*
 * A SurfaceView drawn over the camera preview. Each onDraw paints a background image, which holds
 * the latest frame set through setImage, then a centre image in the full view rectangle, then the
 * zoom percentage as white text. The images, rectangles and text paint are static, so all
 * instances share them, and setCenterImage creates the images only once.
 */
package com.b.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceView;

import com.app.ads.AdLifecycleListener;
import com.app.ads.ImageOverlay;

public class OverlaySurface extends SurfaceView {

	public static ImageOverlay centerImage = null;
	public static ImageOverlay backgroundImage = null;

	private static Rect centerRect = null;
	private static Rect backgroundRect = null;
	/**
	 * Static but recreated by each constructor, so a new instance replaces the shared rectangles
	 * and text paint.
	 */
	private static Paint textPaint = null;
	private Paint redPaint = null;

	public static Bitmap bitmap = null;

	private AdLifecycleListener listener = null;
	private Integer zoomValue = 0;
	@SuppressWarnings("unused")
	private OverlaySurface child = null;

	public OverlaySurface(Context context, AdLifecycleListener listener) {
		super(context);
		this.listener = listener;
		centerRect = new Rect();
		backgroundRect = new Rect();
		textPaint = new Paint();
		redPaint = new Paint();
		redPaint.setARGB(255, 200, 0, 0);
		redPaint.setTextSize(60);
		// SurfaceView skips onDraw by default; clearing this flag lets onDraw run.
		setWillNotDraw(false);
		onInit();
	}

	protected ImageOverlay createCenterImage(Integer resource) {
		Bitmap bitmap = null;
		if (resource != null) {
			bitmap = BitmapFactory.decodeResource(getResources(), resource);
		}
		return new ImageOverlay(bitmap);
	}

	public void onInit() {
		// called at the end of the constructor; empty by default
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example for a 1920x1080 view: smallest is 1080, giving offsets 67, a top offset of 72,
		// text size 120 and baseline y 192. Landscape puts x at 3 times 67, that is 201; portrait
		// (1080x1920) puts it at 540 minus 134, that is 406.
		int smallest = getWidth() < getHeight() ? getWidth() : getHeight();
		int horizontalOffset = smallest / 16;
		int verticalOffset = smallest / 16;
		int topTextOffset = smallest / 15;
		int portraitTextOffset = smallest / 2 - (2 * horizontalOffset);
		int topTextSize = smallest / 9;
		int ystart = topTextOffset + topTextSize;
		textPaint.setTextSize(topTextSize);
		textPaint.setColor(Color.WHITE);
		int xstart = getWidth() > getHeight() ? 3 * verticalOffset
				: portraitTextOffset;
		centerRect.set(0, 0, getWidth(), getHeight());
		backgroundRect.set(0, 0, getWidth(), getHeight());
		// The background is drawn first, so the centre image and the text land on top of the
		// frame.
		if (backgroundImage != null) {
			backgroundImage.draw(canvas, backgroundRect);
		}
		if (centerImage != null) {
			centerImage.draw(canvas, centerRect);
		}
		if (canvas != null) {
			canvas.drawText(zoomValue.toString() + "%", xstart, ystart,
					textPaint);
		}
	}

	public void setBmp(Bitmap value) {
		OverlaySurface.bitmap = value;
	}

	/**
	 * The first call wins: later resources are ignored while the static centreImage exists, and
	 * the empty background created here is what setImage fills.
	 */
	public void setCenterImage(Integer resource) {
		if (centerImage == null) {
			centerImage = createCenterImage(resource);
		}

		if (backgroundImage == null) {
			backgroundImage = new ImageOverlay(/* bitmap */ null);
		}
	}

	public void setImage(Bitmap bmp) {
		// Frames are dropped until setCenterImage has created the background; postInvalidate lets
		// this run from any thread.
		if (backgroundImage != null) {
			backgroundImage.setImage(bmp);
			postInvalidate();
		}
	}

	/**
	 * A null value keeps the previous percentage but still redraws; values are truncated, so 49.9
	 * shows as 49%.
	 */
	public void setZoom(Double value) {
		if (value != null) {
			this.zoomValue = value.intValue();
		}
		postInvalidate();
	}

}
