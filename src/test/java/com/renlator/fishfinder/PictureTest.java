/*
 * Robolectric tests that open the main screen and push readings into the device manager in the
 * form FishPod.decode produces. They idle the main looper, then draw the SceneView into a
 * bitmap-backed canvas. They inspect the texts, paths and bitmap names it drew, or real pixels in
 * native graphics mode. Sound checks go through the shadow of the alarm manager's SoundPool. After
 * each test the device link is stopped.
 */
package com.renlator.fishfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlator.animation.SceneView;
import com.renlator.application.RenlatorApplication;
import com.renlator.hardware.Fish;
import com.renlator.hardware.FishPod;
import com.renlator.service.FishDataManager;
import com.renlator.util.ConfigUtil;
import com.renlator.util.MathUtils;
import com.renlator.util.SettingsUtils;
import com.renlator.util.TagUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's picture, its alarms and sound, fed through the app's own
 * entry for a decoded reading.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

	private MainFishFinderActivity main;
	/**
	 * Shadow of the canvas from the latest drawPicture call, so it is only meaningful after
	 * drawPicture has run.
	 */
	private ShadowLegacyCanvas drawn;

	@After
	public void stopLink() {
		// Stops the sonar link a screen may have opened, so it does not stay open into the next
		// test.
		RenlatorApplication.getFishDeviceManager().stopCurrentService();
	}

	private void openMainScreen() {
		main = Robolectric.buildActivity(MainFishFinderActivity.class).setup().get();
		// Cleared after setup, so the picture holds only the readings each test sends.
		FishDataManager.getInstance().clearHistory();
	}

	private void receive(float depthFt, float fishDepthFt, int fishSize) throws InterruptedException {
		// Uses the same timestamp FishPod gives every decoded Fish.
		Fish fish = new Fish(FishPod.DATA_TIMESTAMP);
		fish.setDepthFT(depthFt);
		fish.setIntension(100);
		fish.setFishDepthFT(fishDepthFt);
		fish.setFishSize(fishSize);
		fish.setBattery(4);
		fish.setTempratureF(59);
		Thread.sleep(1000); // the app plays its sounds a second apart at least
		// Calls the app's receive entry directly. Idling the main looper then runs the work it
		// posted to the main thread before the test checks anything.
		RenlatorApplication.getFishDeviceManager().didReceiveData(fish);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> drawPicture() {
		SceneView picture = (SceneView) main.findViewById(R.id.container);
		// The canvas is backed by a bitmap of the view's laid-out size. The legacy canvas shadow
		// records each drawText call, and the loop below collects those texts.
		Canvas canvas = new Canvas(Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
				Bitmap.Config.ARGB_8888));
		picture.draw(canvas);
		drawn = Shadow.extract(canvas);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			texts.add(drawn.getDrawnTextEvent(i).text);
		}
		return texts;
	}

	private ShadowSoundPool sounds() {
		return shadowOf(RenlatorApplication.getAlarmManager().getSoundPool());
	}

	@Test
	public void demoModeReplaysTheBuiltInRecordingOntoThePicture() throws Exception {
		// Mode 0 is the demo mode that startMainDeeperActivity sets when demo is true.
		ConfigUtil.putMode(0);
		main = Robolectric.buildActivity(MainFishFinderActivity.class).setup().get();
		File demo = new File(TagUtil.DEFAULT_DEMO_PATH);
		// The demo recording is copied from the raw resource to DEFAULT_DEMO_PATH, and equal
		// lengths show that the copy is whole.
		assertEquals(main.getResources().openRawResource(R.raw.fishfinder).available(), demo.length());

		FishDataManager data = FishDataManager.getInstance();
		TestApplication.waitFor("demo packets", () -> data.size() > 2);
		DataInputStream firstRecord = new DataInputStream(new FileInputStream(demo));
		// The file's first float is the first record's ground depth, and the first packet must
		// hold it unchanged.
		assertEquals(firstRecord.readFloat(), data.getPacket(0).getGroundLow(), 0f);
		firstRecord.close();
		assertEquals(main.getString(R.string.device_demo),
				((TextView) main.findViewById(R.id.deeper_status)).getText().toString());
		assertEquals(R.drawable.battery5, shadowOf(((ImageView) main
				.findViewById(R.id.btn_battery)).getDrawable()).getCreatedFromResId());

		// The scale shows metres: the last packet's depth in feet, converted, formatted with "#.#"
		// and suffixed with "m".
		double depthM = MathUtils.feetToMetres(data.getLastPacket().getGroundLow());
		assertTrue(drawPicture().contains(MathUtils.roundTo(depthM, "#.#") + "m"));
	}

	@Test
	public void depthScaleShowsTheLastReadingsDepthAndTemperature() throws Exception {
		openMainScreen();
		receive(20f, 0, 0);
		List<String> texts = drawPicture();
		// 20 ft is 6.096 m, shown as 6.1m, and 59 °F is exactly 15 °C.
		assertTrue(texts.toString(), texts.contains("6.1m"));
		assertTrue(texts.toString(), texts.contains("15.0°C"));
	}

	@Test
	public void groundDeeperThanTheFixedRangeRunsAlongTheBottomEdge() throws Exception {
		// Fixes the range at index 0, so the scale's bottom label is 3 while the 40 ft ground is
		// 12.2 m deep.
		ConfigUtil.putDepthRange(0); // 3 m
		openMainScreen();
		receive(40f, 0, 0);
		List<String> texts = drawPicture();
		assertTrue(texts.toString(), texts.contains("12.2m"));
		assertTrue(texts.toString(), texts.contains("3"));
		Path ground = drawn.getDrawnPath(0);
		int bottom = main.findViewById(R.id.container).getHeight();
		// The first drawn path is the ground, and every point of it is expected to be held at the
		// view's bottom edge.
		assertTrue(shadowOf(ground).getPoints().stream().allMatch(p -> p.getY() == bottom));
	}

	@Test
	public void shallowAndDeepAlarmsSoundAndShowOnTheScale() throws Exception {
		// 3 ft is about 0.9 m, under the 2 m shallow limit, and 30 ft is about 9.1 m, past the 6 m
		// deep limit. Both readings play the same sound.
		ConfigUtil.putShallowAlarm(1); // under 2 m
		ConfigUtil.putDeepAlarm(0); // past 6 m
		openMainScreen();
		sounds().clearPlayed();
		receive(3f, 0, 0);
		assertTrue(sounds().wasResourcePlayed(R.raw.aldebaran));
		assertTrue(drawPicture().contains(main.getString(R.string.shallowwater) + "2m"));

		sounds().clearPlayed();
		receive(30f, 0, 0);
		assertTrue(sounds().wasResourcePlayed(R.raw.aldebaran));
		assertTrue(drawPicture().contains(main.getString(R.string.deepwater) + "6m"));
	}

	@Test
	public void fishAlarmSoundsForAFishWhileTheFishAlarmIsOn() throws Exception {
		openMainScreen();
		sounds().clearPlayed();
		receive(20f, 10f, 2);
		assertTrue(sounds().wasResourcePlayed(R.raw.fish_alarm));
		drawPicture();
		// SceneView loads fish_middle_orange as its medium fish bitmap, and the canvas description
		// must name it for this size-2 fish.
		assertTrue(drawn.getDescription().contains("fish_middle_orange"));

		ConfigUtil.putFishAlarm(0);
		// Cleared so that the second reading starts from the same empty history as the first,
		// leaving the fish alarm setting as the only change.
		FishDataManager.getInstance().clearHistory();
		sounds().clearPlayed();
		receive(20f, 10f, 2);
		assertFalse(sounds().wasResourcePlayed(R.raw.fish_alarm));
	}

	@Test
	public void fishDepthSettingOffLeavesTheFishWithoutItsDepth() throws Exception {
		// Keeps the controller so the screen can be paused and resumed later, as it is on return
		// from settings.
		ActivityController<MainFishFinderActivity> screen = Robolectric.buildActivity(MainFishFinderActivity.class).setup();
		main = screen.get();
		FishDataManager.getInstance().clearHistory();
		receive(20f, 11f, 2);
		// 11 ft is about 3.35 m, which shows as the fish depth text 3.4.
		assertTrue(drawPicture().contains("3.4"));

		// commit writes synchronously, so the resume below already reads the new value.
		main.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt(SettingsUtils.FISH_DEPTH, 0).commit();
		screen.pause().resume(); // back from the settings
		List<String> texts = drawPicture();
		assertFalse(texts.toString(), texts.contains("3.4"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theGroundShadesFromLavenderToBrown() throws Exception {
		openMainScreen();
		for (int i = 0; i < 20; i++) {
			Fish fish = new Fish(FishPod.DATA_TIMESTAMP);
			fish.setDepthFT(20f);
			fish.setIntension(100);
			// Twenty readings at 20 ft are sent back to back, and the looper is idled only once
			// after all of them.
			RenlatorApplication.getFishDeviceManager().didReceiveData(fish);
		}
		shadowOf(Looper.getMainLooper()).idle();
		SceneView picture = (SceneView) main.findViewById(R.id.container);
		Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		picture.draw(new Canvas(bitmap));
		int blue = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			// Column 1 lies under the first packet. Among its reddish ground pixels, the highest
			// blue value must exceed 60, the lavender end of the shading.
			int pixel = bitmap.getPixel(1, y);
			if (Color.red(pixel) > 150) { // the ground, below the water
				blue = Math.max(blue, Color.blue(pixel));
			}
		}
		assertTrue("blue " + blue, blue > 60);
	}

	@Test
	public void soundButtonFlipsItsIconAndSettingAndSilencesAlarms() throws Exception {
		openMainScreen();
		View sound = main.findViewById(R.id.btn_sound);
		// The first click turns the sound setting to 0 and the icon to mute, and the fish alarm
		// must then stay silent.
		sound.performClick();
		assertEquals(0, ConfigUtil.getEnableSound());
		assertEquals(R.drawable.mute, shadowOf(sound.getBackground()).getCreatedFromResId());
		sounds().clearPlayed();
		receive(20f, 10f, 1);
		assertFalse(sounds().wasResourcePlayed(R.raw.fish_alarm));

		sound.performClick();
		assertEquals(1, ConfigUtil.getEnableSound());
		assertEquals(R.drawable.sound, shadowOf(sound.getBackground()).getCreatedFromResId());
		// Cleared so the second fish meets the same empty history as the first, and the sound must
		// now play.
		FishDataManager.getInstance().clearHistory();
		receive(20f, 10f, 1);
		assertTrue(sounds().wasResourcePlayed(R.raw.fish_alarm));
	}
}
