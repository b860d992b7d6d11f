package com.app.stubs;

import android.view.SurfaceView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * Stand-in for Robolectric's SurfaceView shadow, whose holder has no Surface: this one shadows
 * nothing, so the framework's own SurfaceView and holder run and report a Surface.
 */
@Implements(SurfaceView.class)
public class ShadowSurfaceView extends ShadowView {
}
