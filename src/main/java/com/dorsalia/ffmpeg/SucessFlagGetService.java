package com.dorsalia.ffmpeg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs in the app's main process: the worker services hand it the result of a job (flag 2 done,
 * 3 failed), and it stores it as the status that the app reads.
 */
public class SucessFlagGetService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only results tagged "video" are stored. A missing flag counts as 3, failed.
		if (intent != null && "video".equals(intent.getStringExtra("intent"))) {
			Settings.getSettings(this).SetSuccessFlagVideo(intent.getIntExtra("flag", 3));
		}
		// Each result arrives as its own start command, so the service stops at once.
		stopSelf();
		return Service.START_NOT_STICKY;
	}
}
