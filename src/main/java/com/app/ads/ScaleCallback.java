package com.app.ads;

/**
 * Receives integer values, such as string resource ids,
 * from the hosting Activity.
 */
public interface ScaleCallback {
	
	/**
	 * Receives a string resource id; SplashActivity passes R.string.splash_ad here.
	 */
	public void onScaleEnd(Integer res);
	
	public void onScaleChange(Integer res);
}
