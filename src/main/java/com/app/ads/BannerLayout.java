package com.app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.b.view.PreviewHost;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class BannerLayout implements AdLayout {
	
	protected RelativeLayout layout = null;
	protected Activity activity = null;
	protected AdLifecycleListener listener;
	/**
	 * Static, so shared by every BannerLayout; load(), show() and clear() skip it while null.
	 */
	private static PreviewHost adManager = null;
	private List children = null;

	
	public BannerLayout(Activity activity) {
		this.activity = activity;
		layout = new RelativeLayout(activity);
		layout.setLayoutParams(new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
				);
		// The Vector keeps insertion order, which decides each child's left-to-right position.
		children = new Vector();
	}//end constructor
	
	@Override
	public void setListener(AdLifecycleListener listener) {
		this.listener = listener;
	}
	
	
	/*
	 * Place the child views along the bottom of the layout,
	 * each one shifted right by its own width.
	 */
	@Override
	public void layoutAds() {
		// Running left offset. Example: widths 100 and 50 give leftMargins 100 and 150.
		int margin = 0;
		
		for (Iterator it = children.iterator(); it.hasNext(); ) {
			View view = (View)it.next();
			// Fresh params per view, so no rules carry over between children.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			
			// Without a value, sit on top of the manager's view; else scale it by the density.
			if (adManager.getDisplayRotation() == 0) {
				params.bottomMargin = adManager.getView().getHeight();
			} else {
				DisplayMetrics m = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(m);
				// Density is cut to an int first. Example: rotation 90 at density 2.0 gives 180
				// px, and 1.5 counts as 1.
				params.bottomMargin = adManager.getDisplayRotation() * (int)m.density;
			}
			
			params.leftMargin = margin;
			params.leftMargin += view.getWidth();
			margin = params.leftMargin;
			
			// Set this view's layout parameters.
			view.setLayoutParams(params);
		}
	
	}//end layoutAds()
	
	
	@Override
	public void reset() {
	}
	
	
	/**
	 * Start the ad manager, if there is one.
	 */
	@Override
	public void load() {
		if (adManager != null) {
			adManager.start();
		}
	}
	
	/**
	 * Stop the ad manager and bring the layout to the front.
	 */
	@Override
	public void show() {
		// The layout is raised only when a manager exists.
		if (adManager != null) {
			adManager.stop();
			
			if (layout != null) {
				layout.bringToFront();
			}
		}
	}
	
	
	/**
	 * Release the ad manager and remove all views
	 * from the layout.
	 */
	@Override
	public void clear() {
		// Views are removed even when there is no ad manager.
		if (adManager != null) {
			adManager.release();
		}
		
		if (layout != null) {
			layout.removeAllViews();
		}
	}

}
