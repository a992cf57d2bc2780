/*
 * Runs one alarm blink cycle on its own thread: it posts a task that makes the alarm paint opaque
 * and calls startPulse, waits 500 ms, posts one that makes the paint fully transparent, waits
 * again, and then clears started so callers can start another cycle.
 */
package com.renlator.animation;

import android.graphics.Paint;

public class AlarmBlinkingThread extends Thread {

	private boolean started = true;
	private SceneView sceneView = null;
	private Paint alarmPaint = null;
	
	public AlarmBlinkingThread(Paint alarmPaint, SceneView sceneView) {
		this.sceneView = sceneView;
		this.alarmPaint = alarmPaint;
	}
	
	public boolean isStarted() {
		return started;
	}
	
	@Override
	public void run() {
		this.sceneView.post(new Runnable() {
			public void run() {
				alarmPaint.setAlpha(255);
				sceneView.startPulse(false, false);
			}
		});
		
		try {
			sleep(500);
		} catch (InterruptedException e) {}
		
		this.sceneView.post(new Runnable() {
			public void run() {
				alarmPaint.setAlpha(0);
				sceneView.startPulse(false, false);
			}
		});
		
		try {
			sleep(500);
		} catch (InterruptedException e) {}
		
		started = false;
	}
	
}
