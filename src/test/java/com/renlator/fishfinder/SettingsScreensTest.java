/*
 * Drives the settings screens in Robolectric by clicking their views, then checks what each screen
 * stores through ConfigUtil or the "prefs" shared preferences and what it shows. The main menu
 * switches tabs and steps values with the arrows. The advanced screen has a reset, and the device
 * list finds and picks Bluetooth sonars. The general settings open choice screens for a result and
 * then feed that result back. Every test stops the device link afterwards, because the link is
 * held by the application.
 */
package com.renlator.fishfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renlator.application.RenlatorApplication;
import com.renlator.util.ConfigUtil;
import com.renlator.util.SettingsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	/**
	 * Stops whatever link a test started, so that a running service does not carry over into the
	 * next test.
	 */
	@After
	public void stopLink() {
		RenlatorApplication.getFishDeviceManager().stopCurrentService();
	}

	/**
	 * Returns the shown text of a TextView, found by its id on the given screen.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the views in the order given. Many steps depend on that order, because a tab button
	 * changes what the following arrows edit.
	 */
	private static void click(Activity screen, int... ids) {
		for (int id : ids) {
			screen.findViewById(id).performClick();
		}
	}

	/**
	 * The test expects one right press on sensitivity to store 5 and show "60%". The wrap comment
	 * on the next press states the expected behaviour of the auto range.
	 */
	@Test
	public void mainMenuTabsAndArrowsChangeAndStoreTheSettings() {
		FishSettingActivity menu = Robolectric.buildActivity(FishSettingActivity.class).setup().get();
		assertEquals(menu.getString(R.string.sensitivity), text(menu, R.id.txtviewtitle0));
		click(menu, R.id.btn_arrow_right0);
		assertEquals(5, ConfigUtil.getSensitivity());
		assertEquals("60%", text(menu, R.id.txtviewcontent0));
		click(menu, R.id.btn_arrow_right1); // auto wraps round to the first range
		assertEquals("3m", text(menu, R.id.txtviewcontent1));

		// After the display tab is chosen, row 0 edits the backlight, so the same arrow ids now
		// change the screen background and the display refresh.
		click(menu, R.id.btn_display, R.id.btn_arrow_right1, R.id.btn_arrow_left2);
		assertEquals(menu.getString(R.string.backlight), text(menu, R.id.txtviewtitle0));
		assertEquals(1, ConfigUtil.getScreenBackground());
		assertEquals(8, ConfigUtil.getDisplayRefresh());

		// On the alarm tab, one left press turns the fish alarm off (0) and one right press sets
		// the deep alarm to 6 m. The shallow alarm must then stay below that value.
		click(menu, R.id.btn_alarm, R.id.btn_arrow_left0, R.id.btn_arrow_right2);
		assertEquals(0, ConfigUtil.getFishAlarm());
		assertEquals(6, ConfigUtil.getDeepAlarmValue());
		// Five presses bring the shallow alarm to 5, one below the deep alarm of 6, and that is
		// the last accepted step.
		for (int press = 0; press < 5; press++) {
			click(menu, R.id.btn_arrow_right1);
		}
		assertEquals(5, ConfigUtil.getShallowAlarmValue());
		click(menu, R.id.btn_arrow_right1); // 6 m: not shallower than the deep alarm
		assertEquals(5, ConfigUtil.getShallowAlarmValue());
		assertEquals(menu.getString(R.string.shallowwateralarmmustbesmallerthanthedeepwateralarm),
				ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The four arrows set the noise filter to 1, the mode to 0, the digital mode to 1 and the
	 * device type to 0. Row 4 is the device type, shown as the WiFi device. The reset must bring
	 * all four back: filter 0, mode 1, digital 0, type 1, with row 1 showing the first mode again.
	 */
	@Test
	public void advancedArrowsChangeModeDeviceDigitalAndFilterAndResetRestoresThem() {
		SeniorSettingActivity senior = Robolectric.buildActivity(SeniorSettingActivity.class).setup().get();
		click(senior, R.id.btn_arrow_right0, R.id.btn_arrow_right1, R.id.btn_arrow_right2, R.id.btn_arrow_left4);
		assertEquals(1, ConfigUtil.getNoiseFilter());
		assertEquals(0, ConfigUtil.getMode());
		assertEquals(1, ConfigUtil.getDigitalMode());
		assertEquals(0, ConfigUtil.getDeviceType());
		assertEquals(senior.getString(R.string.wifi_device), text(senior, R.id.txtviewcontent4));

		click(senior, R.id.btn_reset);
		assertEquals(0, ConfigUtil.getNoiseFilter());
		assertEquals(1, ConfigUtil.getMode());
		assertEquals(0, ConfigUtil.getDigitalMode());
		assertEquals(1, ConfigUtil.getDeviceType());
		assertEquals(senior.getString(R.string.modeselect_1), text(senior, R.id.txtviewcontent1));
	}

	/**
	 * One bonded device is installed in the shadow adapter before the screen opens, so the list
	 * starts with that entry only. The scan then adds a second device through the discovery
	 * broadcasts.
	 */
	@Test
	public void deviceListShowsPairedDevicesScansAndPicksTheDefault() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice paired = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(paired).setName("Fishpod 2");
		shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
		ActivityController<SettingDeviceActivity> screen = Robolectric.buildActivity(SettingDeviceActivity.class).setup();
		screen.pause().stop().restart().start().resume(); // left and came back: the scan still hears of devices
		SettingDeviceActivity devices = screen.get();
		ListView list = (ListView) devices.findViewById(R.id.itemlist);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Fishpod 2", ((Map<?, ?>) list.getAdapter().getItem(0)).get("device"));

		// Idling the main looper lets the scan's progress dialog appear before the test checks it.
		click(devices, R.id.button_scan);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		BluetoothDevice found = adapter.getRemoteDevice("66:77:88:99:AA:BB");
		shadowOf(found).setName("Fishpod 3");
		// An ACTION_FOUND broadcast carrying an unbonded device, followed by DISCOVERY_FINISHED,
		// should add the device and close the dialog. waitFor keeps the looper running until the
		// dialog is gone.
		devices.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		devices.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		TestApplication.waitFor("scan over", () -> !progress.isShowing());
		assertEquals(2, list.getAdapter().getCount());

		// Item 1 is the found device, which is not bonded: picking it shows the pairing toast and
		// keeps the screen open. Item 0, the bonded one, is stored as the sonar's address and
		// closes the screen.
		shadowOf(list).performItemClick(1);
		assertEquals(devices.getString(R.string.bluetooth_pairing), ShadowToast.getTextOfLatestToast());
		assertFalse(devices.isFinishing());
		shadowOf(list).performItemClick(0);
		assertEquals("00:11:22:33:44:55", ConfigUtil.getFishDeviceAddress());
		assertTrue(devices.isFinishing());
	}

	/**
	 * Device type 0, which the advanced screen shows as the WiFi device, makes the device menu
	 * open the system WiFi settings rather than the Bluetooth list.
	 */
	@Test
	public void deviceMenuOfAWifiSonarOpensTheWifiSettings() {
		ConfigUtil.putDeviceType(0);
		MainFishFinderActivity main = Robolectric.buildActivity(MainFishFinderActivity.class).setup().get();
		click(main, R.id.btn_setting, R.id.relativelayout_device);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	/**
	 * Each choice screen is built from the exact intent that the settings screen started for a
	 * result. The test stores a choice there, then hands RESULT_OK back to the settings screen so
	 * that it refreshes its summary line.
	 */
	@Test
	public void generalSettingsStoreChoicesAndAlarmsAndRunTheDemo() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		click(settings, R.id.units_container);
		Intent choose = shadowOf(settings).getNextStartedActivityForResult().intent;
		SettingsChoiceActivity units = Robolectric.buildActivity(SettingsChoiceActivity.class, choose).setup().get();
		click(units, R.id.choise2);
		units.onBackPressed();
		// The default of 0 in this read makes the assertion fail if nothing was written. The
		// second choice is expected to store 1.
		assertEquals(1, settings.getSharedPreferences("prefs", 0).getInt(SettingsUtils.UNITS, 0));
		shadowOf(settings).receiveResult(choose, Activity.RESULT_OK, new Intent());
		assertEquals(settings.getString(R.string.units) + ": " + settings.getString(R.string.imperial),
				text(settings, R.id.unitsContainerText));

		click(settings, R.id.frequency_container);
		choose = shadowOf(settings).getNextStartedActivityForResult().intent;
		SettingsChoiceActivity frequency = Robolectric.buildActivity(SettingsChoiceActivity.class, choose).setup().get();
		click(frequency, R.id.choise1);
		frequency.onBackPressed();
		shadowOf(settings).receiveResult(choose, Activity.RESULT_OK, new Intent());
		assertEquals(settings.getString(R.string.frequency) + ": " + settings.getString(R.string.kHz90),
				text(settings, R.id.frequencyContainerText));

		// The alarm screens are built a second time after going back. The checked boxes must
		// therefore come from stored settings, not from the views of the first screen.
		DepthAlarmSettingsActivity depth = Robolectric.buildActivity(DepthAlarmSettingsActivity.class).setup().get();
		click(depth, R.id.checkBoxMaster, R.id.master, R.id.checkBoxAlarmMin);
		depth.onBackPressed();
		depth = Robolectric.buildActivity(DepthAlarmSettingsActivity.class).setup().get();
		assertTrue(((CheckBox) depth.findViewById(R.id.checkBoxMaster)).isChecked());
		assertTrue(((CheckBox) depth.findViewById(R.id.checkBoxAlarmMin)).isChecked());

		FishAlarmSettingsActivity fish = Robolectric.buildActivity(FishAlarmSettingsActivity.class).setup().get();
		click(fish, R.id.checkBoxMaster, R.id.smallFish);
		fish.onBackPressed();
		fish = Robolectric.buildActivity(FishAlarmSettingsActivity.class).setup().get();
		assertTrue(((CheckBox) fish.findViewById(R.id.checkBoxMaster)).isChecked());
		assertTrue(((CheckBox) fish.findViewById(R.id.checkBoxSmallFish)).isChecked());

		// A fresh settings screen has to show both alarms as on, read from what the alarm screens
		// stored.
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(settings.getString(R.string.depth_alarms) + ": " + settings.getString(R.string.on),
				text(settings, R.id.depth_alarmsContainerText));
		assertEquals(settings.getString(R.string.fish_alarm) + ": " + settings.getString(R.string.on),
				text(settings, R.id.fish_alarmContainerText));

		// This choice screen is opened directly with the fish alarm type. Its second choice must
		// store 0, and the read's default of 1 makes a missing write fail the test.
		SettingsChoiceActivity fishAlarm = Robolectric.buildActivity(SettingsChoiceActivity.class,
				new Intent(settings, SettingsChoiceActivity.class).putExtra(SettingsChoiceActivity.CHOISE_TYPE,
						SettingsChoiceActivity.FISH_ALARM_CHOISE)).setup().get();
		click(fishAlarm, R.id.choise2);
		fishAlarm.onBackPressed();
		assertEquals(0, settings.getSharedPreferences("prefs", 0).getInt(SettingsUtils.FISH_ALARM, 1));

		// Running the demo switches the mode to 0 before the main screen starts. The main screen,
		// built from the started intent, then reports the demo device in its status.
		click(settings, R.id.run_demo_container);
		Intent demo = shadowOf(settings).getNextStartedActivity();
		assertEquals(0, ConfigUtil.getMode());
		MainFishFinderActivity main = Robolectric.buildActivity(MainFishFinderActivity.class, demo).setup().get();
		assertEquals(settings.getString(R.string.device_demo), text(main, R.id.deeper_status));
	}
}
