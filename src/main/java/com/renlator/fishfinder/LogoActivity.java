package com.renlator.fishfinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LogoActivity extends Activity {
	Context mcontext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo_activity);
		new LogoThread().start();
		mcontext = this;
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
			}
			
			Intent intent = new Intent(mcontext, MainFishFinderActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
