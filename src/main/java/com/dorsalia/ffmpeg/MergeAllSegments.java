/*
 * Runs as a foreground Android service that merges a list of video clips into one output file by
 * handing an ffmpeg argument array to Videokit. onStartCommand copies the clip paths, output path,
 * clip counts and transition choice from the Intent into static fields, and then mergeAllsegments
 * starts a worker thread that builds the arguments with mergeCommand and runs them. mergeCommand
 * chooses a plain copy, a concat-list stream copy, or a filter graph that one transition builder
 * appends to PotraitVideo or landscapevideoandpotraitvideo, naming its intermediate streams with
 * the static label counters. After the run, sendBroadcast announces success or failure, starts
 * SucessFlagGetService with a status flag, kills a recorded process and stops the service. All of
 * this state is static, so onStartCommand has to fill it before the worker reads it, and every
 * caller in the process shares it.
 */
package com.dorsalia.ffmpeg;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorsalia.mergevideoeditor.ActivityProgressShow;
import com.dorsalia.mergevideoeditor.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the merge state in static fields so that the worker thread and the static helpers can
 * reach it without an instance. Only the notification fields and the two private counters belong
 * to an instance.
 */
public class MergeAllSegments extends Service {
	/**
	 * Set to the service by onStartCommand. The merge itself receives its Context as a parameter
	 * and does not read this field.
	 */
	static Context c;
	public static int counter_of_selected_video;
	static long duration_for_bitrate;
	static int height;
	/**
	 * Pid that onStartCommand found for a process whose name contains service2. sendBroadcast
	 * passes it to killProcess after reporting the result.
	 */
	static int id;
	static long sizeInBytes;
	static long sizeInMb;
	static int width;
	static List<Integer> counter = new ArrayList<>();
	static List<String> list = new ArrayList<>();
	static List<String> list_sameHieght_width = new ArrayList<>();
	/**
	 * Target file for ffmpeg, taken from the outputpath extra. It is the last argument of every
	 * command, and it is the file handed to the media scanner on success.
	 */
	public static String outputpath = "";
	public static String Totaltime = "";
	public static String extension = "";
	/**
	 * Duration passed to progressService as the string in Totaltime. When the Intent supplies 0,
	 * mergeAllsegments replaces it with the first clip's duration in milliseconds.
	 */
	public static long totaltime = 0L;
	public static String finalaudiopath = "";
	/**
	 * Filter graph text used when not every clip is portrait. The builders only append to it,
	 * which is why mergeCommand empties it before each build.
	 */
	public static String landscapevideoandpotraitvideo = "";
	/**
	 * Filter graph text used instead when potraitcheck equals the clip count, that is, when every
	 * clip is portrait.
	 */
	public static String PotraitVideo = "";
	/**
	 * Compared with the clip count. Equality makes the builders scale every clip to the first
	 * clip's size into PotraitVideo; anything else makes them fit clips into a 480x480 padded
	 * frame.
	 */
	public static long potraitcheck = 0L;
	public static long landscapecheck = 0L;
	static int flag = 0;
	static int flagForlandscape = 0;
	static long checkForSameExtension = 0L;
	/**
	 * Set when the extension list holds a 3gp entry. This rules out the stream-copy concat path.
	 */
	public static boolean CheckFor3GpVideo = false;
	public static List<String> CheckFor3GpVideoextension = new ArrayList<>();
	/**
	 * Transition choices taken from the transitionflag extra. mergeCommand tests them in the order
	 * right, left, top, bottom, and otherwise falls back to the fade builder.
	 */
	public static boolean faidin_flag = false;
	public static boolean Right_to_left_transtion_flag = false;
	public static boolean Left_to_right_transtion_flag = false;
	public static boolean Top_to_bottem_transtion_flag = false;
	public static boolean Bottem_to_Top_transtion_flag = false;
	public static boolean Diagonal_transition_flag = false;
	/**
	 * Starting numbers for filter label suffixes. The builders add one to their counters after
	 * every clip, so each clip's intermediate chains get new labels such as [v1000] and then
	 * [v1001]. Nothing in the shown code resets them, so a second merge in the same process
	 * continues from the values the last one left behind.
	 */
	public static int scaled_flag = 1000;
	public static int outputflag = 50;
	public static int fadeinflag = 200;
	public static int counter_forground_video = 7000;
	public static int counter_background_video = 9000;
	public static int counter_out_video = 11000;
	public static int counter_transpose_video = 44000;
	public static int transition_scale = 50000;
	/**
	 * mergeCommand compares this with the clip count, and equality is one condition for the
	 * stream-copy concat path. The slide builders also test it, but both of their branches append
	 * the same text.
	 */
	public static long check_for_same_height_width = 1L;
	public static int same_Width_Height = 1;
	Notification myNotification;
	Notification notification;
	NotificationManager notificationManager;
	private int segmentCounter = 0;
	private int batchCounter = 0;

