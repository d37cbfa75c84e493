/*
 * Runs one background video job at a time (trim, merge, add audio, or copy a single segment) by
 * starting a service with intent extras, then handles the broadcast that reports how it ended.
 * startAllProcessAndRegisterBroadcast must run first. It resets the static flags, stores the
 * context, kills processes whose names contain the service names, dispatches on the operation flag
 * and, for every job except trim, registers this instance for the action "com.dorsalia.ffmpeg."
 * plus that flag. onReceive acts only on the first broadcast after each start. On success it scans
 * the output into the media store and refreshes the main screen's count; for trim it also appends
 * the new segment and adds its figures to the statistics that startMerging later sends. Output and
 * segment folders are chosen by getVideoTextFilePath1, getVideoPath and getsegmentpath, which
 * prefer SECONDARY_STORAGE below API 19, and much of the state is static and shared with the
 * editor activities.
 */
package com.dorsalia.ffmpeg;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dorsalia.mergevideoeditor.ActivityProgressShow;
import com.dorsalia.mergevideoeditor.ActivityEditSegmentsNew;
import com.dorsalia.mergevideoeditor.ActivityMainOptions;
import com.dorsalia.mergevideoeditor.MyResources;
import com.dorsalia.mergevideoeditor.ActivitySegmentCreaterNew;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FFmpegBrocastReceiver extends BroadcastReceiver {
	/**
	 * Name of the job in the current run. onReceive branches on it, so it must be set before the
	 * job's service can report back.
	 */
	public static String operarionFlag;
	/**
	 * Set to true by a success broadcast and to false by a failure broadcast or by a new start.
	 */
	public static boolean FFmpegResultFlag = false;
	public static boolean flagComplete = false;
	private static Context activityContext;
	/**
	 * Reset to 0 on each start. onReceive raises it to 1 on its first call and ignores every later
	 * call until the next start.
	 */
	static int recieverCallOnce = 0;
	Settings settings;
	/**
	 * Output extension used by getVideoPath only while copyFlag is true. copyolyOneSegments sets
	 * it from the first segment's file name.
	 */
	public static String extension = "mp4";
	/**
	 * Tells getVideoPath to keep the source extension instead of ".mp4". Only the copy job sets it
	 * to true.
	 */
	public static boolean copyFlag = false;
	com.dorsalia.mergevideoeditor.Settings sett;	
	
	/**
	 * Only the result flag is reset here. The rest of the static state is reset at the start of
	 * each job.
	 */
	public FFmpegBrocastReceiver() {
		FFmpegResultFlag = false;
	}

	/**
	 * processData is read by position for each operation: trim takes [start ms, end ms, total
	 * duration, video path, position]; merge and copy take [transition flag]; addaudioTovideo
	 * takes [audio uri, video uri]. An unknown operation flag starts no job, but the receiver is
	 * still registered for it.
	 */
	public void startAllProcessAndRegisterBroadcast(final String[] processData,
			final String operationFlag, Context context) {
		recieverCallOnce = 0;
		copyFlag = false;
		FFmpegResultFlag = false;
		stopservice = false;
		totalTimeSegVise = 0;		
		// A failure to create the list file is only printed, and the job carries on.
		try {
			createfile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		activityContext = context;
		settings = Settings.getSettings(activityContext);
		sett =com.dorsalia.mergevideoeditor.Settings.getSettings(activityContext);
		copyFlag = false;
		settings.SetSuccessFlagVideo(1);
		operarionFlag = operationFlag;
		ActivityProgressShow.mProgressStatus = 0;
		// Up to 1000 running services are checked by substring on the process name, and the last
		// match wins. Only the fourth name needs a leading colon. A pid field keeps its earlier
		// static value when nothing matches in this run.
		ActivityManager manager = (ActivityManager) activityContext.getSystemService(Context.ACTIVITY_SERVICE); 
		List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(1000); 
		for (int i = 0; i < runningServices.size(); i++) {
			 if (runningServices.get(i).process.contains("service1")) {
		        service1Pid = runningServices.get(i).pid;
		      }
		      if (runningServices.get(i).process.contains("service2")) {
		        service2Pid = runningServices.get(i).pid;
		      }
		      if (runningServices.get(i).process.contains("service3")) {
			        service3Pid = runningServices.get(i).pid;
			      }
		      if (runningServices.get(i).process.contains(":service4")) {
			        service4Pid = runningServices.get(i).pid;
			      }
		}
		 						
		// The kills come before the dispatch below, so processes found under these names are
		// signalled before the new job's service is started.
		Process.killProcess(service1Pid);
		Process.killProcess(service2Pid);
		Process.killProcess(service3Pid);
		Process.killProcess(service4Pid);
				
				if (operationFlag.equals("trim")) {
					String mintime = processData[0];
					String maxtime = processData[1];
					String Totaltime = processData[2];
					// Both bounds are milliseconds. For example, 5000 and 65000 give
					// totalTimeSegVise 60000, segmintime "00:00:05" and segmaxtime "00:01:00", so
					// the second value passed on is a length, not an end time. A non-numeric value
					// throws here, before anything is registered.
					time = Long.parseLong(mintime);
					time1 = Long.parseLong(maxtime);
					totalTimeSegVise = (time1 - time);					
					String segmintime = getTimeForTrackFormat(time);
					String segmaxtime = getTimeForTrackFormat((time1 - time));
					Log.d("mintime=", "time+" + segmintime);
					Log.d("segmaxtime=", "time+" + segmaxtime);
					String path = processData[3];
					Log.d("path=", "time+" + path);
					String pos = processData[4];
					Log.d("pos=", "time+" + pos);
					// Saved so that onReceive can pass this path to the segment screen after a
					// successful trim.
					LocalPath =path ;
					startTriming(segmintime, segmaxtime,
							Totaltime, path, pos);
				} else if (operationFlag.equals("merge")) {
					String transtionflag = processData[0];
					startMerging(transtionflag, operationFlag);
				} else if (operationFlag.equals("addaudioTovideo")) {
					String audiouri = processData[0];
					String videouri = processData[1];
					// This local variable takes the text after the last dot; with no dot,
					// lastIndexOf gives -1 and the whole trimmed string is used. It hides the
					// static extension field, so this job leaves that field unchanged.
					String extension = videouri.trim().substring(videouri.trim().lastIndexOf(".") + 1, videouri.trim().length());
					freeFile();
					startAddAudioToVideo(videouri, audiouri, extension, operationFlag);
				} else if (operationFlag.equals("copy")) {
					String transtionflag = processData[0];
					copyolyOneSegments(transtionflag, operationFlag);
				}
				// the trimmer registers for its own result; the other jobs report to this receiver
				if (!operationFlag.equals("trim")) {
					// Registration uses the application context, and onReceive unregisters through
					// the application context as well, so both calls must go through the same
					// context.
					activityContext.getApplicationContext().registerReceiver(this, new IntentFilter("com.dorsalia.ffmpeg." + operationFlag));
				}
	
	}

	
	/**
	 * Makes sure the list text file exists. createNewFile returns false without error when the
	 * file is already there.
	 */
	public void createfile() throws IOException {
		File fileRead = new File(getVideoTextFilePath1());
		fileRead.createNewFile();

	}

	/**
	 * Below API 19 with SECONDARY_STORAGE set, the secondary MergedVideos folder is used unless
	 * that storage reports under 150,000,000 free bytes or the folder cannot be created. For
	 * example, 100,000,000 free bytes falls back to primary storage. Other cases always use
	 * primary storage, and only the folder is created, never the file.
	 */
	public static String getVideoTextFilePath1() {
		File dir;
		if (Build.VERSION.SDK_INT < 19) {
			if (System.getenv("SECONDARY_STORAGE") != null) {
				String file_path = System.getenv("SECONDARY_STORAGE")
						+ "/MergedVideos";
				dir = new File(file_path);
				File dir1 = new File(System.getenv("SECONDARY_STORAGE"));
				long freesize = dir1.getFreeSpace();
				if (freesize < 150000000) {
					file_path = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/MergedVideos";
					dir = new File(file_path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
				} else if (!dir.exists() && !dir.mkdirs()) {
					file_path = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/MergedVideos";
					dir = new File(file_path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
				}
			} else {
				String file_path = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/MergedVideos";
				dir = new File(file_path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
		} else {
			String file_path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/MergedVideos";
			dir = new File(file_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		String outputVideoFile = dir.getAbsolutePath() + "/VidMerge.txt";

		return outputVideoFile;
	}

	/**
	 * Pids of the service processes, filled by the start method. id is filled by
	 * copyolyOneSegments and killed by onReceive when a job finishes.
	 */
	static int service4Pid;
	static int id;
	static int service1Pid;
	static int service2Pid;
	static int service3Pid;
	static int id1;
	/**
	 * Length of the trimmed range in milliseconds, reset to 0 at every start.
	 */
	public static long totalTimeSegVise=0;
	public static String getTimeForTrackFormat(long timeInMilliSeconds) {
		// Each field is the remainder after the larger unit is taken out. For example, 3,725,000
		// ms gives hours 1, minutes 62 − 60 = 2 and seconds 3725 − 3720 = 5, which is "01:02:05".
		// Hours are not capped, so 90,000,000 ms gives "25:00:00".
		String st = String.format(
				"%02d:%02d:%02d",
				TimeUnit.MILLISECONDS
						.toHours(timeInMilliSeconds),
				TimeUnit.MILLISECONDS
						.toMinutes(timeInMilliSeconds)
						- TimeUnit.HOURS
								.toMinutes(TimeUnit.MILLISECONDS
										.toHours(timeInMilliSeconds)),
				TimeUnit.MILLISECONDS
						.toSeconds(timeInMilliSeconds)
						- TimeUnit.MINUTES
								.toSeconds(TimeUnit.MILLISECONDS
										.toMinutes(timeInMilliSeconds)));
		return st;
	}

	
	/*** function to clear the text file and delete .videoseg and Audio folders***/
	public static void freeFile() {
		// Empties the list text file. Each cleanup step has its own try block, so one failed step
		// does not skip the rest.
		try{
		PrintWriter writer;
		writer = new PrintWriter(new File(getVideoTextFilePath1()));
		writer.print("");
		writer.close();
		}catch(Exception e){}
		try{
		// Below API 19 the .videoseg and Audio folders are also removed under SECONDARY_STORAGE.
		// Primary storage is cleaned on every API level.
		if (Build.VERSION.SDK_INT < 19) {
			String file_path = System.getenv("SECONDARY_STORAGE")
					+ "/.videoseg";
			File dleteDir = new File(file_path);
			DeleteRecursive(dleteDir);
		}
		}catch(Exception e){}
		
		try{
		String file_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/.videoseg";
		File dleteDir = new File(file_path);
		DeleteRecursive(dleteDir);
		}catch(Exception e){}
		/*************audio file delete**************/
		try{
		if (Build.VERSION.SDK_INT < 19) {
			String file_path = System.getenv("SECONDARY_STORAGE")
					+ "/Audio";
			File dleteDir = new File(file_path);
			DeleteRecursive(dleteDir);
		}
		}catch(Exception e){}
		
		try{
		String file_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Audio";
		File dleteDir = new File(file_path);
		DeleteRecursive(dleteDir);
		}catch(Exception e){}
	
	}

	/**
	 * Starts MergeAllSegments on the list with every check extra set to "0", and names the output
	 * after the first segment's extension. For example, a first entry ending in ".3gp" gives
	 * VidMerge<millis>.3gp. The list is cast to ArrayList, so it must be an ArrayList instance.
	 */
	public void copyolyOneSegments(String transitionFlag, String operationFlag) {
		settings.SetSuccessFlagVideo(110);
		String videouri = ActivityEditSegmentsNew.DeletedOrSwipeList.get(0);
		// This must be set before getVideoPath runs, or the output name would end in ".mp4".
		copyFlag = true;
		extension = videouri.trim().substring(
				videouri.trim().lastIndexOf(".") + 1,
				videouri.trim().length());
		MyResources.Myoutputpath = getVideoPath();
		Intent in = new Intent(activityContext, MergeAllSegments.class); 		
		in.putExtra("outputpath", MyResources.Myoutputpath);
		in.putStringArrayListExtra("list",
				(ArrayList<String>) ActivityEditSegmentsNew.DeletedOrSwipeList);
		in.putExtra("POtraitVideoCheck", "0");
		in.putExtra("landscapeVideoCheck", "0");
		in.putExtra("SameHeightWidth", "0");
		in.putExtra("sizeInBytes", "0");
		in.putExtra("checkForSameExtension", "0");
		in.putExtra("totalVideoDuration", "0");
		in.putExtra("transitionflag", transitionFlag);
		in.putStringArrayListExtra("extension",(ArrayList<String>) ActivityEditSegmentsNew.CheckFor3GPVideo);
		activityContext.startService(in);
		Intent intent10 = new Intent(activityContext, ActivityProgressShow.class);
		// The progress screen needs FLAG_ACTIVITY_NEW_TASK because the stored context may not be
		// an Activity.
		intent10.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent10.putExtra("flag", "copy");
		activityContext.startActivity(intent10);
		MyResources.strVidPath = ActivityEditSegmentsNew.DeletedOrSwipeList.get(0);
		MyResources.strname = MyResources.Myoutputpath;
		// counter is reset to 0 by onReceive when a job ends. From the second call on without such
		// a reset, the pid of a "service2" process is recorded in id, and onReceive kills that
		// process when the job finishes.
		counter++;
		if(counter>1){
		ActivityManager manager = (ActivityManager) activityContext.getSystemService(Context.ACTIVITY_SERVICE); 
		List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(1000); 
		for (int i = 0; i < runningServices.size(); i++) {		      
		      if (runningServices.get(i).process.contains("service2")) {
			        id = runningServices.get(i).pid;
			      }

			}
		}
	}

	/**
	 * Works depth first, removing the children before their directory, because File.delete cannot
	 * remove a directory that still has contents. A path that does not exist is neither a
	 * directory nor deletable, so nothing happens.
	 */
	static void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				DeleteRecursive(child);

		fileOrDirectory.delete();
	}

	public static String getVideoPath() {
		File dir;
		// Picks the folder by the same rules as getVideoTextFilePath1. The name then gets the
		// current time in milliseconds, so each job writes a new file.
		if (Build.VERSION.SDK_INT < 19) {
			if (System.getenv("SECONDARY_STORAGE") != null) {
				String file_path = System.getenv("SECONDARY_STORAGE")
						+ "/MergedVideos";
				dir = new File(file_path);
				File dir1 = new File(System.getenv("SECONDARY_STORAGE"));
				long freesize = dir1.getFreeSpace();
				if (freesize < 150000000) {
					file_path = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + File.separator + "MergedVideos";
					dir = new File(file_path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
				} else if (!dir.exists() && !dir.mkdirs()) {
					file_path = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + File.separator + "MergedVideos";
					dir = new File(file_path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
				}
			} else {
				String file_path = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separator + "MergedVideos";
				dir = new File(file_path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
		} else {
			String file_path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "MergedVideos";
			dir = new File(file_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}

		String outputVideoFile = "";
		if (copyFlag) {
			outputVideoFile = dir.getAbsolutePath() + File.separator + "VidMerge" + System.currentTimeMillis()
					+ "." + extension;
		} else {
			outputVideoFile = dir.getAbsolutePath() + File.separator + "VidMerge" + System.currentTimeMillis()
					+ ".mp4";
		}

		return outputVideoFile;
	}

	/* restarts the service that trims a segment out of the given video */
		
	public void startTriming(String mintime, String maxtime, String totaldur,
			String path, String pos) {
		// Any running TrimSegments is stopped before the new intent is sent, and a failure to stop
		// is ignored.
		try{
		activityContext.stopService(new Intent(activityContext, TrimSegments.class));
		}catch(Exception e){}
		Intent in = new Intent(activityContext, TrimSegments.class);
		in.putExtra("mintime", "" + mintime);
		in.putExtra("maxtime", "" + maxtime);
		// sttime and endt take the raw millisecond fields, which the trim branch of the start
		// method sets just before calling here. A call from anywhere else would send stale values.
		in.putExtra("sttime", "" + time);
		in.putExtra("endt", "" + time1);
		in.putExtra("counter", "0");
		in.putExtra("videopath", path);
		in.putExtra("totalduration", totaldur);
		in.putExtra("pos", pos);		
		activityContext.startService(in);
	
	}

	/**
	 * Start and end of the trim range in milliseconds, set by the start method for trim jobs.
	 */
	long time, time1;

	/**
	 * Returns 1 for portrait, otherwise 0. From API 17 the decision uses only the rotation
	 * metadata of 90 or 270; below that, a frame no wider than it is tall counts as portrait.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public int getRotationresposeCodeForList(String path) {
		boolean flagForportrait = false;
		MediaMetadataRetriever rtr = new MediaMetadataRetriever();
		rtr.setDataSource(path);
		// Key 24 is METADATA_KEY_VIDEO_ROTATION, which exists only from API 17.
		String rotation = rtr.extractMetadata(24);
		Bitmap frame = rtr.getFrameAtTime();
		try { rtr.release(); } catch (IOException e) { }
		int height = frame.getHeight();
		int width = frame.getWidth();

		// For example, on API 17 or later a 1080x1920 frame whose rotation reads "0" returns 0,
		// because only the rotation string decides. A missing rotation value also returns 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if ("90".equals(rotation) || "270".equals(rotation)) {
				flagForportrait = true;
			}
		} else {
			if (width > height) {
				flagForportrait = false;
			} else {
				flagForportrait = true;
			}
		}
		if (flagForportrait) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Returns 1 when the first frame is no wider than it is tall, and 0 otherwise, ignoring
	 * rotation metadata. For example, 1920x1080 gives 0 and 1080x1080 gives 1.
	 */
	public int getRotationResponse(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(path);
		Bitmap frame = retriever.getFrameAtTime();
		try { retriever.release(); } catch (IOException e) { }
		int width = frame.getWidth();
		int height = frame.getHeight();

		if (width <= height) {
			return 1;
		} else {
			return 0;
		}
	}

	/* this function is called to start service to merge segments */

	public void startMerging(String transitionFlag, String operationFlag) {
		// Sends the statistics that the trim branch of onReceive built up over earlier trims
		// (portrait and landscape counts, matching heights, total size, mp4 count, total duration)
		// as strings. Those static values must still describe the current list.
		settings.SetSuccessFlagVideo(90);
		MyResources.Myoutputpath = getVideoPath();
		Intent in = new Intent(activityContext, MergeAllSegments.class);
		in.putExtra("outputpath", MyResources.Myoutputpath);
		in.putStringArrayListExtra("list",(ArrayList<String>) ActivityEditSegmentsNew.DeletedOrSwipeList);
		in.putExtra("transitionflag", transitionFlag);
		in.putExtra("POtraitVideoCheck",ActivityEditSegmentsNew.POtraitVideoCheck + "");
		in.putExtra("landscapeVideoCheck",ActivityEditSegmentsNew.landscapeVideoCheck + "");
		in.putExtra("SameHeightWidth", ActivityEditSegmentsNew.SameHeightWidth + "");
		in.putExtra("sizeInBytes", ActivityEditSegmentsNew.sizeInBytes + "");
		in.putExtra("checkForSameExtension",ActivityEditSegmentsNew.checkForSameExtension + "");
		in.putExtra("totalVideoDuration",ActivityEditSegmentsNew.totalVideoDuration + "");	
		in.putStringArrayListExtra("extension",(ArrayList<String>) ActivityEditSegmentsNew.CheckFor3GPVideo);
		activityContext.startService(in);
		Intent intent10 = new Intent(activityContext, ActivityProgressShow.class);
		intent10.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent10.putExtra("flag", "merge");
		activityContext.startActivity(intent10);
		// get(0) runs after the service has already started, so an empty list throws only at this
		// point.
		MyResources.strVidPath = ActivityEditSegmentsNew.DeletedOrSwipeList.get(0);
		MyResources.strname = MyResources.Myoutputpath;
	}

	/***
	 * this function starts the service that adds audio to video
	 * using ffmpeg
	 * 
	 * @param videouri
	 * @param audiouri
	 * @param extension
	 * @param operationFlag
	 */
	public void startAddAudioToVideo(String videouri, String audiouri,
			String extension, String operationFlag) {
		// Clears leftover segments and audio, then finishes any progress screen still open. A
		// missing or non-Activity context there is caught and ignored.
		freeFile();
/****************finishing previous progress activity***/
	
		try {		
		((Activity) ActivityProgressShow.context).finish();
		}catch(Exception e){}	
				
		settings.SetSuccessFlagVideo(120);
		MyResources.Myoutputpath = getVideoPath();
		Intent intent = new Intent(activityContext, AddVideoToAudioWithRepeatingmode.class);
		intent.putExtra("audiouri", audiouri);
		intent.putExtra("videouri", videouri);
		// The output path goes under the key "ouputpath", not the "outputpath" used for
		// MergeAllSegments, so the receiving service must read that exact key.
		intent.putExtra("ouputpath", MyResources.Myoutputpath);
		intent.putExtra("extension", extension);
		activityContext.startService(intent);
		Intent intents = new Intent(activityContext, ActivityProgressShow.class);
		intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intents.putExtra("flag", "audio");
		activityContext.startActivity(intents);
		MyResources.strVidPath = videouri;
		MyResources.strname = MyResources.Myoutputpath;

	}

	/**
	 *  This method is the most imp. of all which determine the possible FFmpeg operation results 
	 *  like whether result is success or failure any how
	 */
	int counter = 0;
	/**
	 * An extra "success" equal to "success" counts as success, and any other value counts as
	 * failure. Only the first broadcast after a start is handled.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String flag = intent.getStringExtra("success");
		if(recieverCallOnce==0){		
		recieverCallOnce=recieverCallOnce+1;
		// Trim runs never registered this receiver here. Unregistering a receiver that is not
		// registered throws IllegalArgumentException, so trim skips this step.
		if (!operarionFlag.equals("trim")) {
			context.getApplicationContext().unregisterReceiver(this);
		}
		if (flag.equals("success")) {
			FFmpegResultFlag = true;
			if (operarionFlag.equals("copy")) {
				// Kills the process recorded in id and sets the segment list to null, so the next
				// merge or copy needs a list built again by the editor.
				try {
				Process.killProcess(id);
				counter=0;
				ActivityEditSegmentsNew.DeletedOrSwipeList=null;
				
			}catch (Exception e) {					
			}
				// Three separate scan requests are made for the same output. Each completed scan
				// also refreshes the generated-video count.
				for(int i=0;i<3;i++){
					try {
						scanMediaCard( MyResources.Myoutputpath);						
						}catch (Exception e) {
						}					
				}
				
				ActivityMainOptions.context.runOnUiThread(new Runnable() {
					@Override
					public void run() {						
						try {
							ActivityMainOptions.genratedVidCount();
							}catch (Exception e) {
								e.printStackTrace();
						}	
					}
				});	
				freeFile();
				MyResources.Myoutputpath = "";
				ActivityProgressShow.mProgressStatus = 0;
				ActivityEditSegmentsNew.listcounter=0;
			} else if (operarionFlag.equals("trim")) {
				
				// While the cancel flag is false, this returns before anything is added.
				// recieverCallOnce is already 1, so any later broadcast in this run is ignored as
				// well.
				if(ActivitySegmentCreaterNew.flag_cancel_button==false)
						{
					return;
				}
				
				// Appends only the first file in the segment folder that is not already in the
				// list. For example, with files a and b and a list holding a, only b is added.
				File file[]=  getsegmentpath();								
				for(int i=0;i<=file.length-1;i++){
					if(!ActivityEditSegmentsNew.DeletedOrSwipeList.contains(file[i].getPath())){
					ActivityEditSegmentsNew.DeletedOrSwipeList.add(file[i].getPath());
					break;
					}					
				}
					
			ActivitySegmentCreaterNew.flag_cancel_button = false;
			try{							
				MediaMetadataRetriever retrieverDuration = new MediaMetadataRetriever();
				// Every statistic below is read from the entry at listcounter, so listcounter must
				// equal the index of the segment just added; it moves past the segment once it has
				// been counted, even when some of its figures could not be read.
				retrieverDuration.setDataSource(ActivityEditSegmentsNew.DeletedOrSwipeList.get(ActivityEditSegmentsNew.listcounter));
				String dur =retrieverDuration.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);  
				Bitmap frame = retrieverDuration.getFrameAtTime();
				retrieverDuration.release();
				// Duration in milliseconds is added to the total. If parsing fails, the rest of
				// this block is skipped, so that segment's height is not recorded either.
				// SameHeightWidth counts later segments whose height equals any earlier one:
				// heights 720, 720, 1080 give 1.
				ActivityEditSegmentsNew.totalVideoDuration+=Integer.parseInt(dur);
				int height = frame.getHeight();
				if(ActivityEditSegmentsNew.listcounter>=1){
					if(ActivityEditSegmentsNew.sameHieghtwithVideo.contains(""+height))
						ActivityEditSegmentsNew.SameHeightWidth++;
				}
				ActivityEditSegmentsNew.sameHieghtwithVideo.add(""+height);
			}catch(Exception e){}
			
			Log.d("rotation potrait flag==", "before");
			try{			
			// The two counters use different tests. The portrait count follows rotation metadata
			// on API 17 or later, while the landscape count follows the raw frame shape, so a
			// 1920x1080 frame with rotation 90 raises both.
			int flag1 = getRotationresposeCodeForList(ActivityEditSegmentsNew.DeletedOrSwipeList.get(ActivityEditSegmentsNew.listcounter));
			Log.d("rotation potrait flag==", flag1 + "");
			int flagForlandscape = getRotationResponse(ActivityEditSegmentsNew.DeletedOrSwipeList.get(ActivityEditSegmentsNew.listcounter));
			if (flag1 == 1) {
				ActivityEditSegmentsNew.POtraitVideoCheck++;
			}
			if (flagForlandscape == 0) {
				ActivityEditSegmentsNew.landscapeVideoCheck++;
			}
			String extension = ActivityEditSegmentsNew.DeletedOrSwipeList.get(ActivityEditSegmentsNew.listcounter)
									.trim().substring(ActivityEditSegmentsNew.DeletedOrSwipeList.get(ActivityEditSegmentsNew.listcounter)
											.trim().lastIndexOf(".") + 1,
											ActivityEditSegmentsNew.DeletedOrSwipeList.get(ActivityEditSegmentsNew.listcounter)
											.trim().length());
			
			// Extensions are collected for every segment, while checkForSameExtension counts only
			// segments ending in "mp4". These are sent to MergeAllSegments as the "extension" list
			// and the "checkForSameExtension" value.
			ActivityEditSegmentsNew.CheckFor3GPVideo.add(extension);
									
			if (extension.equals("mp4")) {
				ActivityEditSegmentsNew.checkForSameExtension++;
			}
			File files = new File(ActivityEditSegmentsNew.DeletedOrSwipeList.get(ActivityEditSegmentsNew.listcounter));
			ActivityEditSegmentsNew.sizeInBytes += files.length();
							
			}catch(Exception e){}
				// listcounter is set to the list size rather than incremented. After the third
				// segment is appended, for example, it becomes 3, which is the index the next
				// appended segment will take.
				ActivityEditSegmentsNew.listcounter = ActivityEditSegmentsNew.DeletedOrSwipeList.size();
				ActivityMainOptions.context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The post goes through the main options activity, but every activity shares
					// the one main thread, so the segment screen's views are updated there.
					ActivitySegmentCreaterNew.dialogBtnTrim.setVisibility(View.VISIBLE);
					ActivitySegmentCreaterNew.AddTextOnButton(LocalPath);
				}
			});							
				
				counter=0;
				// Ends the trim by killing the recorded process, stopping TrimSegments and closing
				// the progress dialog. Failures in the stop or dismiss steps are ignored.
				Process.killProcess(id);
				try {
				ActivitySegmentCreaterNew.context.stopService(new Intent(ActivitySegmentCreaterNew.context, TrimSegments.class));					
				if(ActivitySegmentCreaterNew.progressdialog.isShowing() && ActivitySegmentCreaterNew.progressdialog !=null){					
					ActivitySegmentCreaterNew.progressdialog.dismiss();					
				}
	            }catch (Exception e) {					
				}
	            
			// The segment screen is closed only when the already-trimmed flag is false.
			if(ActivitySegmentCreaterNew.Check_flag_for_Video_Already_trim_or_not==false)			
				ActivitySegmentCreaterNew.context.finish();

			} else if (operarionFlag.equals("merge")) {
				// Same cleanup as a copy success, except that listcounter is reset to 0 so the
				// next list is read from its first entry.
				try {
					Process.killProcess(id);
					counter=0;
					ActivityEditSegmentsNew.DeletedOrSwipeList=null;
				}catch (Exception e) {					
				}
					for(int i=0;i<3;i++)
					try {
						scanMediaCard( MyResources.Myoutputpath);						
						}catch (Exception e) {
						}
					
				ActivityMainOptions.context.runOnUiThread(new Runnable() {
					@Override
					public void run() {						
						try {
							ActivityMainOptions.genratedVidCount();
							}catch (Exception e) {
								e.printStackTrace();
						}	
					}
				});	

				MyResources.Myoutputpath = "";				
				ActivityProgressShow.mProgressStatus = 0;
				try{
				ActivityEditSegmentsNew.listcounter = 0;
				}catch(Exception e){}
				freeFile();				
			} else if (operarionFlag.equals("addaudioTovideo")) {
				// Unlike merge and copy, this leaves the segment list in place.
				try {
					Process.killProcess(id);
					counter=0;
				}catch (Exception e) {					
				}
					for(int i=0;i<3;i++)
					try {
						scanMediaCard( MyResources.Myoutputpath);						
						}catch (Exception e) {
						}
					
				ActivityMainOptions.context.runOnUiThread(new Runnable() {
					@Override
					public void run() {						
						try {
							ActivityMainOptions.genratedVidCount();
							}catch (Exception e) {
								e.printStackTrace();
						}	
					}
				});	
				
				MyResources.Myoutputpath = "";				
				ActivityProgressShow.mProgressStatus = 0;
				try{
				ActivityEditSegmentsNew.listcounter = 0;
				}catch(Exception e){}
				freeFile();
				
			}

		} else {
			FFmpegResultFlag = false;
			if (operarionFlag.equals("copy")) {
				// The loop body runs once. Because all of its steps share one try block, a failure
				// to finish the progress screen skips the kill and the service stop.
				for (int j = 0; j == 0; j++) {
					try {
						settings.SetSuccessFlagVideo(2);
						ActivityEditSegmentsNew.context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ActivityEditSegmentsNew.context,
										"Processing Error. Pl. Retry",Toast.LENGTH_SHORT).show();
							}
						});
						((Activity) ActivityProgressShow.context).finish();
						counter=0;						
						Process.killProcess(id);
						ActivityEditSegmentsNew.context.stopService(new Intent(ActivityEditSegmentsNew.context, MergeAllSegments.class));
					} catch (Exception e) {										
					}
				}
					
				freeFile();
			} else if (operarionFlag.equals("trim")) {
				try {
					ActivitySegmentCreaterNew.context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 0 is the value of Toast.LENGTH_SHORT.
							Toast.makeText(ActivitySegmentCreaterNew.context,
									"Processing Error. Pl. Retry", 0).show();
						}
					});
					counter=0;
					Process.killProcess(id);
					ActivitySegmentCreaterNew.context.stopService(new Intent(ActivitySegmentCreaterNew.context, TrimSegments.class));					
						if(ActivitySegmentCreaterNew.progressdialog.isShowing() && ActivitySegmentCreaterNew.progressdialog !=null){
							ActivitySegmentCreaterNew.progressdialog.dismiss();
						}
		            
				} catch (Exception e) {					
				}
				freeFile();
			} else if (operarionFlag.equals("merge")) {
				for (int j = 0; j == 0; j++) {
					try {
						settings.SetSuccessFlagVideo(2);
						ActivityEditSegmentsNew.context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ActivityEditSegmentsNew.context,
										"Processing Error. Pl. Retry",Toast.LENGTH_SHORT).show();
							}
						});
						((Activity) ActivityProgressShow.context).finish();
						counter=0;
						Process.killProcess(id);
						ActivityEditSegmentsNew.context.stopService(new Intent(ActivityEditSegmentsNew.context, MergeAllSegments.class));
					} catch (Exception e) {										
					}
				}
				freeFile();
			} else if (operarionFlag.equals("addaudioTovideo")) {
				for (int j = 0; j == 0; j++) {
					try {
						settings.SetSuccessFlagVideo(2);
						ActivityMainOptions.context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ActivityMainOptions.context,
										"Processing Error. Pl. Retry",Toast.LENGTH_SHORT).show();
							}
						});
						((Activity) ActivityProgressShow.context).finish();
						counter=0;
						Process.killProcess(id);
						ActivityMainOptions.context.stopService(new Intent(ActivityMainOptions.context, AddVideoToAudioWithRepeatingmode.class));
					} catch (Exception e) {										
					}
				}
				
			}
			// Every failure path cleans up here. Copy, trim and merge have already called freeFile
			// once, so their cleanup runs twice, while add-audio relies only on this call.
			freeFile();

		}
	 }
	}

	/*** this function is used to get Segements path from specified folder***/
	public static File[] getsegmentpath() {
		// Below API 19 with SECONDARY_STORAGE set, segments are read from
		// SECONDARY_STORAGE/.videoseg whenever more than 10 bytes are reported free. In all other
		// cases they are read from primary storage. The result is listFiles, which is null when
		// the folder does not exist.
		File path[] = null;
		if (Build.VERSION.SDK_INT < 19) {
			if (System.getenv("SECONDARY_STORAGE") != null) {
				File fil2 = new File(System.getenv("SECONDARY_STORAGE"));
				long freesize = fil2.getFreeSpace();
				if (freesize > 10) {
					String file_path = System.getenv("SECONDARY_STORAGE")
							+ "/.videoseg";
					File dir = new File(file_path);
					path = dir.listFiles();
				} else {
					String file_path = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/.videoseg";
					File dir = new File(file_path);
					path = dir.listFiles();
				}
			} else {
				String file_path = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/.videoseg";
				File dir = new File(file_path);
				path = dir.listFiles();
			}
		} else {
			String file_path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.videoseg";
			File dir = new File(file_path);
			path = dir.listFiles();
		}

		return path;
	}

	/** PowerManager.WakeLock Object **/
	PowerManager.WakeLock wakeLock;
	public boolean stopservice = false;

	/**
	 * Video path of the current trim, handed to the segment screen's button text on success.
	 */
	String LocalPath = "";

   /**
    * Asks the media scanner to index one file; the null MIME type list lets it work from the
    * extension. The completion callback may arrive off the main thread, so the count refresh is
    * posted to the UI thread.
    */
   private void scanMediaCard( String outputVideoFile) {
	   try{
	    MediaScannerConnection.scanFile(ActivityMainOptions.context, new String[] {
	      outputVideoFile }, null, new MediaScannerConnection.OnScanCompletedListener() {

	      @Override
	      public void onScanCompleted(String path, Uri uri) {
	       ActivityMainOptions.context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						ActivityMainOptions.genratedVidCount();
					} catch (Exception e) {
					}
					
				}
			});

	      }
	     });
	    }catch (Exception e) {
		}
	   
	   }
}
