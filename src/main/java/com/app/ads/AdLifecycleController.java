/*
 * Forwards Activity lifecycle events to an AdLayout and reports any exception from the layout
 * without an alert, so a failing layout call does not reach the caller. resize stores the new size
 * before asking the layout to lay its ads out again. onStop resets the layout, onPause loads it,
 * onResume shows it and onDestroy clears it.
 */
package com.app.ads;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.report.ErrorReporter;

public class AdLifecycleController implements AdLifecycleListener {
	
	protected AdLayout adLayout = null;
	protected ScaleCallback callback = null;
	protected Activity activity = null;
	/**
	 * Default frame size, kept until the first resize call replaces it.
	 */
	protected int width = 1024;
	protected int height = 780;

	
	public AdLifecycleController(Activity activity, AdLayout adLayout, ScaleCallback callback) {
		this.adLayout = adLayout;
		this.callback = callback;
		this.activity = activity;
	}//end constructor
	
	/*
	 * Store the new frame size and lay the ads out again.
	 */
	@Override
	public void resize(int w, int h) {
		try {
			width = w;
			height = h;
			
			// A null layout turns each lifecycle call into a no-op.
			if (adLayout != null) {
				adLayout.layoutAds();
			}
		} catch (Exception x) {
			ErrorReporter.reportError(activity, x, false);
		}
	}
	
	/*
	 * Reset the layout.
	 */
	@Override
	public void onStop() {
		try {
			if (adLayout != null) {
				adLayout.reset();
			}
		} catch (Exception x) {
			ErrorReporter.reportError(activity, x, false);
		}
	}
	
	/*
	 * Load the layout's components.
	 */
	@Override
	public void onPause() {
		try {
			if (adLayout != null) {
				adLayout.load();
			}
		} catch (Exception x) {
			ErrorReporter.reportError(activity, x, false);
		}
	}
	
	/*
	 * Clear the layout.
	 */
	@Override
	public void onDestroy() {
		try {
			if (adLayout != null)
				adLayout.clear();
		} catch (Exception x) {
			ErrorReporter.reportError(activity, x, false);
		}
	}
	
	/*
	 * Show the layout's components.
	 */
	@Override
	public void onResume() {
		try {
			if (adLayout != null) {
				adLayout.show();
			}
		} catch (Exception x) {
			ErrorReporter.reportError(activity, x, false);
		}
	}
	
	/*
	 * Start fullscreen mode for this Activity.
	 */
	@Override
	public void enableFullscreen() {
		if (activity != null) {
			// Android requires window features to be requested before the content view is set, so
			// this must run before the Activity's setContentView.
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	@Override
	public void onClick(View view) {
	}
}
