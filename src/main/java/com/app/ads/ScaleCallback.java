package com.app.ads;

/**
 * Receives integer values, such as string resource ids,
 * from the hosting Activity.
 */
public interface ScaleCallback {
	
	/**
	 * Receives a string resource id; SplashActivity passes R.string.splash_ad here.
	 */
	public void setTitle(Integer titleId);
	
	public void setMessage(Integer messageId);
}
