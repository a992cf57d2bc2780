/*
 * Formats calendar values for display: day-of-month text, weekday names from string resources, and
 * clock times that follow the device's 24-hour setting. It also converts fractional hours into a
 * time or into minutes. Each weekday lookup reloads the shared weekdays array from the given
 * Context before indexing it, so the names follow that Context's resources.
 */
package com.renlator.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.renlator.fishfinder.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarUtils {

    /**
     * Index 0 is Sunday and index 6 is Saturday, which is Calendar.DAY_OF_WEEK minus 1.
     */
    private static String[] weekdays = new String[7];

    /**
     * 获得日历上显示的几天后的月日<br>
     * 
     * @return
     */
    public static String getMonthDayOfFuture(Calendar c) {
        // Returns only the day of the month, for example "7" for the 7th.
        return Integer.toString(c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 小时数转换成时间
     * 
     * @param hour
     * @return
     */
    public static Calendar getTimeFromDouble(double hour) {
        int h = (int)hour;
        // 7.75 gives h = 7 and m = round(45.0) = 45. 7.999 gives m = 60, which a lenient Calendar
        // rolls into the next hour. The date and the seconds stay at their current values.
        int m = (int)Math.round((hour - h) * 60D);
        Calendar cal = GregorianCalendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, h);
        cal.set(Calendar.MINUTE, m);
        return cal;
    }

    public static String getWeekday(int weekday, Context mContext) {
        setWeekdays(mContext);
        String s;

        // Expects Calendar.DAY_OF_WEEK values 1–7; 8 or more gives " - ".
        if (weekday < 8) {
            s = weekdays[weekday - 1];
        } else {
            s = " - ";
        }
        return s;
    }

    public static String getWeekdayOfFuture(Calendar c, Context context) {
        setWeekdays(context);
        String s = null;
        int i = c.get(Calendar.DAY_OF_WEEK);

        // Each case returns weekdays[i − 1], and any other value gives " - ".
        switch (i) {
            case 1: {
                s = weekdays[0];
            }
                break;
            case 2: {
                s = weekdays[1];
            }
                break;
            case 3: {
                s = weekdays[2];
            }
                break;
            case 4: {
                s = weekdays[3];
            }
                break;
            case 5: {
                s = weekdays[4];
            }
                break;
            case 6: {
                s = weekdays[5];
            }
                break;
            case 7: {
                s = weekdays[6];
            }
                break;
            default:
                s = " - ";
                break;
        }
        return s;
    }

    /**
     * 获取系统设置24小时格式
     */
    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * 判断是否同一天
     * 
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isSameDay(Calendar date1, Calendar date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Compares era, year and day of year, each in its own calendar's time zone, so the times
        // of day are ignored.
        return date1.get(Calendar.ERA) == date2.get(Calendar.ERA)
            && date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR)
            && date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isWeekend(Calendar c) {
        c.get(Calendar.DAY_OF_WEEK);
        return true;
    }

    public static String millisToTimeString(Context context, long time) {
        String text;
        // Chooses the 24-hour pattern, or a 12-hour pattern with an AM/PM marker.
        if (is24HourFormat(context)) {
            text = (String)DateFormat.format("kk:mm:ss", new Date(time));
        } else {
            text = (String)DateFormat.format("hh:mm:ss a", new Date(time));

        }
        return text;
    }

    /**
     * 小时数转换成分钟
     * 
     * @param hour
     * @return
     */
    public static int minutesFromHourPercents(double hour) {
        int h = (int)hour;
        // Truncates instead of rounding and returns only the minutes: 2.5 gives 30, and 7.999
        // gives 59.
        int m = (int)((hour - h) * 60D);
        return m;
    }

    /**
     * 获取星期
     * 
     * @param context
     */
    private static void setWeekdays(Context context) {
        // Loaded on every call, so the names come from the Context that is passed in.
        weekdays[0] = context.getString(R.string.sun);
        weekdays[1] = context.getString(R.string.mon);
        weekdays[2] = context.getString(R.string.tue);
        weekdays[3] = context.getString(R.string.wed);
        weekdays[4] = context.getString(R.string.thu);
        weekdays[5] = context.getString(R.string.fri);
        weekdays[6] = context.getString(R.string.sat);
    }

}
