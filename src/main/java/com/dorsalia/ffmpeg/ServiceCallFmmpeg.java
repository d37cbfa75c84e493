/*
 * A foreground service that takes a "flag" extra and runs one of four jobs: trimming one segment,
 * merging the segment list, adding audio to a video, or handing a single segment list over as a
 * copy. Each job starts a worker service (TrimSegments, MergeAllSegments or
 * AddVideoToAudioWithRepeatingmode) and then starts a thread. The thread checks a status number in
 * Settings once a second, and the merge, copy and audio threads also read the progress file
 * VidMerge.txt, until the status reaches 2 (done) or 3 (error). Cleanup then kills the worker's
 * process, found by its name, asks the media scanner to index the output, refreshes
 * ActivityMainOptions and stops the service. Static fields such as substring, copyFlag, extension
 * and flag_complete are shared with the static helpers and other classes, so their values depend
 * on the order of calls.
 */
package com.dorsalia.ffmpeg;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dorsalia.mergevideoeditor.ActivityProgressShow;
import com.dorsalia.mergevideoeditor.ActivityEditSegmentsNew;
import com.dorsalia.mergevideoeditor.ActivityMainOptions;
import com.dorsalia.mergevideoeditor.MyResources;
import com.dorsalia.mergevideoeditor.R;
import com.dorsalia.mergevideoeditor.ActivitySegmentCreaterNew;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

