/*
 * One-shot layout listener: on the first global layout after setCamera, it unregisters itself and
 * passes the camera layout's measured size to the controller's resize.
 */
package com.b.camera.view;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ZoomControlView owner;
	final RelativeLayout layout;

	LayoutListener(ZoomControlView owner, RelativeLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// remove temporary listener
		layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		// resize camera preview dimension when it will be available
		int width = layout.getMeasuredWidth();
		int height = layout.getMeasuredHeight();
		// getZoomListener is non-null here, because setCamera registers this listener only in that
		// case.
		owner.getZoomListener().resize(width, height);
	}

}
