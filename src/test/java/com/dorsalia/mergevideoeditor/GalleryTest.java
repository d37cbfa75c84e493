/*
 * Tests the gallery picker, NavigationActivity, with two clips in separate folders. setUp resets
 * the app through Editor.launch, writes a three-second 320x240 clip into DCIM/Camera and another
 * into Movies/Holiday, registers both in the media store, and only then builds the gallery, so its
 * folder grid lists both. The static helpers let the main looper run, then read or click cells of
 * the grid. The tests check the title text, the result code, the picked path left in
 * NavigationActivity.videoUri, and whether the gallery finishes. pickFirstClipOfFirstFolder is
 * also used by LauncherTest.
 */
package com.dorsalia.mergevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorsalia.TestDevice;
import com.dorsalia.mergevideoeditor.medialibraryvideo.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The first screen's video picker: folders, their videos, and the pick. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	File camera, holiday;
	NavigationActivity gallery;

	@Before
	public void setUp() throws Exception {
		// Editor.launch must come first: it clears the settings singletons and installs the media
		// store that addToMediaStore writes into.
		Editor.launch();
		camera = TestDevice.clip("DCIM/Camera/camera.mp4", 3, 320, 240, true);
		holiday = TestDevice.clip("Movies/Holiday/holiday.mp4", 3, 320, 240, true);
		TestDevice.addToMediaStore(camera, "camera", null);
		TestDevice.addToMediaStore(holiday, "holiday", null);
		gallery = Robolectric.buildActivity(NavigationActivity.class).setup().get();
	}

	static GridView grid(Activity gallery) {
		// Running the main looper for 50 ms lets posted adapter and layout work land; without it
		// the grid can still have no children.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		return (GridView) gallery.findViewById(R.id.gridview12);
	}

	static String name(View cell) {
		return ((TextView) cell.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView)).getText().toString();
	}

	/** Opens the named folder; the first one when name is null. */
	static void openFolder(NavigationActivity gallery, String name) {
		// Only laid-out children are searched, not every adapter item, so a folder that is not on
		// screen counts as missing.
		GridView grid = grid(gallery);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (name == null || name.equals(name(grid.getChildAt(i)))) {
				grid.getChildAt(i).performClick();
				return;
			}
		}
		// The message puts the child count beside the adapter count, size and layout state, so a
		// grid that was never laid out can be told apart from an absent folder.
		throw new AssertionError("no folder " + name + " among " + grid.getChildCount() + " of " + grid.getAdapter().getCount() + " size " + grid.getWidth() + "x" + grid.getHeight() + " attached " + grid.isAttachedToWindow() + " shown " + grid.isShown() + " layoutReq " + grid.isLayoutRequested());
	}

	static void tapClip(NavigationActivity gallery, int index) {
		// The click goes to the thumbnail inside the cell, not to the cell itself.
		grid(gallery).getChildAt(index).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
	}

	/** What the user does on the picker: the first folder, its first clip. */
	public static void pickFirstClipOfFirstFolder(NavigationActivity gallery) {
		openFolder(gallery, null);
		tapClip(gallery, 0);
	}

	@Test
	public void showsTheFoldersOpensOneAndPicksAClip() {
		GridView grid = grid(gallery);
		assertEquals(2, grid.getChildCount());
		// The folder order is not fixed, so Holiday may be in either position.
		assertTrue(name(grid.getChildAt(0)).equals("Holiday") || name(grid.getChildAt(1)).equals("Holiday"));
		openFolder(gallery, "Holiday");
		assertEquals("Holiday", ((TextView) gallery.findViewById(R.id.txt)).getText());
		assertEquals(1, grid(gallery).getChildCount());
		tapClip(gallery, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertEquals(holiday.getPath(), NavigationActivity.videoUri);
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void aFullHdPortraitClipShowsTheResolutionDialogFirst() throws Exception {
		// A 1080x1920 portrait clip in its own Large folder; the gallery is rebuilt so the new
		// folder shows.
		File large = TestDevice.clip("Movies/Large/large.mp4", 1, 1080, 1920, false);
		TestDevice.addToMediaStore(large, "large", null);
		gallery = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		openFolder(gallery, "Large");
		tapClip(gallery, 0);
		// This pick does not finish the gallery at once; the pick is only completed by OK in the
		// resolution dialog.
		assertFalse(gallery.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ok_resolution).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertEquals(large.getPath(), NavigationActivity.videoUri);
	}

	@Test
	public void backGoesFromAFolderToTheFoldersAndThenOut() {
		openFolder(gallery, "Holiday");
		// The first back leaves the folder for the folder list titled Gallery; only the second
		// back finishes the activity.
		gallery.onBackPressed();
		assertEquals("Gallery", ((TextView) gallery.findViewById(R.id.txt)).getText());
		assertEquals(2, grid(gallery).getChildCount());
		assertFalse(gallery.isFinishing());
		gallery.onBackPressed();
		assertTrue(gallery.isFinishing());
	}
}
