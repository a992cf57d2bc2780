/*
 * Runs the main screen against a live sonar link and checks the shown status and the stored
 * readings as the link connects, drops and reconnects. Over WiFi, FishpodSonar serves the loopback
 * port that TestApplication opened. Over Bluetooth, the test itself writes data frames into the
 * RFCOMM socket's shadow and reads the settings the app sends. FishDataManager is a shared
 * instance that the tests poll, and each test stops the link in its @After.
 */
package com.renlator.fishfinder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlator.application.RenlatorApplication;
import com.renlator.hardware.FishPod;
import com.renlator.service.FishDataManager;
import com.renlator.util.ConfigUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.util.Collections;
import java.util.UUID;

import sonar.FishpodSonar;

/**
 * The live link to the sonar: WiFi against the stubs/ sonar, Bluetooth
 * against Robolectric's socket, the connection state and Bluetooth off.
 */
@RunWith(RobolectricTestRunner.class)
public class SonarLinkTest {

	/**
	 * Set by each test before status() is called. waitFor lambdas read it from the main thread.
	 */
	private MainFishFinderActivity main;

	@After
	public void stopLink() {
		RenlatorApplication.getFishDeviceManager().stopCurrentService();
	}

	private String status() {
		return ((TextView) main.findViewById(R.id.deeper_status)).getText().toString();
	}

	/**
	 * Runs one serveOne on its own thread, because accept and the frame loop block. A failure
	 * there ends that thread with an unchecked exception; it does not reach the test.
	 */
	private Thread serve(FishpodSonar sonar) {
		Thread serving = new Thread(() -> {
			try {
				sonar.serveOne();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		serving.start();
		return serving;
	}

	/**
	 * Device type 0 makes the app dial the loopback port held in TestApplication.sonarPort, where
	 * this sonar accepts.
	 */
	@Test
	public void wifiBringsTheSonarsReadingsAndReconnectsAfterALoss() throws Exception {
		ConfigUtil.putDeviceType(0);
		FishpodSonar sonar = new FishpodSonar(TestApplication.sonarPort);
		serve(sonar);
		main = Robolectric.buildActivity(MainFishFinderActivity.class).setup().get();
		FishDataManager data = FishDataManager.getInstance();
		TestApplication.waitFor("readings from the sonar", () -> data.size() > 0);
		TestApplication.waitFor("connected", () -> status().equals(main.getString(R.string.device_connected1)));
		// The sonar's bottom is 25 ± 10 ± 4 ft plus a little noise, so it stays about 11 to 39 ft.
		// The 5 to 45 bounds leave room for that noise. Its battery is 5 − tick/6000, which stays
		// 5 for the first 6000 frames, so the battery5 icon is expected.
		float depth = data.getLastPacket().getGroundLow();
		assertTrue("depth " + depth, depth > 5 && depth < 45);
		assertEquals(R.drawable.battery5, shadowOf(((ImageView) main.findViewById(R.id.btn_battery))
				.getDrawable()).getCreatedFromResId());

		// drop() closes the accepted socket, which ends serveOne. A second serve lets the app
		// reconnect on the same server socket.
		sonar.drop();
		TestApplication.waitFor("disconnected", () -> status().equals(main.getString(R.string.device_disconnected)));
		serve(sonar);
		TestApplication.waitFor("connected again", () -> status().equals(main.getString(R.string.device_connected1)));
	}

	@Test
	public void bluetoothBringsTheReadingsAndWarnsWhenTheSonarLeavesTheWater() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice pod = adapter.getRemoteDevice(ConfigUtil.getFishDeviceAddress());
		shadowOf(pod).setName("Fishpod");
		shadowOf(pod).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(pod));
		// The UUID is the Bluetooth Serial Port Profile UUID. The test feeds and reads the link
		// through this socket's shadow.
		BluetoothSocket socket = pod.createRfcommSocketToServiceRecord(
				UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));

		main = Robolectric.buildActivity(MainFishFinderActivity.class).setup().get();
		TestApplication.waitFor("connected", () -> status().startsWith(main.getString(R.string.device_connected)));
		// On connecting, the app first writes a 7-byte settings frame. It must match the encoding
		// of a FishPod with default settings.
		byte[] settings = new byte[7];
		new DataInputStream(shadowOf(socket).getOutputStreamSink()).readFully(settings);
		assertArrayEquals(new FishPod().encode(), settings);

		FishDataManager data = FishDataManager.getInstance();
		// A depth of 12.5 ft becomes 125 tenths and decodes back to exactly 12.5f, so the exact
		// float comparison in the wait holds.
		shadowOf(socket).getInputStreamFeeder().write(FishpodSonar.frame(12.5f, 100, 6f, 0, 3, 70f, false));
		TestApplication.waitFor("the reading", () -> data.size() > 0 && data.getLastPacket().getGroundLow() == 12.5f);

		// The same frame with the out-of-water flag set is expected to raise the leavewater toast.
		shadowOf(socket).getInputStreamFeeder().write(FishpodSonar.frame(12.5f, 100, 6f, 0, 3, 70f, true));
		TestApplication.waitFor("out of water warning",
				() -> main.getString(R.string.leavewater).equals(ShadowToast.getTextOfLatestToast()));

		shadowOf(socket).getInputStreamFeeder().close(); // the sonar ends the stream
		TestApplication.waitFor("disconnected", () -> status().equals(main.getString(R.string.device_disconnected)));
	}

	/**
	 * The pod gets no name here, and the status must still read exactly as connected.
	 */
	@Test
	public void aBluetoothSonarWithoutANameConnects() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice pod = adapter.getRemoteDevice(ConfigUtil.getFishDeviceAddress());
		shadowOf(pod).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(pod));

		main = Robolectric.buildActivity(MainFishFinderActivity.class).setup().get();
		TestApplication.waitFor("connected", () -> status().equals(main.getString(R.string.device_connected1)));
	}

	/**
	 * With Bluetooth disabled, the app asks by a discoverable request at start, and asks again
	 * when the device menu is opened. Cancelling that request must show the Bluetooth-closed
	 * toast.
	 */
	@Test
	public void bluetoothOffAtStartIsAskedToBeTurnedOnAndARefusalIsShown() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		main = Robolectric.buildActivity(MainFishFinderActivity.class).setup().get();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, request.intent.getAction());

		main.findViewById(R.id.btn_setting).performClick();
		main.findViewById(R.id.relativelayout_device).performClick();
		request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, request.intent.getAction());
		assertNull(shadowOf(main).getNextStartedActivityForResult()); // the device list waits for the answer
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals(main.getString(R.string.bluetoothisclose), ShadowToast.getTextOfLatestToast());
	}
}