	/**
	 * Returns null, so the service cannot be bound; it is driven only through startService.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Moves the service into the foreground at creation, with notification id 200, so that it runs
	 * as a foreground service for the length of the ffmpeg job. Tapping the notification opens
	 * ActivityProgressShow.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Intent myIntent = new Intent(this, ActivityProgressShow.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(
			this,
			0,
			myIntent,
			0
		);
		myNotification = new NotificationCompat.Builder(this)
			.setContentTitle("Merge Videos Editor Notification")
			.setContentText("Video generation in Progress...").setTicker("Notification!")
			.setWhen(System.currentTimeMillis())
			.setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_launcher).build();
		startForeground(200, myNotification);
	}

	/**
	 * Copies the job description from the Intent into static fields in a fixed order, then starts
	 * the merge. Every field that mergeCommand reads has to be set here before mergeAllsegments is
	 * called.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Scans up to 1000 running services for a process name that contains service2. If several
		// match, the last one wins; if none match, id keeps its earlier value.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(1000)) {
			if (service.process.contains("service2")) {
				id = service.pid;
			}
		}
		c = this;
		potraitcheck = 0L;
		// Cleared here because the code below can only set it to true.
		CheckFor3GpVideo = false;
		list = intent.getStringArrayListExtra("list");
		CheckFor3GpVideoextension = intent.getStringArrayListExtra("extension");
		outputpath = intent.getStringExtra("outputpath");
		// Long.parseLong throws NumberFormatException if any of these extras is missing or is not
		// a number. That ends the call before any merge starts.
		potraitcheck = Long.parseLong(intent.getStringExtra("POtraitVideoCheck"));
		landscapecheck = Long.parseLong(intent.getStringExtra("landscapeVideoCheck"));
		totaltime = Long.parseLong(intent.getStringExtra("totalVideoDuration"));
		check_for_same_height_width = Long.parseLong(intent.getStringExtra("SameHeightWidth"));
		checkForSameExtension = Long.parseLong(intent.getStringExtra("checkForSameExtension"));
		sizeInBytes = Long.parseLong(intent.getStringExtra("sizeInBytes"));

		String flagvalue = intent.getStringExtra("transitionflag");

		Log.d("same hieght width=", "ggg=" + check_for_same_height_width);
		Log.d("potraitcheck=", "ggg=" + potraitcheck);
		Log.d("landscapecheck=", "ggg=" + landscapecheck);
		Log.d("landscapecheck=", "ggg=" + landscapecheck);
		Log.d("landscapecheck=", "ggg=" + landscapecheck);

		// The test is an exact match against the list elements, so only an entry equal to 3gp sets
		// the flag.
		if (CheckFor3GpVideoextension.contains("3gp")) {
			CheckFor3GpVideo = true;
		}

		// A recognised value sets its own flag and leaves the others as they were. Only an
		// unrecognised value clears them all, and a null value changes none of them.
		// Diagonal_transition_flag is only ever cleared here.
		if (flagvalue != null) {
			if (flagvalue.equals("fade")) {
				faidin_flag = true;
			} else if (flagvalue.equals("right")) {
				Right_to_left_transtion_flag = true;
			} else if (flagvalue.equals("left")) {
				Left_to_right_transtion_flag = true;
			} else if (flagvalue.equals("top")) {
				Top_to_bottem_transtion_flag = true;
			} else if (flagvalue.equals("bottom")) {
				Bottem_to_Top_transtion_flag = true;
			} else {
				faidin_flag = false;
				Right_to_left_transtion_flag = false;
				Left_to_right_transtion_flag = false;
				Top_to_bottem_transtion_flag = false;
				Bottem_to_Top_transtion_flag = false;
				Diagonal_transition_flag = false;
			}
		}

		// The work runs on its own thread, so onStartCommand returns at once. START_NOT_STICKY
		// tells the system not to recreate the service if it is killed before the job ends.
		mergeAllsegments(list, this);
		return Service.START_NOT_STICKY;
	}

	/**
	 * Merges the clips of list into outputpath on a thread of its own, then reports the result.
	 * One clip (the copy job) is copied as it is. Clips of one height, all mp4, with no
	 * transition, are joined by the concat list with stream copy. Otherwise every clip goes
	 * through the chosen transition's filter chain and the concat filter joins them.
	 */
	public static void mergeAllsegments(final List<String> list, final Context c) {
		new Thread(new Runnable() {
			public void run() {
				// The action string tells receivers whether this was a single-clip copy or a real
				// merge. It is fixed before the try, so the failure broadcast carries it too.
				String action = list.size() == 1 ? "com.dorsalia.ffmpeg.copy" : "com.dorsalia.ffmpeg.merge";
				boolean success = false;
				try {
					// Empties the progress file before ffmpeg writes to it through -progress, so
					// that it holds only this run's reports.
					freeFile();
					// For example, if the Intent gave 0 and the first clip lasts 12500 ms,
					// totaltime becomes 12500 and progressService receives the string 12500.
					if (totaltime == 0) {
						totaltime = getDuration(list.get(0));
					}
					Totaltime = "" + totaltime;
					Intent in = new Intent(c, progressService.class);
					in.putExtra("totaltime", Totaltime);
					c.startService(in);
					// Runs ffmpeg synchronously on this worker thread. The boolean it returns
					// decides whether the output is scanned and which status is broadcast.
					success = Videokit.getInstance().process(mergeCommand(list));
					// The concat list file is emptied after every run, whether or not the concat
					// path was used.
					freeSameHieghtwidthVideofile();
					if (success) {
						scanMediaCardClient(c, new File(outputpath));
					}
				} catch (Throwable e) {
					// Any Throwable turns into a failed result instead of ending the thread
					// silently. This covers a bad duration, a frame that cannot be decoded while
					// the graph is built, and an error inside Videokit.
					success = false;
				}
				// Called after the try block, so every run that reaches this point sends one
				// status broadcast, either success or fail.
				sendBroadcast(action, success ? "success" : "fail", c);
			}
		}).start();
	}

