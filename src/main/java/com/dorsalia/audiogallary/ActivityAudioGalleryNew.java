/*
 * Lets the user pick an audio track from a list, previews it on tap, and hands the chosen track
 * together with a video URI to an FFmpeg broadcast helper that merges them. onCreate loads the
 * settings, builds the song list and adapter through AudioView, reads the "videouri" extra and
 * wires the two buttons. The field pos, read here and by CustomAdapter, links the tapped row, the
 * row highlight and whether the Done button is shown. The flag playflag guards every stop, pause,
 * start and release of the single MediaPlayer across taps, button presses and lifecycle callbacks.
 * Static helpers fill native ad views for the adapter.
 */
package com.dorsalia.audiogallary;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBrocastReceiver;
import com.dorsalia.mergevideoeditor.ActivityProgressShow;
import com.dorsalia.mergevideoeditor.ActivityMainOptions;
import com.dorsalia.mergevideoeditor.MyTracker;
import com.dorsalia.mergevideoeditor.R;
import com.dorsalia.mergevideoeditor.Settings;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.facebook.ads.NativeAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.List;

public class ActivityAudioGalleryNew extends Activity {
    CustomAdapter audioAdapter;
    public ListView videoList;
    Cursor audioCursor;
    Uri audioUri;
    Button btnCancel;
    private MediaPlayer mediaPlayer;
    /**
     * True only while mediaPlayer holds a started player that has not been released; every
     * lifecycle method checks it before touching the player.
     */
    boolean playflag = false;
    static Settings setting;
    /**
     * Index of the selected list row, or -1 for none; CustomAdapter compares it with each row
     * position to highlight the playing row, and -1 keeps btnOk hidden.
     */
    int pos = -1;
    Button btnOk;
    int firstindex;
    int lastindex;
    /**
     * Video to merge with, taken from the launching intent and passed as the second FFmpeg
     * argument.
     */
    String videouri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio_list);
        // Must be assigned before AudioView runs, because AudioView reads the purchase flag from
        // it.
        setting = Settings.getSettings(ActivityAudioGalleryNew.this);

        MyTracker application = (MyTracker) getApplication();
        application.getTracker(MyTracker.TrackerName.APP_TRACKER);

        AdSettings_local.ShowingAd(this, 114, true, "selectAudio_activity");
        videoList = (ListView) findViewById(R.id.galleryListview);
        // Builds the list before the buttons exist; the item click listener only runs later, on a
        // user tap, so btnOk is set by then.
        AudioView();
        try {
            videouri = getIntent().getStringExtra("videouri");
        } catch (Exception e) {

        }
        btnCancel = (Button) findViewById(R.id.btnCancel);

        btnOk = (Button) findViewById(R.id.btnDone);
        buttonEffect(btnOk);
        buttonEffect(btnCancel);

        // pos is still -1 on a fresh create, so Done starts hidden until a track plays
        // successfully.
        if (pos == -1) {
            btnOk.setVisibility(View.GONE);
        } else {
            btnOk.setVisibility(View.VISIBLE);
        }

        // 'btnCancel' is clicked to cancel this activity
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Playback must be stopped and released here, otherwise the player would keep
                // sounding after the activity finishes.
                pos = -1;
                if (playflag) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    playflag = false;
                }
                finish();
            }
        });
        // 'btnOk' starts merging the selected audio into the video and closes this activity
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (playflag) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    playflag = false;
                }

                // Argument order matters to the merge task: audio URI first, video URI second. The
                // concatenation turns a missing extra into the text "null".
                String[] speedstr = new String[2];
                // audioUri is set whenever btnOk is visible, since the button only appears after a
                // row tap assigned it.
                speedstr[0] = audioUri.toString();
                speedstr[1] = "" + videouri;
                FFmpegBrocastReceiver ffmpeg = new FFmpegBrocastReceiver();
                ffmpeg.startAllProcessAndRegisterBroadcast(speedstr, "addaudioTovideo", ActivityAudioGalleryNew.this);

                // Closes the progress screen held in a static field; any failure, such as no such
                // screen, is ignored.
                try {
                    ((Activity) ActivityProgressShow.context).finish();
                } catch (Exception e) {
                }
                ActivityAudioGalleryNew.this.finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        AdSettings_local.setQueryFire(this, ActivityMainOptions.allRegisterActivity);
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    /**
     * Gives touch feedback by tinting the background with about 30% black (alpha 0x4D = 77 of 255)
     * while pressed. It returns false so the click listeners still receive the touch.
     */
    private void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(0x4D000000, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Loads the songs into the shared static list and gives that same list to the adapter, so an
     * inserted ad item sits in the list that row taps index. The native ad is added only for
     * non-purchasers with the remote flag on, a network connection, a loaded ad and more than
     * three songs.
     */
    public void AudioView() {

        UtilFunctions.SONGS_LIST = UtilFunctions.listOfSongs(ActivityAudioGalleryNew.this);
        audioAdapter = new CustomAdapter(ActivityAudioGalleryNew.this, R.layout.audio_list_adaptor_new, UtilFunctions.SONGS_LIST);
        videoList.setAdapter(audioAdapter);
        if (setting.getPurchaseFlag() == false) {
            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAllFlag, "ActivityAudioGallery_native_ads")) && isOnline() && ActivityMainOptions.ad != null && UtilFunctions.SONGS_LIST.size() > 3) {
                audioAdapter.addNativeAd(ActivityMainOptions.ad);
            }
        }

        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View v, int position, long arg3) {
                // The redraw happens on a later layout pass, by which time pos holds the new
                // position, so the highlight moves to the tapped row.
                audioAdapter.notifyDataSetChanged();
                if (playflag) {
                    mediaPlayer.stop();
                    mediaPlayer.release();

                }

                pos = position;
                audioUri = Uri.parse(UtilFunctions.SONGS_LIST.get(position).getPath());
                try {
                    // MediaPlayer.create returns null when the source cannot be prepared, so start
                    // then throws and the catch below reports a corrupted track.
                    mediaPlayer = MediaPlayer.create(ActivityAudioGalleryNew.this, audioUri);
                    mediaPlayer.start();

                    if (pos == -1) {
                        btnOk.setVisibility(View.GONE);
                    } else {
                        btnOk.setVisibility(View.VISIBLE);
                    }
                    playflag = true;
                } catch (Exception e) {
                    Toast.makeText(ActivityAudioGalleryNew.this, "This Audio seems to be corrupted. Pl. select another Audio.", Toast.LENGTH_LONG).show();
                    playflag = false;
                    // Resetting pos hides Done and clears the row highlight on the following
                    // redraw.
                    pos = -1;
                    if (pos == -1) {
                        btnOk.setVisibility(View.GONE);
                    } else {
                        btnOk.setVisibility(View.VISIBLE);
                    }
                    audioAdapter.notifyDataSetChanged();

                }

            }

        });

    }

    /**
     * Pausing keeps playflag true, so onResume can resume the same track.
     */
    protected void onPause() {
        if (playflag) {
            mediaPlayer.pause();

        }

        AdSettings_local.setUnsetBannerAd("onpause", this);
        super.onPause();

    }

    public void onResume() {
        super.onResume();
        if (playflag) {
            mediaPlayer.start();
        }

        AdSettings_local.setUnsetBannerAd("onresume", this);
    }

    /**
     * Releases the player on destroy when it is still held, so no MediaPlayer outlives the
     * activity.
     */
    protected void onDestroy() {

        AdSettings_local.setUnsetBannerAd("ondestroy", this);
        if (playflag) {
            mediaPlayer.stop();

            mediaPlayer.release();
            playflag = false;
        }

        super.onDestroy();
    }


    /**
     * Reports true only when an active network exists and is connected; a null NetworkInfo means
     * offline.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Fills an ad layout's icon, title, body and call-to-action from the native ad, then registers
     * those four views as click targets. CustomAdapter calls it both when it first adds the ad and
     * when it rebuilds the ad row.
     */
    public static void inflateAd(NativeAd ad, View adView, final Context mContext) {
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        // Setting the Text
        nativeAdTitle.setText(ad.getAdTitle());
        nativeAdBody.setText(ad.getAdBody());

        setBitmap(ad, nativeAdIcon);

        // Register the icon, title, body and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdCallToAction);

        ad.registerViewForInteraction(adView, clickableViews);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);

    }

    /**
     * Fetches the ad icon on a background thread and displays it on the UI thread; if the fetch
     * throws, null is passed on to the display call.
     */
    public static void setBitmap(final NativeAd ad, final ImageView iv) {
        AsyncTask<Void, Void, com.facebook.ads.NativeAd.Image> task = new AsyncTask<Void, Void, com.facebook.ads.NativeAd.Image>() {
            @Override
            protected com.facebook.ads.NativeAd.Image doInBackground(Void... params) {
                try {
                    return ad.getAdIcon();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(com.facebook.ads.NativeAd.Image result) {
                super.onPostExecute(result);
                NativeAd.downloadAndDisplayImage(result, iv);
            }
        };
        task.execute();
    }

    @Override
    public void onBackPressed() {
        // Shows an interstitial-style ad before the default back handling closes the screen.
        AdSettings_local.ShowingAd(this, 314, false, "selectAudio_back_activity");
        super.onBackPressed();
    }

}
