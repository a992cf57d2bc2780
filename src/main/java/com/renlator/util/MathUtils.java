/*
 * Numeric helpers: random values in a range, rounding through locale-fixed number formats,
 * conversions between metres, feet and fathoms and between temperature scales, and a depth
 * conversion driven by the stored unit setting.
 */
package com.renlator.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MathUtils {

	public static double getRandomFloatBetween(double min, double max) {
		return min + (max - min) * Math.random();
	}

	public static int getRandomIntBetween(int min, int max) {
		// Scaling by (max - min + 1) and truncating makes max inclusive: for 1 to 3, random values
		// span [1, 4) and truncate to 1, 2 or 3.
		return (int) (min + (max - min + 1) * Math.random());
	}

	public static double roundTo(final double value, final String format) {
		// US symbols keep '.' as the decimal separator, so Double.valueOf can parse the text under
		// any device locale; "0.00" turns 3.14159 into 3.14.
		return Double.valueOf(new DecimalFormat(format,
				new DecimalFormatSymbols(Locale.US)).format(value));
	}

	public static double metresToFeet(double metres) {
		return metres * 3.280839895;
	}

	public static double feetToMetres(double feet) {
		return feet * 0.305;
	}

	public static double metresToFathom(double metres) {
		return metres * 0.546806649;
	}

	public static double FathomTometres(double Fathoms) {
		return Fathoms * 1.8288;
	}

	public static double celsiusToFarenheit(final double celsius) {
		return (9.0 * celsius) / 5.0 + 32.0;
	}

	public static double celsiusToFarenheit(final double celsius,
			final String format) {
		return Double.valueOf(new DecimalFormat(format,
				new DecimalFormatSymbols(Locale.US))
				.format((9.0 * celsius) / 5.0 + 32.0));
	}

	public static double farenheitToCelsius(final double farenheit) {
		return (farenheit - 32.0) * 5.0 / 9.0;
	}

	public static double farenheitToCelsius(final double farenheit,
			final String format) {
		return Double.valueOf(new DecimalFormat(format,
				new DecimalFormatSymbols(Locale.US)).format((farenheit - 32.0)
				* 5.0 / 9.0));
	}

	public static double getCurRealDepthValueByUnit(
			double curFeetValue) {
		return ConfigUtil.getTestUnit() == 0 ? MathUtils
				.feetToMetres(curFeetValue) : curFeetValue;
	}
}
