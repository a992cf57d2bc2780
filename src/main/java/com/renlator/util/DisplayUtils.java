/*
 * Static display helpers with no shared state: tablet detection by API level and screen
 * configuration, width sizing for text views, full-screen window setup, screen size and brightness
 * reads, and banded mappings from an intensity value to display levels.
 */
package com.renlator.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class DisplayUtils {

	/**
	 * Devices before Honeycomb are never tablets. Early Honeycomb lacks smallestScreenWidthDp and
	 * falls back to the screen layout; later versions need a smallest width of at least 600 dp.
	 */
	public static boolean isTablet(Context context) {
		if (isOlderThanHoneycomb())
			return false;
		if (isOldHoneycomb() && getScreenLayout(context) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
			return true;
		return getSmallestScreenWidthDp(context) >= 600;
	}

	public static int getTextViewDisplayWidth(int screenwidth) {

		// Three bands: 720 gives 720/4 + 90 = 270, 540 gives 180, and 480 gives 480/3 + 30 = 190.
		return screenwidth > 600 ? screenwidth / 4 + 90
				: (screenwidth <= 480 ? screenwidth / 3 + 30
						: screenwidth / 3);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int getScreenLayout(Context context) {
		Configuration configuration = context.getResources()
				.getConfiguration();
		return configuration.screenLayout;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static int getSmallestScreenWidthDp(Context context) {
		Configuration configuration = context.getResources()
				.getConfiguration();
		return configuration.smallestScreenWidthDp;
	}

	public static boolean isOlderThanHoneycomb() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isOldHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2;
	}

	public static void setFullScreen(Activity activity) {
		// requestWindowFeature must be called before the activity sets its content view, so this
		// belongs early in onCreate.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static int getPix(float dip, Context ctx) {
		return 0;
	}

	public static int getDisplaySensitivity(int intensity) {

		// Intensity 85 or more maps to 0; below that it is half the shortfall, truncated, e.g. 45
		// gives 20 and 0 gives 42.
		return intensity >= 85 ? 0 : (85 - intensity) / 2;
	}

	public static int getCurShuicaoType(int intensity) {

		// Bands: 85 and above gives 0, 65 to 84 gives 1, 49 to 64 gives 2, anything lower gives 3.
		return intensity >= 85 ? 0 : (intensity > 64 ? 1 : (intensity > 48 ? 2
				: 3));
	}

	public static int getScreenWidth(Context ctx) {
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Pixel width of the default display from the deprecated Display getter.
		@SuppressWarnings("deprecation")
		int screenWidth = display.getWidth();
		return screenWidth;
	}

	public static int getScreenHeight(Context ctx) {
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int screenHeight = display.getHeight();
		return screenHeight;
	}


	public static int getCurrentBrigtnessPercentage(Context context) {

		int value;
		int result;
		try {

			value = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			// Scales 0 to 255 to a truncated percentage, e.g. 128 gives 50; a missing setting
			// gives 0.
			result = (int) (value / 255.0f * 100);

		} catch (Settings.SettingNotFoundException e) {
			result = 0;
			e.printStackTrace();
		}
		return result;
	}

	public static float getDimension(Context context, int dimensionId) {
		return context.getResources().getDimension(dimensionId);
	}
}
