/*
 * Gathers the app's fixed settings: storage key names, default values, device-type codes, storage
 * paths, timeouts and lookup arrays of string and drawable resource ids. It has no methods. Every
 * field is static final and is set once when the class is initialized, including the paths built
 * from the platform's external storage directory.
 */
package com.renlator.util;

import android.os.Environment;

import com.renlator.fishfinder.R;

public class TagUtil {

	
	
	/**
	 * Key strings are case-sensitive and all distinct. "NoiseFilter" is capitalized unlike the
	 * rest, so lowering its case would make it a different key.
	 */
	public final static String SHARE_USER_INFO="userInfo";
	public final static String SHARE_PRE_BTNAME="btname";
	public final static String SHARE_PRE_BTADDRESS="btaddress";
	public final static String SHARE_PRE_SCREENBACKGROUND="screen";
	public final static String SHARE_PRE_TESTUNIT="testunit";
	public final static String SHARE_PRE_FISHALARM="fishalarm";
	public final static String SHARE_PRE_NOISEFILTER="NoiseFilter";
	public final static String SHARE_PRE_MODE="mode";
	public final static String SHARE_PRE_DIGITALMODE="digitalmode";
	/**
	 * Depth range and both alarms use paired _ft and _m keys, so each unit keeps its own stored
	 * value.
	 */
	public final static String SHARE_PRE_DEPTHRANGE_FT="depthrange_ft";
	public final static String SHARE_PRE_DEPTHRANGE_M="depthrange_m";
	public final static String SHARE_PRE_SHALLOWALARM_FT="shallowalarm_ft";
	public final static String SHARE_PRE_SHALLOWALARM_M="shallowalarm_m";
	public final static String SHARE_PRE_DEEPALARM_FT="deepalarm_ft";
	public final static String SHARE_PRE_DEEPALARM_M="deepalarm_m";
	public final static String SHARE_PRE_SENSITIVITY="sensitivity";
	public final static String SHARE_PRE_ENABLESOUND="enablesound";
	public final static String SHARE_PRE_DISPLAYREFRESH="refresh";
	public final static String SHARE_PRE_CONFIG_GET_STATUS="config_get_status";
	public final static String SHARE_PRE_REMOTECONTROL="remotecontrol";
	public final static String SHARE_DEVICE_TYPE="devicetype";
	public final static String SHARE_DEVICE_WIFI_ADDRESS="wifiaddress";
	public final static String SHARE_DEVICE_WIFI_PORT="wifiport";

	
	public final static int DEFAULT_TESTUNIT=0;
	public final static int DEFAULT_DEPTHRANGE_FT=6;
	public final static int DEFAULT_DEEPALARM_FT=-1;
	public final static int DEFAULT_SHALLOWALARM_FT=-1;
	public final static int DEFAULT_DEPTHRANGE_M=6;
	public final static int DEFAULT_DEEPALARM_M=-1;
	public final static int DEFAULT_SHALLOWALARM_M=-1;
	public final static int DEFAULT_ENABLESOUND=1;
	public final static int DEFAULT_FISHALARM=1;
	public final static int DEFAULT_DISPLAYREFRESH=9;
	public final static int DEFAULT_BRIGHNESS=120;
	public final static int DEFAULT_NOISEFILTER=0;
	public final static int DEFAULT_SENSITIVITY=4;
	public final static int DEFAULT_MODE=1;
	public final static int DEFAULT_DIGITALMODE=0;
	/**
	 * DEFAULT_BTNAME and FISHDEVICE_IDENTIFICATOR hold the same literal but are separate
	 * constants. Editing one does not change the other.
	 */
	public final static String DEFAULT_BTNAME="Fishpod";
	public final static String DEFAULT_BTADDRESS="8C:DE:52:00:1A:BF";
	public final static String DEFAULT_WIFI_ADDRESS="192.168.4.1";
	public final static int DEFAULT_WIFI_PORT=91;
	public final static boolean DEFAULT_REMOTECONTROL=false;
	public final static String FISHDEVICE_IDENTIFICATOR="Fishpod";
	

	public final static boolean DisplayWorkingOffset=false;
	public final static boolean ShowLogo=true;
	public final static boolean RemoteControlFlag=false;
	
	/**
	 * This must stay equal to the number of entries in background, which is currently eight.
	 */
	public final static int MAX_BACKGROUND_NUM=8;
	public final static int DEFAULT_SCREENBACKGROUND=0;
	
	/**
	 * These codes follow the order of the devicetype array. For the default,
	 * devicetype[DEVICE_TYPE_BT] is devicetype[1], which is R.string.bt_device.
	 */
	public final static int DEVICE_TYPE_WIFI=0;
	public final static int DEVICE_TYPE_BT=1;
	public final static int DEFAULT_DEVICE_TYPE=DEVICE_TYPE_BT;
	
	/**
	 * Evaluated once at class initialization. The trailing "/" lets DEFAULT_DEMO_PATH append the
	 * file name directly, giving the external storage directory plus /FishFinder/fishfinder.bin.
	 */
	public static final String DEFAULT_HISTORY_PATH=Environment.getExternalStorageDirectory()+"/FishFinder/";
	public static final String DEFAULT_DEMO_PATH=DEFAULT_HISTORY_PATH+"fishfinder.bin";

	
	public static final int ALARMREMINDTIMEOUT=1000;
	public static final int REFRESHTIMOUT=10;
	public static final String StartAction="com.renlator.action.MYSERVICE";

	/**
	 * Seven entries ending in -1. depthrange_m lines up with this array by position, and each
	 * metric value is the feet value times 0.3, e.g. 80 ft gives 24 m.
	 */
	public final static int[] depthrange_ft=new int[] {
	10,
	20,
	30,
	60,
	80,
	120,
	-1
	};
	
	public final static int[] depthrange_m=new int[] {
	3,
	6,
	9,
	18,
	24,
	36,
	-1
	};
	
	/**
	 * Each array maps a position to a string resource id. Reordering entries changes which label a
	 * given position yields.
	 */
	public static final int testunit[] = new int[]{
		R.string.testunit_1,
		R.string.testunit_2,
	};
	
	public static final int fishalarm[] = new int[]{
		R.string.fishalarm_1,
		R.string.fishalarm_2,
	};
	
	public static final int noisefilter[] = new int[]{
		R.string.noisefilter_0,
		R.string.noisefilter_1,
		R.string.noisefilter_2,
		R.string.noisefilter_3,
	};
	
	
	public static final int mode[] = new int[]{
		R.string.modeselect_0,
		R.string.modeselect_1,
	};
	
	public static final int digitalmode[] = new int[]{
		R.string.digitalmode_1,
		R.string.digitalmode_2,
	};
	
	public static final int devicetype[] = new int[]{
		R.string.wifi_device,
		R.string.bt_device,
	};
	
	public static final int remotecontrol_open_close[] = new int[]{
		R.string.remotecontrol_open,
		R.string.remotecontrol_close,
	};
	
	/**
	 * Eight drawable ids. Position 0 matches DEFAULT_SCREENBACKGROUND and yields
	 * R.drawable.background.
	 */
	public final static int background[] = new int[]{
		R.drawable.background,
		R.drawable.b1,
		R.drawable.b2,
		R.drawable.b3,
		R.drawable.b4,
		R.drawable.b5,
		R.drawable.b6,
		R.drawable.b7,
	};

	
}
