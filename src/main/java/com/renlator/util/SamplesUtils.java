package com.renlator.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class SamplesUtils {

	/**
	 * Shows an indeterminate progress dialog while the runnable runs off the UI
	 * thread, and dismisses it through the handler when the runnable ends.
	 */
	public static void indeterminate(Context context, Handler handler,
			String message, final Runnable runnable,
			DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
		final ProgressDialog dialog = ProgressDialog.show(context, null,
				message, true, cancelable);
		dialog.setOnDismissListener(dismissListener);
		final Handler uiHandler = handler;
		new Thread() {
			@Override
			public void run() {
				try {
					runnable.run();
				} finally {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					});
				}
			}
		}.start();
	}
}
