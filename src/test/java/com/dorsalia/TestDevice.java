package com.dorsalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Plays the device for the tests: makes real clips with ffmpeg, tells the shadowed
 * MediaMetadataRetriever and MediaPlayer what ffprobe reads in them, serves MediaStore from an
 * SQLite table, and starts the services the app asks for.
 */
public class TestDevice {
	/**
	 * Path to lastModified + length at the time it was probed; when the sum changes, the file was
	 * rewritten and is probed again.
	 */
	private static final Map<String, Long> registered = new HashMap<String, Long>();
	private static SQLiteDatabase media;

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static File storage() {
		return Environment.getExternalStorageDirectory();
	}

	/** Runs a command and returns its output; fails the test when it exits non-zero. */
	public static String run(String... command) throws Exception {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		StringBuilder out = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		// Reads all output before waitFor, so a process with a lot of output cannot block on a
		// full pipe.
		for (String line; (line = reader.readLine()) != null;) {
			out.append(line).append('\n');
		}
		if (process.waitFor() != 0) {
			throw new AssertionError(Arrays.toString(command) + ": " + out);
		}
		return out.toString();
	}

	/** A test clip of the given length and size, with a tone or without sound. */
	public static File clip(String path, int seconds, int width, int height, boolean sound) throws Exception {
		File file = new File(storage(), path);
		// Creates the folders first, since ffmpeg will not create them for the output path.
		file.getParentFile().mkdirs();
		// -y lets a test remake a clip at the same path. rate=15 with -g 15 gives one keyframe per
		// second.
		List<String> command = new ArrayList<String>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
				"testsrc=size=" + width + "x" + height + ":rate=15:duration=" + seconds));
		if (sound) {
			command.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac"));
		}
		command.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", "-g", "15", file.getPath()));
		run(command.toArray(new String[0]));
		register(file);
		return file;
	}

	/** A test song (a tone) of the given length. */
	public static File song(String path, int seconds) throws Exception {
		File file = new File(storage(), path);
		file.getParentFile().mkdirs();
		run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=660:duration=" + seconds, "-c:a",
				"libmp3lame", file.getPath());
		register(file);
		return file;
	}

	/** Length in ms, as ffprobe reads it. */
	public static long durationMs(File file) throws Exception {
		// For example, duration=5.023000 becomes 5023.
		return Math.round(Double.parseDouble(probe(file).get("duration")) * 1000);
	}

	/** ffprobe's format duration, and width, height and "audio" of the streams. */
	public static Map<String, String> probe(File file) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		String out = run("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type,width,height",
				"-of", "default=nw=1", file.getPath());
		for (String line : out.split("\n")) {
			String[] pair = line.split("=", 2);
			// The first value that is not N/A is kept for each key, so a later stream cannot
			// overwrite it.
			if (pair.length == 2 && !pair[1].equals("N/A") && !values.containsKey(pair[0])) {
				values.put(pair[0], pair[1]);
			}
			// "audio" is set when any stream is audio, wherever it comes in the output.
			if (line.equals("codec_type=audio")) {
				values.put("audio", "yes");
			}
		}
		return values;
	}

	/** Tells the shadowed retriever and player what the file holds. */
	public static void register(File file) throws Exception {
		Map<String, String> info = probe(file);
		String path = file.getPath();
		// durationMs runs ffprobe on the file a second time.
		long duration = durationMs(file);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
		if (info.containsKey("audio")) {
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
		}
		// Only files with a video stream get the size keys and frames.
		if (info.containsKey("width")) {
			int width = Integer.parseInt(info.get("width"));
			int height = Integer.parseInt(info.get("height"));
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
			Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// One blank frame of the video's size is stored under times 1 and -1 and every 100 ms
			// up to the duration. Times are in microseconds, so 100 ms is 100000.
			ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
			ShadowMediaMetadataRetriever.addFrame(path, -1, frame);
			for (long ms = 0; ms <= duration; ms += 100) {
				ShadowMediaMetadataRetriever.addFrame(path, ms * 1000, frame);
			}
		}
		ShadowMediaPlayer.MediaInfo player = new ShadowMediaPlayer.MediaInfo((int) duration, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), player);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse(path)), player);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.fromFile(file)), player);
		// Written last, so a file whose probe threw is still seen as new on the next pass.
		registered.put(path, file.lastModified() + file.length());
	}

	/** Registers the media files the app has written since. */
	public static void registerNewMedia(File dir) throws Exception {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			if (file.isDirectory()) {
				registerNewMedia(file);
			} else if (name.matches(".*\\.(mp4|3gp|mp3|m4a|aac)") && file.length() > 0) {
				Long seen = registered.get(file.getPath());
				if (seen == null || seen != file.lastModified() + file.length()) {
					try {
						// run throws AssertionError when ffprobe fails, for example on a
						// half-written file. No stamp is stored, so the next pass retries.
						register(file);
					} catch (AssertionError stillBeingWritten) {
						// registered on a later pass
					}
				}
			}
		}
	}

	/**
	 * Plays the system until done: starts each service the app asked for, registers the media it
	 * wrote and runs the main thread's work. Fails after the timeout.
	 */
	public static void playSystem(Callable<Boolean> done, int timeoutSeconds) throws Exception {
		// 1000L keeps the multiplication in long.
		long end = System.currentTimeMillis() + timeoutSeconds * 1000L;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out playing the system");
			}
			step();
			Thread.sleep(50);
		}
		// One more step after done, so the work queued by the finishing broadcast runs too.
		Thread.sleep(100);
		step();
	}

	/** Starts the services asked for, registers new media and runs the main thread's work. */
	public static void step() throws Exception {
		// Drains every started service, each on a fresh instance: create, then startCommand with
		// flags 0 and startId 1.
		for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null;) {
			Class<? extends Service> service = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Service.class);
			Robolectric.buildService(service, intent).create().startCommand(0, 1);
		}
		// New files are registered before the main looper idles, so handlers that open them find
		// their metadata.
		registerNewMedia(storage());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays the system until one more broadcast with this action has been handled. */
	public static void awaitBroadcast(final String action) throws Exception {
		// Counted first, so a broadcast sent before this call is not taken for the awaited one.
		final int before = broadcasts(action);
		playSystem(new Callable<Boolean>() {
			public Boolean call() {
				return broadcasts(action) > before;
			}
		}, 120);
	}

	static int broadcasts(String action) {
		int count = 0;
		for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	/** MediaStore's external video and audio tables, as an SQLite database the test fills. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			// In-memory database (null path), made anew each time the provider is created, so
			// every setup starts empty.
			media = SQLiteDatabase.create(null);
			String columns = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, _size INTEGER,"
					+ " datetaken INTEGER, date_added INTEGER, bucket_id INTEGER, bucket_display_name TEXT,"
					+ " duration INTEGER, title TEXT, album TEXT, is_music INTEGER, mime_type TEXT)";
			media.execSQL("CREATE TABLE video " + columns);
			media.execSQL("CREATE TABLE audio " + columns);
			return true;
		}

		private static String table(Uri uri) {
			// Any Uri without /audio/ in its path goes to the video table.
			return uri.getPath().contains("/audio/") ? "audio" : "video";
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A trailing numeric segment replaces any given selection with that row's id.
			if (uri.getLastPathSegment().matches("\\d+")) {
				selection = "_id = " + uri.getLastPathSegment();
			}
			return media.query(table(uri), projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return Uri.withAppendedPath(uri, "" + media.insert(table(uri), null, values));
		}

		/** Deletes the rows and, as Android's media provider does, their files. */
		@Override
		public int delete(Uri uri, String selection, String[] args) {
			if (uri.getLastPathSegment().matches("\\d+")) {
				selection = "_id = " + uri.getLastPathSegment();
			}
			// The paths are read before the rows go, because the files are found through the rows.
			Cursor rows = media.query(table(uri), new String[] { "_data" }, selection, args, null, null, null);
			while (rows.moveToNext()) {
				new File(rows.getString(0)).delete();
			}
			rows.close();
			return media.delete(table(uri), selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return media.update(table(uri), values, selection, args);
		}

		/** The scanner, which Android asks for a content Uri of a file it hands out. */
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			ContentValues values = new ContentValues();
			// Only the path is set, and every call adds a new video row, even for a path already
			// present.
			values.put("_data", arg);
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, insert(Uri.parse("content://media/external/video/media"), values));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/** Installs the MediaStore tables. */
	public static void installMediaStore() {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	/** Adds a file to MediaStore's video table (the folder is its bucket) or audio table. */
	public static Uri addToMediaStore(File file, String title, String album) throws Exception {
		ContentValues values = new ContentValues();
		values.put("_data", file.getPath());
		values.put("_display_name", file.getName());
		values.put("_size", file.length());
		values.put("datetaken", file.lastModified());
		// date_added is in seconds, datetaken in milliseconds.
		values.put("date_added", file.lastModified() / 1000);
		// Files in one folder share a bucket_id, the hash of the folder's path.
		values.put("bucket_id", file.getParentFile().getPath().hashCode());
		values.put("bucket_display_name", file.getParentFile().getName());
		values.put("duration", durationMs(file));
		values.put("title", title);
		values.put("album", album);
		values.put("is_music", 1);
		// Only .mp3 files go to audio. Every other extension goes to the video table.
		String table = file.getName().endsWith(".mp3") ? "audio" : "video";
		return app().getContentResolver().insert(Uri.parse("content://media/external/" + table + "/media"), values);
	}
}
