package com.renlator.fishfinder;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renlator.application.RenlatorApplication;
import com.renlator.hardware.FishDataPacket;
import com.renlator.service.FishDataManager;
import com.renlator.util.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.UUID;

/**
 * Starts the app in Robolectric from LogoActivity with the link that -Dlink
 * names (demo, wifi:HOST:PORT or bluetooth[:HOST:PORT]; TestApplication puts
 * it into the app's settings before the app starts), runs it for a few seconds
 * and prints what the main screen shows. With bluetooth:HOST:PORT the bytes of
 * the app's RFCOMM socket are relayed both ways to the sonar stand-in there.
 * Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		Socket sonar = null;
		// Every bluetooth link gets the sonar paired and Bluetooth on; only bluetooth:HOST:PORT
		// also relays bytes.
		if (ConfigUtil.getDeviceType() == 1) { // the host's Bluetooth: on, with the sonar paired
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			shadowOf(adapter).setEnabled(true);
			BluetoothDevice pod = adapter.getRemoteDevice(ConfigUtil.getFishDeviceAddress());
			shadowOf(pod).setName(ConfigUtil.getFishDeviceName());
			shadowOf(pod).setBondState(BluetoothDevice.BOND_BONDED);
			shadowOf(adapter).setBondedDevices(Collections.singleton(pod));
			// "bluetooth" alone splits into one part, so no relay is set up; a HOST that contains
			// ':' gives more than three parts and is skipped too.
			String[] place = System.getProperty("link", "").split(":");
			if (place.length == 3) {
				// This is the Serial Port Profile UUID.
				BluetoothSocket rfcomm = pod.createRfcommSocketToServiceRecord(
						UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
				sonar = new Socket(place[1], Integer.parseInt(place[2]));
				// The sonar's bytes become what the RFCOMM socket reads; what is written to the
				// socket goes to the sonar.
				relay(sonar.getInputStream(), shadowOf(rfcomm).getInputStreamFeeder());
				relay(shadowOf(rfcomm).getOutputStreamSink(), sonar.getOutputStream());
			}
		}
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Robolectric does not start the next activity itself, so the main screen is built here
		// from the intent the logo sent.
		TestApplication.waitFor("the main screen", () -> shadowOf(logo).peekNextStartedActivity() != null);
		Intent next = shadowOf(logo).getNextStartedActivity();
		MainFishFinderActivity main = Robolectric.buildActivity(MainFishFinderActivity.class, next).setup().get();
		long end = System.currentTimeMillis() + 5000;
		// Keeps the main looper running for 5 s of real time, so readings can arrive and be drawn.
		TestApplication.waitFor("5 s", () -> System.currentTimeMillis() > end);

		FishDataManager data = FishDataManager.getInstance();
		FishDataPacket last = data.getLastPacket();
		System.out.println("status: " + ((TextView) main.findViewById(R.id.deeper_status)).getText());
		System.out.println("menu hidden: " + (main.findViewById(R.id.mainmenu_selector).getVisibility() != View.VISIBLE));
		System.out.println("readings on the picture: " + data.size());
		// Null when no packet arrived in those 5 s.
		if (last != null) {
			System.out.println("depth: " + last.getGroundLow() + " ft, temperature: " + last.getTemperature()
					+ " F, battery: " + last.getFishList()[0].getBattery() + "/5");
		}
		RenlatorApplication.getFishDeviceManager().stopCurrentService();
		if (sonar != null) {
			sonar.close();
		}
	}

	/** Copies the bytes from one side of the Bluetooth relay to the other until either ends */
	private static void relay(InputStream from, OutputStream to) {
		Thread relay = new Thread(() -> {
			byte[] buffer = new byte[256];
			try {
				// A closed stream on either side ends the loop or throws; either way the thread
				// just stops.
				for (int n; (n = from.read(buffer)) > 0;) {
					to.write(buffer, 0, n);
					to.flush();
				}
			} catch (IOException e) {
			}
		});
		// A relay blocked in read() never keeps the JVM alive after run() returns.
		relay.setDaemon(true);
		relay.start();
	}
}