	/**
	 * The ffmpeg arguments that merge list into outputpath, by the flags and counts that
	 * onStartCommand took from the Intent.
	 */
	static String[] mergeCommand(List<String> list) {
		List<String> command = new ArrayList<String>();
		// -progress makes ffmpeg write its progress reports into the text file from
		// getVideoTextFilePath1. -y lets it overwrite an existing output file.
		command.add("-progress");
		command.add(getVideoTextFilePath1());
		command.add("-y");
		// Diagonal_transition_flag is not part of this test, so it cannot force the filter path.
		boolean transition = faidin_flag || Right_to_left_transtion_flag || Left_to_right_transtion_flag
				|| Top_to_bottem_transtion_flag || Bottem_to_Top_transtion_flag;
		// A single clip is stream-copied to the output with no re-encoding and no filter graph.
		if (list.size() == 1) {
			command.add("-i");
			command.add(list.get(0));
			command.add("-c");
			command.add("copy");
		} else if (!transition && check_for_same_height_width == list.size()
				&& checkForSameExtension == list.size() && !CheckFor3GpVideo) {
			// Stream copy needs the size and extension counts to equal the clip count and no 3gp
			// clip. For the paths /a.mp4 and /b.mp4 the text becomes file '/a.mp4' and file
			// '/b.mp4' on two lines; it is written to the path from set_flag_in_dir_audio, which
			// the concat demuxer then reads.
			String files = "";
			for (String path : list) {
				files = files + "file '" + path + "'\n";
			}
			write_data_in_file_audio_file(files);
			command.add("-f");
			command.add("concat");
			command.add("-i");
			command.add(set_flag_in_dir_audio());
			command.add("-c");
			command.add("copy");
		} else {
			// Both graph strings are emptied because the builders only append. Without this, a
			// second build in the same process would carry the first build's chains.
			PotraitVideo = "";
			landscapevideoandpotraitvideo = "";
			// Only one builder runs, chosen in this fixed priority. FadeInFadeoutTranstion also
			// serves the case with no transition at all, since with faidin_flag false it only
			// scales and pads.
			if (Right_to_left_transtion_flag) {
				RightToLeftTransition(list);
			} else if (Left_to_right_transtion_flag) {
				LeftToRightTransition(list);
			} else if (Top_to_bottem_transtion_flag) {
				TopToBottemTransition(list);
			} else if (Bottem_to_Top_transtion_flag) {
				BottemToTopTransition(list);
			} else {
				FadeInFadeoutTranstion(list);
			}
			// The choice uses the same potraitcheck test the builders used, so the string read
			// here is the one they just filled.
			String graph = potraitcheck == list.size() ? PotraitVideo : landscapevideoandpotraitvideo;
			// Input i is list position i, so [i:v] and [i:a] in the builders name clip i. Clip 0
			// keeps its own [0:a], and later clips use the [ai] that every builder emits from
			// index 1 up. For two clips the tail reads
			// [v0][0:a][v1][a1]concat=n=2:v=1:a=1[outv][outa].
			for (int i = 0; i < list.size(); i++) {
				command.add("-i");
				command.add(list.get(i));
				graph = graph + "[v" + i + "]" + (i == 0 ? "[0:a]" : "[a" + i + "]");
			}
			graph = graph + "concat=n=" + list.size() + ":v=1:a=1[outv][outa]";
			command.add("-filter_complex");
			command.add(graph);
			// Maps only the concat outputs into the file. -strict experimental and the fixed video
			// quality scale of 5 then apply to the re-encode.
			command.add("-map");
			command.add("[outv]");
			command.add("-map");
			command.add("[outa]");
			command.add("-strict");
			command.add("experimental");
			command.add("-qscale:v");
			command.add("5");
		}
		// The output path always comes last, after all inputs and options, as ffmpeg expects.
		command.add(outputpath);
		return command.toArray(new String[command.size()]);
	}

	/**
	 * Callers write throw rethrow(t). An Error is thrown here directly, a RuntimeException is
	 * returned so the caller throws it unchanged, and a checked exception is wrapped in a new
	 * RuntimeException.
	 */
	private static RuntimeException rethrow(Throwable thrown) {
		if (thrown instanceof Error) {
			throw (Error) thrown;
		}
		if (thrown instanceof RuntimeException) {
			return (RuntimeException) thrown;
		}
		return new RuntimeException(thrown);
	}

	/**
	 * Asks the system to stop this service from any Context, which ends the foreground state
	 * started in onCreate.
	 */
	public static void Stopservice1(Context ct) {
		Intent stopIntent = new Intent(ct, com.dorsalia.ffmpeg.MergeAllSegments.class);
		ct.stopService(stopIntent);

	}

	public void stop1() {
		stopSelf();

	}

	/**
	 * Starts SucessFlagGetService with the caller's flag and the marker video. This is the same
	 * message that sendBroadcast sends with 2 on success and 3 on failure.
	 */
	public static void GiveFlagValueForCal(Context c, int flag) {
		Intent in = new Intent(c, com.dorsalia.ffmpeg.SucessFlagGetService.class);
		in.putExtra("flag", flag);
		in.putExtra("intent", "video");
		c.startService(in);

	}

