/*
 * Tests the segment editor, ActivityEditSegmentsNew, on a 12-second clip cut into 0–3000 and
 * 4000–10000 ms, which gives a 3-second and a 6-second segment. The editor keeps its state in
 * static fields: the segment file paths in DeletedOrSwipeList, their info in listinfo and the
 * summed length in totalVideoDuration, and the tests read these directly. The touch helpers turn a
 * cell index into the centre of that cell, assuming three columns of square cells. The tests cover
 * selecting and reordering, copy, delete, adding from the gallery or the camera, help, back, and
 * Done with its transition rules.
 */
package com.dorsalia.mergevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.animoto.android.views.DraggableGridView;
import com.dorsalia.TestDevice;
import com.dorsalia.ffmpeg.MergeAllSegments;
import com.dorsalia.gallery.GalleryActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The segment editor: the grid of segments, its buttons, and Done. */
@RunWith(RobolectricTestRunner.class)
public class SegmentEditorTest {
	File clip;
	ActivityEditSegmentsNew editor;

	@Before
	public void setUp() throws Exception {
		Editor.launch();
		clip = TestDevice.clip("DCIM/clip.mp4", 12, 320, 240, true);
		// The 3000 ms first segment is under five seconds, which the transition tests rely on; the
		// second lasts 6000 ms.
		editor = Editor.segments(clip, new int[] { 0, 3000 }, new int[] { 4000, 10000 });
	}

	DraggableGridView grid() {
		// Idling first lets grid changes posted by the last action land before the view is read.
		Editor.idle();
		return (DraggableGridView) editor.findViewById(R.id.ThumbnailGrid);
	}

	/** Touches the centre of a cell of the grid. */
	static void touch(DraggableGridView grid, int action, int cell) {
		// Each cell is taken as width/3 square; cell 4 is column 1, row 1, so its centre is (1.5 *
		// size, 1.5 * size).
		float size = grid.getWidth() / 3f;
		touch(grid, action, (cell % 3 + 0.5f) * size, (cell / 3 + 0.5f) * size);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static int color(View view) {
		// No background means 0; any background is expected to be a ColorDrawable, and another
		// kind would fail the cast.
		return view.getBackground() == null ? 0 : ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void aTapSelectsAndALongPressDragReorders() {
		DraggableGridView grid = grid();
		List<String> before = new ArrayList<String>(ActivityEditSegmentsNew.DeletedOrSwipeList);
		touch(grid, MotionEvent.ACTION_DOWN, 1);
		touch(grid, MotionEvent.ACTION_UP, 1);
		// A tap selects cell 1 and colours it blue, while cell 0 stays without a background.
		assertEquals(android.graphics.Color.BLUE, color(grid.getChildAt(1)));
		assertEquals(0, color(grid.getChildAt(0)));

		grid = grid();
		touch(grid, MotionEvent.ACTION_DOWN, 1);
		// Holding past the long-press timeout turns the touch into a drag.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 10, TimeUnit.MILLISECONDS);
		touch(grid, MotionEvent.ACTION_MOVE, 0);
		touch(grid, MotionEvent.ACTION_UP, 0);
		assertEquals(before.get(1), ActivityEditSegmentsNew.DeletedOrSwipeList.get(0));
		assertEquals(before.get(0), ActivityEditSegmentsNew.DeletedOrSwipeList.get(1));
		// After the swap, the first segment is the former second one, 4000 to 10000 ms, so 6000
		// ms.
		assertEquals(6000, ActivityEditSegmentsNew.listinfo.get(0).getSegDuration());
	}

	@Test
	public void copyAddsTheSelectedSegmentAndItsStatistics() throws Exception {
		long before = ActivityEditSegmentsNew.totalVideoDuration;
		long first = TestDevice.durationMs(new File(ActivityEditSegmentsNew.DeletedOrSwipeList.get(0)));
		// Nothing was tapped, so segment 0 is the one copied, and the copy lands right after it at
		// index 1.
		editor.copySelectedImage(null);
		assertEquals(3, ActivityEditSegmentsNew.listinfo.size());
		assertEquals(ActivityEditSegmentsNew.DeletedOrSwipeList.get(0), ActivityEditSegmentsNew.DeletedOrSwipeList.get(1));
		// The total grows by exactly the length of the copied file.
		assertEquals(before + first, ActivityEditSegmentsNew.totalVideoDuration);
		assertEquals(3, grid().getChildCount());
	}

	@Test
	public void deleteAsksFirstThenRemovesTheSegmentAndItsFile() {
		File first = new File(ActivityEditSegmentsNew.DeletedOrSwipeList.get(0));
		editor.findViewById(R.id.deletBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.cancel_delete_segment).performClick();
		// Cancel in the confirm dialog leaves both segments.
		assertEquals(2, ActivityEditSegmentsNew.DeletedOrSwipeList.size());

		editor.findViewById(R.id.deletBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_delete_segment).performClick();
		assertEquals(1, ActivityEditSegmentsNew.DeletedOrSwipeList.size());
		assertEquals(1, ActivityEditSegmentsNew.listinfo.size());
		// Confirming removes the path, its info and the segment file on disk.
		assertFalse(first.exists());
	}

	@Test
	public void addOpensTheGalleryForOneVideoAndTrimsThePickedClip() throws Exception {
		editor.findViewById(R.id.addnewBitmap).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
		Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(GalleryActivityNew.class.getName(), gallery.getComponent().getClassName());
		// The gallery is asked for a single video, through the "flag" and "inputType" extras.
		assertEquals("single", gallery.getStringExtra("flag"));
		assertEquals("video", gallery.getStringExtra("inputType"));

		File picked = TestDevice.clip("DCIM/picked.mp4", 3, 320, 240, true);
		// The gallery answers with the path in "video_uri", and the editor then opens the trimmer
		// on that path.
		shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("video_uri", picked.getPath()));
		assertEquals(picked.getPath(), Editor.trimmer().getIntent().getStringExtra("videouripath"));
	}

	@Test
	public void addRecordsAClipWithTheCameraAndTrimsIt() throws Exception {
		editor.findViewById(R.id.addnewBitmap).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_btn).performClick();
		Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
		assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
		// The camera button has already created the output file in VidMerge_CamCapture; a real
		// clip is written to that path so the trimmer gets a playable video.
		File recorded = new File(TestDevice.storage(), "VidMerge_CamCapture").listFiles()[0];
		TestDevice.clip(recorded.getPath().substring(TestDevice.storage().getPath().length()), 3, 320, 240, true);
		// The camera result carries no data, so the editor must use the path it chose for
		// EXTRA_OUTPUT.
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(recorded.getPath(), Editor.trimmer().getIntent().getStringExtra("videouripath"));
	}

