/*
 * Sets up the app's process-wide state when Android creates the application. It records itself as
 * the static instance, loads the stored history setting into the shared data manager, detects
 * tablet layout, and builds the sound warning manager and the device manager that uses both. Other
 * code reaches these objects through the public static fields or their getters, which stay null
 * until onCreate has run. On termination the device manager's current service is stopped.
 */
package com.renlator.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.renlator.service.FishDataManager;
import com.renlator.service.FishDeviceManager;
import com.renlator.service.SoundWarningManager;
import com.renlator.user.User;
import com.renlator.util.DisplayUtils;
import com.renlator.util.MyLog;
import com.renlator.util.SettingsUtils;

public class RenlatorApplication extends Application {
	/**
	 * Set only in onCreate; before that, getInstance throws instead of returning null.
	 */
	private static RenlatorApplication instance;
	
	// UI interaction
	public static boolean isTablet;
	public static SoundWarningManager alarmManager;
	
	// Fish Device
	public static FishDeviceManager fishDeviceManager;
	public static FishDataManager dataManager;
	
	public static RenlatorApplication getInstance() {
		if (instance == null) {
			throw new NullPointerException("RenlatorApplication instance is null");
		}
		
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		MyLog.e("RenlatorApplication", "onCreate");
		
		// Assigned before any manager is built, so getInstance already succeeds for the rest of
		// startup.
		instance = this;
		
		SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// Falls back to 15 when the key has never been stored; the value becomes the data
		// manager's timeout.
		int history = prefs.getInt(SettingsUtils.HISTORY, 15);
		
		dataManager = FishDataManager.getInstance();
		dataManager.setDataTimeout(history);
		isTablet = DisplayUtils.isTablet(this);

		alarmManager = new SoundWarningManager(this);
		// Built last because it takes both the data manager and the alarm manager, so those must
		// already exist.
		fishDeviceManager = new FishDeviceManager(this, dataManager,  alarmManager);
		
		init();
	}

	private void init() {
		User.init(this);
	}
	
	public Context getContext() {
		return getBaseContext();
	}

	@Override
	public Resources getResources() {
		return getBaseContext().getResources();
	}
	
	public String getVersionName() {
		String version;
		
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// On a failed lookup, callers get this placeholder text instead of an exception.
			version = "Not found version";
		}
		
		return version;
	}
	
	public int getVersionCode() {
		// Stays 0 if the package lookup fails.
		int version = 0;
		
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return version;
	}

	@Override
	public void onTerminate() {
		// The device service is stopped before the framework's own termination step runs.
		fishDeviceManager.stopCurrentService();
		
		super.onTerminate();
	}

	public static boolean isTablet() {
		return isTablet;
	}

	public static FishDeviceManager getFishDeviceManager() {
		return fishDeviceManager;
	}

	public static SoundWarningManager getAlarmManager() {
		return alarmManager;
	}

	public static FishDataManager getManager() {
		return dataManager;
	}
	
}
