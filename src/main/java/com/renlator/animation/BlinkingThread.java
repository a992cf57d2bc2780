/*
 * Runs one pulse cycle on its own thread: it posts a startPulse call to the scene view, sleeps 1.5
 * s, posts a second call, then clears started; unlike the alarm variant it never changes the paint
 * it holds.
 */
package com.renlator.animation;

import android.graphics.Paint;

public class BlinkingThread extends Thread {

	/** 线程状态 */
	private boolean started = true;
	private SceneView sceneView = null;
	private Paint alarmPaint = null;
	
	public BlinkingThread(Paint alarmPaint, SceneView sceneView) {
		this.sceneView = sceneView;
		this.alarmPaint = alarmPaint;
	}
	
	/** 判断线程状态 */
	public boolean isStarted() {
		return started;
	}
	
	@Override
	public void run() {
		/*** 该线程里，发送消息给主线程 */
		this.sceneView.post(new Runnable() {
			public void run() {
				sceneView.startPulse(false, false);
			}
		});
		
		/* 让该线程停止1.5s */
		try {
			sleep(1500);
		} catch (InterruptedException e) {}
		
		/** 1.5s后，再次发送消息给主线程 */
		this.sceneView.post(new Runnable() {
			public void run() {
				sceneView.startPulse(false, false);
			}
		});
		
		started = false;
	}
	
}
