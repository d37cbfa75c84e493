package com.dorsalia.ffmpeg;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class MergeAllSegments extends Service {

	/**
	 * These fields are static, so the lists, filter strings and counters are shared by every
	 * caller and every instance of the service.
	 */
	static List<String> list = new ArrayList<String>();
	public static String landscapevideoandpotraitvideo = "", PotraitVideo = "";
	static int height, width;
	public static long potraitcheck = 0, check_for_same_height_width = 1;

	/**
	 * These are starting points for the numeric filter labels. Each counter starts in its own
	 * range, so labels from different counters do not collide for the first thousands of clips.
	 */
	public static int scaled_flag = 1000, outputflag = 50,
			counter_forground_video = 7000, counter_background_video = 9000,
			counter_out_video = 11000, counter_transpose_video = 44000,
			transition_scale = 50000;

	/**
	 * Stops this service from outside through the Context.
	 */
	public static void Stopservice1(Context ct) {
		Intent stopIntent = new Intent(ct, com.dorsalia.ffmpeg.MergeAllSegments.class);
		ct.stopService(stopIntent);

	}

	public void stop1() {
		stopSelf();

	}

	/**
	 * Starts SucessFlagGetService with the given flag and the intent type "video", passed as
	 * Intent extras.
	 */
	public static void GiveFlagValueForCal(Context c, int flag) {
		Intent in = new Intent(c, com.dorsalia.ffmpeg.SucessFlagGetService.class);
		in.putExtra("flag", flag);
		in.putExtra("intent", "video");
		c.startService(in);

	}

	/**
	 * Returns 1 when the first decoded frame is no wider than it is tall, and 0 otherwise. The
	 * decision comes from the frame size, not from the rotation metadata.
	 */
	public static int getRotationResponse(String path) {// 0 is horizontal (landscape)
														// and 1 is vertical (portrait).
		try {
			int rotationOfVideo = 0;
			MediaMetadataRetriever retriever;
			retriever = new MediaMetadataRetriever();
			retriever.setDataSource(path);
			Bitmap bitmap = retriever.getFrameAtTime();
			int videoWidth = bitmap.getWidth();
			int videoHeight = bitmap.getHeight();

			retriever.release();
			// A square frame counts as portrait here.
			if (videoWidth <= videoHeight) {
				rotationOfVideo = 1;// vertical for potratit
			} else {
				rotationOfVideo = 0;// horizontal for landscape
			}

			return rotationOfVideo;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Returns 1 for a rotated video and 0 otherwise. On API 17 and above the decision uses the
	 * rotation metadata; below that it uses the frame's shape.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static int getRotationresposeCodeForList(String Path) {
		try {
			int posForRotate = 1;
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(Path);
			String rotation = retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

			// The frame size is read on every API level but only used below API 17.
			Bitmap bitmap = retriever.getFrameAtTime();
			int videoHeight = bitmap.getHeight();
			int videoWidth = bitmap.getWidth();
			retriever.release();

			if (Build.VERSION.SDK_INT >= 17) {
				// Any rotation value other than 90, 180 or 270 (including 0) gives 0.
				if (rotation.equals("90") || rotation.equals("180")
						|| rotation.equals("270")) {
					posForRotate = 1;
				} else {
					posForRotate = 0;
				}
			} else {
				if (videoWidth > videoHeight) {
					posForRotate = 0;
				} else {
					posForRotate = 1;
				}

			}

			return posForRotate;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Asks the media scanner to index the file so that it appears in media apps. The completion
	 * callback does nothing, and any exception is dropped.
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
	 * Children are deleted first because a directory must be empty before File.delete() can remove
	 * it.
	 */
	static void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				DeleteRecursive(child);
		// The result of delete() is ignored, so a file that cannot be removed stays without any
		// error.
		fileOrDirectory.delete();
	}

	/**
	 * Opening a PrintWriter on the file truncates it, so this leaves the text file empty or
	 * creates an empty one.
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
	 * Truncates the file whose path comes from set_flag_in_dir_audio() to empty, using the same
	 * method as freeFile.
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
	 * Returns the raw rotation metadata string from MediaMetadataRetriever, which is available
	 * from API 17.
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
			throw rethrow$(thrown);
		}

	}

	/**
	 * FileOutputStream truncates the file on open, so each call replaces the contents with st
	 * rather than appending to them.
	 */
	public static void write_data_in_file_audio_file(String st) {

		FileOutputStream fos = null;
		try {
			File file = new File(set_flag_in_dir_audio());
			fos = new FileOutputStream(file);

			// The stream has already created the file, so this call has no further effect on an
			// existing file.
			file.createNewFile();
			String str = st;
			// The bytes use the platform's default charset.
			byte[] bytearr = str.getBytes();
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
	 * Returns the path of Vidssmerged.txt at the root of external storage.
	 */
	public static String set_flag_in_dir_audio() {
		// dirAudioProcess is computed but the returned path is built separately.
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
		// Each clip appends one chain to a static filter string. The labels and counters are
		// static and advance on every pass, so their values carry over from one call to the next.
		for (int i = 0; i < list.size(); i++) {
			if (check_for_same_height_width == list.size()) {
				String Path = list.get(0);
				int Height = getheight(Path);
				int width = getwidth(Path);
				if (i == 0) // first clip, no transition
				{

					if (potraitcheck == list.size()) {
						// In the portrait branch every clip is scaled to the first clip's width
						// and height, so all inputs match frame size before overlay.
						PotraitVideo = PotraitVideo + "[" + i + ":v]scale=" + width + ":" + Height + ",setsar=1:1" + "[v" + i + "];";

					} else {

						// Landscape clips are fitted inside 480x480 and then padded. For example,
						// 1280x720 scales to min(853,480)=480 by min(480,270)=270, then is padded
						// with offsets (0,105).
						landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + i + "];";

					}
				} else {
					// Integer division drops the remainder. For example, 12500 becomes 12, so the
					// previous clip is trimmed from 10 to 12 and its last 2 seconds become the
					// background.
					long duration2 = getDuration(list.get(i - 1)) / 1000;
					if (potraitcheck == list.size()) {

						// Clip i's audio is muted for its first 2 seconds while it slides in. The
						// overlay x is 200-400t: 200 at t=0, 0 at t=0.5 and -600 at t=2, so the
						// clip moves from right to left over the previous clip's tail.
						PotraitVideo = PotraitVideo + "[" + i + ":a]volume=enable=" + '\'' + "between(t,0,2)" + '\'' + ":volume=0[a" + i + "];[" + (i - 1) + ":v]" + "trim=start=" + (duration2 - 2) + ":end=" + duration2 + "," + "scale=" + width + ":" + Height + "," + "setsar=1:1[v" + (counter_transpose_video) + "];" + "[v" + (counter_transpose_video) + "]setpts=PTS-STARTPTS[bg" + (counter_background_video) + "];" + "[" + i + ":v]" + "scale=" + width + ":"
								+ Height + ",setsar=1:1[v" + (scaled_flag) + "];" + "[v" + (scaled_flag) + "]setpts=PTS-STARTPTS[fg" + (counter_forground_video) + "];" + "[fg" + (counter_forground_video) + "][bg" + (counter_background_video) + "]overlay=x=" + '\'' + "if(gte(t,0),-(-200+(t-0)*400), NAN)" + '\'' + ":y=main_h-overlay_h[v" + i + "];";
					} else {
						landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":a]volume=enable=" + '\'' + "between(t,0,2)" + '\'' + ":volume=0[a" + i + "];" + "[" + (i - 1) + ":v]trim=start=" + (duration2 - 2) + ":end=" + duration2 + ",scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + (counter_transpose_video) + "];" + "[v"
								+ (counter_transpose_video) + "]setpts=PTS-STARTPTS[bg" + (counter_background_video) + "];" + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + (scaled_flag) + "];" + "[v" + (scaled_flag) + "]setpts=PTS-STARTPTS[fg" + (counter_forground_video) + "];" + "[fg" + (counter_forground_video) + "][bg" + (counter_background_video) + "]overlay=x=" + '\'' + "if(gte(t,0),-(-200+(t-0)*400), NAN)" + '\'' + ":y=" +
								"main_h-overlay_h[v" + i + "];";
					}
				}


			} else {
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
					// The duration is truncated to whole seconds, the same as in the first branch.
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
			// The counters advance after each clip so that the intermediate labels (bg, fg and the
			// scaled and trimmed v labels) stay unique within the graph. The input and output
			// labels use i instead.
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
					if (potraitcheck == list.size()) {

						// This uses transition_scale for the scaled foreground label instead of
						// scaled_flag. The overlay x is -60+400t: -60 at t=0 and 740 at t=2, so
						// the clip moves left to right, centred vertically.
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

						// The trim window ends at the previous clip's whole-second duration. It
						// starts 2 seconds earlier, matching the 2-second audio mute.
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


			// The counters advance once per clip, as in RightToLeftTransition, so that labels are
			// not reused inside one graph.
			counter_background_video = (++counter_background_video);
			counter_forground_video = (++counter_forground_video);
			counter_out_video = (++counter_out_video);
			outputflag = (++outputflag);
			counter_transpose_video = (++counter_transpose_video);
			transition_scale = (++transition_scale);
			scaled_flag = (++scaled_flag);
		}
	}

}
