package com.renlator.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.renlator.application.RenlatorApplication;
import com.renlator.hardware.Fish;

public class ConfigUtil {

	private static SharedPreferences getSharedPreferecnes() {

		return RenlatorApplication.getInstance().getContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	public static void putBoolean(String tag, boolean value) {
		SharedPreferences.Editor editor = getSharedPreferecnes().edit();
		editor.putBoolean(tag, value);
		editor.commit();
	}

	public static boolean getBoolean(String tag, boolean defaultValue) {
		SharedPreferences shared = getSharedPreferecnes();
		return shared.getBoolean(tag, defaultValue);
	}

	public static void putInt(String tag, int value) {
		SharedPreferences.Editor editor = getSharedPreferecnes().edit();
		editor.putInt(tag, value);
		editor.commit();
	}

	public static int getInt(String tag, int defaultValue) {
		SharedPreferences shared = getSharedPreferecnes();
		return shared.getInt(tag, defaultValue);
	}

	public static void putLong(String tag, long value) {
		SharedPreferences.Editor editor = getSharedPreferecnes().edit();
		editor.putLong(tag, value);
		editor.commit();
	}

	public static long getLong(String tag, long defaultValue) {
		SharedPreferences shared = getSharedPreferecnes();
		return shared.getLong(tag, defaultValue);
	}

	public static void putString(String tag, String value) {
		SharedPreferences.Editor editor = getSharedPreferecnes().edit();
		editor.putString(tag, value);
		editor.commit();
	}

	public static String getString(String tag, String defaultValue) {
		SharedPreferences shared = getSharedPreferecnes();
		return shared.getString(tag, defaultValue);
	}

	public static int getDeviceType() {
		return getInt("devicetype", 1);
	}

	public static void putDeviceType(int type) {
		putInt("devicetype", type);
	}

	public static String getWifiAddress() {
		return getString("wifiaddress",
				"192.168.4.1");
	}

	public static void putWifiAddress(String address) {
		putString("wifiaddress", address);
	}

	public static int getWifiPort() {
		return getInt("wifiport",
				91);
	}

	public static void putWifiPort(int address) {
		putInt("wifiport", address);
	}

	public static String getFishDeviceAddress() {
		return getString("btaddress",
				"8C:DE:52:00:1A:BF");
	}

	public static void putFishDeviceAddress(String address) {
		putString("btaddress", address);
	}

	public static String getFishDeviceName() {
		return getString("btname",
				"Fishpod");
	}

	public static void putFishDeviceName(String name) {
		putString("btname", name);
	}

	public static int getSensitivity() {

		return getInt("sensitivity", 4);
	}

	public static void putSensitivity(int level) {
		if (level >= 0 && level <= 9) {
			putInt("sensitivity", level);
		}
	}


	public static int getDepthRangeValue() {
		return getTestUnit() == 0 ? TagUtil.depthrange_m[getDepthRange()]
				: TagUtil.depthrange_ft[getDepthRange()];

	}

	public static float getMaxDepthValue(float depth) {
		if (getTestUnit() == 0) {
			float deep = (float) MathUtils.feetToMetres(depth);
			for (int i = 0; i < TagUtil.depthrange_m.length - 1; i++)
				if (deep <= TagUtil.depthrange_m[i])
					return TagUtil.depthrange_m[i];
			return TagUtil.depthrange_m[TagUtil.depthrange_m.length - 1];
		} else {
			float deep = depth;
			for (int i = 0; i < TagUtil.depthrange_ft.length - 1; i++)
				if (deep <= TagUtil.depthrange_ft[i])
					return TagUtil.depthrange_ft[i];
			return TagUtil.depthrange_ft[TagUtil.depthrange_ft.length - 1];
		}
	}

	public static int getDepthRange() {
		return getTestUnit() == 0 ? getInt(
				"depthrange_m", 6) : getInt(
				"depthrange_ft", 6);
	}

	public static void putDepthRange(int level) {

		if (getTestUnit() == 0) {

			if (level >= 0 && level < TagUtil.depthrange_m.length) {
				putInt("depthrange_m", level);
			}
		} else {
			if (level >= 0 && level < TagUtil.depthrange_ft.length) {
				putInt("depthrange_ft", level);
			}
		}

	}

	public static int getTestUnit() {
		return getInt("testunit", 0);
	}

	public static void putTestUnit(int level) {
		if (level >= 0 && level <= 1) {
			putInt("testunit", level);
		}
	}

	public static int getBrightness(Context context) {
		int result;

		try {

			int value = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);

			if (value > 0) {

				value = value - 1;
			}

			float temp1 = value / 255.0f;
			result = (int) (temp1 * 10);

			if (result >= 10) {
				result = 9;
			}

		} catch (Settings.SettingNotFoundException e) {
			result = 0;
			e.printStackTrace();
		}
		return result;
	}

