/*
 * Runs each ffmpeg job of the app from the point where it starts, on real clips that TestDevice
 * makes with ffmpeg, and checks the results with ffprobe. Each test builds its inputs, drives the
 * app through the Done buttons, the transition dialog or the receiver's start method, and then
 * calls TestDevice.awaitBroadcast. That call keeps starting requested services, registering new
 * media and idling the main looper until the job's broadcast arrives. Success tests read the
 * output path from MyResources.strname and check FFmpegBrocastReceiver.FFmpegResultFlag. Failure
 * tests overwrite an input with text first, then check the flag, the error toast and what was
 * cleaned up.
 */
package com.dorsalia.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dorsalia.TestDevice;
import com.dorsalia.mergevideoeditor.ActivityEditSegmentsNew;
import com.dorsalia.mergevideoeditor.ActivityMainOptions;
import com.dorsalia.mergevideoeditor.ActivityProgressShow;
import com.dorsalia.mergevideoeditor.ActivitySegmentCreaterNew;
import com.dorsalia.mergevideoeditor.Editor;
import com.dorsalia.mergevideoeditor.MyResources;
import com.dorsalia.mergevideoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** The ffmpeg jobs, each run from its start in the app with clips made by ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class FfmpegJobsTest {
	ActivityMainOptions launcher;

	@Before
	public void setUp() {
		// The launched activity is kept because addAudio hands it to the receiver as its context,
		// and the trim test reads Settings through it.
		launcher = Editor.launch();
	}

	/** Presses Done in the editor, picks the transition and plays the system until merged. */
	static File merge(ActivityEditSegmentsNew editor, int transition) throws Exception {
		// Runs before every Done press, including once per pass of the transition loop, because
		// merge is called once for each transition.
		Editor.newWorkerProcess();
		editor.findViewById(R.id.btnDone).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The transition argument is the id of one of the dialog's option views, so clicking it
		// and then OK picks that transition.
		dialog.findViewById(transition).performClick();
		dialog.findViewById(R.id.ok).performClick();
		// awaitBroadcast counts the merge broadcasts already sent before it waits, so later passes
		// of the loop wait for their own broadcast and not an earlier one; it fails after 120
		// seconds.
		TestDevice.awaitBroadcast("com.dorsalia.ffmpeg.merge");
		// The app stores the path of its latest output in this static, so the file is read back
		// from there and not from a known name.
		return new File(MyResources.strname);
	}

	/**
	 * The file keeps its path and name but holds only text, so a later ffmpeg or player step on it
	 * fails.
	 */
	static void corrupt(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write("not a video".getBytes());
		out.close();
	}

	@Test
	public void mergesSegmentsWithEachTransition() throws Exception {
		File clip = TestDevice.clip("DCIM/clip.mp4", 12, 320, 240, true);
		int[] transitions = { R.id.fade, R.id.none, R.id.top, R.id.bottem, R.id.left, R.id.right };
		for (int transition : transitions) {
			// Two segments, 0–6000 and 6000–12000 ms, cover the whole 12 s clip, so every merged
			// output is expected near 12000 ms.
			ActivityEditSegmentsNew editor = Editor.segments(clip, new int[] { 0, 6000 }, new int[] { 6000, 12000 });
			File output = merge(editor, transition);
			Map<String, String> info = TestDevice.probe(output);
			assertEquals("MergedVideos", output.getParentFile().getName());
			assertTrue(info.containsKey("audio"));
			assertTrue(info.containsKey("width"));
			// The 1000 ms margin allows for cuts landing on keyframes; the clips are made at 15
			// fps with a keyframe every 15 frames, which is one per second.
			assertEquals(12000, TestDevice.durationMs(output), 1000);
			// the receiver took the result in
			assertNull(ActivityEditSegmentsNew.DeletedOrSwipeList);
			assertTrue(FFmpegBrocastReceiver.FFmpegResultFlag);
		}
	}

	@Test
	public void trimOfAClipWithoutSoundGetsTheFillerAudio() throws Exception {
		// The clip has no audio stream, so the audio found in the trimmed segment can only come
		// from the filler the trim adds.
		File clip = TestDevice.clip("DCIM/silent.mp4", 6, 320, 240, false);
		Editor.segments(clip, new int[] { 1000, 4000 });
		File segment = new File(ActivityEditSegmentsNew.DeletedOrSwipeList.get(0));
		assertTrue(TestDevice.probe(segment).containsKey("audio"));
		// The segment runs from 1000 to 4000 ms, giving 3000 ms, within one second.
		assertEquals(3000, TestDevice.durationMs(segment), 1000);
	}

	@Test
	public void copiesASingleSegment() throws Exception {
		File clip = TestDevice.clip("DCIM/clip.mp4", 6, 320, 240, true);
		ActivityEditSegmentsNew editor = Editor.segments(clip, new int[] { 1000, 4000 });
		// With only one segment, Done goes straight to the copy job without a transition dialog,
		// so the test waits for the copy broadcast.
		editor.findViewById(R.id.btnDone).performClick();
		TestDevice.awaitBroadcast("com.dorsalia.ffmpeg.copy");
		File output = new File(MyResources.strname);
		assertTrue(output.getName().endsWith(".mp4"));
		assertEquals(3000, TestDevice.durationMs(output), 1000);
		assertTrue(FFmpegBrocastReceiver.FFmpegResultFlag);
	}

	/** Adds the song to the video the way the audio gallery's Done does. */
	File addAudio(File song, File video) throws Exception {
		// The song path comes first and the video path second; the job name "addaudioTovideo" is
		// also the last part of the broadcast action awaited below.
		new FFmpegBrocastReceiver().startAllProcessAndRegisterBroadcast(
				new String[] { song.getPath(), video.getPath() }, "addaudioTovideo", launcher);
		TestDevice.awaitBroadcast("com.dorsalia.ffmpeg.addaudioTovideo");
		return new File(MyResources.strname);
	}

	@Test
	public void addsAnAudioTrackShorterAndLongerThanTheVideo() throws Exception {
		File video = TestDevice.clip("MergedVideos/made.mp4", 5, 320, 240, false);
		// A 2 s song is shorter and a 9 s song longer than the 5 s video, and both outputs must
		// last about 5000 ms, so the video's length decides.
		for (int seconds : new int[] { 2, 9 }) {
			File output = addAudio(TestDevice.song("Music/song" + seconds + ".mp3", seconds), video);
			assertTrue(FFmpegBrocastReceiver.FFmpegResultFlag);
			assertTrue(TestDevice.probe(output).containsKey("audio"));
			assertEquals(5000, TestDevice.durationMs(output), 1000);
		}
	}

	@Test
	public void aSongThePlayerCannotOpenEndsInFailure() throws Exception {
		File video = TestDevice.clip("MergedVideos/made.mp4", 5, 320, 240, false);
		File song = new File(TestDevice.storage(), "Music/bad.mp3");
		song.getParentFile().mkdirs();
		// The song file exists with an .mp3 name but holds text, so the job fails on opening it.
		corrupt(song);
		addAudio(song, video);
		assertFalse(FFmpegBrocastReceiver.FFmpegResultFlag);
		assertEquals("Processing Error. Pl. Retry", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedMergeEndsInFailAndTheCleanup() throws Exception {
		File clip = TestDevice.clip("DCIM/clip.mp4", 12, 320, 240, true);
		ActivityEditSegmentsNew editor = Editor.segments(clip, new int[] { 0, 6000 }, new int[] { 6000, 12000 });
		// The second segment is corrupted only after trimming has finished, so it is the merge
		// that fails and not the trim.
		corrupt(new File(ActivityEditSegmentsNew.DeletedOrSwipeList.get(1)));
		merge(editor, R.id.fade);
		assertFalse(FFmpegBrocastReceiver.FFmpegResultFlag);
		// After the failed merge the .videoseg folder under external storage must be gone.
		assertFalse(new File(TestDevice.storage(), ".videoseg").exists());
		assertEquals("Processing Error. Pl. Retry", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedCopyIsCleanedUp() throws Exception {
		File clip = TestDevice.clip("DCIM/clip.mp4", 6, 320, 240, true);
		ActivityEditSegmentsNew editor = Editor.segments(clip, new int[] { 1000, 4000 });
		corrupt(new File(ActivityEditSegmentsNew.DeletedOrSwipeList.get(0)));
		editor.findViewById(R.id.btnDone).performClick();
		// The progress activity that Done starts is taken before waiting, so the test can check
		// afterwards that the failure finished it.
		ActivityProgressShow progress = Editor.next(ActivityProgressShow.class);
		TestDevice.awaitBroadcast("com.dorsalia.ffmpeg.copy");
		assertTrue(progress.isFinishing());
		assertEquals("Processing Error. Pl. Retry", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedTrimReportsTheErrorAndStoresTheFailedStatus() throws Exception {
		File clip = TestDevice.clip("DCIM/clip.mp4", 6, 320, 240, true);
		Editor.edit(clip);
		ActivitySegmentCreaterNew trimmer = Editor.trimmer();
		// The clip is corrupted after the trimmer has opened on it, so the failure happens when OK
		// starts the trim.
		corrupt(clip);
		trimmer.findViewById(R.id.btnOk).performClick();
		TestDevice.awaitBroadcast("com.dorsalia.ffmpeg.trim");
		// 3 is the value this test expects getSuccessFlagVideo to hold after the failed trim.
		assertEquals(3, Settings.getSettings(launcher).getSuccessFlagVideo());
		assertFalse(ActivitySegmentCreaterNew.progressdialog.isShowing());
		assertEquals("Processing Error. Pl. Retry", ShadowToast.getTextOfLatestToast());
	}
}
