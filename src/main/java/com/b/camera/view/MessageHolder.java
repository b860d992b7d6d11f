/*
 * Implements ScaleCallback by resolving string resource ids through the activity and storing the
 * resulting title and message text.
 */
package com.b.camera.view;

import android.app.Activity;

import com.app.ads.ScaleCallback;

public class MessageHolder implements ScaleCallback {

	private Activity activity = null;
	private String title = null;
	private String message = null;

	public MessageHolder(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void setTitle(Integer titleId) {
		// The id is unboxed for getString, so it must not be null.
		title = activity.getString(titleId);
	}

	@Override
	public void setMessage(Integer messageId) {
		message = activity.getString(messageId);
	}
	
}
