package com.renlator.fishfinder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.renlator.application.RenlatorApplication;
import com.renlator.util.TagUtil;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app as Robolectric hosts it for the tests and for StartApp: before the
 * app starts, the host is told about its sounds, and the sonar's WiFi address
 * points at this machine: a port that a test serves with the stubs/ sonar, or
 * the one that -Dlink=wifi:HOST:PORT names.
 */
public class TestApplication extends RenlatorApplication {

	/** Where the app looks for the WiFi sonar; a test accepts its connection here */
	public static ServerSocket sonarPort;

	@Override
	public void onCreate() {
		// Every sound source gets a 100 ms clip that is ready at once; the shadow player rejects
		// sources it has no info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Settings must be stored before super.onCreate, where the app reads them.
		SharedPreferences.Editor settings = getSharedPreferences(TagUtil.SHARE_USER_INFO, MODE_PRIVATE).edit();
		String link = System.getProperty("link", "");
		if (link.equals("demo")) {
			settings.putInt(TagUtil.SHARE_PRE_MODE, 0);
		} else if (link.startsWith("wifi:")) {
			// place[1] is the host, place[2] the port; a host containing ':' does not fit this
			// form.
			String[] place = link.split(":");
			settings.putInt(TagUtil.SHARE_PRE_MODE, 1).putInt(TagUtil.SHARE_DEVICE_TYPE, 0)
					.putString(TagUtil.SHARE_DEVICE_WIFI_ADDRESS, place[1])
					.putInt(TagUtil.SHARE_DEVICE_WIFI_PORT, Integer.parseInt(place[2]));
		} else if (link.startsWith("bluetooth")) {
			settings.putInt(TagUtil.SHARE_PRE_MODE, 1).putInt(TagUtil.SHARE_DEVICE_TYPE, 1);
		} else {
			try {
				// Port 0 takes any free port, bound to loopback only; mode and device type keep
				// the app's defaults.
				sonarPort = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			settings.putString(TagUtil.SHARE_DEVICE_WIFI_ADDRESS, "127.0.0.1")
					.putInt(TagUtil.SHARE_DEVICE_WIFI_PORT, sonarPort.getLocalPort());
		}
		// commit writes synchronously, so the values are in place before the app starts.
		settings.commit();
		super.onCreate();
	}

	/**
	 * Runs the main looper, its clock in step with real time, until the
	 * condition holds; fails after 10 s.
	 */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// nanoTime is used so wall-clock changes cannot stretch or cut the 10 s.
		long end = System.nanoTime() + 10_000_000_000L;
		while (!condition.getAsBoolean() && System.nanoTime() < end) {
			// Advancing the looper clock by 10 ms per 10 ms of sleep keeps it in step with real
			// time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		// Checked once more, so a condition met on the last step still passes.
		assertTrue(what, condition.getAsBoolean());
	}
}
