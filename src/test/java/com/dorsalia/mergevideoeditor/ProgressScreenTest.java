/*
 * Runs one whole merge from the segment editor to the result screen. A 20-second 640x480 clip is
 * cut into two 10-second segments, Done is pressed, the fade transition is chosen and confirmed,
 * and the progress screen that starts is watched through TestDevice.playSystem until its cancel
 * button no longer reads "Cancel". The test then checks that some progress strictly between 0 and
 * 100 was shown, that the bar ends at 100 and that the output file at MyResources.strname has
 * content. Last it presses the button to play the result, and builds fresh progress screens to
 * test the list and home buttons.
 */
package com.dorsalia.mergevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dorsalia.TestDevice;
import com.dorsalia.mergevideoeditor.outputlist.ActivityVideoGridNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

/** The progress screen of a merge: real progress, then the result. */
@RunWith(RobolectricTestRunner.class)
public class ProgressScreenTest {

	@Test
	public void showsTheRealProgressThenPlaysTheResultOpensTheListAndGoesHome() throws Exception {
		Editor.launch();
		File clip = TestDevice.clip("DCIM/clip.mp4", 20, 640, 480, true);
		// Both segments last 10 seconds, above the five-second minimum, so the fade choice is kept
		// rather than turned into none.
		ActivityEditSegmentsNew editor = Editor.segments(clip, new int[] { 0, 10000 }, new int[] { 10000, 20000 });
		editor.findViewById(R.id.btnDone).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.fade).performClick();
		dialog.findViewById(R.id.ok).performClick();
		final ActivityProgressShow progress = Editor.next(ActivityProgressShow.class);
		final Button button = (Button) progress.findViewById(R.id.nbtnCancel);
		// A one-element array because the anonymous Callable can only read final locals; it keeps
		// the last value between 0 and 100 that was seen.
		final int[] seen = new int[1];
		TestDevice.playSystem(new Callable<Boolean>() {
			public Boolean call() {
				int value = ((ProgressBar) progress.findViewById(R.id.progressBar)).getProgress();
				if (value > 0 && value < 100) {
					seen[0] = value;
				}
				// The poll ends when the button text changes, which marks the end of the merge;
				// 120 is the limit passed to playSystem.
				return !button.getText().equals("Cancel");
			}
		}, 120);
		assertTrue("progress between 0 and 100 was shown", seen[0] > 0);
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progressBar)).getProgress());
		String output = MyResources.strname;
		assertTrue(new File(output).length() > 0);

		button.performClick();
		// The button, now no longer Cancel, starts the player with the output path in
		// "videofilename" and closes the progress screen.
		Intent play = shadowOf(progress).getNextStartedActivity();
		assertEquals(ActivityViewVideo.class.getName(), play.getComponent().getClassName());
		assertEquals(output, play.getStringExtra("videofilename"));

		assertTrue(progress.isFinishing());

		// Built with no intent, each fresh screen is used only for its list or home button.
		ActivityProgressShow list = Robolectric.buildActivity(ActivityProgressShow.class).setup().get();
		list.findViewById(R.id.ListBtn).performClick();
		assertEquals(ActivityVideoGridNew.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
		ActivityProgressShow home = Robolectric.buildActivity(ActivityProgressShow.class).setup().get();
		home.findViewById(R.id.homeBtn).performClick();
		assertTrue(home.isFinishing());
	}
}
