/*
 * Runs one blink cycle off the UI thread: it posts a change that makes the paint opaque and calls
 * startPulse, waits half a second, posts one that makes the paint transparent, waits again, then
 * clears started.
 */
package com.renlator.animation;

import android.graphics.Paint;

public class IndicatorBlinkingThread extends Thread {
	private Paint paint;
	private SceneView sceneView = null;
	/**
	 * Starts true, so isStarted reports true even before start() is called, until the cycle ends.
	 */
	private boolean started = true;

	public IndicatorBlinkingThread(Paint paint, SceneView sceneView) {
		this.sceneView = sceneView;
		this.paint = paint;
	}

	public boolean isStarted() {
		return started;
	}

	public void run() {
		sceneView.post(new Runnable() {
			@Override
			public void run() {
				paint.setAlpha(255);
				sceneView.startPulse(false, false);
			}
		});

		try {
			sleep(500);
		} catch (InterruptedException e) {
		}

		sceneView.post(new Runnable() {
			@Override
			public void run() {
				paint.setAlpha(0);
				sceneView.startPulse(false, false);
			}
		});

		try {
			sleep(500);
		} catch (InterruptedException e) {
		}

		started = false;
	}

}
