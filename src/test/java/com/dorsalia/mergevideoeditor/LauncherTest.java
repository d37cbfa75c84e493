/*
 * Tests the first screen, ActivityMainOptions: its labels and video count, the gallery-to-trimmer
 * handoff, the My Videos list, the exit screen, the rating and in-app prompts driven by start
 * counts, buying through BillingStandIn, the version stored on first start, and remote settings
 * read from the Firebase database. Nearly every test begins with Editor.launch, which resets the
 * settings singletons and builds one first screen, so start counts and preferences begin fresh.
 * Results of started activities are passed back by hand with receiveResult, as Android would do.
 * tearDown clears the owned flag so no later test starts with the purchase owned.
 */
package com.dorsalia.mergevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dorsalia.TestDevice;
import com.dorsalia.billing.BillingStandIn;
import com.dorsalia.mergevideoeditor.medialibraryvideo.NavigationActivity;
import com.dorsalia.mergevideoeditor.outputlist.ActivityVideoGridNew;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The first screen, the exit screen, and the first screen's rating and in-app prompts. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@After
	public void tearDown() {
		// Without this reset the owned flag set in the buying test would stay set for the tests
		// that run after it.
		BillingStandIn.setOwnedForTest(false);
	}

	/**
	 * Reads the label that shows "My Videos: n".
	 */
	static String count(Activity launcher) {
		return ((TextView) launcher.findViewById(R.id.txtVideoCount)).getText().toString();
	}

	@Test
	public void theFirstScreenShowsItsButtonsTheCountAndShipsTheFillerAudio() throws Exception {
		ActivityMainOptions launcher = Editor.launch();
		assertEquals("Select Video", ((TextView) launcher.findViewById(R.id.btnSelectVideo)).getText());
		assertEquals("My Videos", ((TextView) launcher.findViewById(R.id.btnMyVideos)).getText());
		assertEquals("My Videos: 0", count(launcher));
		// The filler audio at getaudiopath is expected to last 5000 ms, give or take 500 ms.
		assertEquals(5000, TestDevice.durationMs(new File(ActivityMainOptions.getaudiopath())), 500);
	}

	@Test
	public void aVideoPickedInTheGalleryOpensInTheTrimmer() throws Exception {
		ActivityMainOptions launcher = Editor.launch();
		File clip = TestDevice.clip("DCIM/Camera/clip.mp4", 3, 320, 240, true);
		TestDevice.addToMediaStore(clip, "clip", null);
		launcher.findViewById(R.id.btnSelectVideo).performClick();
		// Select Video starts the gallery for a result; the gallery is built from that very intent
		// so receiveResult can match it afterwards.
		Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
		NavigationActivity gallery = Robolectric.buildActivity(NavigationActivity.class, pick).setup().get();
		GalleryTest.pickFirstClipOfFirstFolder(gallery);
		shadowOf(launcher).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

		// After the result the launcher starts the segment editor with the picked path in the
		// "videouripath" extra; building that editor then asks for the trimmer on the same path.
		Intent edit = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ActivityEditSegmentsNew.class.getName(), edit.getComponent().getClassName());
		assertEquals(clip.getPath(), edit.getStringExtra("videouripath"));
		Robolectric.buildActivity(ActivityEditSegmentsNew.class, edit).setup();
		assertEquals(clip.getPath(), Editor.trimmer().getIntent().getStringExtra("videouripath"));
	}

	@Test
	public void myVideosOpensTheListAndTheCountFollowsWhatWasMade() throws Exception {
		// Editor.launch runs between building this controller and setting it up, so the activity
		// is created on the fresh state; the controller is kept to pause and resume it later.
		ActivityController<ActivityMainOptions> controller = Robolectric.buildActivity(ActivityMainOptions.class);
		Editor.launch();
		controller.setup();
		ActivityMainOptions launcher = controller.get();
		launcher.findViewById(R.id.btnMyVideos).performClick();
		assertEquals(ActivityVideoGridNew.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

		File clip = TestDevice.clip("DCIM/clip.mp4", 6, 320, 240, true);
		// One segment from 1000 to 4000 ms; Done with a single segment starts a copy rather than a
		// merge, so the test waits for the copy broadcast.
		ActivityEditSegmentsNew editor = Editor.segments(clip, new int[] { 1000, 4000 });
		editor.findViewById(R.id.btnDone).performClick();
		TestDevice.awaitBroadcast("com.dorsalia.ffmpeg.copy");
		// The copied output at MyResources.strname is registered in the media store, which is
		// where the count is read from.
		TestDevice.addToMediaStore(new File(MyResources.strname), "made", null);
		// Pausing and resuming makes the launcher count again, 0 before and 1 now.
		controller.pause().resume();
		assertEquals("My Videos: 1", count(launcher));
	}

	@Test
	public void backAsksOnTheExitScreenWhichExitsOrCancels() {
		ActivityMainOptions launcher = Editor.launch();
		// Cancel runs first because it leaves the launcher alive for the second round; only Exit
		// makes the launcher finish.
		for (int button : new int[] { R.id.btnCancel, R.id.btnExit }) {
			launcher.onBackPressed();
			Intent exit = shadowOf(launcher).getNextStartedActivityForResult().intent;
			ActivityExitApp screen = Robolectric.buildActivity(ActivityExitApp.class, exit).setup().get();
			screen.findViewById(button).performClick();
			assertTrue(screen.isFinishing());
			shadowOf(launcher).receiveResult(exit, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			assertEquals(button == R.id.btnExit, launcher.isFinishing());
		}
	}

	@Test
	public void theRateDialogAndThenTheInAppScreenOpenByTheirCounters() {
		Editor.launch();
		// each start counts: the rating prompt at its 4th, the in-app prompt at its 5th
		for (int start = 2; start <= 4; start++) {
			// The latest dialog is remembered so a new rating dialog can be told from one left
			// over by an earlier start.
			Dialog before = ShadowDialog.getLatestDialog();
			ActivityMainOptions launcher = Robolectric.buildActivity(ActivityMainOptions.class).setup().get();
			Dialog rate = ShadowDialog.getLatestDialog();
			assertEquals(start == 4, rate != before && rate.findViewById(R.id.rate_us) != null);
			// No activity is started on starts 2 to 4, so the in-app screen only appears on the
			// 5th start below.
			assertNull(shadowOf(launcher).getNextStartedActivity());
		}
		ActivityMainOptions launcher = Robolectric.buildActivity(ActivityMainOptions.class).setup().get();
		assertEquals(InAppActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buyingLeavesTheAppUnpaidUnlessBillingSaysOwned() {
		ActivityMainOptions launcher = Editor.launch();
		InAppActivity inApp = Robolectric.buildActivity(InAppActivity.class).setup().get();
		inApp.findViewById(R.id.btnBuy).performClick();
		// Without an owned purchase the buy button shows a toast and the purchase flag stays
		// false.
		assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
		assertFalse(Settings.getSettings(launcher).getPurchaseFlag());

		BillingStandIn.setOwnedForTest(true);
		inApp.findViewById(R.id.btnBuy).performClick();
		// Once billing reports the item owned, the flag is set both in Settings and in the "InApp"
		// preferences, and the in-app screen closes.
		assertTrue(Settings.getSettings(launcher).getPurchaseFlag());
		assertEquals("true", AdSettings_local.getPreferencesCustom(launcher, AdFlags.purchaseFlag, "InApp"));
		assertTrue(inApp.isFinishing());
	}

	@Test
	public void theVersionIsStoredOnTheFirstStartAndMakesANewUser() {
		ActivityMainOptions launcher = Editor.launch();
		// The first start stores version "1.0" and user type "1" in the "version" preferences.
		assertEquals("1.0", AdSettings_local.getPreferencesCustom(launcher, AdFlags.appVersionPrev, "version"));
		assertEquals("1", AdSettings_local.getPreferencesCustom(launcher, AdFlags.userType, "version"));
	}

	/**
	 * Builds one remote record in the shape stored under "results"; act_Init is always "0".
	 */
	static Map<String, Object> entry(String id, String flag, String counter, String name) {
		Map<String, Object> entry = new HashMap<String, Object>();
		entry.put("act_Id", id);
		entry.put("act_Flag", flag);
		entry.put("act_Counter", counter);
		entry.put("act_Init", "0");
		entry.put("act_Name", name);
		return entry;
	}

	@Test
	public void theRemoteSettingsAreFetchedOnlyOnceTheirIntervalHasPassed() {
		ActivityMainOptions launcher = Editor.launch();
		Map<String, Object> results = new HashMap<String, Object>();
		results.put("rating", entry("1101", "true", "9", "Rating"));
		results.put("outputlist", entry("111", "false", "0", "outputlist_activity"));
		results.put("query", entry("1001", "true", "2", "Query"));
		// The remote values are 9 for the rating counter, false for the output list banner and 2
		// for the query interval.
		FirebaseDatabase.getInstance().getReference().child("results").setValue(results);
		// listeners added before take the new values at once; start again from the defaults
		AdSettings_local.setPreferencesCustom(launcher, AdFlags.RatingAleart_ParseCounter, "7", "Rating_dialog_show");
		AdSettings_local.setPreferencesCustom(launcher, AdFlags.Banner_Flag_ON_OFF, "true", "outputlist_activity");
		AdSettings_local.setPreferencesCustom(launcher, AdFlags.QueryFlag_ON_OFF, "true", "Query");
		AdSettings_local.setPreferencesCustom(launcher, AdFlags.QueryFlag_Time, "1", "Query");
		// With an interval of 1, a last fire time 600000 ms (10 minutes) back is too recent, so
		// nothing is fetched and the counter stays 7.
		AdSettings_local.setPreferencesCustom(launcher, AdFlags.QueryFlag_FireTme, "" + (System.currentTimeMillis() - 600000), "Query");
		AdSettings_local.setQueryFireTime(launcher, ActivityMainOptions.allRegisterActivity);
		assertEquals("7", AdSettings_local.getPreferencesCustom(launcher, AdFlags.RatingAleart_ParseCounter, "Rating_dialog_show"));

		// A last fire time 7200000 ms (2 hours) back is past the interval, so the remote values
		// replace all three local ones.
		AdSettings_local.setPreferencesCustom(launcher, AdFlags.QueryFlag_FireTme, "" + (System.currentTimeMillis() - 7200000), "Query");
		AdSettings_local.setQueryFireTime(launcher, ActivityMainOptions.allRegisterActivity);
		assertEquals("9", AdSettings_local.getPreferencesCustom(launcher, AdFlags.RatingAleart_ParseCounter, "Rating_dialog_show"));
		assertEquals("false", AdSettings_local.getPreferencesCustom(launcher, AdFlags.Banner_Flag_ON_OFF, "outputlist_activity"));
		assertEquals("2", AdSettings_local.getPreferencesCustom(launcher, AdFlags.QueryFlag_Time, "Query"));
	}
}
