/*
 * Stores and reads app settings as typed key/value pairs in one private SharedPreferences file
 * reached through the application instance, with a getter and setter per setting built on the
 * generic put/get helpers. Depth range and both depth alarms keep separate metre and foot keys,
 * and the stored test unit (0 selects the metre keys, any other value the foot keys) decides which
 * key those accessors read or write. Changing the unit therefore switches which saved values apply
 * without converting them. Most setters silently ignore out-of-range levels, leaving the old
 * value. Brightness goes to system settings, not preferences.
 */
package com.renlator.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.renlator.application.RenlatorApplication;
import com.renlator.hardware.Fish;

public class ConfigUtil {

	/**
	 * Looks the preferences up again on every call through the application singleton, so that
	 * instance and its context must exist before any accessor runs.
	 */
	private static SharedPreferences getSharedPreferences() {

		return RenlatorApplication.getInstance().getContext()
				.getSharedPreferences(TagUtil.SHARE_USER_INFO, Context.MODE_PRIVATE);
	}

	public static void putBoolean(String tag, boolean value) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean(tag, value);
		// commit() writes synchronously, so the value is persisted when the call returns; each
		// setting written costs its own commit.
		editor.commit();
	}

	/**
	 * The given default is returned whenever the key has never been written; the other getters
	 * below behave the same way.
	 */
	public static boolean getBoolean(String tag, boolean defaultValue) {
		SharedPreferences shared = getSharedPreferences();
		return shared.getBoolean(tag, defaultValue);
	}

	public static void putInt(String tag, int value) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putInt(tag, value);
		editor.commit();
	}

	public static int getInt(String tag, int defaultValue) {
		SharedPreferences shared = getSharedPreferences();
		return shared.getInt(tag, defaultValue);
	}

	public static void putLong(String tag, long value) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putLong(tag, value);
		editor.commit();
	}

	public static long getLong(String tag, long defaultValue) {
		SharedPreferences shared = getSharedPreferences();
		return shared.getLong(tag, defaultValue);
	}

	public static void putString(String tag, String value) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString(tag, value);
		editor.commit();
	}

	public static String getString(String tag, String defaultValue) {
		SharedPreferences shared = getSharedPreferences();
		return shared.getString(tag, defaultValue);
	}

	public static int getDeviceType() {
		return getInt(TagUtil.SHARE_DEVICE_TYPE, TagUtil.DEFAULT_DEVICE_TYPE);
	}

	public static void putDeviceType(int type) {
		putInt(TagUtil.SHARE_DEVICE_TYPE, type);
	}

	public static String getWifiAddress() {
		return getString(TagUtil.SHARE_DEVICE_WIFI_ADDRESS,
				TagUtil.DEFAULT_WIFI_ADDRESS);
	}

	public static void putWifiAddress(String address) {
		putString(TagUtil.SHARE_DEVICE_WIFI_ADDRESS, address);
	}

	public static int getWifiPort() {
		return getInt(TagUtil.SHARE_DEVICE_WIFI_PORT,
				TagUtil.DEFAULT_WIFI_PORT);
	}

	public static void putWifiPort(int address) {
		putInt(TagUtil.SHARE_DEVICE_WIFI_PORT, address);
	}

	public static String getFishDeviceAddress() {
		return getString(TagUtil.SHARE_PRE_BTADDRESS,
				TagUtil.DEFAULT_BTADDRESS);
	}

	public static void putFishDeviceAddress(String address) {
		putString(TagUtil.SHARE_PRE_BTADDRESS, address);
	}

	public static String getFishDeviceName() {
		return getString(TagUtil.SHARE_PRE_BTNAME,
				TagUtil.DEFAULT_BTNAME);
	}

	public static void putFishDeviceName(String name) {
		putString(TagUtil.SHARE_PRE_BTNAME, name);
	}

	public static int getSensitivity() {

		return getInt(TagUtil.SHARE_PRE_SENSITIVITY, TagUtil.DEFAULT_SENSITIVITY);
	}

	public static void putSensitivity(int level) {
		// Levels outside 0 to 9 are dropped without error; display refresh and the other level
		// setters follow the same pattern with their own bounds.
		if (level >= 0 && level <= 9) {
			putInt(TagUtil.SHARE_PRE_SENSITIVITY, level);
		}
	}


	public static int getDepthRangeValue() {
		// The range index is saved per unit, so each table is indexed by the position saved for
		// that same unit.
		return getTestUnit() == 0 ? TagUtil.depthrange_m[getDepthRange()]
				: TagUtil.depthrange_ft[getDepthRange()];

	}

	/**
	 * The depth argument is in feet. It returns the smallest table entry at or above it,
	 * converting to metres first in metre mode. The loop stops before the last entry, so a depth
	 * beyond every earlier entry returns the last one, which also acts as the cap.
	 */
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
				TagUtil.SHARE_PRE_DEPTHRANGE_M, TagUtil.DEFAULT_DEPTHRANGE_M) : getInt(
				TagUtil.SHARE_PRE_DEPTHRANGE_FT, TagUtil.DEFAULT_DEPTHRANGE_FT);
	}

	public static void putDepthRange(int level) {

		if (getTestUnit() == 0) {

			// Checking against the length of the table for the current unit keeps every stored
			// index a valid position in that table.
			if (level >= 0 && level < TagUtil.depthrange_m.length) {
				putInt(TagUtil.SHARE_PRE_DEPTHRANGE_M, level);
			}
		} else {
			if (level >= 0 && level < TagUtil.depthrange_ft.length) {
				putInt(TagUtil.SHARE_PRE_DEPTHRANGE_FT, level);
			}
		}

	}

	public static int getTestUnit() {
		return getInt(TagUtil.SHARE_PRE_TESTUNIT, TagUtil.DEFAULT_TESTUNIT);
	}

	public static void putTestUnit(int level) {
		if (level >= 0 && level <= 1) {
			putInt(TagUtil.SHARE_PRE_TESTUNIT, level);
		}
	}

	/**
	 * Maps system brightness 0 to 255 onto levels 0 to 9. Subtracting 1 lets putBrightness values
	 * read back as the same level: level 1 is written as 51, read as 50, 50/255*10 = 1.96,
	 * truncated to 1; without the subtraction it would read back as 2. Top value 255 becomes 254,
	 * giving 9.96 and level 9.
	 */
	public static int getBrightness(Context context) {
		int result;

		try {

			int value = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);

			if (value > 0) {

				value = value - 1;
			}

			result = (int) (value / 255.0f * 10);

			// Catches raw values above 255, e.g. 256 becomes 255 and computes to 10.
			if (result >= 10) {
				result = 9;
			}

		} catch (Settings.SettingNotFoundException e) {
			// A missing brightness setting reads as level 0.
			result = 0;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Switches automatic brightness to manual only when it is on, so the value written by
	 * putBrightness is the one in force.
	 */
	public static void offAutoBrightness(Context context) {
		try {
			if (Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void putBrightness(Context context, int level) {

		// Level n becomes (n+1)/10 of 255, truncated: level 0 gives 25, level 4 gives 127, level 9
		// gives 255; the clamp covers levels above 9.
		int brightness = (int) (255.0 * (level + 1) / 10);
		if (brightness > 255) {
			brightness = 255;
		}

		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, brightness);
		offAutoBrightness(context);
	}

	public static int getScreenResourceId() {
		// Indexes the background table with the stored level, which putScreenBackground keeps
		// within 0 to 7.
		return TagUtil.background[getScreenBackground()];
	}

	public static int getScreenBackground() {
		return getInt(TagUtil.SHARE_PRE_SCREENBACKGROUND, TagUtil.DEFAULT_SCREENBACKGROUND);
	}

	public static void putScreenBackground(int level) {
		if (level >= 0 && level <= 7) {
			putInt(TagUtil.SHARE_PRE_SCREENBACKGROUND, level);
		}

	}

	public static int getDisplayRefresh() {
		return getInt(TagUtil.SHARE_PRE_DISPLAYREFRESH, TagUtil.DEFAULT_DISPLAYREFRESH);
	}

	public static void putDisplayRefresh(int level) {
		if (level >= 0 && level <= 9) {
			putInt(TagUtil.SHARE_PRE_DISPLAYREFRESH, level);
		}
	}

	public static int getFishAlarm() {

		return getInt(TagUtil.SHARE_PRE_FISHALARM, TagUtil.DEFAULT_FISHALARM);
	}

	public static void putFishAlarm(int level) {
		if (level >= 0 && level <= 1) {
			putInt(TagUtil.SHARE_PRE_FISHALARM, level);
		}
	}

	/**
	 * The stored value is an offset: the threshold is stored + 1 in metres or stored + 3 in feet.
	 * A stored 4 in metre mode gives a 5 m threshold.
	 */
	public static int getShallowAlarmValue() {
		return getTestUnit() == 0 ? getInt(
				TagUtil.SHARE_PRE_SHALLOWALARM_M, TagUtil.DEFAULT_SHALLOWALARM_M) + 1
				: getInt(TagUtil.SHARE_PRE_SHALLOWALARM_FT,
				TagUtil.DEFAULT_SHALLOWALARM_FT) + 3;
	}

	public static int getShallowAlarm() {
		// Raw stored offset for the current unit; IsShallowAlarm treats a negative value as alarm
		// off.
		return getTestUnit() == 0 ? getInt(
				TagUtil.SHARE_PRE_SHALLOWALARM_M, TagUtil.DEFAULT_SHALLOWALARM_M)
				: getInt(TagUtil.SHARE_PRE_SHALLOWALARM_FT,
				TagUtil.DEFAULT_SHALLOWALARM_FT);
	}

	public static void putShallowAlarm(int level) {

		if (getTestUnit() == 0) {
			// Accepts -1 to 9 in metres and -1 to 27 in feet, so enabled thresholds run 1 to 10 m
			// or 3 to 30 ft, with -1 disabling the alarm.
			if (level >= -1 && level <= 9) {
				putInt(TagUtil.SHARE_PRE_SHALLOWALARM_M, level);
			}
		} else {
			if (level >= -1 && level <= 27) {
				putInt(TagUtil.SHARE_PRE_SHALLOWALARM_FT, level);
			}
		}
	}

	public static int getDeepAlarmValue() {
		// Offsets are 6 in metres and 30 in feet: a stored 0 in metre mode gives a 6 m threshold.
		return getTestUnit() == 0 ? getInt(
				TagUtil.SHARE_PRE_DEEPALARM_M, TagUtil.DEFAULT_DEEPALARM_M) + 6
				: getInt(TagUtil.SHARE_PRE_DEEPALARM_FT, TagUtil.DEFAULT_DEEPALARM_FT)
				+ 30;
	}

	public static int getDeepAlarm() {
		return getTestUnit() == 0 ? getInt(
				TagUtil.SHARE_PRE_DEEPALARM_M, TagUtil.DEFAULT_DEEPALARM_M) : getInt(
				TagUtil.SHARE_PRE_DEEPALARM_FT, TagUtil.DEFAULT_DEEPALARM_FT);
	}

	public static void putDeepAlarm(int level) {
		if (getTestUnit() == 0) {
			// Accepts -1 to 30 in metres and -1 to 70 in feet, so enabled thresholds run 6 to 36 m
			// or 30 to 100 ft.
			if (level >= -1 && level <= 30) {
				putInt(TagUtil.SHARE_PRE_DEEPALARM_M, level);
			}
		} else {
			if (level >= -1 && level <= 70) {
				putInt(TagUtil.SHARE_PRE_DEEPALARM_FT, level);
			}
		}

	}

	public static int getNoiseFilter() {

		return getInt(TagUtil.SHARE_PRE_NOISEFILTER, TagUtil.DEFAULT_NOISEFILTER);
	}

	public static void putNoiseFilter(int level) {
		if (level >= 0 && level <= 3) {
			putInt(TagUtil.SHARE_PRE_NOISEFILTER, level);
		}

	}

	public static int getMode() {

		return getInt(TagUtil.SHARE_PRE_MODE, TagUtil.DEFAULT_MODE);
	}

	public static void putMode(int level) {
		if (level >= 0 && level <= 1) {
			putInt(TagUtil.SHARE_PRE_MODE, level);
		}

	}


	public static int getDigitalMode() {

		return getInt(TagUtil.SHARE_PRE_DIGITALMODE, TagUtil.DEFAULT_DIGITALMODE);
	}

	public static void putDigitalMode(int level) {
		if (level >= 0 && level <= 1) {
			putInt(TagUtil.SHARE_PRE_DIGITALMODE, level);
		}

	}

	/**
	 * True only when the fish alarm setting is nonzero and the fish size is from 1 to 4 inclusive.
	 */
	public static boolean IsFishAlarm(Fish fish) {
		return (ConfigUtil.getFishAlarm() != 0 && fish
				.getFishSize() > 0) && fish.getFishSize() <= 4;
	}

	/**
	 * The depth is read in feet and truncated to int. In metre mode it is converted and truncated
	 * again. The alarm fires only when depth is strictly below the threshold, and a negative
	 * stored offset turns it off. Example in metre mode: 10.0 ft gives 3.05, truncated to 3; a
	 * stored 3 gives threshold 4, and 3 < 4 raises the alarm.
	 */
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

	/**
	 * Mirrors the shallow check but fires only when depth is strictly above the threshold. Example
	 * in foot mode: 100.0 ft with a stored 60 gives threshold 90, and 100 > 90 raises the alarm.
	 */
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

		return getInt(TagUtil.SHARE_PRE_ENABLESOUND, TagUtil.DEFAULT_ENABLESOUND);
	}

	public static void putEnableSound(int level) {
		if (level >= 0 && level <= 1) {
			putInt(TagUtil.SHARE_PRE_ENABLESOUND, level);
		}

	}

	/**
	 * Stored as a boolean, unlike the other mode flags, which are 0/1 ints.
	 */
	public static boolean getRemoteControl() {

		return getBoolean(TagUtil.SHARE_PRE_REMOTECONTROL,
				TagUtil.DEFAULT_REMOTECONTROL);
	}

	public static void putRemoteControl(boolean level) {
		putBoolean(TagUtil.SHARE_PRE_REMOTECONTROL, level);

	}

	/**
	 * Writes each default directly, bypassing the setters' range checks. Both metre and foot keys
	 * are reset whatever the current unit is. Brightness is reset through system settings. The
	 * remote-control flag, device address and name, and wifi address and port are left untouched.
	 */
	public static void doResetSetting(Context context) {
		putInt(TagUtil.SHARE_PRE_SENSITIVITY, TagUtil.DEFAULT_SENSITIVITY);
		putInt(TagUtil.SHARE_PRE_DEPTHRANGE_M, TagUtil.DEFAULT_DEPTHRANGE_M);
		putInt(TagUtil.SHARE_PRE_DEPTHRANGE_FT, TagUtil.DEFAULT_DEPTHRANGE_FT);
		putInt(TagUtil.SHARE_PRE_TESTUNIT, TagUtil.DEFAULT_TESTUNIT);
		putBrightness(context, TagUtil.DEFAULT_BRIGHNESS);
		putInt(TagUtil.SHARE_PRE_SCREENBACKGROUND, TagUtil.DEFAULT_SCREENBACKGROUND);
		putInt(TagUtil.SHARE_PRE_DISPLAYREFRESH, TagUtil.DEFAULT_DISPLAYREFRESH);
		putInt(TagUtil.SHARE_PRE_FISHALARM, TagUtil.DEFAULT_FISHALARM);
		putInt(TagUtil.SHARE_PRE_SHALLOWALARM_M, TagUtil.DEFAULT_SHALLOWALARM_M);
		putInt(TagUtil.SHARE_PRE_SHALLOWALARM_FT, TagUtil.DEFAULT_SHALLOWALARM_FT);
		putInt(TagUtil.SHARE_PRE_DEEPALARM_M, TagUtil.DEFAULT_DEEPALARM_M);
		putInt(TagUtil.SHARE_PRE_DEEPALARM_FT, TagUtil.DEFAULT_DEEPALARM_FT);
		putInt(TagUtil.SHARE_PRE_NOISEFILTER, TagUtil.DEFAULT_NOISEFILTER);
		putInt(TagUtil.SHARE_PRE_MODE, TagUtil.DEFAULT_MODE);
		putInt(TagUtil.SHARE_PRE_DIGITALMODE, TagUtil.DEFAULT_DIGITALMODE);
		putInt(TagUtil.SHARE_PRE_ENABLESOUND, TagUtil.DEFAULT_ENABLESOUND);
		putInt(TagUtil.SHARE_DEVICE_TYPE, TagUtil.DEFAULT_DEVICE_TYPE);
	}

	public static boolean checkAvalide() {
		return true;
	}
}
