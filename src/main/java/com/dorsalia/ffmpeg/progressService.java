package com.dorsalia.ffmpeg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs in the app's main process and keeps the running job's total duration (ms), against which
 * ServiceCallFmmpeg.progresscal() works out the progress.
 */
public class progressService extends Service {
	public static String TotalTime = "0";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// A missing extra stores null, not "0".
			TotalTime = intent.getStringExtra("totaltime");
		}
		// Nothing more runs after storing, so the service stops straight away.
		stopSelf();
		return Service.START_NOT_STICKY;
	}
}
