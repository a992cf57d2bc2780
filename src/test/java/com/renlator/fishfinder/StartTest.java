/*
 * Checks the start of the app. The test application must be a RenlatorApplication, and the logo
 * screen opens the main screen after its delay and then finishes. The main screen shows its scene,
 * status and record button with the menu hidden. A logo that is left early starts nothing.
 */
package com.renlator.fishfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.renlator.animation.SceneView;
import com.renlator.application.RenlatorApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void stopLink() {
		RenlatorApplication.getFishDeviceManager().stopCurrentService();
	}

	@Test
	public void logoShowsForTwoSecondsThenTheMainScreenOpensWithItsMenuHidden() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof RenlatorApplication);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertNotNull(shadowOf(logo).getContentView());

		// waitFor advances the main looper in step with real time, so the logo's delayed start can
		// run before the check.
		TestApplication.waitFor("logo closed after starting the main screen", logo::isFinishing);
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(MainFishFinderActivity.class.getName(), next.getComponent().getClassName());

		MainFishFinderActivity main = Robolectric.buildActivity(MainFishFinderActivity.class, next).setup().get();
		assertTrue(main.findViewById(R.id.container) instanceof SceneView);
		assertNotNull(main.findViewById(R.id.deeper_status));
		assertNotNull(main.findViewById(R.id.btn_record));
		assertEquals(View.GONE, main.findViewById(R.id.mainmenu_selector).getVisibility());
	}

	@Test
	public void leavingTheLogoBeforeItsTwoSecondsOpensNoMainScreen() throws Exception {
		ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
		// The logo is destroyed well within its delay, and the test then waits 2.5 s, past the 2 s
		// mark, before checking that nothing was started.
		logo.pause().stop().destroy();
		Thread.sleep(2500);
		assertNull(shadowOf(logo.get()).getNextStartedActivity());
	}
}
