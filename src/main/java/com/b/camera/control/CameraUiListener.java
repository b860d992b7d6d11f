/*
 * Events the camera screen layout sends its controller: seek bar zoom changes, overlay setup,
 * camera readiness and reset.
 */
package com.b.camera.control;

import com.b.camera.view.OverlaySurface;
import com.app.ads.AdLifecycleListener;

public interface CameraUiListener extends AdLifecycleListener {

	void setZoomLevel(int value);

    void setOverlay(OverlaySurface overlay);

	void onZoomProgress(int value);

    void onCameraReady();

    void onCameraReset();

}
