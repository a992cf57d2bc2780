/*
 * Robolectric tests of recording readings to .win files and of replaying a pick from the history
 * screen. Each test starts with no .win file in the history folder and ends with the device link
 * stopped. Recordings are made either with the record button, while a FishpodSonar serves one
 * connection on the test port, or directly through the device manager's recording path. The
 * history screen is reached through the settings menu, and its result is fed back to the main
 * screen.
 */
package com.renlator.fishfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlator.application.RenlatorApplication;
import com.renlator.hardware.Fish;
import com.renlator.hardware.FishPod;
import com.renlator.service.FishDataManager;
import com.renlator.service.FishDeviceManager;
import com.renlator.util.ConfigUtil;
import com.renlator.util.TagUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.nio.file.Files;

import sonar.FishpodSonar;

@RunWith(RobolectricTestRunner.class)
public class RecordHistoryTest {

	private MainFishFinderActivity main;
	/**
	 * The shared FishDataManager singleton. Tests clear it or wait on its size instead of creating
	 * a new one.
	 */
	private final FishDataManager data = FishDataManager.getInstance();

	@Before
	public void removeRecordings() {
		// Only .win files are deleted, so after one recording exactly one file can be counted.
		for (File file : recordings()) {
			file.delete();
		}
	}

	@After
	public void stopLink() {
		RenlatorApplication.getFishDeviceManager().stopCurrentService();
	}

	private String status() {
		return ((TextView) main.findViewById(R.id.deeper_status)).getText().toString();
	}

	private static File[] recordings() {
		File[] files = new File(TagUtil.DEFAULT_HISTORY_PATH).listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".win");
			}
		});
		// listFiles returns null when the folder is missing, which is treated as no recordings.
		return files == null ? new File[0] : files;
	}

	/** Records readings of the given depths with the app's own recorder */
	private static void record(String name, float... depths) {
		FishDeviceManager device = RenlatorApplication.getFishDeviceManager();
		new File(TagUtil.DEFAULT_HISTORY_PATH).mkdirs();
		// Readings passed to didReceiveData between setting this path and stopRecording are
		// expected in that file.
		device.setRecordingFilePath(TagUtil.DEFAULT_HISTORY_PATH + name);
		for (float depth : depths) {
			Fish fish = new Fish(FishPod.DATA_TIMESTAMP);
			fish.setDepthFT(depth);
			device.didReceiveData(fish);
		}
		device.stopRecording();
	}

	private Intent openHistory() {
		main.findViewById(R.id.btn_setting).performClick();
		// The first click opens the settings menu, where the history entry lives. The history
		// screen is started for a result, and its intent is returned for reuse.
		main.findViewById(R.id.relativelayout_history).performClick();
		Intent history = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(FishHistoryActivity.class.getName(), history.getComponent().getClassName());
		return history;
	}

	@Test
	public void recordButtonSavesWhatComesInAs25ByteRecords() throws Exception {
		// Device type 0 has the screen connect to the FishpodSonar below. serveOne blocks, so it
		// runs on its own thread and rethrows any failure unchecked.
		ConfigUtil.putDeviceType(0);
		new Thread(() -> {
			try {
				new FishpodSonar(TestApplication.sonarPort).serveOne();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}).start();
		main = Robolectric.buildActivity(MainFishFinderActivity.class).setup().get();
		TestApplication.waitFor("connected", () -> status().equals(main.getString(R.string.device_connected1)));

		View record = main.findViewById(R.id.btn_record);
		record.performClick();
		assertEquals(R.drawable.stopcapture, shadowOf(record.getBackground()).getCreatedFromResId());
		// Counts from the size at the click, so readings from before recording do not satisfy the
		// wait.
		int before = data.size();
		TestApplication.waitFor("readings", () -> data.size() > before + 5);
		record.performClick();
		assertEquals(R.drawable.startcapture, shadowOf(record.getBackground()).getCreatedFromResId());

		File[] files = recordings();
		assertEquals(1, files.length);
		// The name is a timestamp in year_month_day_hour_minute_second order, and the toast
		// repeats it without ".win".
		assertTrue(files[0].getName().matches("\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.win"));
		assertEquals(main.getString(R.string.saveto) + files[0].getName().replace(".win", ""),
				ShadowToast.getTextOfLatestToast());
		byte[] bytes = Files.readAllBytes(files[0].toPath());
		assertTrue(bytes.length >= 5 * 25);
		// Each record is 25 bytes and ends in '#', at offsets 24, 49 and so on. The first record
		// starts with its depth float, which must lie between 5 and 45.
		assertEquals(0, bytes.length % 25);
		for (int end = 24; end < bytes.length; end += 25) {
			assertEquals('#', bytes[end]);
		}
		float depth = new DataInputStream(new FileInputStream(files[0])).readFloat();
		assertTrue("depth " + depth, depth > 5 && depth < 45);
	}

	@Test
	public void historyListsTheRecordingsAndAPickIsReplayed() throws Exception {
		main = Robolectric.buildActivity(MainFishFinderActivity.class).setup().get();
		FishHistoryActivity empty = Robolectric.buildActivity(FishHistoryActivity.class, openHistory()).setup().get();
		TextView nothing = (TextView) empty.getListView().getEmptyView();
		assertEquals(View.VISIBLE, nothing.getVisibility());
		assertEquals(main.getString(R.string.nohistory), nothing.getText().toString());

		record("2026_01_01_08_00_00.win", 7f, 8f, 9f);
		record("2026_01_02_08_00_00.win", 17f, 18f, 19f);
		FishHistoryActivity history = Robolectric.buildActivity(FishHistoryActivity.class, openHistory()).setup().get();
		ListView list = history.getListView();
		assertEquals(2, list.getAdapter().getCount());
		// Position 0 must yield the later-named file. Its first depth of 17 ft then proves that
		// this file was the one replayed.
		shadowOf(list).performItemClick(0);
		assertTrue(history.isFinishing());
		Intent picked = shadowOf(history).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
		assertEquals(TagUtil.DEFAULT_HISTORY_PATH + "2026_01_02_08_00_00.win", picked.getStringExtra("path"));

		// Hands the picked result to the main screen, as though the history screen had returned
		// it.
		shadowOf(main).receiveResult(openHistory(), Activity.RESULT_OK, picked);
		TestApplication.waitFor("replayed readings", () -> data.size() > 0);
		assertEquals(17f, data.getPacket(0).getGroundLow(), 0f);
		TestApplication.waitFor("history status", () -> status().equals(main.getString(R.string.historyrecord)));
	}

	@Test
	public void backFromTheHistoryWithoutAPickResumesTheDemo() throws Exception {
		ConfigUtil.putMode(0);
		main = Robolectric.buildActivity(MainFishFinderActivity.class).setup().get();
		Intent history = openHistory();
		// Cleared before the result arrives, so only readings from the resumed demo can make the
		// size grow.
		data.clearHistory();
		shadowOf(main).receiveResult(history, Activity.RESULT_CANCELED, null);
		TestApplication.waitFor("demo readings again", () -> data.size() > 0);
		assertEquals(main.getString(R.string.device_demo), status());
	}
}
