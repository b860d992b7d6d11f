/*
 * Static helpers that log errors and messages and can also show them to the user as an alert
 * dialog or a toast.
 */
package com.app.report;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

public class ErrorReporter {
	
	private static final String TAG = "ErrorReporter";
	
	public static void reportError(Context context, Exception e, boolean showAlert) {
		Log.e(TAG, String.valueOf(e), e);
		if (showAlert && context != null) {
			// The alert shows only e.getMessage(), while the log call above keeps the full stack
			// trace.
			new AlertDialog.Builder(context)
					.setMessage(e.getMessage())
					.setPositiveButton(android.R.string.ok, null)
					.show();
		}
	}//end reportError()
	
	public static void showMessage(Context context, String title, String info) {
		Log.i(TAG, title + ": " + info);
		if (context != null) {
			Toast.makeText(context, title + "\n" + info, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void showMessageList(Context context, String title, String info, List logs) {
		StringBuilder text = new StringBuilder(info);
		if (logs != null) {
			for (Object log : logs) {
				// Each entry is appended on its own line after info, so info a with logs x and y
				// shows three lines; with null logs only info is shown.
				text.append("\n").append(log);
			}
		}
		showMessage(context, title, text.toString());
	}
}