public class ServiceCallFmmpeg extends Service {
	/**
	 * Length in milliseconds of the span being trimmed, set in onStartCommand as maxtime minus
	 * mintime; for example 5000 and 12000 give 7000.
	 */
	public static long totalTimeSegVise = 0;
	PowerManager.WakeLock wakeLock;
	public static boolean flagComplete = false;
	public static boolean flag_complete = false;
	/**
	 * Last out_time_ms value taken from the progress file by readFile. It is reset to "00" for
	 * each command, returned by Progressing and divided by progresscal.
	 */
	static String substring = "00";
	Settings settings;
	int id, id1;
	NotificationManager notificationManager;
	Notification notification, myNotification;
	com.dorsalia.mergevideoeditor.Settings sett;
	/**
	 * Suffix used by getVideoPath only while copyFlag is true; copyolyOneSegments sets it from the
	 * first segment's file name.
	 */
	public static String extension = "mp4";
	/**
	 * Chooses between the kept extension and ".mp4" in getVideoPath. copyolyOneSegments sets it to
	 * true, and onStartCommand resets it to false for the next command.
	 */
	public static boolean copyFlag = false;
	/**
	 * Pids of worker processes matched by name in onStartCommand. A field keeps its earlier value
	 * when no running process matches.
	 */
	int service1Pid, service2Pid, service3Pid, service4Pid;
	/**
	 * Counts polling rounds. The pid lookup runs only once the count is above 1, and each exit
	 * path sets it back to 0. The polling threads share it.
	 */
	int counter = 0;
	/**
	 * Used only on the no-audio trim path. It becomes true once the first-stage worker has been
	 * stopped, and after that the loop watches "service3".
	 */
	public boolean stopservice = false;
	/**
	 * Start and end of the trim in milliseconds, parsed from the intent and passed to TrimSegments
	 * as "sttime" and "endt".
	 */
	long time, time1;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	/**
	 * Builds an ongoing notification whose tap opens ActivityProgressShow, puts the service in the
	 * foreground with id 200, clears flag_complete and makes sure the progress file exists.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		settings = Settings.getSettings(this);
		Intent myIntent = new Intent(ServiceCallFmmpeg.this,ActivityProgressShow.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(ServiceCallFmmpeg.this, 0, myIntent, 0);

		myNotification = new NotificationCompat.Builder(this)
		.setContentTitle("Merge Videos Editor Notification")
		.setContentText("Video generation in Progress...")
		.setTicker("Notification!")
		.setWhen(System.currentTimeMillis())
		.setContentIntent(pendingIntent)
		.setOngoing(true)
		.setAutoCancel(true)
		.setSmallIcon(R.drawable.ic_launcher)
		.build();

		startForeground(200, myNotification);

		flag_complete = false;
		// A failure to create the file is only printed. readFile swallows a missing file, and
		// freeFile creates the file on its next call.
		try {
			createfile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onCreate();

	}

	/**
	 * Resets the shared state, kills any worker processes left over from an earlier job, then
	 * dispatches on the "flag" extra. Any other flag value starts nothing. START_NOT_STICKY keeps
	 * the system from recreating the service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sett = com.dorsalia.mergevideoeditor.Settings.getSettings(this);
		copyFlag = false;
		// Status 1 is a value that no polling loop treats as finished. Every loop waits for 2
		// (done) or 3 (error).
		settings.SetSuccessFlagVideo(1);
		ActivityProgressShow.mProgressStatus = 0;
		substring = "00";

		// Worker processes are matched by a substring of their process name. Only "service4" is
		// matched with its leading colon. A later match in the list replaces an earlier pid.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
		for (int index = 0; index < services.size(); ++index) {
			if (services.get(index).process.contains("service1")) {
				service1Pid = services.get(index).pid;
			}
			if (services.get(index).process.contains("service2")) {
				service2Pid = services.get(index).pid;
			}
			if (services.get(index).process.contains("service3")) {
				service3Pid = services.get(index).pid;
			}
			if (services.get(index).process.contains(":service4")) {
				service4Pid = services.get(index).pid;
			}
		}
		android.os.Process.killProcess(service1Pid);
		android.os.Process.killProcess(service2Pid);
		android.os.Process.killProcess(service3Pid);
		android.os.Process.killProcess(service4Pid);
		String flag = intent.getStringExtra("flag");
		if (flag.equals("trim")) {
			String mintime = intent.getStringExtra("mintime");
			String maxtime = intent.getStringExtra("maxtime");
			String Totaltime = intent.getStringExtra("totalduration");
			// Both extras are millisecond strings. For example, mintime "5000" and maxtime "12000"
			// give segmintime "00:00:05" and segmaxtime "00:00:07". The second value is a length,
			// not an end time.
			time = Long.parseLong(mintime);
			time1 = Long.parseLong(maxtime);
			totalTimeSegVise = time1 - time;
			String segmintime = getTimeForTrackFormat(time);
			String segmaxtime = getTimeForTrackFormat(time1 - time);
			String path = intent.getStringExtra("videopath");
			String pos = intent.getStringExtra("pos");
			startTriming(segmintime, segmaxtime, Totaltime, path, pos);

		} else if (flag.equals("merge")) {
			String transtionflag = intent.getStringExtra("transitionflag");
			startMerging(transtionflag);

		} else if (flag.equals("addaudioTovideo")) {
			String audiouri = intent.getStringExtra("audiouri");
			String videouri = intent.getStringExtra("videouri");
			// Takes the text after the last dot, so "/x/clip.3gp" gives "3gp". The result is a
			// local that is passed to the worker and does not touch the static extension field.
			String extension = videouri.trim().substring(videouri.trim().lastIndexOf(".") + 1, videouri.trim().length());
			freeFile();
			startAddAudioToVideo(videouri, audiouri, extension);
		} else if (flag.equals("copy")) {
			String transtionflag = intent.getStringExtra("transitionflag");
			copyolyOneSegments(transtionflag);
		}
		return START_NOT_STICKY;
	}

	/**
	 * Starts MergeAllSegments on the current segment list with status 110. Every shape and size
	 * check is sent as "0", and the output keeps the first segment's extension. copyFlag and
	 * extension must be set before getVideoPath runs; with a first segment "seg.3gp" the output
	 * becomes ".../MergedVideos/VidMerge<millis>.3gp".
	 */
	public void copyolyOneSegments(String transitionFlag) {
		settings.SetSuccessFlagVideo(110);
		// get(0) needs a non-empty list, and the casts below need the list to be an ArrayList at
		// runtime.
		String videouri = ActivityEditSegmentsNew.DeletedOrSwipeList.get(0);
		copyFlag = true;
		extension = videouri.trim().substring(videouri.trim().lastIndexOf(".") + 1, videouri.trim().length());
		MyResources.Myoutputpath = getVideoPath();
		Intent in = new Intent(ServiceCallFmmpeg.this, MergeAllSegments.class);
		in.putExtra("outputpath", MyResources.Myoutputpath);
		in.putStringArrayListExtra("list", (ArrayList<String>) ActivityEditSegmentsNew.DeletedOrSwipeList);
		in.putExtra("POtraitVideoCheck", "0");
		in.putExtra("landscapeVideoCheck", "0");
		in.putExtra("SameHeightWidth", "0");
		in.putExtra("sizeInBytes", "0");
		in.putExtra("checkForSameExtension", "0");
		in.putExtra("totalVideoDuration", "0");
		in.putExtra("transitionflag", transitionFlag);
		in.putStringArrayListExtra("extension", (ArrayList<String>) ActivityEditSegmentsNew.CheckFor3GPVideo);
		startService(in);

		Intent intent10 = new Intent(ServiceCallFmmpeg.this, ActivityProgressShow.class);
		intent10.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent10.putExtra("flag", "merge");
		startActivity(intent10);

		// Records the source and output paths in MyResources for other screens to read.
		MyResources.strVidPath = ActivityEditSegmentsNew.DeletedOrSwipeList.get(0);
		MyResources.strname = MyResources.Myoutputpath;

		// Each round reads the progress file, leaves the loop on status 2, and otherwise sleeps
		// one second. On status 3 it shows an error toast, closes the progress screen, kills the
		// "service2" worker and stops the service. It also sets status 2, so the next round leaves
		// the loop and failure runs the same cleanup as success.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {

					try {
						readFile(getVideoTextFilePath1());
					} catch (Exception e) {
					}
					if (settings.getSuccessFlagVideo() == 2) {
						break;
					}
					try {
						counter++;
						// The pid lookup is skipped in the first round. From the second round on,
						// id is refreshed to the process named "service2" so that it can be
						// killed.
						if (counter > 1) {
							ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
							List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
							for (int index = 0; index < services.size(); ++index) {
								if (services.get(index).process.contains("service2")) {
									id = services.get(index).pid;
								}
							}
						}
						Thread.sleep(1000);
						if (settings.getSuccessFlagVideo() == 3) {
							if (1 == 1) {
								// Without this change to 2 the loop would keep looping after an
								// error, because it breaks only on status 2.
								settings.SetSuccessFlagVideo(2);
								ActivityEditSegmentsNew.context.runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(ActivityEditSegmentsNew.context, "Processing Error. Pl. Retry",
												Toast.LENGTH_SHORT).show();
									}
								});
								((Activity) ActivityProgressShow.context).finish();
								counter = 0;
								android.os.Process.killProcess(id);
								ActivityEditSegmentsNew.context.stopService(new Intent(ActivityEditSegmentsNew.context,
										MergeAllSegments.class));
								stopSelf();

							}
						}
					} catch (Exception e) {
					}
				}
				try {
					android.os.Process.killProcess(id);
					counter = 0;
					// The list is dropped after the job, so any later job must build it again.
					ActivityEditSegmentsNew.DeletedOrSwipeList = null;
				} catch (Exception e1) {
				}
				// scanMediaCard catches its own exceptions, so this break is not reached and three
				// scan requests are made.
				for (int i = 0; i < 3; i++) {
					try {
						scanMediaCard(MyResources.Myoutputpath);
					} catch (Exception e) {
						break;
					}
				}
				// genratedVidCount must run on the main thread, so it is posted through the
				// activity.
				ActivityMainOptions.context.runOnUiThread(new Runnable() {
					public void run() {
						try {
							ActivityMainOptions.genratedVidCount();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				// The scan requests have already taken their own copy of the path string, so
				// clearing the shared path here does not affect them.
				MyResources.Myoutputpath = "";

				ActivityProgressShow.mProgressStatus = 0;
				try {
					ActivityEditSegmentsNew.listcounter = 0;
					ActivityEditSegmentsNew.context.stopService(new Intent(ActivityEditSegmentsNew.context,
							ServiceCallFmmpeg.class));
					stopSelf();
				} catch (Exception e) {
				}
				try {
					// Deletes the temporary .videoseg segment folder on primary storage. Below API
					// 19 the block after it also deletes the folder under SECONDARY_STORAGE.
					String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg";
					File dleteDir = new File(file_path);
					freeFile();
					DeleteRecursive(dleteDir);

				} catch (Exception e) {

				}

				try {
					if (android.os.Build.VERSION.SDK_INT < 19) {
						String file_path = System.getenv("SECONDARY_STORAGE") + "/.videoseg";
						File dleteDir = new File(file_path);
						freeFile();
						DeleteRecursive(dleteDir);
					}
				} catch (Exception e) {
				}

				try {
					ActivityEditSegmentsNew.context.stopService(new Intent(ActivityEditSegmentsNew.context,
							MergeAllSegments.class));
					ActivityEditSegmentsNew.context.stopService(new Intent(ActivityEditSegmentsNew.context,
							ServiceCallFmmpeg.class));
				} catch (Exception e) {

				}
				// Empties the progress file so that the next job starts reading from a blank file.
				freeFile();
				stopSelf();
			}
		}).start();
	}

	/* Add Audio File to a Video */
	public void startAddAudioToVideo(String videouri, String audiouri, String extension) {
		// Clears the progress file first, so readFile does not pick up an out_time_ms value from
		// the previous job.
		freeFile();
		Log.e("errrrrrrrrrrrrrrrrrrr", "yes");
		// Closes any earlier progress screen before a new one is opened with flag "audio". An
		// exception, for example when no such screen exists, is ignored.
		try {
			((Activity) ActivityProgressShow.context).finish();
		} catch (Exception e2) {
		}
		// Status 120 marks the audio job. As in the other jobs, only 2 and 3 change the loop's
		// course.
		settings.SetSuccessFlagVideo(120);
		MyResources.Myoutputpath = getVideoPath();
		Intent intent = new Intent(ServiceCallFmmpeg.this, AddVideoToAudioWithRepeatingmode.class);
		intent.putExtra("audiouri", audiouri);
		intent.putExtra("videouri", videouri);
		// The extra key is "ouputpath" exactly as written here, and the worker must read that same
		// key.
		intent.putExtra("ouputpath", MyResources.Myoutputpath);
		intent.putExtra("extension", extension);
		startService(intent);

		Intent intents = new Intent(ServiceCallFmmpeg.this, ActivityProgressShow.class);
		intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intents.putExtra("flag", "audio");
		startActivity(intents);

		MyResources.strVidPath = videouri;
		MyResources.strname = MyResources.Myoutputpath;

		// The same polling pattern as the merge job, but it watches the process named "service4"
		// and posts to ActivityMainOptions. Its cleanup neither deletes .videoseg nor clears the
		// segment list.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						readFile(getVideoTextFilePath1());
					} catch (Exception e) {
					}
					if (settings.getSuccessFlagVideo() == 2) {
						break;
					}
					try {
						counter++;
						if (counter > 1) {
							ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
							List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
							for (int index = 0; index < services.size(); ++index) {
								if (services.get(index).process.contains("service4")) {
									id = services.get(index).pid;
								}
							}
						}
						Thread.sleep(1000);
						if (settings.getSuccessFlagVideo() == 3) {
							if (1 == 1) {
								settings.SetSuccessFlagVideo(2);
								ActivityMainOptions.context.runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(ActivityMainOptions.context, "Processing Error. Pl. Retry",
												Toast.LENGTH_SHORT).show();
									}
								});
								((Activity) ActivityProgressShow.context).finish();
								counter = 0;
								android.os.Process.killProcess(id);
								ActivityMainOptions.context.stopService(new Intent(ActivityMainOptions.context,
										AddVideoToAudioWithRepeatingmode.class));
								stopSelf();
							}
						}
					} catch (Exception e) {
					}
				}

				try {
					android.os.Process.killProcess(id);
					counter = 0;
				} catch (Exception e1) {
				}
				// As in the merge job, scanMediaCard swallows its own errors, so three scan
				// requests are made.
				for (int i = 0; i < 3; i++) {
					try {
						scanMediaCard(MyResources.Myoutputpath);
					} catch (Exception e) {
						break;
					}
				}
				ActivityMainOptions.context.runOnUiThread(new Runnable() {
					public void run() {
						try {
							ActivityMainOptions.genratedVidCount();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				MyResources.Myoutputpath = "";
				ActivityProgressShow.mProgressStatus = 0;
				freeFile();
				stopSelf();
				try {
					ActivityEditSegmentsNew.listcounter = 0;
					stopSelf();
				} catch (Exception e) {
				}
				try {
					ActivityMainOptions.context.stopService(new Intent(ActivityMainOptions.context,
							ServiceCallFmmpeg.class));
					stopSelf();
				} catch (Exception e) {

				}

				stopSelf();
			}
		}).start();
	}

	/* Merge Segments to One Video */
	public void startMerging(String transitionFlag) {
		// Status 90 marks the merge job. The shape, size and extension counts that startTriming
		// builds up segment by segment are passed to MergeAllSegments as strings.
		settings.SetSuccessFlagVideo(90);
		MyResources.Myoutputpath = getVideoPath();
		Intent in = new Intent(ServiceCallFmmpeg.this, MergeAllSegments.class);
		in.putExtra("outputpath", MyResources.Myoutputpath);
		in.putStringArrayListExtra("list", (ArrayList<String>) ActivityEditSegmentsNew.DeletedOrSwipeList);
		in.putExtra("transitionflag", transitionFlag);
		// For example, three segments of which two are portrait give "2" here. These counts are
		// not reset in the code shown.
		in.putExtra("POtraitVideoCheck", ActivityEditSegmentsNew.POtraitVideoCheck + "");
		in.putExtra("landscapeVideoCheck", ActivityEditSegmentsNew.landscapeVideoCheck + "");
		in.putExtra("SameHeightWidth", ActivityEditSegmentsNew.SameHeightWidth + "");
		in.putExtra("sizeInBytes", ActivityEditSegmentsNew.sizeInBytes + "");
		in.putExtra("checkForSameExtension", ActivityEditSegmentsNew.checkForSameExtension + "");
		in.putExtra("totalVideoDuration", ActivityEditSegmentsNew.totalVideoDuration + "");
		in.putStringArrayListExtra("extension", (ArrayList<String>) ActivityEditSegmentsNew.CheckFor3GPVideo);
		startService(in);

		Intent intent10 = new Intent(ServiceCallFmmpeg.this, ActivityProgressShow.class);
		intent10.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent10.putExtra("flag", "merge");
		startActivity(intent10);

		MyResources.strVidPath = ActivityEditSegmentsNew.DeletedOrSwipeList.get(0);
		MyResources.strname = MyResources.Myoutputpath;

		// Polls in the same way as the copy job, watching the "service2" worker, and on error
		// switches to status 2 so that the cleanup below still runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						readFile(getVideoTextFilePath1());
					} catch (Exception e) {
					}
					if (settings.getSuccessFlagVideo() == 2) {
						break;
					}
					try {
						counter++;
						if (counter > 1) {
							ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
							List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
							for (int index = 0; index < services.size(); ++index) {
								if (services.get(index).process.contains("service2")) {
									id = services.get(index).pid;
								}
							}
						}
						Thread.sleep(1000);
						if (settings.getSuccessFlagVideo() == 3) {
							if (1 == 1) {
								settings.SetSuccessFlagVideo(2);
								ActivityEditSegmentsNew.context.runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(ActivityEditSegmentsNew.context, "Processing Error. Pl. Retry",
												Toast.LENGTH_SHORT).show();
									}
								});
								((Activity) ActivityProgressShow.context).finish();
								counter = 0;
								android.os.Process.killProcess(id);
								ActivityEditSegmentsNew.context.stopService(new Intent(ActivityEditSegmentsNew.context,
										MergeAllSegments.class));
								stopSelf();

							}
						}
					} catch (Exception e) {
					}
				}

				try {
					android.os.Process.killProcess(id);
					counter = 0;
					ActivityEditSegmentsNew.DeletedOrSwipeList = null;
				} catch (Exception e1) {
				}
				for (int i = 0; i < 3; i++) {
					try {
						scanMediaCard(MyResources.Myoutputpath);
					} catch (Exception e) {
						break;
					}
				}
				ActivityMainOptions.context.runOnUiThread(new Runnable() {
					public void run() {
						try {
							ActivityMainOptions.genratedVidCount();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				MyResources.Myoutputpath = "";

				ActivityProgressShow.mProgressStatus = 0;
				try {
					ActivityEditSegmentsNew.listcounter = 0;
					ActivityEditSegmentsNew.context.stopService(new Intent(ActivityEditSegmentsNew.context,
							ServiceCallFmmpeg.class));
					stopSelf();
				} catch (Exception e) {
				}
				// Deletes the temporary segments only after the merge has finished, since the
				// merge worker reads them from the list.
				try {
					String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg";
					File dleteDir = new File(file_path);
					freeFile();
					DeleteRecursive(dleteDir);

				} catch (Exception e) {

				}

				try {
					if (android.os.Build.VERSION.SDK_INT < 19) {
						String file_path = System.getenv("SECONDARY_STORAGE") + "/.videoseg";
						File dleteDir = new File(file_path);
						freeFile();
						DeleteRecursive(dleteDir);
					}
				} catch (Exception e) {

				}
				try {
					ActivityEditSegmentsNew.context.stopService(new Intent(ActivityEditSegmentsNew.context,
							MergeAllSegments.class));
					ActivityEditSegmentsNew.context.stopService(new Intent(ActivityEditSegmentsNew.context,
							ServiceCallFmmpeg.class));
				} catch (Exception e) {

				}
			}
		}).start();
	}

	/* Trim Segments one by one */
	public void startTriming(final String mintime, final String maxtime, final String totaldur, final String path, final String pos) {
		// Stops any running TrimSegments, checks whether the source has an audio track, starts
		// TrimSegments with both the formatted times and the raw milliseconds, then polls on a
		// thread. After the loop it records the new segment, if the trim was confirmed, and
		// restores the trim screen.
		try {
			stopService(new Intent(this, TrimSegments.class));

		} catch (Exception e) {
		}
		MediaMetadataRetriever rtr = new MediaMetadataRetriever();
		rtr.setDataSource(path);
		// METADATA_KEY_HAS_AUDIO gives null when the file has no audio track. A null value here
		// selects the two-stage path in the loop below.
		final String checkaudio = rtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
		try { rtr.release(); } catch (IOException e) { }

		Intent in = new Intent(ServiceCallFmmpeg.this, TrimSegments.class);
		in.putExtra("mintime", mintime + "");
		in.putExtra("maxtime", maxtime + "");
		in.putExtra("sttime", time + "");
		in.putExtra("endt", time1 + "");
		in.putExtra("counter", "0");
		in.putExtra("videopath", path);
		in.putExtra("totalduration", totaldur);
		in.putExtra("pos", pos);
		startService(in);

		// Without audio there are two stages. First the loop watches "service1" until status 67,
		// then it stops that worker once and watches "service3" until status 2. With audio it
		// watches "service1" until status 2. Status 3 in any stage kills the worker, dismisses the
		// dialog and returns, which skips the accounting below.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {

					if (checkaudio == null) {
						// Trace for the no-audio path: the status is 1 while the first stage runs,
						// and this branch polls. At 67 the next branch stops the first worker and
						// sets stopservice. From then on this test fails whatever the status, so
						// polling continues on "service3" until the status reaches 2 and the loop
						// breaks.
						if (settings.getSuccessFlagVideo() != 67 && stopservice == false) {
							try {
								counter++;
								if (counter > 1) {
									ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
									List<ActivityManager.RunningServiceInfo> services = manager
											.getRunningServices(1000);
									for (int index = 0; index < services.size(); ++index) {
										if (services.get(index).process.contains("service1")) {
											id = services.get(index).pid;
										}
									}
								}
								Thread.sleep(1000);
								if (settings.getSuccessFlagVideo() == 3) {
									if (1 == 1) {
										ActivitySegmentCreaterNew.context.runOnUiThread(new Runnable() {
											public void run() {
											}
										});
										counter = 0;
										android.os.Process.killProcess(id);
										ActivitySegmentCreaterNew.context.stopService(new Intent(ActivitySegmentCreaterNew.context,
												TrimSegments.class));

										if (ActivitySegmentCreaterNew.progressdialog != null && ActivitySegmentCreaterNew.progressdialog.isShowing()) {
											ActivitySegmentCreaterNew.progressdialog.dismiss();
										}
										stopSelf();
										return;

									}
								}
							} catch (Exception e) {
							}
						} else if (settings.getSuccessFlagVideo() != 2) {
							if (stopservice == false) {
								try {
									// At this point id still holds the "service1" pid found in an
									// earlier round, so this kills the first-stage worker.
									android.os.Process.killProcess(id);
									counter = 0;
									stopservice = true;
									ActivitySegmentCreaterNew.context.stopService(new Intent(ActivitySegmentCreaterNew.context,
											TrimSegments.class));
								} catch (Exception e) {
								}
							}
							try {
								counter++;
								if (counter > 1) {
									ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
									List<ActivityManager.RunningServiceInfo> services = manager
											.getRunningServices(1000);
									for (int index = 0; index < services.size(); ++index) {
										if (services.get(index).process.contains("service3")) {
											id = services.get(index).pid;
										}
									}
								}
								Thread.sleep(1000);
								if (settings.getSuccessFlagVideo() == 3) {
									if (1 == 1) {
										ActivitySegmentCreaterNew.context.runOnUiThread(new Runnable() {
											public void run() {
											}
										});
										counter = 0;
										android.os.Process.killProcess(id);
										ActivitySegmentCreaterNew.context.stopService(new Intent(ActivitySegmentCreaterNew.context,
												TrimSegments.class));

										if (ActivitySegmentCreaterNew.progressdialog != null && ActivitySegmentCreaterNew.progressdialog.isShowing()) {
											ActivitySegmentCreaterNew.progressdialog.dismiss();
										}
										stopSelf();
										return;

									}
								}
							} catch (Exception e) {
							}
						} else {
							break;
						}
					} else {
						if (settings.getSuccessFlagVideo() != 2) {

							try {
								counter++;
								if (counter > 1) {
									ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
									List<ActivityManager.RunningServiceInfo> services = manager
											.getRunningServices(1000);
									for (int index = 0; index < services.size(); ++index) {
										if (services.get(index).process.contains("service1")) {
											id = services.get(index).pid;
										}
									}
								}
								Thread.sleep(1000);
								if (settings.getSuccessFlagVideo() == 3) {
									if (1 == 1) {
										ActivitySegmentCreaterNew.context.runOnUiThread(new Runnable() {
											public void run() {
											}
										});
										counter = 0;
										android.os.Process.killProcess(id);
										ActivitySegmentCreaterNew.context.stopService(new Intent(ActivitySegmentCreaterNew.context,
												TrimSegments.class));

										if (ActivitySegmentCreaterNew.progressdialog != null && ActivitySegmentCreaterNew.progressdialog.isShowing()) {
											ActivitySegmentCreaterNew.progressdialog.dismiss();
										}
										stopSelf();
										return;

									}
								}
							} catch (Exception e) {
							}
						} else {
							break;
						}
					}
				}

				// Runs only when ActivitySegmentCreaterNew.flag_cancel_button is set. It appends
				// one new segment file to the list, then adds that segment's figures to the
				// running totals that startMerging sends.
				if (1 == 1) {
					Log.e(" after path value==", "path value==list counter" + ActivityEditSegmentsNew.listcounter);
					if (ActivitySegmentCreaterNew.flag_cancel_button) {
						Log.e(" after path value==", "path value==list counter" + ActivityEditSegmentsNew.listcounter);
						File[] file = getsegmentpath();
						// Adds only the first .videoseg file that is not already in the list.
						// "First" follows the order listFiles returns, which File does not promise
						// to be sorted.
						for (int i = 0; i <= file.length - 1; i++) {
							if (!ActivityEditSegmentsNew.DeletedOrSwipeList.contains(file[i].getPath())) {
								Log.d(" after path value==", "path value==list counter" + ActivityEditSegmentsNew.listcounter);
								ActivityEditSegmentsNew.DeletedOrSwipeList.add(file[i].getPath());
								break;
							}
						}
						ActivitySegmentCreaterNew.flag_cancel_button = false;
						try {
							MediaMetadataRetriever retriever = new MediaMetadataRetriever();
							// Reads the entry at listcounter, so listcounter must equal the number
							// of segments already counted. A failure skips the rest of this update.
							retriever.setDataSource(ActivityEditSegmentsNew.DeletedOrSwipeList.get(ActivityEditSegmentsNew.listcounter));
							String dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
							Bitmap frame = retriever.getFrameAtTime();
							retriever.release();
							ActivityEditSegmentsNew.totalVideoDuration = ActivityEditSegmentsNew.totalVideoDuration
									+ Integer.parseInt(dur);
							int height = frame.getHeight();
							// The first segment never counts. For example, heights 720 then 720
							// make the second segment (listcounter 1) find "720" already stored,
							// so SameHeightWidth goes to 1.
							if (ActivityEditSegmentsNew.listcounter >= 1
									&& ActivityEditSegmentsNew.sameHieghtwithVideo.contains(height + "")) {
								ActivityEditSegmentsNew.SameHeightWidth++;
							}
							ActivityEditSegmentsNew.sameHieghtwithVideo.add(height + "");

						} catch (Exception e) {
						}

						try {
							int flag = getRotationresposeCodeForList(ActivityEditSegmentsNew.DeletedOrSwipeList
									.get(ActivityEditSegmentsNew.listcounter));
							int flagForlandscape = getRotationResponse(ActivityEditSegmentsNew.DeletedOrSwipeList
									.get(ActivityEditSegmentsNew.listcounter));
							// Portrait uses getRotationresposeCodeForList's result of 1. Landscape
							// is counted when getRotationResponse returns 0, that is, when the
							// frame is wider than it is tall.
							if (flag == 1) {
								ActivityEditSegmentsNew.POtraitVideoCheck++;
							}
							if (flagForlandscape == 0) {
								ActivityEditSegmentsNew.landscapeVideoCheck++;
							}
							String extension = ActivityEditSegmentsNew.DeletedOrSwipeList
									.get(ActivityEditSegmentsNew.listcounter)
									.trim()
									.substring(
											ActivityEditSegmentsNew.DeletedOrSwipeList.get(ActivityEditSegmentsNew.listcounter)
											.trim().lastIndexOf(".") + 1,
											ActivityEditSegmentsNew.DeletedOrSwipeList.get(ActivityEditSegmentsNew.listcounter)
											.trim().length());
							ActivityEditSegmentsNew.CheckFor3GPVideo.add(extension);
							// Only an exact lowercase "mp4" suffix counts, so "MP4" or "3gp" adds
							// only to CheckFor3GPVideo.
							if (extension.equals("mp4")) {
								ActivityEditSegmentsNew.checkForSameExtension++;
							}
							File files = new File(ActivityEditSegmentsNew.DeletedOrSwipeList.get(ActivityEditSegmentsNew.listcounter));
							ActivityEditSegmentsNew.sizeInBytes = ActivityEditSegmentsNew.sizeInBytes + files.length();
						} catch (Exception e1) {
						}
						// Moves past the segment once it has been counted, even when some of its
						// figures could not be read.
						ActivityEditSegmentsNew.listcounter = ActivityEditSegmentsNew.DeletedOrSwipeList.size();

					}
				}

				// After the loop, kills the last worker found and sets the status back to 1, which
				// the polling loops treat as not finished.
				android.os.Process.killProcess(id);
				counter = 0;
				settings.SetSuccessFlagVideo(1);
				// When the trim was made without cutting, the segment creator screen itself is
				// closed and the flag is cleared.
				if (ActivitySegmentCreaterNew.trimWithoutCutVideo) {
					if (ActivitySegmentCreaterNew.progressdialog != null) {
						ActivitySegmentCreaterNew.progressdialog.dismiss();
					}
					ActivitySegmentCreaterNew.context.finish();
					ActivitySegmentCreaterNew.trimWithoutCutVideo = false;
				}

				try {
					if (ActivitySegmentCreaterNew.progressdialog.isShowing() && ActivitySegmentCreaterNew.progressdialog != null) {
						ActivitySegmentCreaterNew.progressdialog.dismiss();
					}
					// Button updates go through ActivityMainOptions' runOnUiThread because views
					// must be changed on the main thread.
					ActivityMainOptions.context.runOnUiThread(new Runnable() {
						public void run() {
							ActivitySegmentCreaterNew.AddTextOnButton(path);
							ActivitySegmentCreaterNew.dialogBtnTrim.setVisibility(View.VISIBLE);
						}
					});
				} catch (Exception e) {
				}

				try {

					// The no-audio path also stops MergeAudio, and the path with audio stops
					// TrimSegments. Both restore the trim button and its text.
					if (checkaudio == null) {
						ActivitySegmentCreaterNew.context.stopService(new Intent(ActivitySegmentCreaterNew.context, MergeAudio.class));

						if (ActivitySegmentCreaterNew.progressdialog.isShowing() && ActivitySegmentCreaterNew.progressdialog != null) {
							ActivitySegmentCreaterNew.progressdialog.dismiss();
						}
						ActivityMainOptions.context.runOnUiThread(new Runnable() {
							public void run() {
								ActivitySegmentCreaterNew.dialogBtnTrim.setVisibility(View.VISIBLE);
								ActivitySegmentCreaterNew.AddTextOnButton(path);
							}
						});
						ActivitySegmentCreaterNew.AddTextOnButton(path);
						stopSelf();
					} else {
						ActivitySegmentCreaterNew.context.stopService(new Intent(ActivitySegmentCreaterNew.context, TrimSegments.class));
						if (ActivitySegmentCreaterNew.progressdialog.isShowing() && ActivitySegmentCreaterNew.progressdialog != null) {
							ActivitySegmentCreaterNew.progressdialog.dismiss();
						}
						ActivityMainOptions.context.runOnUiThread(new Runnable() {
							public void run() {
								ActivitySegmentCreaterNew.dialogBtnTrim.setVisibility(View.VISIBLE);
								ActivitySegmentCreaterNew.AddTextOnButton(path);
							}
						});
						stopSelf();
					}
				} catch (Exception e) {
				}
				stopSelf();
			}
		}).start();

	}

	/**
	 * Formats milliseconds as HH:MM:SS and drops the leftover milliseconds. Hours do not wrap at
	 * 24. Example: 3725500 gives hours 1, minutes 62-60=2 and seconds 3725-3720=5, so "01:02:05".
	 */
	public static String  getTimeForTrackFormat(long millis){
		String st = String.format(
				"%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(millis),
				TimeUnit.MILLISECONDS.toMinutes(millis)
				- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
						.toHours(millis)),
						TimeUnit.MILLISECONDS.toSeconds(millis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(millis)));
		return st;
	}	
	/**
	 * Lists the .videoseg segment folder. Below API 19 it prefers SECONDARY_STORAGE when that is
	 * set and reports more than 10 bytes free. listFiles gives null when the folder does not
	 * exist.
	 */
	public static File[] getsegmentpath() {
		File[] path = null;
		if (android.os.Build.VERSION.SDK_INT < 19) {
			if (System.getenv("SECONDARY_STORAGE") != null && new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() > 10) {
				String file_path = System.getenv("SECONDARY_STORAGE") + "/.videoseg";
				File dir = new File(file_path);
				path = dir.listFiles();

			} else {
				String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg";
				File dir = new File(file_path);
				path = dir.listFiles();
			}
		} else {
			String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg";
			File dir = new File(file_path);
			path = dir.listFiles();
		}
		return path;
	}

	/* Progress in percent of the total time, from the last out_time_ms value */
	public static double progresscal() {
		// Example: substring "30000000" and TotalTime "60000" give 30000000/60000 = 500, then
		// *100/1000 = 50.0. A parse failure, including the initial "00" over a missing total,
		// leaves 0.0.
		double progress = 0.0;
		try {
			String match = Progressing("return");
			long total = Long.parseLong(progressService.TotalTime);
			progress = Double.parseDouble(match) / total * 100.0 / 1000.0;
		} catch (Exception e) {
		}
		return progress;
	}

	/**
	 * Scans the whole file and keeps the split of the last line that contains out_time_ms, then
	 * empties the file so the next read sees only new lines. With no such line, arr[1] throws. In
	 * that case substring is unchanged, the file is not emptied and the end check is skipped. The
	 * end check looks only at the final line read.
	 */
	public static void readFile(String fileName) {
		try {
			String str = "";
			String[] arr = { "" };
			File file = new File(fileName);
			Scanner scanner = new Scanner(file);
			while (scanner.hasNextLine()) {
				str = scanner.nextLine();
				if (str.contains("out_time_ms")) {
					arr = str.split("=");
				}
			}
			scanner.close();
			substring = arr[1];
			Progressing(substring);
			freeFile();
			if (str.contains("progress=end")) {
				flag_complete = true;
			}
		} catch (Exception e) {
		}

	}

	/**
	 * The argument is ignored. It always returns the current substring value.
	 */
	public static String Progressing(String val) {
		return substring;
	}

	/**
	 * Chooses the MergedVideos folder and creates it if needed, then names VidMerge.txt inside it.
	 * Below API 19 it uses SECONDARY_STORAGE unless that storage has less than 150000000 bytes
	 * free or the folder there cannot be made. In every other case it uses primary external
	 * storage.
	 */
	public static String getVideoTextFilePath1() {
		File dir;
		String file_path;
		if (Build.VERSION.SDK_INT < 19) {
			if (System.getenv("SECONDARY_STORAGE") != null) {
				file_path = System.getenv("SECONDARY_STORAGE") + "/MergedVideos";
				dir = new File(file_path);

				File f = new File(System.getenv("SECONDARY_STORAGE"));

				if (f.getFreeSpace() < 150000000) {
					file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
					dir = new File(file_path);
					if (!dir.exists())
						dir.mkdirs();
				} else if (!dir.exists() && !dir.mkdirs()) {
					file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
					dir = new File(file_path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
				}

			} else {
				file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
				dir = new File(file_path);
				if (!dir.exists())
					dir.mkdirs();
			}
		} else {
			file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
			dir = new File(file_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		String outputVideoFile = dir.getAbsolutePath() + "/VidMerge.txt";
		return outputVideoFile;
	}

	public void createfile() throws IOException {
		File root = null;
		root = new File(getVideoTextFilePath1());

		// createNewFile leaves an existing file untouched, so progress written earlier is kept.
		root.createNewFile();

	}

	/**
	 * Same folder choice and listing as getsegmentpath, including the null result when the folder
	 * is missing.
	 */
	public static File[] scanvideo() {
		File[] path = null;
		if (Build.VERSION.SDK_INT < 19) {
			if (System.getenv("SECONDARY_STORAGE") != null && new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() > 10) {
				String file_path = System.getenv("SECONDARY_STORAGE") + "/.videoseg";
				File dir = new File(file_path);
				path = dir.listFiles();

			} else {
				String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg";
				File dir = new File(file_path);
				path = dir.listFiles();
			}
		} else {
			String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg";
			File dir = new File(file_path);
			path = dir.listFiles();
		}
		return path;
	}

	/**
	 * Asks the media scanner to index one file. The completion callback does nothing, and errors
	 * are ignored.
	 */
	public static void scanMediaCardClient(Context context, File mediaFile) {
		try {
			MediaScannerConnection.scanFile(context, new String[] { mediaFile.getAbsolutePath() },
					null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * Scans the output through ActivityMainOptions' context. When the scan completes, it refreshes
	 * the generated-video count on the main thread.
	 */
	private void scanMediaCard(String outputVideoFile) {
		try {

			MediaScannerConnection.scanFile(ActivityMainOptions.context, new String[] { outputVideoFile }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {
					ActivityMainOptions.context.runOnUiThread(new Runnable() {
						public void run() {
							try {
								ActivityMainOptions.genratedVidCount();
							} catch (Exception e) {

							}
						}
					});
				}
			});

		} catch (Exception e) {

		}
	}

	/**
	 * Uses the same folder choice as getVideoTextFilePath1 and names the file VidMerge plus the
	 * current milliseconds. The extension comes from the static extension field only while
	 * copyFlag is true, so a stale "3gp" stays unused once copyFlag is reset.
	 */
	public static String getVideoPath() {
		File dir;
		String file_path;
		if (Build.VERSION.SDK_INT < 19) {
			if (System.getenv("SECONDARY_STORAGE") != null) {
				file_path = System.getenv("SECONDARY_STORAGE") + "/MergedVideos";
				dir = new File(file_path);

				File f = new File(System.getenv("SECONDARY_STORAGE"));

				if (f.getFreeSpace() < 150000000) {
					file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
					dir = new File(file_path);
					if (!dir.exists())
						dir.mkdirs();
				} else if (!dir.exists() && !dir.mkdirs()) {
					file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
					dir = new File(file_path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
				}

			} else {
				file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
				dir = new File(file_path);
				if (!dir.exists())
					dir.mkdirs();
			}
		} else {
			file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
			dir = new File(file_path);
			if (!dir.exists())
				dir.mkdirs();
		}
		String outputVideoFile = "";
		if (copyFlag) {
			outputVideoFile = dir.getAbsolutePath() + "/VidMerge" + System.currentTimeMillis() + "." + extension;
		} else {
			outputVideoFile = dir.getAbsolutePath() + "/VidMerge" + System.currentTimeMillis() + ".mp4";
		}
		return outputVideoFile;
	}

	/**
	 * Children are deleted before their parent because File.delete does not remove a directory
	 * that still has entries. The result of delete is not checked.
	 */
	static void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				DeleteRecursive(child);

		fileOrDirectory.delete();
	}

	/**
	 * Opening a PrintWriter on the file truncates it, or creates it if it is missing, so the
	 * progress file becomes empty. Errors are swallowed.
	 */
	public static void freeFile() {
		try {
			PrintWriter writer = new PrintWriter(new File(getVideoTextFilePath1()));
			writer.print("");
			writer.close();
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("unused")
	public static int getheight(String path) {
		// Height of the frame that getFrameAtTime returns with no time argument. An unreadable
		// path or frame throws to the caller.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(path);
		Bitmap frame = retriever.getFrameAtTime();
		int height = frame.getHeight();
		try { retriever.release(); } catch (IOException e) { }
		return height;

	}

	/**
	 * Returns 1 for portrait and 0 otherwise. The file's METADATA_KEY_VIDEO_ROTATION value is read
	 * and a frame is decoded on every call, even though from API 17 on only the rotation value
	 * decides.
	 */
	@TargetApi(17)
	public static int getRotationresposeCodeForList(String str) {
		MediaMetadataRetriever rtr = new MediaMetadataRetriever();
		rtr.setDataSource(str);
		String rotation = rtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
		Bitmap frame = rtr.getFrameAtTime();
		try { rtr.release(); } catch (IOException e) { }
		int height = frame.getHeight();
		int width = frame.getWidth();
		int flag = 0;
		// From API 17 on, a rotation of 90 or 270 marks the video as portrait. Below that, a
		// frame with width not greater than height does.
		if (Build.VERSION.SDK_INT >= 17) {
			if ("90".equals(rotation) || "270".equals(rotation)) {
				flag = 1;
			}
		} else {
			if (width > height) {
				flag = 0;
			} else {
				flag = 1;
			}
		}
		return flag;

	}

	/**
	 * Returns 1 when the first frame's width is not greater than its height, and 0 otherwise. For
	 * example, 1280x720 gives 0, which startTriming counts as landscape. Any rotation tag is not
	 * consulted.
	 */
	public static int getRotationResponse(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(path);
		Bitmap frame = retriever.getFrameAtTime();
		try { retriever.release(); } catch (IOException e) { }
		int width = frame.getWidth();
		int height = frame.getHeight();
		int flagForlandscape = 0;
		if (width <= height) {
			flagForlandscape = 1;
		}
		return flagForlandscape;
	}

	private synchronized void stopThread(Thread theThread) {

	}
}
