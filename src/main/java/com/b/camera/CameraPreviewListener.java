/*
 * Callbacks through which CameraManager and CameraPreview deliver JPEG frames, focus events, ready
 * surfaces, and obtain a Context.
 */
package com.b.camera;

import android.content.Context;
import android.view.SurfaceHolder;

public interface CameraPreviewListener {

	void onFrame(byte[] data);
	void onFocused();	
	void onSurfaceReady(SurfaceHolder holder);
	Context getContext();
	
}
