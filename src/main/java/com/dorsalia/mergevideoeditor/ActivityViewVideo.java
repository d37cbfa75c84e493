/*
 * Plays the file named by the "videofilename" extra full screen with a MediaController. It reports
 * start and stop to Google Analytics and hands ad work to AdSettings_local at each lifecycle step.
 * Playback is set up in onStart, so the player and its controller are rebuilt each time the screen
 * becomes visible again.
 */
package com.dorsalia.mergevideoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dorsalia.showad.AdSettings_local;
import com.google.android.gms.analytics.GoogleAnalytics;

public class ActivityViewVideo extends Activity{
	MediaController mediaController;
	private String filename;
	VideoView vv;
	boolean startFlag=true;
    Settings setting;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		setContentView(R.layout.activity_view_video);
        setting = Settings.getSettings(this);
        ((MyTracker) getApplication()).getTracker(MyTracker.TrackerName.APP_TRACKER);
        AdSettings_local.ShowingAd(this, 112, true, "viewVideo_activity");
		vv=(VideoView)findViewById(R.id.surface_view);
		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				startFlag=true;
				
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		 AdSettings_local.setQueryFire(this, ActivityMainOptions.allRegisterActivity);

		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		Intent i = getIntent();
		// The extra is required: an intent with no extras makes getExtras() return null, and this
		// line then throws.
		filename = i.getExtras().getString("videofilename");
		vv.setVideoPath(filename);
		mediaController=new MediaController(this);
		mediaController.setAnchorView(vv);

         // The 120 px bottom padding is added only under the same test used for ads elsewhere: no
         // purchase flag and a live connection.
         if(!setting.getPurchaseFlag() && isOnline())
        {
            mediaController.setPadding(0,0,0,120);
        }

		mediaController.setMediaPlayer(vv);
		vv.setMediaController(mediaController);
		
		// Requesting Focus
		vv.requestFocus();
		// When startFlag is set, playback starts; otherwise seeking to 1 ms shows a frame without
		// playing.
		if(startFlag){
			vv.start();
		}else{
			vv.seekTo(1);
		}
	}

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

	@Override
	protected void onStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
        // The ad call runs before the default back handling finishes the screen.
        AdSettings_local.ShowingAd(this, 304, false, "viewVideo_back_activity");
		super.onBackPressed();
	}

    @Override
    protected void onDestroy() {
       AdSettings_local.setUnsetBannerAd("ondestroy",this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
     // onPause, onResume and onDestroy each pass their own state name, so AdSettings_local can
     // follow this screen's lifecycle.
     AdSettings_local.setUnsetBannerAd("onpause",this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
AdSettings_local.setUnsetBannerAd("onresume",this);

    }


}