	public static void offAutoBrightness(Context context) {
		try {
			if (Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE) == 1) {
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void putBrightness(Context context, int level) {

		int brightness = (int) (255.0 * (level + 1) / 10);
		if (brightness > 255) {
			brightness = 255;
		}

		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, brightness);
		offAutoBrightness(context);
	}

	public static int getScreenResourceId() {
		return TagUtil.background[getScreenBackground()];
	}

	public static int getScreenBackground() {
		return getInt("screen", 0);
	}

	public static void putScreenBackground(int level) {
		if (level >= 0 && level <= 7) {
			putInt("screen", level);
		}

	}

	public static int getDisplayRefresh() {
		return getInt("refresh", 9);
	}

	public static void putDisplayRefresh(int level) {
		if (level >= 0 && level <= 9) {
			putInt("refresh", level);
		}
	}

	public static int getFishAlarm() {

		return getInt("fishalarm", 1);
	}

	public static void putFishAlarm(int level) {
		if (level >= 0 && level <= 1) {
			putInt("fishalarm", level);
		}
	}

	public static int getShallowAlarmValue() {
		return getTestUnit() == 0 ? getInt(
				"shallowalarm_m", -1) + 1
				: getInt("shallowalarm_ft",
				-1) + 3;
	}

	public static int getShallowAlarm() {
		return getTestUnit() == 0 ? getInt(
				"shallowalarm_m", -1)
				: getInt("shallowalarm_ft",
				-1);
	}

	public static void putShallowAlarm(int level) {

		if (getTestUnit() == 0) {
			if (level >= -1 && level <= 9) {
				putInt("shallowalarm_m", level);
			}
		} else {
			if (level >= -1 && level <= 27) {
				putInt("shallowalarm_ft", level);
			}
		}
	}

	public static int getDeepAlarmValue() {
		return getTestUnit() == 0 ? getInt(
				"deepalarm_m", -1) + 6
				: getInt("deepalarm_ft", -1)
				+ 30;
	}

	public static int getDeepAlarm() {
		return getTestUnit() == 0 ? getInt(
				"deepalarm_m", -1) : getInt(
				"deepalarm_ft", -1);
	}

	public static void putDeepAlarm(int level) {
		if (getTestUnit() == 0) {
			if (level >= -1 && level <= 30) {
				putInt("deepalarm_m", level);
			}
		} else {
			if (level >= -1 && level <= 70) {
				putInt("deepalarm_ft", level);
			}
		}

	}

	public static int getNoiseFilter() {

		return getInt("NoiseFilter", 0);
	}

	public static void putNoiseFilter(int level) {
		if (level >= 0 && level <= 3) {
			putInt("NoiseFilter", level);
		}

	}

	public static int getMode() {

		return getInt("mode", 1);
	}

	public static void putMode(int level) {
		if (level >= 0 && level <= 1) {
			putInt("mode", level);
		}

	}


	public static int getDigitalMode() {

		return getInt("digitalmode", 0);
	}

	public static void putDigitalMode(int level) {
		if (level >= 0 && level <= 1) {
			putInt("digitalmode", level);
		}

	}

	public static boolean IsFishAlarm(Fish fish) {
		return (ConfigUtil.getFishAlarm() != 0 && fish
				.getFishSize() > 0) && fish.getFishSize() <= 4;
	}

	public static boolean IsShallowAlarm(Fish fish) {

		boolean isShallowAlarm = false;
		int depth = (int) fish.getDepthFT();
		if (ConfigUtil.getShallowAlarm() >= 0) {

			if (ConfigUtil.getTestUnit() == 0) {
				depth = (int) MathUtils.feetToMetres(fish.getDepthFT());
				if (ConfigUtil.getShallowAlarmValue() > 0
						&& depth < ConfigUtil.getShallowAlarmValue())
					isShallowAlarm = true;
			} else {
				if (depth < ConfigUtil.getShallowAlarmValue())
					isShallowAlarm = true;
			}
		}
		return isShallowAlarm;
	}

	public static boolean IsDeepAlarm(Fish fish) {
		boolean isDeepAlarm = false;
		int depth = (int) fish.getDepthFT();
		if (ConfigUtil.getDeepAlarm() >= 0) {

			if (ConfigUtil.getTestUnit() == 0) {
				depth = (int) MathUtils.feetToMetres(fish.getDepthFT());
				if (ConfigUtil.getDeepAlarmValue() > 0
						&& depth > ConfigUtil.getDeepAlarmValue())
					isDeepAlarm = true;
			} else {
				if (depth > ConfigUtil.getDeepAlarmValue())
					isDeepAlarm = true;
			}
		}

		return isDeepAlarm;
	}

	public static int getEnableSound() {

		return getInt("enablesound", 1);
	}

	public static void putEnableSound(int level) {
		if (level >= 0 && level <= 1) {
			putInt("enablesound", level);
		}

	}

	public static boolean getRemoteControl() {

		return getBoolean("remotecontrol",
				false);
	}

	public static void putRemoteControl(boolean level) {
		putBoolean("remotecontrol", level);

	}

	public static void doResetSetting(Context context) {
		putInt("sensitivity", 4);
		putInt("depthrange_m", 6);
		putInt("depthrange_ft", 6);
		putInt("testunit", 0);
		putBrightness(context, 120);
		putInt("screen", 0);
		putInt("refresh", 9);
		putInt("fishalarm", 1);
		putInt("shallowalarm_m", -1);
		putInt("shallowalarm_ft", -1);
		putInt("deepalarm_m", -1);
		putInt("deepalarm_ft", -1);
		putInt("NoiseFilter", 0);
		putInt("mode", 1);
		putInt("digitalmode", 0);
		putInt("enablesound", 1);
		putInt("devicetype", 1);
	}

	public static boolean checkAvalide() {
		return true;
	}
}
