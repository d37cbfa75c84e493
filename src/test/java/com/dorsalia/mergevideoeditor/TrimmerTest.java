/*
 * Robolectric tests for the trimming screen, ActivitySegmentCreaterNew, which is reached through
 * the Editor helpers on a generated clip. Each test sets the range bar rb with Editor.drag and
 * presses a control. It then checks what followed: the btnCount label, the static lists listinfo
 * and DeletedOrSwipeList of ActivityEditSegmentsNew, the probed duration of a made file, the
 * latest toast, or the services Robolectric saw stopped. The counts asserted on those static lists
 * assume the lists hold only this test's segments.
 */
package com.dorsalia.mergevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.VideoView;

import com.dorsalia.TestDevice;
import com.dorsalia.ffmpeg.TrimSegments;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The trimmer: cut ranges of one clip into segments. */
@RunWith(RobolectricTestRunner.class)
public class TrimmerTest {
	File clip;
	ActivitySegmentCreaterNew trimmer;

	@Before
	public void setUp() throws Exception {
		// The steps run in this order so the trimmer is taken only after the clip exists and has
		// been opened for editing.
		Editor.launch();
		clip = TestDevice.clip("DCIM/clip.mp4", 8, 320, 240, true);
		Editor.edit(clip);
		trimmer = Editor.trimmer();
	}

	/**
	 * Reads the btnCount label, whose text has the form Segments Created (n), as the assertions
	 * below show.
	 */
	String count() {
		return ((Button) trimmer.findViewById(R.id.btnCount)).getText().toString();
	}

	@Test
	public void trimsSeveralRangesIntoSegments() throws Exception {
		Editor.drag(trimmer.rb, 0, 2000);
		Editor.drag(trimmer.rb, 8000, 5000);
		// The expected length is read back from rb after both drags rather than worked out from
		// the drag arguments, so it matches whatever range the bar settled on.
		int length = trimmer.rb.getSelectedMaxValue() - trimmer.rb.getSelectedMinValue();
		Editor.trim(trimmer, 1);
		assertEquals("Segments Created (1)", count());
		// The first made file's duration must match that range within a tolerance of 1000 ms.
		assertEquals(length, TestDevice.durationMs(new File(ActivityEditSegmentsNew.DeletedOrSwipeList.get(0))), 1000);

		Editor.drag(trimmer.rb, 5000, 7000);
		Editor.trim(trimmer, 2);
		assertEquals("Segments Created (2)", count());
		assertEquals(2, ActivityEditSegmentsNew.listinfo.size());
		// Cutting a segment keeps the screen open; in the Done test, Done is what finishes it.
		assertFalse(trimmer.isFinishing());
	}

	@Test
	public void playPlaysTheSelectedRange() {
		Editor.drag(trimmer.rb, 0, 3000);
		trimmer.findViewById(R.id.playVideoBtn).performClick();
		VideoView video = (VideoView) trimmer.findViewById(R.id.video_loader);
		assertTrue(video.isPlaying());
		// Playback must begin at the range's start, the minimum selected value.
		assertEquals((int) trimmer.rb.getSelectedMinValue(), video.getCurrentPosition());
		// A second press of the same button turns playback off.
		trimmer.findViewById(R.id.playVideoBtn).performClick();
		assertFalse(video.isPlaying());
	}

	@Test
	public void cancelStopsARunningTrimAndDropsItsSegment() throws Exception {
		// Pressing OK on the untouched range starts a trim, which adds one entry to listinfo
		// before the progress dialog is cancelled.
		trimmer.findViewById(R.id.btnOk).performClick();
		assertEquals(1, ActivityEditSegmentsNew.listinfo.size());
		ActivitySegmentCreaterNew.progressdialog.findViewById(R.id.btnCancel).performClick();
		assertEquals(0, ActivityEditSegmentsNew.listinfo.size());
		java.util.List<String> stopped = new java.util.ArrayList<String>();
		// Drains every stopped-service intent Robolectric recorded; getNextStoppedService returns
		// null once none is left.
		for (android.content.Intent intent; (intent = shadowOf(TestDevice.app()).getNextStoppedService()) != null;) {
			stopped.add(intent.getComponent().getClassName());
		}
		assertTrue(stopped.contains(TrimSegments.class.getName()));
	}

	@Test
	public void doneCutsTheCurrentRangeWhenNothingWasCut() throws Exception {
		Editor.drag(trimmer.rb, 0, 4000);
		// Done, pressed before any segment is cut, must cut the current range itself before
		// finishing.
		trimmer.findViewById(R.id.btnDone).performClick();
		// Waits for the trim to add its one segment before checking.
		Editor.waitForSegments(1);
		assertTrue(trimmer.isFinishing());
		assertEquals(4000, TestDevice.durationMs(new File(ActivityEditSegmentsNew.DeletedOrSwipeList.get(0))), 1000);
	}

	@Test
	public void rangesUnderASecondAreRefused() {
		// This drag leaves a range shorter than one second, which OK must refuse with a toast and
		// without adding a segment.
		Editor.drag(trimmer.rb, 8000, 500);
		trimmer.findViewById(R.id.btnOk).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Video segment is less than 1 seconds"));
		assertEquals(0, ActivityEditSegmentsNew.listinfo.size());
	}
}
