/*
 * Robolectric tests for the My Videos screen, ActivityVideoGridNew, and for the song picker,
 * ActivityAudioGalleryNew, which adds an audio track to a made video. setUp launches the main
 * screen and places two merged videos and two songs in the device storage and the media store.
 * Each test then opens a fresh list screen and clicks a row's play, share, delete or add-audio
 * control. It checks the started intent, the files, the adapter count, the empty view or a toast.
 * The helpers idle the main looper before reading the grid, so posted main-thread work has run.
 */
package com.dorsalia.mergevideoeditor.outputlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsalia.TestDevice;
import com.dorsalia.audiogallary.ActivityAudioGalleryNew;
import com.dorsalia.mergevideoeditor.ActivityMainOptions;
import com.dorsalia.mergevideoeditor.ActivityViewVideo;
import com.dorsalia.mergevideoeditor.Editor;
import com.dorsalia.mergevideoeditor.R;
import com.dorsalia.mergevideoeditor.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** My videos: the list of made videos, and adding an audio track from the songs. */
@RunWith(RobolectricTestRunner.class)
public class OutputListTest {
	/**
	 * The main options screen: the add-audio intent is read from it, and its video count label is
	 * checked after a delete.
	 */
	ActivityMainOptions launcher;
	File older, newer, song, other;

	@Before
	public void setUp() throws Exception {
		launcher = Editor.launch();
		older = TestDevice.clip("MergedVideos/VidMerge1.mp4", 3, 320, 240, false);
		// Older is dated 60000 ms, one minute, earlier, so newer sorts first: position 0 is
		// VidMerge2 and position 1 is VidMerge1, as the play and add-audio tests rely on.
		older.setLastModified(older.lastModified() - 60000);
		newer = TestDevice.clip("MergedVideos/VidMerge2.mp4", 4, 320, 240, true);
		// These media store entries let the share test look up a video's Uri and let the song
		// picker find two songs.
		TestDevice.addToMediaStore(older, "VidMerge1", null);
		TestDevice.addToMediaStore(newer, "VidMerge2", null);
		song = TestDevice.song("Music/song.mp3", 2);
		other = TestDevice.song("Music/other.mp3", 7);
		TestDevice.addToMediaStore(song, "A song", "Album");
		TestDevice.addToMediaStore(other, "Other", "Album");
	}

	static GridView list(ActivityVideoGridNew screen) {
		// Runs main-thread work posted within the next 50 ms, so the adapter and its child views
		// exist before the grid is read.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		return (GridView) screen.findViewById(R.id.simpleListview);
	}

	static View row(ActivityVideoGridNew screen, int position, int button) {
		// getChildAt counts only laid-out children, so position must be a row that is on screen.
		return list(screen).getChildAt(position).findViewById(button);
	}

	ActivityVideoGridNew open() {
		// setup drives the activity through create, start and resume, so each call gives a new
		// screen that loads the list and the saved view mode afresh.
		return Robolectric.buildActivity(ActivityVideoGridNew.class).setup().get();
	}

	@Test
	public void showsTheVideosInGridAndListModeAndKeepsTheMode() {
		ActivityVideoGridNew screen = open();
		GridView list = list(screen);
		assertEquals(2, list.getAdapter().getCount());
		// Records whichever mode the screen opened in, so the test holds from either saved
		// setting.
		boolean grid = list.getAdapter() instanceof VideoAdapterGridUsingArrayList;
		assertEquals("VidMerge2.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.videoName)).getText());

		screen.findViewById(R.id.btnView).performClick();
		assertEquals(!grid, list(screen).getAdapter() instanceof VideoAdapterGridUsingArrayList);
		// Worked case: a screen that opened as a grid gives list mode with 1 column after one
		// press; one that opened as a list gives the grid with 2 columns.
		assertEquals(grid ? 1 : 2, list(screen).getNumColumns());
		assertEquals(2, list(screen).getAdapter().getCount());
		// A newly opened screen starts in the toggled mode, so the choice is saved and not held
		// only by the screen.
		assertEquals(!grid, list(open()).getAdapter() instanceof VideoAdapterGridUsingArrayList);
	}

	@Test
	public void playOpensThePlayerOnThatVideo() {
		ActivityVideoGridNew screen = open();
		// Row 1 is the older video, so the player must receive older's path.
		row(screen, 1, R.id.play_img).performClick();
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityViewVideo.class.getName(), play.getComponent().getClassName());
		assertEquals(older.getPath(), play.getStringExtra("videofilename"));
		// Building the player from this intent checks that it can start with it.
		Robolectric.buildActivity(ActivityViewVideo.class, play).setup();
	}

