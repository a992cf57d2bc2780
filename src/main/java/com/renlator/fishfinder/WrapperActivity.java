package com.renlator.fishfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renlator.application.RenlatorApplication;
import com.renlator.service.FishDataManager;
import com.renlator.service.FishDeviceManager;
import com.renlator.util.ConfigUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the app's screens: hands them the application's managers, and lets
 * them observe the fish device.
 */
public class WrapperActivity extends Activity implements Observer {

	protected FishDeviceManager fishDeviceManager;
	protected FishDataManager dataManager;
	protected boolean isTablet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fishDeviceManager = RenlatorApplication.getFishDeviceManager();
		dataManager = RenlatorApplication.getManager();
		isTablet = RenlatorApplication.isTablet();
	}

	@Override
	protected void onDestroy() {
		fishDeviceManager.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {
	}

	/**
	 * Opens the main screen.
	 *
	 * @param demo
	 *            run the built-in demo there
	 * @param clearTop
	 *            close the screens above a main screen already open
	 * @param finish
	 *            close this screen
	 */
	protected void startMainDeeperActivity(boolean demo, boolean clearTop, boolean finish) {
		if (demo) {
			ConfigUtil.putMode(0);
		}
		Intent intent = new Intent(this, MainFishFinderActivity.class);
		if (clearTop) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(intent);
		if (finish) {
			finish();
		}
	}
}