	/**
	 * Decides from the decoded frame alone and ignores rotation metadata. The test is width at
	 * most height, so a square 480x480 frame counts as portrait (1). Any failure leaves through
	 * rethrow unchecked.
	 */
	public static int getRotationResponse(String path) {// 0 is horizontal (landscape)
														// and 1 is vertical (portrait).
		try {
			int rotationOfVideo = 0;
			MediaMetadataRetriever retriever;
			retriever = new MediaMetadataRetriever();
			retriever.setDataSource(path);
			Bitmap bitmap = retriever.getFrameAtTime();
			// The retriever is released as soon as the frame is taken; the Bitmap is read
			// afterwards.
			retriever.release();
			int videoWidth = bitmap.getWidth();
			int videoHeight = bitmap.getHeight();

			if (videoWidth <= videoHeight) {
				rotationOfVideo = 1;// vertical for potratit
			} else {
				rotationOfVideo = 0;// horizontal for landscape
			}

			return rotationOfVideo;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Returns 1 for a portrait video and 0 otherwise. On API 17 and above the decision uses the
	 * rotation metadata; below that it uses the frame's shape.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static int getRotationresposeCodeForList(String Path) {
		// The frame is decoded on every API level, but its shape is used only below 17, where the
		// rotation key cannot be read. On 17 and above, a 1920x1080 file tagged 90 still gives 1.
		try {
			int posForRotate = 1;
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(Path);
			String rotation = retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

			Bitmap bitmap = retriever.getFrameAtTime();
			retriever.release();
			int videoHeight = bitmap.getHeight();
			int videoWidth = bitmap.getWidth();

			if (Build.VERSION.SDK_INT >= 17) {
				// Any rotation value other than 90 or 270 (including 0 and none) gives 0.
				if ("90".equals(rotation) || "270".equals(rotation)) {
					posForRotate = 1;
				} else {
					posForRotate = 0;
				}
			} else {
				// Below 17 a square frame gives 1, the same as in getRotationResponse.
				if (videoWidth > videoHeight) {
					posForRotate = 0;
				} else {
					posForRotate = 1;
				}

			}

			return posForRotate;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Asks the media scanner to index the finished file so that media apps can list it. The
	 * completion callback does nothing, and any exception from the scan request is swallowed.
	 */
	private static void scanMediaCardClient(Context con, final File file) {
		try {
			MediaScannerConnection.scanFile(con,
					new String[] { file.getAbsolutePath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes depth first, children before their directory, because File.delete does not remove a
	 * directory that still has entries. The results of delete are ignored.
	 */
	static void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				DeleteRecursive(child);
		fileOrDirectory.delete();
	}

	/**
	 * Opening a PrintWriter on the path truncates the file to zero length; printing an empty
	 * string adds nothing. Errors are swallowed.
	 */
	public static void freeFile() {

		try {
			PrintWriter writer = new PrintWriter(new File(
					getVideoTextFilePath1()));
			writer.print("");
			writer.close();
		} catch (Exception e) {
		}

	}

	/**
	 * Truncates the concat list file from set_flag_in_dir_audio in the same way, so its text does
	 * not carry over to a later run.
	 */
	public static void freeSameHieghtwidthVideofile() {

		try {
			PrintWriter writer = new PrintWriter(new File(set_flag_in_dir_audio()));
			writer.print("");
			writer.close();
		} catch (Exception e) {
		}

	}

	/**
	 * Returns the raw rotation string, such as 90, or null when the file has no rotation entry.
	 * The key needs API 17.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static String returnRotatioOfVideo(String Path) {
		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(Path);
			String rotation = retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			retriever.release();
			return rotation;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}

	}

	/**
	 * Writes st in the platform default charset. Opening the FileOutputStream already replaces any
	 * earlier content. Write failures are swallowed, and the stream is closed in finally whenever
	 * it was opened.
	 */
	public static void write_data_in_file_audio_file(String st) {

		FileOutputStream fos = null;
		try {
			File file = new File(set_flag_in_dir_audio());
			fos = new FileOutputStream(file);

			file.createNewFile();
			byte[] bytearr = st.getBytes();
			fos.write(bytearr);
			fos.flush();
		} catch (Exception e) {
		} finally {
			try {
				if (fos != null) {
					fos.close();// closing the stream
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds the concat list path on the primary external storage directory. Unlike
	 * getVideoTextFilePath1, it creates no directory.
	 */
	public static String set_flag_in_dir_audio() {
		String dirAudioProcess = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String output_segments = Environment.getExternalStorageDirectory()
				+ "/Vidssmerged.txt";
		return output_segments;

	}

	// Builds the right-to-left transition filter graph for portrait and landscape videos;
	// landscape inputs are scaled and padded to 480x480. Each transition overlays the
	// current clip on the last 2 seconds of the previous one.
	public static void RightToLeftTransition(List<String> list) {
		// Width and Height always come from the first clip's decoded frame and are decoded again
		// on every pass. In the landscape chain a 640x360 clip scales to min(853,480)=480 by
		// min(480,270)=270, then pads to 480x480 with a top offset of (480-270)/2=105.
		for (int i = 0; i < list.size(); i++) {
			if (check_for_same_height_width == list.size()) {
				String Path = list.get(0);
				int Height = getheight(Path);
				int width = getwidth(Path);
				if (i == 0) // first clip, no transition
				{

					if (potraitcheck == list.size()) {
						PotraitVideo = PotraitVideo + "[" + i + ":v]scale=" + width + ":" + Height + ",setsar=1:1" + "[v" + i + "];";

					} else {

						landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + i + "];";

					}
				} else {
					// The previous clip's length in whole seconds, so its last two seconds become
					// the background. For 7500 ms this gives 7, and the trim runs from 5 to 7.
					long duration2 = getDuration(list.get(i - 1)) / 1000;
					if (potraitcheck == list.size()) {

						// The volume filter mutes clip i for its first two seconds and labels the
						// result [ai] for concat. overlay keeps [fg], clip i, as the base and
						// draws [bg], the previous clip's tail, on top at x=200-400t: 200 at t=0,
						// 0 at t=0.5 and -600 at t=2, aligned to the bottom edge.
						PotraitVideo = PotraitVideo + "[" + i + ":a]volume=enable=" + '\'' + "between(t,0,2)" + '\'' + ":volume=0[a" + i + "];[" + (i - 1) + ":v]" + "trim=start=" + (duration2 - 2) + ":end=" + duration2 + "," + "scale=" + width + ":" + Height + "," + "setsar=1:1[v" + (counter_transpose_video) + "];" + "[v" + (counter_transpose_video) + "]setpts=PTS-STARTPTS[bg" + (counter_background_video) + "];" + "[" + i + ":v]" + "scale=" + width + ":"
								+ Height + ",setsar=1:1[v" + (scaled_flag) + "];" + "[v" + (scaled_flag) + "]setpts=PTS-STARTPTS[fg" + (counter_forground_video) + "];" + "[fg" + (counter_forground_video) + "][bg" + (counter_background_video) + "]overlay=x=" + '\'' + "if(gte(t,0),-(-200+(t-0)*400), NAN)" + '\'' + ":y=main_h-overlay_h[v" + i + "];";
					} else {
						landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":a]volume=enable=" + '\'' + "between(t,0,2)" + '\'' + ":volume=0[a" + i + "];" + "[" + (i - 1) + ":v]trim=start=" + (duration2 - 2) + ":end=" + duration2 + ",scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + (counter_transpose_video) + "];" + "[v"
								+ (counter_transpose_video) + "]setpts=PTS-STARTPTS[bg" + (counter_background_video) + "];" + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + (scaled_flag) + "];" + "[v" + (scaled_flag) + "]setpts=PTS-STARTPTS[fg" + (counter_forground_video) + "];" + "[fg" + (counter_forground_video) + "][bg" + (counter_background_video) + "]overlay=x=" + '\'' + "if(gte(t,0),-(-200+(t-0)*400), NAN)" + '\'' + ":y=" +
								"main_h-overlay_h[v" + i + "];";
					}
				}


			} else {
				// Both branches of the size test append the same chains, so a change has to be
				// made in both.
				String Path = list.get(0);

				Path = list.get(0);
				int Height = getheight(Path);
				int width = getwidth(Path);
				if (i == 0) {


					if (potraitcheck == list.size()) {


						PotraitVideo = PotraitVideo + "[" + i + ":v]scale=" + width + ":" + Height + ",setsar=1:1" + "[v" + i + "];";

					} else {

						landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + i + "];";

					}
				} else {
					long duration2 = getDuration(list.get(i - 1)) / 1000;
					if (potraitcheck == list.size()) {

						PotraitVideo = PotraitVideo + "[" + i + ":a]volume=enable='between(t,0,2)':volume=0[a" + i + "];[" + (i - 1) + ":v]" + "trim=start=" + (duration2 - 2) + ":end=" + duration2 + "," + "scale=" + width + ":" + Height + "," + "setsar=1:1[v" + (counter_transpose_video) + "];" + "[v" + (counter_transpose_video) + "]setpts=PTS-STARTPTS[bg" + (counter_background_video) + "];" + "[" + i + ":v]" + "scale=" + width + ":" + Height + ",setsar=1:1[v" + (scaled_flag) + "];" +


								"[v" + (scaled_flag) + "]setpts=PTS-STARTPTS[fg" + (counter_forground_video) + "];" + "[fg" + (counter_forground_video) + "][bg" + (counter_background_video) + "]overlay=x=" + '\'' + "if(gte(t,0),-(-200+(t-0)*400), NAN)" + '\'' + ":y=main_h-overlay_h[v" + i + "];";
					} else {
						landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":a]volume=enable=" + '\'' + "between(t,0,2)" + '\'' + ":volume=0[a" + i + "];" + "[" + (i - 1) + ":v]trim=start=" + (duration2 - 2) + ":end=" + duration2 + ",scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + (counter_transpose_video) + "];" + "[v"
								+ (counter_transpose_video) + "]setpts=PTS-STARTPTS[bg" + (counter_background_video) + "];" + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + (scaled_flag) + "];" + "[v" +


								"" + (scaled_flag) + "]setpts=PTS-STARTPTS[fg" + (counter_forground_video) + "];" + "[fg" + (counter_forground_video) + "][bg" + (counter_background_video) + "]overlay=x=" + '\'' + "if(gte(t,0),-(-200+(t-0)*400), NAN)" + '\'' + ":y=" +


								"main_h-overlay_h[v" + i + "];";
					}


				}
			}
			// Every counter moves forward once per clip, including clip 0, which uses none of
			// them. This keeps the next clip's labels distinct from this clip's.
			counter_background_video = (++counter_background_video);
			counter_forground_video = (++counter_forground_video);
			counter_out_video = (++counter_out_video);
			outputflag = (++outputflag);
			transition_scale = (++transition_scale);
			counter_transpose_video = (++counter_transpose_video);
			scaled_flag = (++scaled_flag);
		}
	}


	// Builds the left-to-right transition filter graph for portrait and landscape videos;
	// landscape inputs are scaled and padded to 480x480.
	public static void LeftToRightTransition(List<String> list) {
		// Builds the same chains as RightToLeftTransition except for the overlay position and the
		// foreground label, which uses transition_scale instead of scaled_flag.
		for (int i = 0; i < list.size(); i++) {
			if (check_for_same_height_width == list.size()) {
				String Path = list.get(0);
				Path = list.get(0);
				int Height = getheight(Path);
				int width = getwidth(Path);
				if (i == 0) // first clip, no transition
				{

					if (potraitcheck == list.size()) {
						PotraitVideo = PotraitVideo + "[" + i + ":v]scale=" + width + ":" + Height + ",setsar=1:1" + "[v" + i + "];";

					} else {

						landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + i + "];";

					}
				} else {
					// Normal handle transition left to right.
					long duration2 = getDuration(list.get(i - 1)) / 1000;
					// The previous clip's tail is drawn at x=-60+400t: -60 at t=0, 340 at t=1 and
					// 740 at t=2, centred vertically by main_h/2-overlay_h/2.
					if (potraitcheck == list.size()) {

						PotraitVideo = PotraitVideo + "[" + i + ":a]volume=enable='between(t,0,2)':volume=0[a" + i + "];[" + (i - 1) + ":v]" + "trim=start=" + (duration2 - 2) + ":end=" + duration2 + "," + "scale=" + width + ":" + Height + "," + "setsar=1:1[v" + (counter_transpose_video) + "];"
								+ "[v" + (counter_transpose_video) + "]setpts=PTS-STARTPTS[bg" + (counter_background_video) + "];" + "[" + i + ":v]" + "scale=" + width + ":" + Height + ",setsar=1:1[v" + (transition_scale) + "];" + "[v" + (transition_scale) + "]setpts=PTS-STARTPTS[fg" + (counter_forground_video) + "];" + "[fg" + (counter_forground_video) +
								"][bg" + (counter_background_video) + "]overlay=x=" + '\'' + "if(gte(t,0), -60+(t-0)*400, NAN)" + '\'' + ":y=main_h/2-overlay_h/2[v" + i + "];";
					} else {
						landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":a]volume=enable=" + '\'' + "between(t,0,2)" + '\'' + ":volume=0[a" + i + "];" + "[" + (i - 1) + ":v]trim=start=" + (duration2 - 2) + ":end=" + duration2 + ",scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + (counter_transpose_video) + "];" + "[v"
								+ (counter_transpose_video) + "]setpts=PTS-STARTPTS[bg" + (counter_background_video) + "];" + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + (transition_scale) + "];" + "[v" + (transition_scale) + "]setpts=PTS-STARTPTS[fg" + (counter_forground_video) + "];" + "[fg"


								+ (counter_forground_video) + "][bg" + (counter_background_video) + "]overlay=x=" + '\'' + "if(gte(t,0), -60+(t-0)*400, NAN)" + '\'' + ":y=main_h/2-overlay_h/2[v" + i + "];";
					}
				}
			} else {
				// Like the first branch, this one appends the same text, so the size test does not
				// change the result.
				String Path = list.get(0);
				Path = list.get(0);
				int Height = getheight(Path);
				int width = getwidth(Path);
				if (i == 0) {


					if (potraitcheck == list.size()) {


						PotraitVideo = PotraitVideo + "[" + i + ":v]scale=" + width + ":" + Height + ",setsar=1:1" + "[v" + i + "];";

					} else {

						landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + i + "];";

					}
				} else {
					long duration2 = getDuration(list.get(i - 1)) / 1000;
					if (potraitcheck == list.size()) {

						PotraitVideo = PotraitVideo + "[" + i + ":a]volume=enable='between(t,0,2)':volume=0[a" + i + "];[" + (i - 1) + ":v]" + "trim=start=" + (duration2 - 2) + ":end=" + duration2 + "," + "scale=" + width + ":"
								+ Height + "," + "setsar=1:1[v" + (counter_transpose_video) + "];" + "[v" + (counter_transpose_video) + "]setpts=PTS-STARTPTS[bg" + (counter_background_video) + "];" + "[" + i + ":v]" + "scale=" + width + ":" + Height + ",setsar=1:1[v" + (transition_scale) + "];" + "[v" + (transition_scale) + "]setpts=PTS-STARTPTS[fg" + (counter_forground_video) + "];" + "[fg" + (counter_forground_video)


								+
								"][bg" + (counter_background_video) + "]overlay=x=" + '\'' + "if(gte(t,0), -60+(t-0)*400, NAN)" + '\'' + ":y=main_h/2-overlay_h/2[v" + i + "];";
					} else {
						landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":a]volume=enable=" + '\'' + "between(t,0,2)" + '\'' + ":volume=0[a" + i + "];[" + (i - 1) + ":v]trim=start=" + (duration2 - 2) + ":end=" + duration2 + ",scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + (counter_transpose_video) + "];" + "[v" + (counter_transpose_video) + "]setpts=PTS-STARTPTS[bg" + (counter_background_video) + "];" + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + (transition_scale) + "];" + "[v"

								+ (transition_scale) + "]setpts=PTS-STARTPTS[fg" + (counter_forground_video) +


								"];" + "[fg" + (counter_forground_video) + "][bg" + (counter_background_video) + "]overlay=x=" + '\'' + "if(gte(t,0), -60+(t-0)*400, NAN)" + '\'' + ":y=main_h/2-overlay_h/2[v" + i + "];";
					}


				}
			}


			// Advanced after every clip, so each clip's [bg], [fg] and scale labels are new.
			counter_background_video = (++counter_background_video);
			counter_forground_video = (++counter_forground_video);
			counter_out_video = (++counter_out_video);
			outputflag = (++outputflag);
			counter_transpose_video = (++counter_transpose_video);
			transition_scale = (++transition_scale);
			scaled_flag = (++scaled_flag);
		}
	}



    // Appends ffmpeg filter chains that slide each clip in from the top over the last 2 seconds of the previous clip.
    public static void TopToBottemTransition(List<String> seq_paths) {
        // width1 and height1 are taken from the first clip on every pass and used for all portrait
        // scaling.
        int height1 = 0, width1 = 0;

        for (int j = 0; j < seq_paths.size(); j++) {


            if (check_for_same_height_width == seq_paths.size()) {
                // all videos have the same size
                String pf = seq_paths.get(0);

                height1 = getheight(pf);
                width1 = getwidth(pf);

                if (j == 0) {

                    if (potraitcheck == seq_paths.size()) {
                        PotraitVideo += "[" + j + ":v]scale=" + width1 + ":" + height1 + ",setsar=1:1" + "[v" + j + "];";
                    } else {

                        landscapevideoandpotraitvideo += "[" + j + ":v]scale=" + "min(iw*480/ih\\,480):" + "min(480\\," + "ih*480/iw)," + " pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1" + "[v" + j + "];";

                    }

                } else {



                    // take the last 2 seconds of the previous clip

                    if (potraitcheck == seq_paths.size()) {

                        // duration is converted to whole seconds before the trim. A 10400 ms clip
                        // gives 10, so its seconds 8 to 10 are overlaid.
                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        duration = duration / 1000;

                        // The tail is drawn at x=0 and y=200t: 0 at t=0, 200 at t=1 and 400 at
                        // t=2. The foreground scale uses transition_scale labels and the
                        // background uses counter_transpose_video.
                        PotraitVideo += "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) + "," + "scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + counter_transpose_video + "];" + "[v" + counter_transpose_video + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + transition_scale + "];" + "[v" + transition_scale + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),(0+(t-0)*200), NAN)'" + "[v" + j + "];";

                    } else {

                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        duration = duration / 1000;
                        landscapevideoandpotraitvideo +=
                                "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) +
                                        ",scale=" + "min(iw*480/ih\\,480):" + "min(480\\," + "ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1[v" + counter_transpose_video + "];" +
                                        "[v" + counter_transpose_video + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=min(iw*480/ih\\,480):" + "min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1[v" + transition_scale + "];" + "[v" + transition_scale + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),(0+(t-0)*200), NAN)'" + "[v" + j + "];";

                    }
                }

            } else {

                // videos of different sizes
                String pf = seq_paths.get(0);
                // This branch appends the same text as the equal-size branch, using the first
                // clip's size.
                height1 = getheight(pf);
                width1 = getwidth(pf);
                if (j == 0) // no transition for the first clip
                {


                    if (potraitcheck == seq_paths.size()) {


                        PotraitVideo += "[" + j + ":v]scale=" + width1 + ":" + height1 + ",setsar=1:1" + "[v" + j + "];";
                    } else {
                        landscapevideoandpotraitvideo +=
                                "[" + j + ":v]scale=" + "min(iw*480/ih\\,480):" + "min(480\\," + "ih*480/iw)," + " pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1" + "[v" + j + "];";
                    }

                } else {


                    if (potraitcheck == seq_paths.size()) {


                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        duration = duration / 1000;

                        PotraitVideo +=
                                "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) + "," +
                                        "scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + counter_transpose_video + "];" + "[v" + counter_transpose_video + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + transition_scale + "];" + "[v" + transition_scale + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),(0+(t-0)*200), NAN)'" + "[v" + j + "];";

                    } else {
                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        duration = duration / 1000;


                        landscapevideoandpotraitvideo +=
                                "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) +
                                        ",scale=" + ""
                                        + "min(iw*480/ih\\,480):" + "min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,"
                                        + "setsar=1:1[v" + counter_transpose_video + "];" + "[v" + counter_transpose_video + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=min(iw*480/ih\\,480):" + "min(480\\,ih*480/iw)," + " pad=480:480:(480-iw)/2:(480-ih)/2,"

                                        + "setsar=1:1[v" + transition_scale + "];" + "[v" + transition_scale + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),(0+(t-0)*200), NAN)'" + "[v" + j + "];";


                    }
                }
            }
            // Advanced after every clip, so the next pass writes new labels into the shared graph
            // string.
            counter_background_video++;
            counter_forground_video++;
            counter_out_video++;
            outputflag++;
            transition_scale++;
            counter_transpose_video++;
            scaled_flag++;
        }
    }


    // Appends ffmpeg filter chains that slide each clip in from the bottom over the last 2 seconds of the previous clip.
    public static void BottemToTopTransition(List<String> seq_paths) {

        // Differs from TopToBottemTransition in the overlay's y expression and in its labels.
        // outputflag names the scaled tail and counter_out_video names the scaled clip.
        int height1 = 0, width1 = 0;

        for (int j = 0; j < seq_paths.size(); j++) {
            if (check_for_same_height_width == seq_paths.size()) {
                // all videos have the same size
                String pf = seq_paths.get(0);
                height1 = getheight(pf);
                width1 = getwidth(pf);
                if (j == 0) // no transition for the first clip
                {
                    if (potraitcheck == seq_paths.size()) {
                        PotraitVideo += "[" + j + ":v]scale=" + width1 + ":" + height1 + ",setsar=1:1" + "[v" + j + "];";
                    } else {
                        landscapevideoandpotraitvideo += "[" + j + ":v]scale=" + "min(iw*480/ih\\,480):" + "min(480\\," + "ih*480/iw)," + " pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1" + "[v" + j + "];";
                    }
                } else {
                    // take the last 2 seconds of the previous clip
                    if (potraitcheck == seq_paths.size()) {

                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        duration = duration / 1000;
                        // The tail is drawn at x=0 and y=200-400t: 200 at t=0, 0 at t=0.5 and -600
                        // at t=2. The first two seconds of clip j's audio are muted.
                        PotraitVideo += "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) + "," + "scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + outputflag + "];" + "[v" + outputflag + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + counter_out_video + "];" + "[v" + counter_out_video + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),-(-200+(t-0)*400), NAN)'" + "[v" + j + "];";
                    } else {
                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        duration = duration / 1000;
                        landscapevideoandpotraitvideo +=
                                "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) +
                                        ",scale=" + "min(iw*480/ih\\,480):" + "min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1[v" + outputflag + "];" + "[v" + outputflag + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=min(iw*480/ih\\,480):" + "min(480\\,ih*480/iw)," + " pad=480:480:(480-iw)/2:(480-ih)/2," +
                                        "setsar=1:1[v" + counter_out_video + "];" + "[v" + counter_out_video + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),-(-200+(t-0)*400), NAN)'" + "[v" + j + "];";
                    }
                }

            } else {

                // Both branches of the size test append the same text, so a change has to be made
                // in both.
                String pf = seq_paths.get(0);
                height1 = getheight(pf);
                width1 = getwidth(pf);

                if (j == 0) // no transition for the first clip
                {

                    if (potraitcheck == seq_paths.size()) {

                        PotraitVideo += "[" + j + ":v]scale=" + width1 + ":" + height1 + ",setsar=1:1" + "[v" + j + "];";
                    } else {

                        landscapevideoandpotraitvideo += "[" + j + ":v]scale=" + "min(iw*480/ih\\,480):" + "min(480\\," + "ih*480/iw)," + " pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1" + "[v" + j + "];";
                    }

                } else {


                    if (potraitcheck == seq_paths.size()) {

                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        duration = duration / 1000;
                        PotraitVideo += "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) + "," + "scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + outputflag + "];" + "[v" + outputflag + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + counter_out_video + "];" + "[v" + counter_out_video + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),-(-200+(t-0)*400), NAN)'" + "[v" + j + "];";

                    } else {

                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        duration = duration / 1000;

                        landscapevideoandpotraitvideo +=
                                "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) +
                                        ",scale=" + "min(iw*480/ih\\,480):" + "min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1[v" + outputflag + "];" + "[v" + outputflag + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=min(iw*480/ih\\,480):" + "min(480\\,ih*480/iw)," + " pad=480:480:(480-iw)/2:(480-ih)/2," +
                                        "setsar=1:1[v" + counter_out_video + "];" + "[v" + counter_out_video + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),-(-200+(t-0)*400), NAN)'" + "[v" + j + "];";

                    }
                }
            }
            // The same counters advance as in the other builders, and outputflag and
            // counter_out_video are among them, so their labels do not repeat from one clip to the
            // next.
            counter_background_video++;
            counter_forground_video++;
            counter_out_video++;
            outputflag++;
            transition_scale++;
            counter_transpose_video++;
            scaled_flag++;
        }
    }


     /**
      * Unlike the slide builders, it never reads the previous clip. Each clip is scaled, or scaled
      * and padded to 480x480, and when faidin_flag is set its video fades in over its first
      * frames. With faidin_flag false this is the plain graph used when the clips differ and no
      * slide was chosen.
      */
     public static void FadeInFadeoutTranstion(List<String> flaglist) {
         for (int i = 0; i < flaglist.size(); i++) {

             if(check_for_same_height_width==flaglist.size())
             {

                 String newfilename = flaglist.get(0);
                 // Size of the first clip's decoded frame, used to scale every portrait clip. It
                 // is decoded again on each pass.
                 int height = MergeAllSegments.getheight(newfilename);
                 int width = MergeAllSegments.getwidth(newfilename);
                 Log.e("same with and hieght", "" + check_for_same_height_width);
                 Log.e("same potraitcheck=", "" + potraitcheck);

                 if (i == 0) {
                     String vfilePath = flaglist.get(0);
                     if (faidin_flag == false) {

                         // MAKING ALL IMAGE AND PHOTO TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {
                             PotraitVideo = PotraitVideo + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + i + "];";
                         } else {

                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + i + "];";
                         }
                     } else {

                         // MAKING ALL IMAGE AND PHOTO TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {

                             // fade=in:0:7 fades in starting at frame 0 over 7 frames. The scaled
                             // stream goes through an [v outputflag] label before it becomes [v0].
                             PotraitVideo = PotraitVideo + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:7[v" + i + "];";
                         } else {
                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:7[v" + i + "];";
                         }
                     }
                 } else {
                     if (faidin_flag == false) {

                         // MAKING ALL IMAGE AND PHOTO TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {

                             // between(t,0,0) mutes at most the instant t=0, so clip audio passes
                             // through but still gets the [ai] label that concat needs.
                             PotraitVideo = PotraitVideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + i + "];";
                         } else {

                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + i + "];";
                         }

                     } else {
                         // MAKING ALL IMAGE AND PHOTO  TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {
                             PotraitVideo = PotraitVideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:7[v" + i + "];";
                         } else {

                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:7[v" + i + "];";
                         }
                     }


                 }

             }
             else
             {

                 String newfilename = flaglist.get(0);
                 int height = MergeAllSegments.getheight(newfilename);
                 int width = MergeAllSegments.getwidth(newfilename);

                 if (i == 0) {

                     if (faidin_flag == false) {

                         // MAKING ALL IMAGE AND VIDEO TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {
                             PotraitVideo = PotraitVideo + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + i + "];";
                         } else {

                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + i + "];";
                         }
                     } else {

                         // MAKING ALL IMAGE AND  VIDEO TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {

                             PotraitVideo = PotraitVideo + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:7[v" + i + "];";
                         } else {
                             // In this branch the landscape fade lasts 10 frames instead of 7; the
                             // portrait fade keeps 7.
                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:10[v" + i + "];";
                         }
                     }

                 } else {

                     if (faidin_flag == false) {

                         // MAKING ALL IMAGE AND VIDEO TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {

                             PotraitVideo = PotraitVideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + i + "];";
                         } else {

                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + i + "];";
                         }

                     } else {
                         // MAKING ALL IMAGE AND  VIDEO TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {
                             PotraitVideo = PotraitVideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:7[v" + i + "];";
                         } else {

                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:10[v" + i + "];";
                         }
                     }

                 }
             }
             // outputflag moves forward so that the next clip's fade chain uses a new intermediate
             // label.
             outputflag++;
             fadeinflag++;
             scaled_flag++;
         }


    }

    /**
     * Returns the duration in milliseconds; Long.parseLong throws if the retriever reports no
     * duration.
     */
    public static long getDuration(String path) {
        // Opens the file again on every call. The slide builders call it once for each clip after
        // the first, always for the previous clip.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String time = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try { retriever.release(); } catch (IOException e) { }
        long timeInmillisec = Long.parseLong(time);

        return timeInmillisec;
    }

    /**
     * Empties the progress file and deletes the .videoseg directory under primary external
     * storage. Each step sits in its own try, so a failure in the first does not skip the second.
     */
    public static void  ClearAllResources()
    {
        try {
            String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg";
            File videoseg = new File(file_path);

            freeFile();
            DeleteRecursive(videoseg);
        }catch (Exception e){}
        try{
            // For old device
            if (android.os.Build.VERSION.SDK_INT < 19) {
                // Below API 19 it also removes .videoseg under the path in the SECONDARY_STORAGE
                // environment variable.
                String file_path_old = System.getenv("SECONDARY_STORAGE") + "/.videoseg";
                File oldvideoseg = new File(file_path_old);

                freeFile();
                DeleteRecursive(oldvideoseg);
            }
        }catch (Exception e){}

    }


    /**
     * Both branches send the same broadcast, with the action chosen by mergeAllsegments and the
     * extra success set to status. They differ only in the flag passed to SucessFlagGetService: 2
     * for success and 3 for anything else.
     */
    private static void sendBroadcast(String operationfalg, String status, Context context) {
        if(status.equals("success")) {
            Intent new_intent = new Intent();
            new_intent.setAction(operationfalg);
            new_intent.putExtra("success", status);
            context.sendBroadcast(new_intent);

            Intent in = new Intent(context,SucessFlagGetService.class );
            in.putExtra("flag",2);
            in.putExtra("intent","video");
            context.startService(in);
            // The broadcast and the service start are issued before the process is killed, and
            // stopping this service is the last step.
            android.os.Process.killProcess(id);
            Stopservice1(context);

        }
        else
        { Intent new_intent = new Intent();
            new_intent.setAction(operationfalg);
            new_intent.putExtra("success", status);
            context.sendBroadcast(new_intent);

            Intent in = new Intent(context,SucessFlagGetService.class );
            in.putExtra("flag",3);
            in.putExtra("intent","video");
            context.startService(in);
            android.os.Process.killProcess(id);
            Stopservice1(context);}
    }
    /**
     * Height of the frame decoded by getFrameAtTime, not the metadata height.
     */
    public static int getheight(String newfilename1) {

        // getFrameAtTime returns null when no frame can be decoded, and bmp.getHeight then throws
        // NullPointerException. The empty finally block catches nothing.
        int height = 0;
        try {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            retriever.setDataSource(newfilename1);

            Bitmap bmp = retriever.getFrameAtTime();
            try { retriever.release(); } catch (IOException e) { }
            height = bmp.getHeight();

            return height;
        } finally {


        }


    }
    /**
     * Decodes a frame just as getheight does and returns that frame's width, so every call costs a
     * full frame decode.
     */
    public static int getwidth(String newfilename1) {

        int height = 0;
        try {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            retriever.setDataSource(newfilename1);

            Bitmap bmp = retriever.getFrameAtTime();
            try { retriever.release(); } catch (IOException e) { }

            height = bmp.getWidth();

            return height;
        } finally {


        }


    }

    /**
     * Chooses the directory for the ffmpeg progress file and creates it as a side effect, which
     * lets ffmpeg and freeFile open the file without a missing directory.
     */
    public static  String getVideoTextFilePath1() {
        File dir;
        if (Build.VERSION.SDK_INT < 19) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                // For devices older than API 19 which have a secondary storage
                String file_path = System.getenv("SECONDARY_STORAGE") + "/MergedVideos";
                dir = new File(file_path);
                // When the secondary volume reports fewer than 150,000,000 free bytes, the primary
                // external storage is used instead. Otherwise the secondary directory is kept
                // unless it is missing and mkdirs fails.
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
                    dir = new File(file_path);
                    if (!dir.exists())
                        dir.mkdirs();
                } else {
                    if (!dir.exists() && !dir.mkdirs()) {
                        file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
                        dir = new File(file_path);
                        if (!dir.exists())
                            dir.mkdirs();
                    }
                }
            } else {
                String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
                dir = new File(file_path);
                if (!dir.exists())
                    dir.mkdirs();
            }
        } else {

            //For rest of the devices
            String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
            dir = new File(file_path);
            if (!dir.exists())
                dir.mkdirs();
        }

        // The file name is fixed, so every run reuses the same progress file; freeFile truncates
        // it before each merge.
        String outputVideoFile = dir.getAbsolutePath() + "/VidMerge.txt";
        return outputVideoFile;
    }
}
