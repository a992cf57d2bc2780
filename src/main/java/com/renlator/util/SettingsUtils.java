/*
 * Holds the preference keys of the general settings and small helpers for them. The helpers
 * convert metres to the chosen unit, label a depth with its unit and read the depth alarm limits.
 * The device address helpers pass through to ConfigUtil.
 */
package com.renlator.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlator.fishfinder.R;

/**
 * Keys and helpers of the general settings, kept in the "prefs" preferences.
 */
public class SettingsUtils {

	public static final String UNITS = "units";
	public static final String FREQUENCY = "frequency";
	public static final String DEPTH_ALARMS = "depth_alarms";
	public static final String FISH_ALARM = "fish_alarm";
	public static final String FISH_DEPTH = "fish_depth";
	public static final String HISTORY = "history";
	public static final String BRIGTNESS = "brigtness";
	public static final String MIN_DEPTH_ALARM = "min_depth_alarm";
	public static final String MIN_DEPTH_ALARM_VALUE = "min_depth_alarm_value";
	public static final String MAX_DEPTH_ALARM = "max_depth_alarm";
	public static final String MAX_DEPTH_ALARM_VALUE = "max_depth_alarm_value";
	public static final String FISH_SMALL_ALARM = "fish_small_alarm";
	public static final String FISH_MEDIUM_ALARM = "fish_medium_alarm";
	public static final String FISH_LARGE_ALARM = "fish_large_alarm";

	/**
	 * @param units
	 *            0 metres, 1 feet, 2 fathoms
	 */
	public static float metresToUnits(float metres, int units) {
		// Any code other than 1 or 2, including 0, returns the metres unchanged.
		switch (units) {
		case 1:
			return (float) MathUtils.metresToFeet(metres);
		case 2:
			return (float) MathUtils.metresToFathom(metres);
		default:
			return metres;
		}
	}

	public static String depthAddUnit(float value, int units, Context context) {
		// Uses the same unit codes as metresToUnits, and any other code gets the metre label. The
		// value is only formatted with "#.#" and is not converted, so the caller must pass it
		// already in that unit.
		int unit = units == 1 ? R.string.feet : (units == 2 ? R.string.fathom
				: R.string.metre);
		return MathUtils.roundTo(value, "#.#") + context.getString(unit);
	}

	/**
	 * @return {min, max} depth of the depth alarms in metres, null when they
	 *         are off
	 */
	public static int[] getDepthWarningLevel(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// An alarm flag counts as on only when it is stored as 1. Missing keys default to 0, which
		// means off.
		boolean min = prefs.getInt(MIN_DEPTH_ALARM, 0) == 1;
		boolean max = prefs.getInt(MAX_DEPTH_ALARM, 0) == 1;
		// Null when the master depth alarm switch is 0, or when neither the shallow nor the deep
		// alarm is on.
		if (prefs.getInt(DEPTH_ALARMS, 0) == 0 || (!min && !max)) {
			return null;
		}
		// A disabled side gets 0 as its minimum or Integer.MAX_VALUE as its maximum. For example,
		// with only the deep alarm on at 6, the result is {0, 6}.
		return new int[] { min ? prefs.getInt(MIN_DEPTH_ALARM_VALUE, 0) : 0,
				max ? prefs.getInt(MAX_DEPTH_ALARM_VALUE, 0) : Integer.MAX_VALUE };
	}

	/**
	 * Reads the address from ConfigUtil, not from the "prefs" file used above.
	 */
	public static String getDefaultDeeperAddress(Context context) {
		return ConfigUtil.getFishDeviceAddress();
	}

	public static void setDefaultDeeperAddress(Context context, String address) {
		ConfigUtil.putFishDeviceAddress(address);
	}
}
