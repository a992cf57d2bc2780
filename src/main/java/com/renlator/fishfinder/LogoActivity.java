/*
 * Shows a logo screen, then opens the main screen: a background thread sleeps for two seconds,
 * starts MainFishFinderActivity and finishes this activity.
 */
package com.renlator.fishfinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LogoActivity extends Activity {
	Context mcontext;
	LogoThread logoThread;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo_activity);
		logoThread = new LogoThread();
		logoThread.start();
		// Set after the thread starts; it is read only after the two-second sleep.
		mcontext = this;
	}

	@Override
	protected void onDestroy() {
		// left (back, rotation) before the logo's time is up: this logo opens nothing
		logoThread.interrupt();
		super.onDestroy();
	}
	
	public class LogoThread extends Thread
	{
		public LogoThread()
		{
		}
		
		public void run()
		{
			try
			{
				Thread.sleep(2000);
			}
			catch(InterruptedException ex)
			{
				return;
			}
			
			Intent intent = new Intent(mcontext, MainFishFinderActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
