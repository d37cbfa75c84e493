package com.dorsalia.mergevideoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorsalia.mergevideoeditor.medialibraryvideo.BucketGridAdapterVideo;
import com.dorsalia.mergevideoeditor.medialibraryvideo.GridViewAdapterVideo;
import com.dorsalia.mergevideoeditor.medialibraryvideo.NavigationActivity;
import com.dorsalia.mergevideoeditor.outputlist.ActivityVideoGridNew;
import com.dorsalia.showad.AdSettings_local;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The first screen: pick a video to edit, open the videos made so far (with their count), and
 * the exit screen on back. It also loads the native ads and runs the first screen's ad, rating
 * and in-app prompts.
 */
public class ActivityMainOptions extends Activity {
	/**
	 * Request codes: PICK_VIDEO comes back from the picker, and EXIT_APP from the exit screen,
	 * whose OK ends this screen.
	 */
	private static final int PICK_VIDEO = 1;
	private static final int EXIT_APP = 2;

	/** The names every screen passes to AdSettings_local.ShowingAd, whose remote flags are stored. */
	public static String[] allRegisterActivity = { "firstactivity", "navigation_activity",
			"editsegment_activity", "editsegment_back_activity", "segmentcreater_activity",
			"segmentcreater_back_activity", "viewVideo_activity", "viewVideo_back_activity",
			"outputlist_activity", "outputlist_back_activity", "selectAudio_activity",
			"selectAudio_back_activity" };
	public static Activity context;
	public static Settings settings;
	public static NativeAd ad;
	public static NativeAd face_output_gallery_ads;
	public static NativeAdsManager listNativeAdsManager;
	public static boolean facebookAdsFlag = false;
	public static View adViewLayout;
	public static View adViewExitLayout;

	public int flag_isshowallbucekets = 1;
	public BucketGridAdapterVideo mBucketAdaptervideo;
	public GridViewAdapterVideo mGridAdapterVideo;
	TextView txtVideoCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_options);
		// Static, so genratedVidCount and other screens reach this screen. It must be set before
		// onResume calls genratedVidCount.
		context = this;
		settings = Settings.getSettings(this);
		txtVideoCount = (TextView) findViewById(R.id.txtVideoCount);
		// Runs synchronously before any button can be clicked, so the filler exists before
		// trimming starts.
		copyFillerAudio();

		((Button) findViewById(R.id.btnSelectVideo)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ActivityMainOptions.this, NavigationActivity.class), PICK_VIDEO);
			}
		});
		((Button) findViewById(R.id.btnMyVideos)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityMainOptions.this, ActivityVideoGridNew.class));
			}
		});
		AdSettings_local.setVersionCode(this, true);
		AdSettings_local.RateInappcounterIncrease(this);
		AdSettings_local.setRateInappPlan(this);
		AdSettings_local.showFirstscreenAdd(this, 100, "firstactivity", "ca-app-pub-3940256099942544/1033173712");
		loadNativeAds();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AdSettings_local.setQueryFire(this, allRegisterActivity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recounted on every return, so videos made or deleted on other screens show at once.
		genratedVidCount();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker leaves its choice in the static NavigationActivity.videoUri, not in data.
		// Null there means nothing was picked.
		if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && NavigationActivity.videoUri != null) {
			startActivity(new Intent(this, ActivityEditSegmentsNew.class).putExtra("videouripath",
					NavigationActivity.videoUri));
		} else if (requestCode == EXIT_APP && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly. Only an OK from the exit screen does, in
		// onActivityResult.
		startActivityForResult(new Intent(this, ActivityExitApp.class), EXIT_APP);
	}

	/** Loads the native ads that the other screens show; the views are built once they come. */
	private void loadNativeAds() {
		// With remove-ads bought no ads load, so ad, face_output_gallery_ads and both layouts stay
		// null for every screen.
		if (settings.getPurchaseFlag()) {
			return;
		}
		// Asks for two ads: the first feeds the prepared layouts, the second the output gallery.
		listNativeAdsManager = new NativeAdsManager(this, "native_ads", 2);
		listNativeAdsManager.setListener(new NativeAdsManager.Listener() {
			@Override
			public void onAdsLoaded() {
				ad = listNativeAdsManager.nextNativeAd();
				face_output_gallery_ads = listNativeAdsManager.nextNativeAd();
				// Views are built only when the ad has both a title and a call to action.
				// Otherwise both layouts keep their earlier value.
				if (ad != null && ad.getAdTitle() != null && ad.getAdCallToAction() != null) {
					LayoutInflater inflater = LayoutInflater.from(ActivityMainOptions.this);
					// A view can sit in only one parent, so the exit screen gets its own view of
					// the same ad.
					adViewLayout = inflater.inflate(R.layout.ad_unit_mediaview_pre, null);
					ActivityProgressShow.inflateAd(ad, adViewLayout, ActivityMainOptions.this);
					adViewExitLayout = inflater.inflate(R.layout.ad_unit_mediaview_pre, null);
					ActivityProgressShow.inflateAd(ad, adViewExitLayout, ActivityMainOptions.this);
				}
			}

			@Override
			public void onAdError(AdError adError) {
				Log.e("native ads", adError.getErrorMessage());
			}
		});
		// Set before loading ends, so it means ads were requested, not that any arrived.
		facebookAdsFlag = true;
		listNativeAdsManager.loadAds();
	}

	/**
	 * Recounts the videos the app has made (the MergedVideos videos, as the output list shows
	 * them) and shows the number on the first screen.
	 */
	public static void genratedVidCount() {
		int count = 0;
		Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "_data like ? AND _size > ?", new String[] { "%MergedVideos%", "0" }, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		settings.setVideoCount(count);
		// context may hold another Activity. The label is then left alone, but the count is still
		// stored.
		if (context instanceof ActivityMainOptions) {
			((ActivityMainOptions) context).txtVideoCount.setText("My Videos: " + count);
		}
	}

	/**
	 * The silent filler audio (about 5 s of MP3) that trimming lists for clips without sound.
	 * The first screen copies it out of the app's resources, so that ffmpeg can read it.
	 */
	public static String getaudiopath() {
		// On shared external storage, so ffmpeg can read it. The leading dot makes it a hidden
		// file.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.filleraudio.mp3";
	}

	private void copyFillerAudio() {
		File file = new File(getaudiopath());
		// Copied only when absent. Any file already at this path is used as it is.
		if (file.exists()) {
			return;
		}
		try {
			InputStream in = getResources().openRawResource(R.raw.filleraudio);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			// Copies in 8 KB chunks until read reports the end of the stream.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			Log.e("filler audio", "" + e);
		}
	}
}
