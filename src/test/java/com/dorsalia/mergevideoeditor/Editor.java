package com.dorsalia.mergevideoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorsalia.TestDevice;
import com.dorsalia.ffmpeg.MergeAllSegments;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.Callable;

/** Drives the editing flow as a user would, for the tests. */
public class Editor {

	/** Fresh app state: a device with room on its storage, MediaStore, and the first screen. */
	public static ActivityMainOptions launch() {
		// Settings are cleared before anything reads them, so the launch at the end builds its
		// screen on fresh state.
		newProcess();
		// Registers 1000000 total, free and available blocks for the storage, so any free-space
		// query on it reports room.
		ShadowStatFs.registerStats(TestDevice.storage(), 1000000, 1000000, 1000000);
		TestDevice.installMediaStore();
		newWorkerProcess();
		return Robolectric.buildActivity(ActivityMainOptions.class).setup().get();
	}

	/** The settings singletons as a new process has them, not holding an earlier test's files. */
	public static void newProcess() {
		try {
			for (Class<?> type : new Class<?>[] { Settings.class, com.dorsalia.ffmpeg.Settings.class,
					com.dorsalia.gallery.FFmpegSettings.class }) {
				// Each listed class must keep its singleton in a static field named "settings". A
				// rename makes getDeclaredField throw, and setup fails with an AssertionError.
				java.lang.reflect.Field field = type.getDeclaredField("settings");
				field.setAccessible(true);
				// The receiver is null because the field is static. Nulling it means nothing from
				// an earlier test stays held.
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The worker services' statics as a new process has them: Android ends it after each job. */
	public static void newWorkerProcess() {
		// Statics keep their values between tests in one run, so a transition flag left true would
		// carry into the next merge.
		MergeAllSegments.faidin_flag = false;
		MergeAllSegments.Right_to_left_transtion_flag = false;
		MergeAllSegments.Left_to_right_transtion_flag = false;
		MergeAllSegments.Top_to_bottem_transtion_flag = false;
		MergeAllSegments.Bottem_to_Top_transtion_flag = false;
	}

	/** Starts the activity that was last asked for, from its Intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(TestDevice.app()).getNextStartedActivity();
		// getNextStartedActivity takes the intent off the queue. Matching on class name makes a
		// different activity fail here, instead of being built from the wrong intent.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The segment editor on a clip; it opens the trimmer at once (see trimmer()). */
	public static ActivityEditSegmentsNew edit(File clip) {
		// The clip travels as a plain file path under "videouripath".
		return Robolectric.buildActivity(ActivityEditSegmentsNew.class,
				new Intent().putExtra("videouripath", clip.getPath())).setup().get();
	}

	/** Hands the closed trimmer's result back to the editor, as Android does. */
	public static void back(ActivityEditSegmentsNew editor, ActivitySegmentCreaterNew trimmer) {
		// The editor gets exactly what the trimmer set before closing: its request intent, result
		// code and result data.
		shadowOf(editor).receiveResult(trimmer.getIntent(), shadowOf(trimmer).getResultCode(),
				shadowOf(trimmer).getResultIntent());
		// Runs the work that receiving the result posts.
		idle();
	}

	/** A clip cut into segments of the given ranges (ms) in a new editor, back in the editor. */
	public static ActivityEditSegmentsNew segments(File clip, int[]... ranges) throws Exception {
		ActivityEditSegmentsNew editor = edit(clip);
		ActivitySegmentCreaterNew trimmer = trimmer();
		for (int i = 0; i < ranges.length; i++) {
			// The thumbs and mintime/maxtime are reset to the full clip before each cut. Every
			// range is then dragged from 0 and from MP_DURATION, not from where the last cut left
			// them.
			trimmer.rb.setSelectedMinValue(0);
			trimmer.rb.setSelectedMaxValue(ActivitySegmentCreaterNew.MP_DURATION);
			trimmer.mintime = 0;
			trimmer.maxtime = ActivitySegmentCreaterNew.MP_DURATION;
			drag(trimmer.rb, 0, ranges[i][0]);
			drag(trimmer.rb, ActivitySegmentCreaterNew.MP_DURATION, ranges[i][1]);
			// Waits until i + 1 segments exist.
			trim(trimmer, i + 1);
		}
		trimmer.findViewById(R.id.btnDone).performClick();
		back(editor, trimmer);
		return editor;
	}

	/** The trimmer that was asked for, with its video prepared. */
	public static ActivitySegmentCreaterNew trimmer() {
		ActivitySegmentCreaterNew trimmer = next(ActivitySegmentCreaterNew.class);
		Intent intent = trimmer.getIntent();
		// The trimmer gets a player on the same path the editor passed and is told it is prepared,
		// as if its video had loaded.
		MediaPlayer player = MediaPlayer.create(TestDevice.app(),
				Uri.parse(intent.getStringExtra("videouripath")));
		trimmer.onPrepared(player);
		idle();
		return trimmer;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a thumb of the range bar from one time (ms) to another, as a finger would. */
	public static void drag(View bar, int fromMs, int toMs) {
		// The bar gets a fixed 600x60 size first. Unmeasured, its width is 0 and every time maps
		// to the same x.
		bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 600, 60);
		touch(bar, MotionEvent.ACTION_DOWN, x(bar, fromMs));
		touch(bar, MotionEvent.ACTION_MOVE, x(bar, toMs));
		touch(bar, MotionEvent.ACTION_UP, x(bar, toMs));
	}

	private static float x(View bar, int ms) {
		float radius = 12 * bar.getResources().getDisplayMetrics().density;
		// Times map linearly between one thumb radius in from each end. At density 1 the radius is
		// 12, so 0 ms is x 12 and MP_DURATION is x 588.
		return radius + (bar.getWidth() - 2 * radius) * ms / ActivitySegmentCreaterNew.MP_DURATION;
	}

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// y 30 is the vertical middle of the 60-high bar.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 30, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Presses Trim and plays the system until the segment has been added. */
	public static void trim(ActivitySegmentCreaterNew trimmer, final int segments) throws Exception {
		trimmer.findViewById(R.id.btnOk).performClick();
		waitForSegments(segments);
	}

	public static void waitForSegments(final int segments) throws Exception {
		TestDevice.playSystem(new Callable<Boolean>() {
			public Boolean call() {
				// Done when the list holds the expected count and the trimmer's cancel flag is
				// down. The 60 is playSystem's limit.
				return ActivityEditSegmentsNew.DeletedOrSwipeList.size() == segments
						&& !ActivitySegmentCreaterNew.flag_cancel_button;
			}
		}, 60);
	}
}