	@Test
	public void helpShowsTheOverlayWithItsDoNotShowChoice() {
		editor.helpEdit(null);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.do_not_show).performClick();
		// Do not show sets a static flag on the editor.
		assertTrue(ActivityEditSegmentsNew.Help_dialog_do_not_show);
	}

	@Test
	public void backWithSegmentsConfirmsAndDeletesTheTemporaryFiles() {
		editor.onBackPressed();
		// Cancel keeps the editor open with its segments.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_all_deleted_segment).performClick();
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_all_deleted_segment).performClick();
		assertTrue(editor.isFinishing());
		// Confirming finishes the editor and removes the .videoseg folder under storage.
		assertFalse(new File(TestDevice.storage(), ".videoseg").exists());
	}

	/**
	 * Done opens the transition dialog; the given transition is picked, OK pressed, and the merge
	 * service intent is returned.
	 */
	Intent doneAndOk(int transition) {
		editor.findViewById(R.id.btnDone).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(transition).performClick();
		dialog.findViewById(R.id.ok).performClick();
		Intent merge = shadowOf(TestDevice.app()).getNextStartedService();
		assertEquals(MergeAllSegments.class.getName(), merge.getComponent().getClassName());
		return merge;
	}

	@Test
	public void withASegmentUnderFiveSecondsOnlyNoneIsOffered() {
		Intent merge = doneAndOk(R.id.fade);
		// The 3-second segment makes the editor warn and send "none", whatever transition was
		// picked.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Each Video Segment should be more than 5 second"));
		assertEquals("none", merge.getStringExtra("transitionflag"));
		assertEquals("progress screen", ActivityProgressShow.class.getName(),
				shadowOf(TestDevice.app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void transitionsComeBackOnceTheShortSegmentIsDeleted() {
		// Opening the dialog and cancelling it twice must still leave Done working later.
		for (int i = 0; i < 2; i++) {
			editor.findViewById(R.id.btnDone).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		}
		editor.findViewById(R.id.deletBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_delete_segment).performClick();
		// Deleting the selected first segment leaves only the 6000 ms one; copying it gives two
		// segments above five seconds.
		assertEquals(6000, ActivityEditSegmentsNew.listinfo.get(0).getSegDuration());
		editor.copySelectedImage(null);
		// With no short segment left, the picked top transition reaches the service as "top".
		assertEquals("top", doneAndOk(R.id.top).getStringExtra("transitionflag"));
	}

	@Test
	public void doneWithOneSegmentCopiesIt() {
		editor.findViewById(R.id.deletBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_delete_segment).performClick();
		editor.findViewById(R.id.btnDone).performClick();
		Intent copy = shadowOf(TestDevice.app()).getNextStartedService();
		// With one segment Done skips the dialog, sends "copy" with a one-path list, and closes
		// the editor.
		assertEquals("copy", copy.getStringExtra("transitionflag"));
		assertEquals(1, copy.getStringArrayListExtra("list").size());
		assertTrue(editor.isFinishing());
	}
}
