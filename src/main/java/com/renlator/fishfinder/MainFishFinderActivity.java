/*
 * Runs the fish finder's main screen. On creation it checks the configured validity period, sizes
 * the menu and sonar view to the display, copies a bundled demo recording to storage when it is
 * absent, and starts either demo playback or the device service depending on the configured mode.
 * It registers as an observer of fishDeviceManager, and update() turns the manager's events into
 * pulse redraws, alarm types, battery and connection text. Menu buttons stop the running service
 * before opening another screen with a request code; onActivityResult reapplies the layout and
 * restarts demo or device service by mode, mostly through a delayed handler message.
 */
package com.renlator.fishfinder;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlator.animation.HistorySceneView;
import com.renlator.animation.SceneView;
import com.renlator.events.FishDeviceEvent;
import com.renlator.events.FishDeviceStateEvent;
import com.renlator.events.FishDeviceStatusEvent;
import com.renlator.hardware.FishDeviceStatusPacket;
import com.renlator.service.BluetoothService;
import com.renlator.service.FishDevice;
import com.renlator.ui.Panel;
import com.renlator.util.ConfigUtil;
import com.renlator.util.MyLog;
import com.renlator.util.SettingsUtils;
import com.renlator.util.TagUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;
import java.util.TimeZone;

public class MainFishFinderActivity extends WrapperActivity implements
		View.OnClickListener {

	/**
	 * Measurement unit read from ConfigUtil in onCreate; static and public, so it can be read
	 * without an instance of this screen.
	 */
	public static int units;
	public static final String BLUETOOTH_SIGNAL_STRENGTH = "bluetooth_signal";
	public static final String BLUETOOTH_DEVICE = "bluetooth_device";

	private static final int ANIMATION_CLOSE = -1;
	private static final int ANIMATION_OPEN = 1;
	private static final int ANIMATION_DURATION = 500;
	/**
	 * Seconds of discoverability asked for; when the discoverable prompt is accepted it returns
	 * this same number as its result code, which onActivityResult compares against for request
	 * 1314.
	 */
	private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
	/**
	 * Base request code for the Bluetooth prompt; turnOnBluetooth adds its flag, so 1313 means the
	 * prompt came from start-up or a return, and 1314 means it came from the device menu.
	 */
	private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;

	private TextView deeperStatus;
	private TextView timestamp;
	private ImageView bSound;
	private ImageView bSetting;
	private ImageView bRecording;
	private RelativeLayout bMainmenu;
	private RelativeLayout bHistory;
	private RelativeLayout bSenior;
	private RelativeLayout bDevice;
	private ImageView bBattery;
	private RelativeLayout main_relativelayout;

	private boolean isAnimationOnProgress;
	private boolean isEditPopUpShow;
	private boolean isSharePopUpShow;
	private HistorySceneView historyView;
	private Panel historyPanel;
	private View historyPanelHandle;
	private TextView historyPanelHandleText;
	private ViewGroup shadow;
	private ViewGroup sharePopUp;
	private ViewGroup editPopUp;
	private boolean isRecording = false;
	private SceneView pulseView;
	private LinearLayout mainmenu_selector;
	int screenwidth;
	int screenheight;
	private RelativeLayout sensitivity;
	private ImageView btn_sensitivity;
	/**
	 * Timestamp part of the file name of the latest recording started, shown in the toast when
	 * recording stops; being static it outlives this instance.
	 */
	private static String cursavepath = null;

	/**
	 * Flag set when the Back key closes the application.
	 */
	private boolean closeApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fishfinder_activity);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		main_relativelayout = (RelativeLayout) findViewById(R.id.main_relativelayout);
		// 设置屏幕背景
		main_relativelayout.setBackgroundResource(ConfigUtil
				.getScreenResourceId());
		// 检查有效期
		if (!ConfigUtil.checkAvalide()) {
			// Past the validity period the screen closes at once, and none of the views, observers
			// or services below are set up.
			Toast.makeText(this, R.string.outofdate, Toast.LENGTH_LONG).show();
			finish();
		} else {

			// The menu selector is a square of three fifths of the shorter screen side, e.g.
			// 1080x1920 gives 648x648; it starts hidden and the settings button toggles it.
			screenwidth = wm.getDefaultDisplay().getWidth();
			screenheight = wm.getDefaultDisplay().getHeight();
			mainmenu_selector = (LinearLayout) findViewById(R.id.mainmenu_selector);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainmenu_selector
					.getLayoutParams();
			if (screenwidth > screenheight) {
				params.height = screenheight * 3 / 5;
				params.width = screenheight * 3 / 5;
			} else {
				params.height = screenwidth * 3 / 5;
				params.width = screenwidth * 3 / 5;
			}
			mainmenu_selector.setLayoutParams(params);
			mainmenu_selector.setVisibility(View.GONE);
			// From here the manager's events reach update().
			fishDeviceManager.addObserver(MainFishFinderActivity.this);
			deeperStatus = (TextView) findViewById(R.id.deeper_status);
			timestamp = (TextView) findViewById(R.id.timestamp);

			bSound = (ImageView) findViewById(R.id.btn_sound);
			bSound.setOnClickListener(this);
			bSetting = (ImageView) findViewById(R.id.btn_setting);
			bSetting.setOnClickListener(this);
			bRecording = (ImageView) findViewById(R.id.btn_record);
			bRecording.setOnClickListener(this);
			bHistory = (RelativeLayout) findViewById(R.id.relativelayout_history);
			bHistory.setOnClickListener(this);
			bSenior = (RelativeLayout) findViewById(R.id.relativelayout_senior);
			bSenior.setOnClickListener(this);
			bDevice = (RelativeLayout) findViewById(R.id.relativelayout_device);
			bDevice.setOnClickListener(this);
			bMainmenu = (RelativeLayout) findViewById(R.id.relativelayout_mainmenu);
			bMainmenu.setOnClickListener(this);

			bBattery = (ImageView) findViewById(R.id.btn_battery);
			if (isTablet) {
				setupPopUp();
			}

			// Integer.MIN_VALUE is the fallback when the launching intent carries no signal
			// strength.
			setBluetoothIndicator(getIntent().getIntExtra(
					BLUETOOTH_SIGNAL_STRENGTH, Integer.MIN_VALUE));
			getUnits();
			setSoundIndicator();
			// The demo file must be on disk before setupScenes, which in mode 0 starts the demo
			// from TagUtil.DEFAULT_DEMO_PATH.
			doCopyDemoFile();
			setupScenes();

			// Flag 0 makes any Bluetooth prompt use request code 1313, whose result restarts the
			// service by mode.
			checkwifiandbluetooth(0);
			MyLog.delFile();
		}
	}

	/**
	 * Prompts for the radio the configured device type needs. For Bluetooth devices it asks only
	 * when the adapter exists but is off; for other types it opens Wi-Fi settings with request
	 * code 3 when Wi-Fi is off. The flag is added to the Bluetooth request code.
	 */
	void checkwifiandbluetooth(int flag) {
		if (ConfigUtil.getDeviceType() == TagUtil.DEVICE_TYPE_BT) {
			if (fishDeviceManager.isBluetoothSupported()
					&& !fishDeviceManager.isBluetoothEnabled()) {
				turnOnBluetooth(flag);
			}
		} else {
			WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			if (!mWifiManager.isWifiEnabled()) {
				Toast.makeText(this, R.string.openwififirst, Toast.LENGTH_LONG)
						.show();
				turnOnWifi();
			}
		}
	}

	/**
	 * Turn on the phone's bluetooth service and make it visible on the network
	 */
	private void turnOnBluetooth(int flag) {
		// The action is replaced by the discoverable request, so one prompt both turns Bluetooth
		// on and makes the phone visible for 250 seconds.
		Intent requestBluetoothOn = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		requestBluetoothOn
				.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		requestBluetoothOn.putExtra(
				BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
				BLUETOOTH_DISCOVERABLE_DURATION);
		// 请求码加上flag，用以判断是在任务中调用，还是在设置中调用
		startActivityForResult(requestBluetoothOn, REQUEST_CODE_BLUETOOTH_ON
				+ flag);
	}

	private void turnOnWifi() {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// Request code 3 is shared with the device list, so returning from Wi-Fi settings also
		// reconnects via handler message 3.
		startActivityForResult(intent, 3);
	}

	// 检查默认历史文件目录和默认历史文件是否存在，不存在就创建
	void doCopyDemoFile() {
		File demofile = new File(TagUtil.DEFAULT_DEMO_PATH);
		// Copies only when the demo file is absent; the history folder is created first so the
		// output stream can open.
		if (!demofile.exists()) {
			File historyDir = new File(TagUtil.DEFAULT_HISTORY_PATH);
			// 创建所有需要的目录
			historyDir.mkdirs();
			// 获取Resources对象
			try (InputStream is = getResources().openRawResource(
						R.raw.fishfinder);
				FileOutputStream os = new FileOutputStream(
						TagUtil.DEFAULT_DEMO_PATH)) {
				// Copies one byte at a time while the raw resource reports bytes available;
				// try-with-resources closes both streams.
				while (is.available() > 0) {
					os.write(is.read());
				}
				os.flush();
			} catch (IOException e) {
				e.printStackTrace();
				// a part copied is no demo: the next start copies it again
				demofile.delete();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time the screen becomes visible the status text is rebuilt from the manager's
		// current connection state.
		setState(fishDeviceManager.getStatus());

		if (pulseView != null) {
			pulseView.invalidate();
		}
	}

	@Override
	protected void onStop() {
		MyLog.e("MainFishFinder", "OnStop");
		super.onStop();

		// On stop the history view is hidden unless its panel is open.
		if (historyView != null && !historyPanel.isOpen()) {
			historyView.setVisibility(SceneView.INVISIBLE);
		}
	}

	/**
	 * Gets references to the scenes for later use and starts the demo or the
	 * device service
	 */
	private void setupScenes() {

		// The same view that onCreate already looked up.
		deeperStatus = (TextView) findViewById(R.id.deeper_status);

		pulseView = (SceneView) findViewById(R.id.container);

		// Both scene views are handed to the manager before any service is started below.
		fishDeviceManager.setHistorySceneView(historyView);
		fishDeviceManager.setPulseSceneView(pulseView);

		sensitivity = (RelativeLayout) findViewById(R.id.sensitivity);
		btn_sensitivity = (ImageView) findViewById(R.id.btn_sensitivity);
		pulseView.setSensitivityView(btn_sensitivity);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pulseView
				.getLayoutParams();
		// The sonar view takes eleven twelfths of the screen width, e.g. 1080 px gives 990.
		params.width = screenwidth * 11 / 12;
		pulseView.setLayoutParams(params);
		// Mode 0 plays the bundled demo file; any other mode starts the device service.
		if (ConfigUtil.getMode() == 0) {
			fishDeviceManager.startDemo(TagUtil.DEFAULT_DEMO_PATH);
		} else {
			fishDeviceManager.startDeviceService(true);
		}

	}

	protected void setTimeTextViewParams(TextView time, TextView temperature) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Re-measures the display and reapplies the menu square and the sonar width after a rotation
	 * or a return from another screen. It does nothing before setupScenes has set pulseView, and
	 * the source argument is only logged.
	 */
	void initView(int source) {
		MyLog.e("AA", "AAA=" + source);
		if (pulseView != null) {
			pulseView.reinit(1);

			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			screenwidth = wm.getDefaultDisplay().getWidth();
			screenheight = wm.getDefaultDisplay().getHeight();
			mainmenu_selector = (LinearLayout) findViewById(R.id.mainmenu_selector);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainmenu_selector
					.getLayoutParams();
			if (screenwidth > screenheight) {
				params.height = screenheight * 3 / 5;
				params.width = screenheight * 3 / 5;
			} else {
				params.height = screenwidth * 3 / 5;
				params.width = screenwidth * 3 / 5;
			}

			mainmenu_selector.setLayoutParams(params);

			pulseView.setSensitivityView(btn_sensitivity);
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) pulseView
					.getLayoutParams();
			params1.width = screenwidth * 11 / 12;
			pulseView.setLayoutParams(params1);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (null != newConfig)
			super.onConfigurationChanged(newConfig);

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}

		MyLog.e("AA", "22");
		// initView reads the display size afresh, so the layout follows the new orientation.
		initView(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ConfigUtil.getMode() == 1) {
			fishDeviceManager.isDemoRunning();
		}

		if (pulseView != null) {
			// Fish depth labels show unless the stored preference is 0; with nothing stored, the
			// default 1 turns them on.
			pulseView.setShowFishDepth(getSharedPreferences("prefs", MODE_PRIVATE)
					.getInt(SettingsUtils.FISH_DEPTH, 1) != 0);
			pulseView.startPulse(false, false);
		}
	}

	public void setBluetoothIndicator(int signal) {

	}

	public void setBatteryIndicator(int level) {
		int battery_id[] = { R.drawable.battery0, R.drawable.battery1,
				R.drawable.battery2, R.drawable.battery3, R.drawable.battery4,
				R.drawable.battery5, R.drawable.battery5 };
		// Clamps the level into 0..6 before indexing the array: 9 becomes 6 and -2 becomes 0.
		// Levels 5 and 6 share the same drawable.
		int i = level;
		if (i > 6)
			i = 6;
		if (i < 0)
			i = 0;
		bBattery.setImageResource(battery_id[i]);
	}

	/**
	 * Set the speaker icon from phone settings
	 */
	private void setSoundIndicator() {
		// A sound setting of 1 means on; any other value shows mute.
		if (ConfigUtil.getEnableSound() == 1) {
			turnOnSound();
		} else {
			turnOffSound();
		}
	}

	/**
	 * Turn on the sound icon
	 */
	private void turnOnSound() {
		bSound.setBackgroundResource(R.drawable.sound);
		fishDeviceManager.setSoundIndicator(true);
	}

	/**
	 * Turn off the sound icon
	 */
	private void turnOffSound() {
		bSound.setBackgroundResource(R.drawable.mute);
		fishDeviceManager.setSoundIndicator(false);
	}

	/**
	 * Set the unit from phone settings
	 */
	private void getUnits() {
		units = ConfigUtil.getTestUnit();
	}

	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity hides an open menu selector, then goes on to default
		// handling.
		if (mainmenu_selector.getVisibility() == View.VISIBLE) {
			mainmenu_selector.setVisibility(View.GONE);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(final View v) {
		if (v == bSound) {
			// Flips the stored sound setting and updates the icon and the manager together.
			if (ConfigUtil.getEnableSound() == 1) {
				ConfigUtil.putEnableSound(0);
				turnOffSound();
			} else {
				ConfigUtil.putEnableSound(1);
				turnOnSound();
			}
		} else if (v == bSetting) {
			if (mainmenu_selector.getVisibility() == View.VISIBLE) {
				mainmenu_selector.setVisibility(View.GONE);
			} else {
				mainmenu_selector.setVisibility(View.VISIBLE);
			}
		} else if (v == bHistory) {
			// Each menu entry opens its screen and then hides the selector.
			startHistory();
			mainmenu_selector.setVisibility(View.GONE);
		} else if (v == bSenior) {
			startSenior();
			mainmenu_selector.setVisibility(View.GONE);
		} else if (v == bDevice) {
			startDevice();
			mainmenu_selector.setVisibility(View.GONE);
		} else if (v == bMainmenu) {
			startMainmenu();
			mainmenu_selector.setVisibility(View.GONE);
		}

		else if (v == bRecording) {
			mainmenu_selector.setVisibility(View.GONE);
			// A recording starts only while the device reports STATE_CONNECTED; otherwise the tap
			// only refreshes the icon, with recording still off.
			if (!isRecording) {
				// 检查设备是否连接正常
				if (fishDeviceManager.getStatus() == BluetoothService.STATE_CONNECTED) {
					doRecordingNow();
				}
			} else {
				doStopRecording();
			}
			// Runs after either branch, so the icon and the timer follow isRecording.
			setRecordIcon();
		}
	}

	// 开始录制
	void doRecordingNow() {
		// Names the file by local time to the second, as year_month_day_hour_minute_second.win in
		// the history folder; an existing file of that name is deleted first.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String dateString = formatter.format(curDate);
		String path = TagUtil.DEFAULT_HISTORY_PATH + dateString;
		// 删除同名文件
		File file = new File(path + ".win");
		if (file.exists()) {
			file.delete();
		}
		// Recording counts as started only if the manager accepts the path, and only then is the
		// name kept for the stop toast.
		isRecording = fishDeviceManager
				.setRecordingFilePath(path + ".win");
		if (isRecording) {
			cursavepath = dateString;
		}
	}

	// 停止录制
	void doStopRecording() {
		// The toast shows the name kept at start, without folder or extension.
		fishDeviceManager.stopRecording();
		isRecording = false;
		Toast.makeText(
				this,
				getResources().getString(R.string.saveto)
						+ MainFishFinderActivity.cursavepath, Toast.LENGTH_LONG)
				.show();

	}

	/**
	 * Formats a millisecond span as HH:mm:ss in GMT+0, so no local offset is added: 3723000 ms
	 * gives 01:02:03.
	 */
	public String getStandardTime(final long timestamp) {
		final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss",
				Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		final Date date = new Date(timestamp);
		return sdf.format(date);
	}

	/**
	 * Start of the current recording in epoch milliseconds, or -1 when not recording; the timer
	 * stops rescheduling once this is not positive.
	 */
	long startRecordingTime = -1;

	// 更改录制按钮的图标，并判断录制时间
	void setRecordIcon() {
		if (!isRecording) {
			bRecording.setBackgroundResource(R.drawable.startcapture);
			// Resetting the start time ends the timer, because the next tick checks it before
			// rescheduling.
			startRecordingTime = -1;
			timestamp.setVisibility(View.INVISIBLE);
		} else {
			startRecordingTime = System.currentTimeMillis();

			Message msg = new Message();
			msg.what = 1;
			handler.removeMessages(1); // the timer of a recording stopped just now
			// The first tick runs at once, and each tick queues the next one 500 ms later.
			handler.sendMessage(msg);
			timestamp.setVisibility(View.VISIBLE);
			bRecording.setBackgroundResource(R.drawable.stopcapture);
		}
	}

	/**
	 * When the back button is pressed, if the history panel is open, it closes,
	 * if it's not, and it's not on animation, closes the application.
	 */
	@Override
	public void onBackPressed() {
		// Back first closes an open history panel, then a share pop-up; only with neither showing
		// and no animation running does it leave the screen.
		if (historyPanel != null && historyPanel.isOpen()) {
			historyPanel.setOpen(false, true);
		} else if (!isAnimationOnProgress) {
			if (isSharePopUpShow) {
				hideSharePopUp();
			} else {
				super.onBackPressed();
				// The flag tells onDestroy to clear history, stop the service and unregister
				// Bluetooth.
				closeApp = true;
				System.exit(0);
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Cleans up the memory from the historyView
		if (historyView != null) {
			historyView.cleanUpMemory();
		}
		if (pulseView != null) {
			pulseView.cleanUpMemory();
		}

		// Services and history are torn down only when Back closed the app; a destroy for any
		// other reason leaves the manager running.
		if (closeApp) {
			if (dataManager != null) {
				dataManager.clearHistory();
			}
			fishDeviceManager.stopCurrentService();
			fishDeviceManager.unregisterBluetoothService();
		}

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		// Every return from another screen reapplies the configured background and the layout
		// sizes before the request code is handled.
		main_relativelayout.setBackgroundResource(ConfigUtil
				.getScreenResourceId());

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		screenwidth = wm.getDefaultDisplay().getWidth();
		screenheight = wm.getDefaultDisplay().getHeight();
		mainmenu_selector = (LinearLayout) findViewById(R.id.mainmenu_selector);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainmenu_selector
				.getLayoutParams();
		if (screenwidth > screenheight) {
			params.height = screenheight * 3 / 5;
			params.width = screenheight * 3 / 5;
		} else {
			params.height = screenwidth * 3 / 5;
			params.width = screenwidth * 3 / 5;
		}
		MyLog.e("11", "screenheight=" + screenheight);

		mainmenu_selector.setLayoutParams(params);

		pulseView.setSensitivityView(btn_sensitivity);
		params = (RelativeLayout.LayoutParams) pulseView
				.getLayoutParams();
		params.width = screenwidth * 11 / 12;
		pulseView.setLayoutParams(params);
		pulseView.reinit(3);
		// Most cases restart the service through a handler message 2000 ms later rather than at
		// once.
		switch (requestCode) {
		case 1: // history 返回
			// A path returned by the history screen switches to mode 1 and replays that file as a
			// demo; the break skips the delayed restart.
			if (data != null) {
				Bundle bundle = data.getExtras();
				String path = bundle.getString("path");
				if (path != null) {
					ConfigUtil.putMode(1);
					if (ConfigUtil.getMode() == 1) {
						fishDeviceManager.stopCurrentService();
						fishDeviceManager.startDemo(path);
						break;
					}
				}
			}
			// 未选择历史文件时按普通返回处理
			Message msgHistory = new Message();
			msgHistory.what = 2;
			handler.sendMessageDelayed(msgHistory, 2000);
			break;
		case 1314: // 要求开启蓝牙的返回
			// When the discoverable prompt is accepted, the device list opens with request 3,
			// whose return reconnects.
			if (resultCode == BLUETOOTH_DISCOVERABLE_DURATION) {
				Intent intent = new Intent(this, SettingDeviceActivity.class);
				startActivityForResult(intent, 3);// 从设置返回设备列表也为3，因此不用担心
			} else {
				// When declined, message 3 restarts the connection the menu stopped.
				Toast.makeText(this, R.string.bluetoothisclose,
						Toast.LENGTH_LONG).show();
				handler.sendEmptyMessageDelayed(3, 2000); // 恢复菜单停下的连接
			}
			break;
		// Senior settings (2) and the settings menu (4) both lead to handler message 2.
		case 2: // senior
		case 4: // 内置demo返回
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessageDelayed(msg, 2000);
			break;

		case 3: // 蓝牙设备返回,直接连接历史令设备，用模拟器连接
			Message msg1 = new Message();
			msg1.what = 3;
			handler.sendMessageDelayed(msg1, 2000);

			break;

		// Answer to the start-up prompt with flag 0: the service restarts at once by mode, whether
		// or not Bluetooth was turned on.
		case REQUEST_CODE_BLUETOOTH_ON:

			if (ConfigUtil.getMode() == 1) {
				fishDeviceManager.stopCurrentService();
				fishDeviceManager.startDeviceService(true);

			} else {
				fishDeviceManager.stopCurrentService();
				fishDeviceManager.startDemo(TagUtil.DEFAULT_DEMO_PATH);

			}
			break;
		default:
			MyLog.e("AA", "requestCode=" + requestCode + "  resultCode="
					+ resultCode);
			break;

		}
	}

	/**
	 * Bound to the looper of the thread that creates the activity; the recording timer and all
	 * delayed restarts pass through it.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1: // 录制时间显示
				// Each tick writes the elapsed time, e.g. a start 61500 ms ago shows 00:01:01, and
				// queues the next tick 500 ms later; once startRecordingTime is reset to -1 the
				// chain ends.
				if (startRecordingTime > 0) {
					long curRecordingTime = System.currentTimeMillis();
					timestamp.setText("("
							+ getResources().getString(R.string.recording)
							+ ")"
							+ getStandardTime(curRecordingTime
									- startRecordingTime));
					Message msg1 = new Message();
					msg1.what = 1;
					handler.sendMessageDelayed(msg1, 500);
				}
				break;
			case 2: // back
				initView(1);
				MyLog.e("AA", "A1");
				pulseView.refresh();
				// isDemoRunning's result picks the branch. For 0 and 2 the current service is
				// stopped and restarted by mode. For 1 in mode 0, the demo is started without
				// stopping first, and the radios are checked again.
				switch (fishDeviceManager.isDemoRunning()) {
				case 0:
					fishDeviceManager.stopCurrentService();
					if (ConfigUtil.getMode() == 1)
						fishDeviceManager.startDeviceService(true);
					else
						fishDeviceManager.startDemo(TagUtil.DEFAULT_DEMO_PATH);
					break;
				// 搜索进入历史记录模拟模式
				case 1:
					if (ConfigUtil.getMode() == 1) {
						fishDeviceManager.stopCurrentService();
						fishDeviceManager.startDeviceService(true);
					} else {
						fishDeviceManager
								.startDemo(TagUtil.DEFAULT_DEMO_PATH);
					}
					checkwifiandbluetooth(0);
					break;
				// 进入真实的设备
				case 2:
					if (ConfigUtil.getMode() == 1) {
						fishDeviceManager.stopCurrentService();
						fishDeviceManager.startDeviceService(true);
					} else {
						fishDeviceManager.stopCurrentService();
						fishDeviceManager
								.startDemo(TagUtil.DEFAULT_DEMO_PATH);
					}
					break;
				default:
					break;
				}
				break;

			case 3: // 从蓝牙设备返回,直接连接历史令设备，用模拟器连接
				// Restart after the device list, Wi-Fi settings or a declined Bluetooth prompt.
				if (ConfigUtil.getMode() == 1) {
					fishDeviceManager.stopCurrentService();
					fishDeviceManager.startDeviceService(true);
				} else {
					fishDeviceManager.stopCurrentService();
					fishDeviceManager.startDemo(TagUtil.DEFAULT_DEMO_PATH);
				}
				break;
			}
		}
	};

	/**
	 * Open the History Activity
	 */
	private void startHistory() {
		// Each menu screen opens with the running service stopped, and its request code tells
		// onActivityResult how to resume.
		fishDeviceManager.stopCurrentService();

		Intent intent = new Intent(this, FishHistoryActivity.class);
		MainFishFinderActivity.this.startActivityForResult(intent, 1);
	}

	private void startSenior() {
		fishDeviceManager.stopCurrentService();

		Intent intent = new Intent(this, SeniorSettingActivity.class);
		MainFishFinderActivity.this.startActivityForResult(intent, 2);
	}

	private void startDevice() {
		fishDeviceManager.stopCurrentService();

		Intent intent;
		// For Bluetooth devices with the adapter off, the prompt goes out with request 1314 and
		// the method returns; the list opens from onActivityResult once the prompt is accepted.
		if (ConfigUtil.getDeviceType() == TagUtil.DEVICE_TYPE_BT) {
			// 尝试开启设备蓝牙，因为是从主菜单进入，所以手动进入蓝牙设备列表页面
			checkwifiandbluetooth(1);
			if (fishDeviceManager.isBluetoothSupported()
					&& !fishDeviceManager.isBluetoothEnabled()) {
				return; // the request's answer (1314) opens the list
			}
			intent = new Intent(this, SettingDeviceActivity.class);
		} else {
			intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		}
		startActivityForResult(intent, 3);
	}

	private void startMainmenu() {
		fishDeviceManager.stopCurrentService();

		Intent intent = new Intent(this, FishSettingActivity.class);
		MainFishFinderActivity.this.startActivityForResult(intent, 4);
	}

	public void onKeyboardBackPressed() {
		// Hides whichever pop-ups are showing; both can be hidden in one call.
		if (isEditPopUpShow) {
			hideEditPopUp(false);
		}
		if (isSharePopUpShow) {
			hideSharePopUp();
		}
	}

	private void setupPopUp() {

	}

	private Animation makePopUpAnimation(final int action,
			final int animationDuration, final boolean refreshAfterAnimation) {
		return null;
	}

	private void showEditPopUp() {
	}

	private void hideEditPopUp(final boolean animated) {

	}

	private void showSharePopUp() {

	}

	private void hideSharePopUp() {

	}

	/**
	 * Shows the soft keyboard.
	 */
	private void showKeyboard() {
		final InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Hides the keyboard.
	 */
	private void hideKeyboard(final EditText editText) {
		final InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void replaceWithLog(final int containerID,
			final boolean centerLogOnWeights, final Calendar day,
			final String photo) {
	}

	@Override
	public void update(final Observable observable, final Object arg) {
		// Every argument is taken as a FishDeviceEvent and cast further by its type; any other
		// object throws ClassCastException here.
		FishDeviceEvent event = (FishDeviceEvent) arg;
		switch (event.getEventType()) {
		case FishDeviceEvent.PULSE_EVENT: // 存活
			// The first argument is true whenever the history panel is absent or closed.
			pulseView.startPulse(
					(historyPanel == null || !historyPanel.isOpen())
							|| historyPanel == null, true);
			break;
		case FishDeviceEvent.DEEPER_STATE_EVENT:
			FishDeviceStateEvent stateEvent = (FishDeviceStateEvent) arg;
			setState(stateEvent.getConnectionStatus());
			break;
		case FishDeviceEvent.DEEPER_STATUS_EVENT:
			FishDeviceStatusEvent statusEvent = (FishDeviceStatusEvent) arg;
			setStatus(statusEvent.getPacket());
			break;
		case FishDeviceEvent.PACKET_RECEIVED_EVENT:
			pulseView.startPulse(false, true);
			break;
		// Event codes 16, 17 and 18 set the alarm type to -1, 0 and 1.
		case 16:
			pulseView.setAlarmType(-1);
			break;
		case 17:
			pulseView.setAlarmType(0);
			break;
		case 18:
			pulseView.setAlarmType(1);
			break;
		default:
		}
	}

	private void setStatus(final FishDeviceStatusPacket packet) {
		// Both the signal strength and the battery level come from the one status packet.
		setBluetoothIndicator(packet.getStrength());
		setBatteryIndicator(packet.getBattery());
	}

	private void setState(final int connectionStatus) {
		// The text depends first on mode. Mode 0 shows the demo label with a freshly built packet
		// for the indicators. Mode 1 with a replay running shows the history label; otherwise the
		// connection state is shown, with the device name only for Bluetooth devices that report
		// one.
		if (ConfigUtil.getMode() == 0) {
			deeperStatus.setText(getString(R.string.device_demo));
			setStatus(new FishDeviceStatusPacket());
		} else {
			if (fishDeviceManager.isDemoRunning() != 0) {
				deeperStatus.setText(getString(R.string.historyrecord));
				setStatus(new FishDeviceStatusPacket());
			} else {
				FishDevice device = null;
				if (ConfigUtil.getDeviceType() == TagUtil.DEVICE_TYPE_BT) {
					device = fishDeviceManager.getCurrentFishDevice();
				}
				switch (connectionStatus) {
				case BluetoothService.STATE_CONNECTED:
					String tmp;
					if (device != null && device.getName() != null) {
						tmp = getString(R.string.device_connected) + " "
								+ device.getName().toString();
					} else {
						tmp = getString(R.string.device_connected1);
					}
					deeperStatus.setText(tmp);
					break;
				case BluetoothService.STATE_CONNECTING:
					if (device != null && device.getName() != null) {
						tmp = getString(R.string.device_connecting) + " "
								+ device.getName().toString();
					} else
						tmp = getString(R.string.device_connecting1);
					deeperStatus.setText(tmp);
					break;
				case BluetoothService.STATE_CONNECT_FAIL:
					// The failure text is written only when no replay is running; states not
					// listed leave the text unchanged.
					if (fishDeviceManager.isDemoRunning() == 0)
						deeperStatus
								.setText(getString(R.string.device_disconnected));
					break;

				}
			}
		}

	}

}
