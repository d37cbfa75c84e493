/*
 * Drives the video picker, opened with flag "single" and inputType "video", over MediaStore rows
 * that TestDevice.addToMediaStore inserts. setUp makes three clips in two folders, one in
 * DCIM/Camera and two in Movies/Holiday, adds them and opens the picker. The helpers idle the main
 * looper before each read of the grid, find a folder row by its bucket name and tap a grid item by
 * its position. The tests cover the spinner's all-videos and folders views, opening a folder and
 * returning the picked path as "video_uri", refusing a short clip, the resolution dialog for a
 * 1080x1920 clip, camera capture across recreation of the activity, and back navigation.
 */
package com.dorsalia.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsalia.TestDevice;
import com.dorsalia.mergevideoeditor.Editor;
import com.dorsalia.mergevideoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The editor's add-clip picker: folders, all videos, a pick, and the camera. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityNewTest {
	/**
	 * The clips' parent folders become their buckets, since addToMediaStore uses the parent path's
	 * hash as bucket_id and its name as the folder name, which gives two folders.
	 */
	File camera, holiday, shortClip;
	GalleryActivityNew gallery;

	@Before
	public void setUp() throws Exception {
		Editor.launch();
		camera = TestDevice.clip("DCIM/Camera/camera.mp4", 3, 320, 240, true);
		holiday = TestDevice.clip("Movies/Holiday/holiday.mp4", 3, 320, 240, true);
		shortClip = TestDevice.clip("Movies/Holiday/short.mp4", 1, 320, 240, true);
		// shortClip is made one minute older than holiday; the tests rely on holiday being at
		// index 0 and shortClip at index 1 in the Holiday folder.
		shortClip.setLastModified(holiday.lastModified() - 60000);
		for (File clip : new File[] { camera, holiday, shortClip }) {
			TestDevice.addToMediaStore(clip, clip.getName(), null);
		}
		gallery = open();
	}

	static GalleryActivityNew open() {
		// The same two extras are used for every gallery in these tests, including the one built
		// in the camera test.
		Intent intent = new Intent().putExtra("flag", "single").putExtra("inputType", "video");
		return Robolectric.buildActivity(GalleryActivityNew.class, intent).setup().get();
	}

	static RecyclerView grid(Activity gallery) {
		// Idling the main looper for 50 ms lets posted loading and layout work run first, so every
		// read of the grid through this helper sees the current rows.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		return (RecyclerView) gallery.findViewById(R.id.gridview12);
	}

	static String folder(View row) {
		return ((TextView) row.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView)).getText().toString();
	}

	/**
	 * Scans only the rows now laid out and clicks the parent of the row's image view, which is the
	 * row's clickable container.
	 */
	static void openFolder(Activity gallery, String name) {
		RecyclerView grid = grid(gallery);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (name.equals(folder(grid.getChildAt(i)))) {
				((View) grid.getChildAt(i).findViewById(R.id.imageViewFromMediaChooserBucketRowView).getParent()).performClick();
				return;
			}
		}
		// Fails the test when no visible row shows that folder name, for example when the grid
		// still shows clips instead of folders.
		throw new AssertionError("no folder " + name);
	}

	static void tapClip(Activity gallery, int index) {
		grid(gallery).getChildAt(index).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
	}

	@Test
	public void showsFoldersAndAllVideosOpensAFolderAndReturnsThePickedClip() {
		// The two rows are the Camera and Holiday folders.
		assertEquals(2, grid(gallery).getChildCount());
		Spinner spinner = (Spinner) gallery.findViewById(R.id.gallery_spinner);
		// Spinner position 0 lists all three videos and position 1 goes back to the two folders.
		spinner.setSelection(0);
		assertEquals(3, grid(gallery).getAdapter().getItemCount());
		spinner.setSelection(1);
		assertEquals(2, grid(gallery).getAdapter().getItemCount());

		openFolder(gallery, "Holiday");
		assertEquals("Holiday", ((TextView) gallery.findViewById(R.id.txt)).getText());
		// Holiday holds holiday.mp4 and short.mp4, so the opened folder has two items and its
		// title is the folder name.
		assertEquals(2, grid(gallery).getAdapter().getItemCount());
		tapClip(gallery, 0);
		assertTrue(gallery.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertEquals(holiday.getPath(), shadowOf(gallery).getResultIntent().getStringExtra("video_uri"));
	}

	@Test
	public void clipsUnderTwoSecondsAreRefusedWithTheDialog() {
		openFolder(gallery, "Holiday");
		// Index 1 is the one-second clip; tapping it leaves the picker open and shows the alert
		// instead of returning a result.
		tapClip(gallery, 1);
		assertFalse(gallery.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Video should be more than 1 second.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aFullHdPortraitClipIsReturnedAfterTheResolutionDialog() throws Exception {
		// The new 1080x1920 clip is added after setUp, so a fresh gallery is opened to query it,
		// and its result only comes back after ok_resolution is pressed.
		File large = TestDevice.clip("Movies/Large/large.mp4", 2, 1080, 1920, false);
		TestDevice.addToMediaStore(large, "large", null);
		gallery = open();
		openFolder(gallery, "Large");
		tapClip(gallery, 0);
		assertFalse(gallery.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ok_resolution).performClick();
		assertTrue(gallery.isFinishing());
		assertEquals(large.getPath(), shadowOf(gallery).getResultIntent().getStringExtra("video_uri"));
	}

	@Test
	public void aClipRecordedWithTheCameraIsReturnedAlsoAfterTheSystemRecreatedTheGallery() throws Exception {
		ActivityController<GalleryActivityNew> controller = Robolectric.buildActivity(GalleryActivityNew.class,
				new Intent().putExtra("flag", "single").putExtra("inputType", "video")).setup();
		controller.get().findViewById(R.id.cameraBtn).performClick();
		// The camera button starts a video capture for a result; recreating the activity next
		// stands in for the system destroying and restoring it while the camera app is open.
		Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		gallery = controller.recreate().get();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
		File folder = new File(TestDevice.storage(), gallery.getString(R.string.CamerarecordingsfolderName));
		// The app has created the recording file in its camera folder before the capture; the test
		// writes a real two-second clip at that same path, which is relative to external storage.
		File recorded = folder.listFiles()[0];
		TestDevice.clip(recorded.getPath().substring(TestDevice.storage().getPath().length()), 2, 320, 240, true);
		// The result reaches the recreated activity with no data Intent, so the returned path can
		// only come from what the activity kept across recreation.
		shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, null);
		assertTrue(gallery.isFinishing());
		assertEquals(recorded.getPath(), shadowOf(gallery).getResultIntent().getStringExtra("video_uri"));
	}

	@Test
	public void backGoesFromAFolderToTheFoldersAndThenOut() {
		openFolder(gallery, "Holiday");
		// The first back leaves the folder and shows the two folders again; only the second back
		// finishes the picker.
		gallery.onBackPressed();
		assertEquals(2, grid(gallery).getChildCount());
		assertFalse(gallery.isFinishing());
		gallery.onBackPressed();
		assertTrue(gallery.isFinishing());
	}
}