	@Test
	public void shareSendsTheVideosContentUri() {
		ActivityVideoGridNew screen = open();
		row(screen, 0, R.id.share_img).performClick();
		Editor.idle();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("video/mp4", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared Uri must resolve, through the content resolver, to newer's path in its _data
		// column.
		Cursor row = screen.getContentResolver().query(stream, new String[] { "_data" }, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals(newer.getPath(), row.getString(0));
		row.close();
	}

	/**
	 * Opens the delete confirmation for the row, presses the given dialog button, then idles so
	 * the result is applied.
	 */
	void delete(ActivityVideoGridNew screen, int position, int button) {
		row(screen, position, R.id.delete_img).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		Editor.idle();
	}

	@Test
	public void deleteAsksThenRemovesTheVideoInEitherMode() throws Exception {
		// Starting from view type 2, round 0 runs in that layout and its last step toggles the
		// view, so round 1 runs in the other layout.
		Settings.getSettings(launcher).setViewType(2);
		for (int mode = 0; mode < 2; mode++) {
			ActivityVideoGridNew screen = open();
			// The row's videoName text is used as a file name in the merged videos folder.
			File shown = new File(((TextView) list(screen).getChildAt(0).findViewById(R.id.videoName)).getText().toString());
			// Negative must keep the file on disk; positive then removes it.
			delete(screen, 0, DialogInterface.BUTTON_NEGATIVE);
			assertTrue(new File(newer.getParentFile(), shown.getName()).exists());
			delete(screen, 0, DialogInterface.BUTTON_POSITIVE);
			assertFalse(new File(newer.getParentFile(), shown.getName()).exists());
			Thread.sleep(200);
			// the scanner's callback: the list is rebuilt
			ActivityVideoGridNew.handler.sendEmptyMessage(0);
			Editor.idle();
			if (mode == 0) {
				// One of the two videos is left after the first round.
				assertEquals(1, list(screen).getAdapter().getCount());
				// in grid mode too, the first screen's count follows
				delete(screen, 0, DialogInterface.BUTTON_NEGATIVE);
				assertEquals("My Videos: 1", ((TextView) launcher.findViewById(R.id.txtVideoCount)).getText());
				screen.findViewById(R.id.btnView).performClick();
			}
		}
		// After both rounds each video is gone, so a new screen shows the empty view.
		assertEquals(View.VISIBLE, open().findViewById(R.id.emptyView).getVisibility());
	}

	@Test
	public void addAudioPlaysAPreviewThenMakesANewVideoWithTheSong() throws Exception {
		ActivityVideoGridNew screen = open();
		// Row 1 is older; its add-audio control starts the picker from the main screen, with the
		// video path in the extra videouri.
		row(screen, 1, R.id.add_audio).performClick();
		Intent pick = shadowOf(launcher).getNextStartedActivity();
		assertEquals(older.getPath(), pick.getStringExtra("videouri"));
		ActivityAudioGalleryNew songs = Robolectric.buildActivity(ActivityAudioGalleryNew.class, pick).setup().get();
		ListView list = (ListView) songs.findViewById(R.id.galleryListview);
		assertEquals(2, list.getAdapter().getCount());
		View done = songs.findViewById(R.id.btnDone);
		// Done stays hidden until a song is chosen.
		assertEquals(View.GONE, done.getVisibility());
		// Clicking the second song is a valid pick, which reveals Done.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(View.VISIBLE, done.getVisibility());

		done.performClick();
		assertTrue(songs.isFinishing());
		// Waits for this broadcast before checking the output, whose path is held in
		// MyResources.strname.
		TestDevice.awaitBroadcast("com.dorsalia.ffmpeg.addaudioTovideo");
		File made = new File(com.dorsalia.mergevideoeditor.MyResources.strname);
		// The output must carry an audio stream, and its duration must be within 1000 ms of 3000.
		assertTrue(TestDevice.probe(made).containsKey("audio"));
		assertEquals(3000, TestDevice.durationMs(made), 1000);
		// Registering the output in the media store makes a new list screen show three videos.
		TestDevice.addToMediaStore(made, "made", null);
		assertEquals(3, list(open()).getAdapter().getCount());
	}

	@Test
	public void aCorruptSongShowsItsMessage() throws Exception {
		// A text file with an mp3 name, registered by hand as music, serves as a corrupt song.
		File broken = new File(TestDevice.storage(), "Music/broken.mp3");
		java.io.FileOutputStream out = new java.io.FileOutputStream(broken);
		out.write("not a song".getBytes());
		out.close();
		android.content.ContentValues values = new android.content.ContentValues();
		values.put("_data", broken.getPath());
		values.put("title", "0 broken");
		values.put("is_music", 1);
		launcher.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		ActivityAudioGalleryNew songs = Robolectric.buildActivity(ActivityAudioGalleryNew.class,
				new Intent().putExtra("videouri", older.getPath())).setup().get();
		ListView list = (ListView) songs.findViewById(R.id.galleryListview);
		// The click at position 0 assumes this entry is listed first.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("This Audio seems to be corrupted. Pl. select another Audio.", ShadowToast.getTextOfLatestToast());
		// A failed pick leaves Done hidden.
		assertEquals(View.GONE, songs.findViewById(R.id.btnDone).getVisibility());
	}
}
