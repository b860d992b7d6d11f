package com.app.ads;

/**
 * Positions and manages the ad components of a layout.
 */
public interface AdLayout {
	
	/**
	 * The listener is only stored; BannerLayout keeps it in a field.
	 */
	public abstract void setListener(AdLifecycleListener listener);
	
	public abstract void layoutAds();
	
	public abstract void reset();
	
	public abstract void load();
	
	public abstract void show();
	
	public abstract void clear();
}
