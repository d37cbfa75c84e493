package com.dorsalia.ffmpeg;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorsalia.mergevideoeditor.R;
import java.util.ArrayList;
import java.util.List;

public class MergeAllSegments extends Service {
	static Context c;
	public static int counter_of_selected_video;
	static long duration_for_bitrate;
	static int height;
	static int id;
	static long sizeInBytes;
	static long sizeInMb;
	static int width;
	static List<Integer> counter = new ArrayList<>();
	static List<String> list = new ArrayList<>();
	static List<String> list_sameHieght_width = new ArrayList<>();
	public static String outputpath = "";
	public static String Totaltime = "";
	public static String extension = "";
	public static long totaltime = 0L;
	public static String finalaudiopath = "";
	public static String landscapevideoandpotraitvideo = "";
	public static String PotraitVideo = "";
	public static long potraitcheck = 0L;
	public static long landscapecheck = 0L;
	static int flag = 0;
	static int flagForlandscape = 0;
	static long checkForSameExtension = 0L;
	public static boolean CheckFor3GpVideo = false;
	public static List<String> CheckFor3GpVideoextension = new ArrayList<>();
	public static boolean faidin_flag = false;
	public static boolean Right_to_left_transtion_flag = false;
	public static boolean Left_to_right_transtion_flag = false;
	public static boolean Top_to_bottem_transtion_flag = false;
	public static boolean Bottem_to_Top_transtion_flag = false;
	public static boolean Diagonal_transition_flag = false;
	public static int scaled_flag = 1000;
	public static int outputflag = 50;
	public static int fadeinflag = 200;
	public static int counter_forground_video = 7000;
	public static int counter_background_video = 9000;
	public static int counter_out_video = 11000;
	public static int counter_transpose_video = 44000;
	public static int transition_scale = 50000;
	public static long check_for_same_height_width = 1L;
	public static int same_Width_Height = 1;
	Notification myNotification;
	Notification notification;
	NotificationManager notificationManager;
	private int segmentCounter = 0;
	private int batchCounter = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Intent myIntent = new Intent(this, progressShowActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(
			this,
			0,
			myIntent,
			Intent.FLAG_ACTIVITY_NEW_TASK
		);
		myNotification = new NotificationCompat.Builder(this)
			.setContentTitle("Merge Videos Editor Notification")
			.setContentText("Video generation in Progress...").setTicker("Notification!")
			.setWhen(System.currentTimeMillis())
			.setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_launcher).build();
		// Promotes the service to the foreground with the notification built above, so it keeps
		// running while the merge is in progress; id 200 is the notification's id.
		startForeground(200, myNotification);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Scans up to 1000 running services and keeps the pid of the last one whose process name
		// contains "service2"; if none matches, id keeps its previous value.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(1000)) {
			if (service.process.contains("service2")) {
				id = service.pid;
			}
		}
		// All state lives in static fields, so each start command overwrites the values left by
		// the previous one.
		c = this;
		potraitcheck = 0L;
		CheckFor3GpVideo = false;
		list = intent.getStringArrayListExtra("list");
		CheckFor3GpVideoextension = intent.getStringArrayListExtra("extension");
		outputpath = intent.getStringExtra("outputpath");
		// Every extra parsed here must be present and numeric: a missing extra or non-numeric text
		// makes Long.parseLong throw and the command fails before merging starts.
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

		// Throws a NullPointerException if the "extension" extra is absent; any single "3gp" entry
		// marks the whole batch.
		if (CheckFor3GpVideoextension.contains("3gp")) {
			CheckFor3GpVideo = true;
		}

		// Only sets the flag for the recognised value; flags set by earlier commands stay set,
		// because the reset branch runs only for an unrecognised non-null value. "Diagonal" is
		// never set here.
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

		mergeAllsegments(list, this);
		// START_NOT_STICKY means the system will not restart the service with a null intent if it
		// is killed, which the parsing above could not handle.
		return Service.START_NOT_STICKY;
	}
}
