/*
 * A foreground service that puts an audio track under a video with the Videokit ffmpeg wrapper,
 * repeating the audio when it is shorter than the video. onStartCommand stores the intent's output
 * path and extensions in static fields, then MergeAudioFile runs on a worker thread. It measures
 * both durations; if the video is at least as long, it writes an ffmpeg concat list naming the
 * audio enough times, joins the copies into one file and hands that to AddAudioToVideo, otherwise
 * it passes the audio directly. AddAudioToVideo picks ffmpeg options from the container extension
 * and whether the video already has audio, runs ffmpeg on another thread, and each outcome goes
 * through sendBroadcast, freeAllResources and stop. The static fields are the only link between
 * these steps, so they hold one job's values at a time.
 */
package com.dorsalia.ffmpeg;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.mergevideoeditor.ActivityProgressShow;
import com.dorsalia.mergevideoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class AddVideoToAudioWithRepeatingmode extends Service {

	NotificationManager notificationManager;
	Notification notification;
	long maxtime, checkaudio;
	/**
	 * Pid of a running service whose process name contains "service4", captured in onStartCommand;
	 * sendBroadcast kills that process when the job ends. Stays 0 until set.
	 */
	static int id;
	/**
	 * videoextension comes from the "extension" extra; AddAudioToVideo compares it with "mp4" and
	 * "3gp" to choose ffmpeg options.
	 */
	public static String startaudio, musicpos, max,videoextension="";
	/**
	 * Text after the audio path's last dot; getaudioPath gives the joined audio this suffix, and
	 * ffmpeg picks the output container from it.
	 */
	public static String audioextension = "";
	public static String audext = "";
	public static String flag = "";
	/**
	 * Copies of the audio listed so far in the concat file; MergeAudioFile's loop reads and
	 * increments it.
	 */
	static int counter = 0;
	/**
	 * Accumulated concat list text, one "file '<path>'" line per copy, rewritten in full to the
	 * list file after each append.
	 */
	public static String finalaudiopath = "";
	long start;
	int counters;
	long end;

	Notification myNotification;
	/**
	 * Destination of the final video, from the "ouputpath" extra, read by every ffmpeg thread in
	 * AddAudioToVideo.
	 */
	public static String outputpath;
	/**
	 * The retriever's has-audio value for the input video; null means no audio track was reported,
	 * which selects the first group of ffmpeg options.
	 */
	public static String flag_check_video_mute_or_not;

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding returns no interface.
		return null;
	}

	 @Override
	    public void onCreate() {
	        super.onCreate();
	        // Tapping the ongoing notification opens ActivityProgressShow.
	        Intent myIntent = new Intent(this, ActivityProgressShow.class);
	        PendingIntent pendingIntent = PendingIntent.getActivity(this,0, myIntent,0);
	        myNotification = new NotificationCompat.Builder(this)
	                .setContentTitle("Merge Videos Editor Notification")
	                .setContentText("Video generation in Progress...")
	                .setTicker("Notification!")
	                .setWhen(System.currentTimeMillis())
	                .setOngoing(true)
	                .setContentIntent(pendingIntent).setAutoCancel(true)
	                .setSmallIcon(R.drawable.ic_launcher)
	                .build();
	        // Runs as a foreground service under notification id 200, so the system is less likely
	        // to stop it during the long ffmpeg job.
	        startForeground(200, myNotification);

	    }

	 @Override
		public int onStartCommand(final Intent intent, int flags, int startId) {
			 // The intent is read without a null check; START_NOT_STICKY below keeps the system
			 // from restarting the service with a null intent.
			 final String audiouri = intent.getStringExtra("audiouri");
				final String videouri = intent.getStringExtra("videouri");
				outputpath = intent.getStringExtra("ouputpath");
				videoextension = intent.getStringExtra("extension");
			// For example "/sdcard/a/song.mp3" gives "mp3"; a path with no dot gives the whole
			// trimmed path, since lastIndexOf returns -1 and the substring starts at 0.
			audioextension = audiouri.trim().substring(
					audiouri.trim().lastIndexOf(".") + 1,
					audiouri.trim().length());
			// Looks at up to 1000 running services; when several process names contain "service4"
			// the last match wins, and when none match id keeps its earlier value.
			ActivityManager mngr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> myServices = mngr
					.getRunningServices(1000);
			for (int i = 0; i < myServices.size(); i++) {
				if (myServices.get(i).process.contains("service4")) {
					id = myServices.get(i).pid;
				}
			}

			// Returns at once; the work runs on the thread MergeAudioFile starts.
			MergeAudioFile(videouri,audiouri,AddVideoToAudioWithRepeatingmode.this);
			return START_NOT_STICKY;

	 }

	public static void MergeAudioFile(final String videouri, final String audiouri, final Context c) {
		Thread th = new Thread(new Runnable() {

			public void run() {

				// MediaPlayer.create returns null when the audio cannot be opened, and the
				// retriever gives no duration for an unreadable video: both end in a failure.
				MediaPlayer mp = MediaPlayer.create(c, Uri.parse(audiouri));
				if (mp == null) {
					sendBroadcast("com.dorsalia.ffmpeg.addaudioTovideo", "fail", c);
					return;
				}
				// Duration in milliseconds; the player is released right away because only the
				// length is needed.
				final long audioDuration = mp.getDuration();
				mp.release();
				MediaMetadataRetriever rtr = new MediaMetadataRetriever();
				rtr.setDataSource(videouri);
				String videod = rtr
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				try { rtr.release(); } catch (IOException e) { }
				if (videod == null) {
					sendBroadcast("com.dorsalia.ffmpeg.addaudioTovideo", "fail", c);
					return;
				}
				// Also milliseconds, so the two durations compare directly.
				long videoDuration = Long.parseLong(videod);

				// Only a video at least as long as the audio needs the audio repeated.
				if (videoDuration>=audioDuration) {
					// Repeat the audio entry in the concat list until it covers the video length
					while (counter * audioDuration < videoDuration) {
						// Example: audio 30000 ms, video 70000 ms: products 0, 30000 and 60000 are
						// below 70000, so three lines are listed (90 s of audio), and 90000 ends
						// the loop.
						counter++;
						finalaudiopath += "file " + "'" + audiouri + "'"
								+ "\n";

						// The whole list is rewritten each pass because
						// write_data_in_file_audio_file truncates the file.
						if (finalaudiopath != null)
							write_data_in_file_audio_file(finalaudiopath);
					}

					// Asks the media scanner to index the list file up to three times, stopping at
					// the first exception.
					for (int i = 0; i < 3; i++) {
						try {
							scanMediaCardClient(
									c,
									new File(set_flag_in_dir_audio()));
						} catch (Exception e) {

							break;
						}
					}
					// Target for the joined audio, an Aud.<extension> file in an Audio folder that
					// freeAllResources later deletes.
					String audiopath = getaudioPath();
					// ffmpeg's concat demuxer reads the list, and -codec copy joins the copies
					// without re-encoding; -y overwrites an earlier Aud file.
					if (Videokit
							.getInstance()
							.process(new String[] { "-f", "concat", "-i",
									set_flag_in_dir_audio(), "-codec", "copy", "-y", audiopath })) {

								// AddAudioToVideo only starts its ffmpeg thread and returns, so
								// the list below is removed while or before the mux runs; the mux
								// reads audiopath, not the list.
								AddAudioToVideo(videouri, audiopath, c);

								try {
									// Empties the list file before deleting it, so its content is
									// gone even if the delete fails.
									PrintWriter writer = new PrintWriter(new File(
											set_flag_in_dir_audio()));
									writer.print("");
									writer.close();
								} catch (Exception e) {

								}

								try {
									File vidf = new File(set_flag_in_dir_audio());
									if (vidf.exists()) {
										vidf.delete();}

								} catch (Exception e) {

								}
							} else {
							// A failed concat ends the job without muxing.
							sendBroadcast("com.dorsalia.ffmpeg.addaudioTovideo",
									"fail", c);
							
									}
				
				} else {

					// Longer audio is used as is; -shortest ends the output when the video ends.
					AddAudioToVideo(videouri, audiouri, c);
				}
			}
		});
		th.start();
	}
	/**
	 * Muxes the first video stream of videouri with the first audio stream of audiouri into
	 * outputpath. It reads the duration and audio flag synchronously, starts progressService, then
	 * runs one of five ffmpeg variants on a new thread and returns. Every variant maps 0:v:0 and
	 * 1:a:0, so audio already in the video is replaced.
	 */
	public static void AddAudioToVideo(final String videouri, final String audiouri, final Context c) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(videouri);

		String totaltime = retriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		flag_check_video_mute_or_not = retriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
		try { retriever.release(); } catch (IOException e) { }
		// ffmpeg's -progress writes key=value progress lines to this VidMerge.txt file during the
		// run.
		final String Progpath = getVideoTextFilePath1();
		for (int i = 0; i < 3; i++) {
			scanMediaCardClient(c, new File(getVideoTextFilePath1()));
		}

		// Passes the duration as text; a missing duration becomes the string "null".
		Intent in = new Intent(c, progressService.class);
		in.putExtra("totaltime", "" + totaltime);
		c.startService(in);
		if (flag_check_video_mute_or_not==null) {
			// Without original audio, mp4 keeps the video stream as is (-c:v copy); other
			// containers re-encode video at -qscale:v 5 with 32k audio.
			if (videoextension.equals("mp4")) {
				Thread t15 = new Thread(new Runnable() {
					@Override
					public void run() {
						final String output_path=outputpath;
						if (Videokit
								.getInstance()
								.process(new String[] { "-progress", Progpath, "-y", "-i", videouri, "-i",
										audiouri, "-strict", "experimental", "-c:v", "copy", "-map", "0:v:0",
										"-map", "1:a:0", "-shortest", "-qscale:v", "5", "-y", output_path })) {
		
							// sendBroadcast also kills process id and stops the service; the
							// branches differ in whether cleanup runs before or after it.
							sendBroadcast("com.dorsalia.ffmpeg.addaudioTovideo", "success", c);
							freeAllResources();
							stop( c);
						} else {
							
							sendBroadcast("com.dorsalia.ffmpeg.addaudioTovideo", "fail", c);
							freeAllResources();
							stop( c);
						}
					}
				});
				t15.start();
			} else {
				Thread t15 = new Thread(new Runnable() {
					@Override
					public void run() {
						final String output_path=outputpath;
						if (Videokit
								.getInstance()
								.process(new String[] { "-progress", Progpath, "-y", "-i", videouri, "-i",
										audiouri, "-strict", "experimental", "-map", "0:v:0", "-map", "1:a:0",
										"-b:a", "32k", "-qscale:v", "5", "-shortest", "-y", output_path })) {
						
							sendBroadcast("com.dorsalia.ffmpeg.addaudioTovideo", "success", c);
							freeAllResources();
							stop( c);
						} else {
							freeAllResources();
							stop( c);
							sendBroadcast("com.dorsalia.ffmpeg.addaudioTovideo", "fail", c);
							
						}
					}
				});
				t15.start();
			}
		} else {

			// With original audio, mp4 copies the video stream and encodes the new audio at 64k.
			if (videoextension.equals("mp4")) {
				Thread t15 = new Thread(new Runnable() {
					@Override
					public void run() {
						final String output_path=outputpath;
						if (Videokit
								.getInstance()
								.process(new String[] { "-progress", Progpath, "-y", "-i", videouri, "-i",
										audiouri, "-c:v", "copy", "-b:a", "64k", "-map", "0:v:0", "-map", "1:a:0",
										"-strict", "experimental", "-shortest", output_path })) {
						
							sendBroadcast("com.dorsalia.ffmpeg.addaudioTovideo", "success", c);
							freeAllResources();
							stop( c);
						} else {
							freeAllResources();
							stop( c);
							sendBroadcast("com.dorsalia.ffmpeg.addaudioTovideo", "fail", c);
						}
					}
				});
				t15.start();

			} else if (videoextension.equals("3gp")) {
				Thread t15 = new Thread(new Runnable() {
					@Override
					public void run() {
						final String output_path=outputpath;
						if (Videokit
								.getInstance()
								.process(new String[] { "-progress", Progpath, "-y", "-i", videouri, "-i",
										audiouri, "-strict", "experimental", "-map", "0:v:0", "-map", "1:a:0",
										"-shortest", "-y", output_path })) {
							
							sendBroadcast("com.dorsalia.ffmpeg.addaudioTovideo", "success", c);
							freeAllResources();
							stop( c);
						} else {
							freeAllResources();
							stop( c);
							sendBroadcast("com.dorsalia.ffmpeg.addaudioTovideo", "fail", c);
							
						}
					}
				});
				t15.start();

			} else {
				// Any other extension gets the same re-encode options as the non-mp4 case without
				// original audio.
				Thread t15 = new Thread(new Runnable() {
					@Override
					public void run() {
						final String output_path=outputpath;
						if (Videokit.getInstance().process(new String[] { "-progress", Progpath, "-y", "-i",
										videouri, "-i", audiouri, "-strict", "experimental", "-map", "0:v:0",
										"-map", "1:a:0", "-b:a", "32k", "-qscale:v", "5", "-shortest", "-y",
										output_path })) {
							sendBroadcast("com.dorsalia.ffmpeg.addaudioTovideo",
									"success", c);
							freeAllResources();
							stop( c);
						} else {
							freeAllResources();
							stop( c);
							sendBroadcast("com.dorsalia.ffmpeg.addaudioTovideo", "fail", c);
						}
					}
				});
				t15.start();

			}
		}
	}

	public static void stop(Context c) {
		// Stops this service, which also removes its foreground notification.
		c.stopService(new Intent(c, AddVideoToAudioWithRepeatingmode.class));

	}

	/**
	 * Deletes the Audio folders getaudioPath may have used: on primary external storage, and below
	 * API 19 also under SECONDARY_STORAGE; each step ignores its own errors so the other still
	 * runs.
	 */
	public static void freeAllResources() {
		String file_path;
		try {
			file_path=Environment.getExternalStorageDirectory().getAbsolutePath() + "/Audio";
			File dleteDir = new File(file_path);
			DeleteRecursive(dleteDir);
		} catch (Exception e) {
		
		}
		
		try {
			if (Build.VERSION.SDK_INT < 19) {
				file_path=System.getenv("SECONDARY_STORAGE") + "/Audio";
				File dleteDir = new File(file_path);
				DeleteRecursive(dleteDir);
			}
		} catch (Exception e) {
			
		}
		
	}
	
	
	/**
	 * Broadcasts status under the given action with extra "success", starts SucessFlagGetService
	 * with flag 2 for "success" and 3 for any other status, then kills process id and stops this
	 * service.
	 */
	private static void sendBroadcast(String operationfalg,
			String status, Context context) {
		if (status.equals("success")) {
			Intent new_intent = new Intent();
			new_intent
					.setAction(operationfalg);
			new_intent.putExtra("success", status);
			context.sendBroadcast(new_intent);
			Intent in = new Intent(context, SucessFlagGetService.class);
			in.putExtra("flag", 2);
			in.putExtra("intent", "video");
			context.startService(in);
			android.os.Process
					.killProcess(id);
			stop(context);
		} else {
			Intent new_intent = new Intent();
			new_intent
					.setAction(operationfalg);
			new_intent.putExtra("success", status);
			context.sendBroadcast(new_intent);
			Intent in = new Intent(context, SucessFlagGetService.class);
			in.putExtra("flag", 3);
			in.putExtra("intent", "video");
			context.startService(in);
			android.os.Process
					.killProcess(id);
			stop(context);
		}
	}
	/**
	 * Replaces the list file's contents, since FileOutputStream opens it truncated; bytes use the
	 * platform default charset. Errors are swallowed, leaving the file unchanged if it never
	 * opened, or emptied if the write failed.
	 */
	public static void write_data_in_file_audio_file(String data) {
		FileOutputStream fos = null;
		try {
			File file = new File(set_flag_in_dir_audio());
			fos = new FileOutputStream(file);
			file.createNewFile();
			byte[] bytearr = data.getBytes();
			fos.write(bytearr);
			fos.flush();

		} catch (Exception e) {

		} finally {
			try {
				// fos is still null if opening the stream failed.
				if (fos != null)
					fos.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}
	/**
	 * Fixed location of the concat list: audiofile.txt at the root of primary external storage.
	 */
	public static String set_flag_in_dir_audio() {
		String baseDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		String output_segments = Environment.getExternalStorageDirectory()
				+ "/audiofile.txt";
		return output_segments;
	}

	/**
	 * A null MIME type array lets the scanner infer the type from the extension; the completion
	 * callback does nothing, so callers never wait for the scan.
	 */
	private static void scanMediaCardClient(Context context, File f) {
		try {
			MediaScannerConnection
					.scanFile(
							context,
							new String[] { f.getAbsolutePath() },
							null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {

								}
							});
		} catch (Exception e) {

		}
	}

	/**
	 * Children go first because File.delete removes a directory only when it is empty.
	 */
	static void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				DeleteRecursive(child);
			}
		}

		fileOrDirectory.delete();
	}

	/**
	 * Returns <folder>/Aud.<audioextension>, e.g. Aud.mp3. From API 19 on, or without
	 * SECONDARY_STORAGE, the folder is Audio on primary external storage; otherwise the secondary
	 * Audio folder is used unless its volume has under 150000000 bytes free or the folder cannot
	 * be created, then primary.
	 */
	public static String getaudioPath() {

		File dir;String file_path;
		if (Build.VERSION.SDK_INT < 19) {

			if (System.getenv("SECONDARY_STORAGE") != null) {
				file_path=System.getenv("SECONDARY_STORAGE") + "/Audio";
				dir = new File(file_path);
				
				long lastsize = new File(System.getenv("SECONDARY_STORAGE"))
						.getFreeSpace();
				if (lastsize < 150000000) {
					file_path=Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/Audio";
					dir = new File(file_path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
				} else {

					if (!dir.exists()) {
						if (dir.mkdirs()) {
						} else {
							file_path=Environment
									.getExternalStorageDirectory().getAbsolutePath()
									+ "/Audio";
							dir = new File(file_path);
							if (!dir.exists()) {
								dir.mkdirs();
							}
						}

					}

				}

			} else {
				file_path=Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/Audio";
				dir = new File(file_path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
		} else {
			file_path=Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Audio";
			dir = new File(file_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}

		}

		return (dir.getAbsolutePath() + "/Aud." + audioextension);
	}
	/**
	 * Same storage choice as getaudioPath with MergedVideos in place of Audio; returns the
	 * VidMerge.txt path used as the -progress target, a folder freeAllResources does not remove.
	 */
	public static String getVideoTextFilePath1() {

		File dir;String file_path;
		if (Build.VERSION.SDK_INT < 19) {

			if (System.getenv("SECONDARY_STORAGE") != null) {
			
				file_path=System.getenv("SECONDARY_STORAGE") + "/MergedVideos";
				dir = new File(file_path);
				
				long lastsize = new File(System.getenv("SECONDARY_STORAGE"))
						.getFreeSpace();
				if (lastsize < 150000000) {
					file_path=Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/MergedVideos";
					dir = new File(file_path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
				} else {

					if (!dir.exists()) {
						if (dir.mkdirs()) {
						} else {
							file_path=Environment
									.getExternalStorageDirectory().getAbsolutePath()
									+ "/MergedVideos";
							dir = new File(file_path);
							if (!dir.exists()) {
								dir.mkdirs();
							}
						}

					}

				}

			} else {
				file_path=Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/MergedVideos";
				dir = new File(file_path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
		} else {
			file_path=Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/MergedVideos";
			dir = new File(file_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}

		}
		String outputVideoFile = dir.getAbsolutePath() + "/VidMerge.txt";

		return outputVideoFile;
	}

}
