package com.app.ads;

import android.view.View;

/**
 * Lifecycle hooks that the hosting Activity forwards to
 * the ad components.
 */
public interface AdLifecycleListener extends View.OnClickListener {
	
	/*
	 * Called when the frame size changes, so that the ad
	 * components can be laid out again.
	 */
	public abstract void resize(int w, int h);
	
	/*
	 * Called when the Activity is stopped.
	 */
	public abstract void onStop();
	
	/**
	 * Called when the Activity is shut down for good. 
	 */
	public abstract void onDestroy();
	
	/*
	 * Called when the Activity is paused.
	 */
	public abstract void onPause();
	
	/*
	 * Requests a title-less, fullscreen window for the Activity.
	 */
	public abstract void enableFullscreen();
	
	/*
	 * Called when the Activity resumes.
	 */
	public abstract void onResume();
}
