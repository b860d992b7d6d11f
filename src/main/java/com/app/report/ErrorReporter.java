package com.app.report;

import android.content.Context;

import java.util.List;

/**
 * Static hooks the app calls with a Context when an exception is caught or a message should be
 * shown.
 */
public class ErrorReporter {
	
	public static void reportError(Context context, Exception e, boolean showAlert) {
	}//end reportError()
	
	public static void showMessage(Context context, String title, String info) {
	}
	
	public static void showMessageList(Context context, String title, String info, List logs) {
	}
}
