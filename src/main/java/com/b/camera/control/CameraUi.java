/*
 * Operations the controller performs on the camera screen layout: installing the camera preview,
 * the overlay and the zoom seek bar, and showing zoom values.
 */
package com.b.camera.control;

import android.hardware.Camera;

import com.b.camera.CameraPreviewListener;
import com.b.camera.view.OverlaySurface;
import com.app.ads.AdLayout;

public interface CameraUi extends AdLayout {

    public void setZoom(double zoomLevel);

    public void addSeekBar(int progress);

    public void setCamera(Camera camera, CameraPreviewListener callback);

    public void addOverlay(OverlaySurface overlay);

    public void setZoomProgress(double progress);

}
