/*
 * Shows a grid of the device's video folders, built from a MediaStore query, and lets the back
 * button or key either leave the screen or rebuild that folder grid, depending on the static
 * isBucketload value. initVideo runs from onCreate and again on each back press when isBucketload
 * is not 1; it fills a BucketGridAdapterVideo and may add the native ad held by
 * ActivityMainOptions when the purchase flag is off, the device is online and the gallery ad
 * preference is on. The static helpers size and bind native ad views for adapters and read window
 * metrics through the static navigation reference, so onCreate must have run first. Lifecycle
 * callbacks pass pause, resume and destroy to the banner ad settings and report start and stop to
 * analytics.
 */
package com.dorsalia.mergevideoeditor.medialibraryvideo;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.gallery.BucketEntry;
import com.dorsalia.mergevideoeditor.ActivityMainOptions;
import com.dorsalia.mergevideoeditor.R;
import com.dorsalia.mergevideoeditor.Settings;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static com.dorsalia.mergevideoeditor.ActivityMainOptions.allRegisterActivity;
import static com.dorsalia.showad.AdSettings_local.getPreferencesCustom;
import static com.dorsalia.showad.AdSettings_local.setQueryFire;
import static com.dorsalia.showad.AdSettings_local.setUnsetBannerAd;
import static com.dorsalia.showad.AdSettings_local.toBoolean;

public class NavigationActivity extends Activity {

    /**
     * Static and shared by every caller of the static helpers; setBitmap cancels it, when
     * non-null, before each icon download.
     */
    static AsyncTask myAsynTask;
    /**
     * Wall-clock time in milliseconds taken at the most recent onCreate.
     */
    public static long strtTime;
    /**
     * Set to the newest instance in onCreate; getDimension and convertToDp reach window and
     * resource metrics through it, so calling them while it is still null throws a
     * NullPointerException.
     */
    public static NavigationActivity navigation = null;
    public static String videoUri = null;
    /**
     * 1 means the folder grid is showing, so back leaves the screen; any other value makes back
     * rebuild the folder grid instead. Being static, it outlives an instance, which is why
     * onCreate resets it to 1.
     */
    public static int isBucketload = 1;
    public int flag_isshowallbucekets = 1;
    List<Integer> videoBucketList = new ArrayList<Integer>();
    List<String> videouri = new ArrayList<String>();
    public BucketGridAdapterVideo mBucketAdaptervideo;
    public GridViewAdapterVideo mGridAdapterVideo;
    public GridViewAdapterVideo_Ads mGridAdapterVideo_ads;
    private Settings setting;
    TextView currentPath;
    Button btnBack;
    GridView imagegrid;
    /**
     * Reassigned by each initVideo and closed in its finally block, so it holds no readable rows
     * once initVideo returns.
     */
    Cursor videoCursor;
    /**
     * Stays 0 until the delayed redraw scheduled in initVideo has actually run; while it is 0,
     * every initVideo call schedules another redraw.
     */
    int gridRefreshed = 0;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nevigation);
        setting = Settings.getSettings(this);
        navigation = this;
        gridRefreshed = 0;

        strtTime = System.currentTimeMillis();
        imagegrid = (GridView) findViewById(R.id.gridview12);
        currentPath = (TextView) findViewById(R.id.txt);
        btnBack = (Button) findViewById(R.id.btn);
        buttonEffect(btnBack);
        isBucketload = 1;

        AdSettings_local.ShowingAd(this, 104, true, "navigation_activity");

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same two branches as onBackPressed: leave when the folder grid is showing,
                // otherwise go back to the folder grid.
                if (isBucketload == 1) {
                    // Before finishing, asks the shared ads manager to load ads only when not
                    // purchased, online, the manager exists, facebookAdsFlag is set and at least
                    // one of the seven per-screen native ad preferences is on.
                    if (!setting.getPurchaseFlag() && isOnline() && (toBoolean(getPreferencesCustom(NavigationActivity.this, AdFlags.FaceboookAllFlag, "Gallery_activity_native_facebook")) ||
                            toBoolean(getPreferencesCustom(NavigationActivity.this, AdFlags.FaceboookAllFlag, "FirstScreen_activity_native_facebook")) ||
                            toBoolean(getPreferencesCustom(NavigationActivity.this, AdFlags.FaceboookAllFlag, "Exit_native_facebook_ads")) ||
                            toBoolean(getPreferencesCustom(NavigationActivity.this, AdFlags.FaceboookAllFlag, "OutputList_activity_native_facebook")) ||
                            toBoolean(getPreferencesCustom(NavigationActivity.this, AdFlags.FaceboookAllFlag, "EditScreen_activity_native_facebook")) ||
                            toBoolean(getPreferencesCustom(NavigationActivity.this, AdFlags.FaceboookAllFlag, "ActivityAudioGallery_native_ads")) ||
                            toBoolean(getPreferencesCustom(NavigationActivity.this, AdFlags.FaceboookAllFlag, "Genration_activity_native_facebook_ads"))) && ActivityMainOptions.listNativeAdsManager != null && ActivityMainOptions.facebookAdsFlag) {
                        ActivityMainOptions.listNativeAdsManager.loadAds();
                    }
                    finish();
                } else {
                    // Unlike the branch above, only the gallery preference counts here, and
                    // loading is skipped while ActivityMainOptions.ad already holds an ad.
                    if (!setting.getPurchaseFlag() && isOnline() && toBoolean(getPreferencesCustom(NavigationActivity.this, AdFlags.FaceboookAllFlag, "Gallery_activity_native_facebook")) && ActivityMainOptions.ad == null && ActivityMainOptions.listNativeAdsManager != null && ActivityMainOptions.facebookAdsFlag) {
                        ActivityMainOptions.listNativeAdsManager.loadAds();
                    }
                    initVideo();
                    currentPath.setText("Gallery");
                    flag_isshowallbucekets = 1;
                }
            }
        });

        initVideo();

    }

    @Override
    protected void onStart() {
        super.onStart();
        setQueryFire(NavigationActivity.this, allRegisterActivity);
        GoogleAnalytics.getInstance(NavigationActivity.this).reportActivityStart(NavigationActivity.this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(NavigationActivity.this).reportActivityStop(NavigationActivity.this);

    }

    /**
     * Order matters: initVideo reads column 0 as the bucket id with getInt, then columns 1 and 2
     * as the display name and file path with getString.
     */
    private static final String[] PROJECTION_BUCKET = {MediaStore.Video.VideoColumns.BUCKET_ID,
            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DATA};


    private void initVideo() {
        // Queries every external video with no selection, newest DATE_TAKEN first, so the first
        // row seen for each folder is its newest video.
        videoCursor = getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_BUCKET,
                        null, null, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
        ArrayList<BucketEntry> buffer = new ArrayList<BucketEntry>();
        try {
            while (videoCursor != null && videoCursor.moveToNext()) {
                BucketEntry entry = new BucketEntry(videoCursor.getInt(0),
                        videoCursor.getString(1), videoCursor.getString(2), false);
                // Keeps one entry per folder, judged by BucketEntry equality; with three videos in
                // two folders, the list ends with two entries in order of each folder's newest
                // video.
                if (!buffer.contains(entry)) {
                    buffer.add(entry);
                }

            }

            flag_isshowallbucekets = 1;
            GridView mGridView = (GridView) findViewById(R.id.gridview12);
            // getCount counts video rows, not folders; zero rows, or a null cursor, leads to the
            // toast instead of a new adapter.
            if (videoCursor != null && videoCursor.getCount() > 0) {

                mBucketAdaptervideo = new BucketGridAdapterVideo(this, 0, buffer, true);
                mGridView.setAdapter(mBucketAdaptervideo);

                // The ad is added only to a non-empty folder list, and only when
                // ActivityMainOptions.ad is already loaded; nothing here waits for one to arrive.
                if (!setting.getPurchaseFlag() && isOnline() && toBoolean(getPreferencesCustom(NavigationActivity.this, AdFlags.FaceboookAllFlag, "Gallery_activity_native_facebook")) && ActivityMainOptions.ad != null && buffer.size() >= 1) {
                    mBucketAdaptervideo.addNativeAd(ActivityMainOptions.ad);
                }


            } else {
                Toast.makeText(NavigationActivity.this, "No Media Files available.", Toast.LENGTH_SHORT).show();

            }

            // Redraw the grid once shortly after loading so the native ad cell shows up
            if (!setting.getPurchaseFlag() && isOnline() && toBoolean(getPreferencesCustom(NavigationActivity.this, AdFlags.FaceboookAllFlag, "Gallery_activity_native_facebook"))) {
                if (gridRefreshed == 0) {
                    // A new Timer is created per scheduling, with the single task firing once
                    // after 1200 ms.
                    Timer timer2 = new Timer();
                    timer2.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            // TimerTask runs on the timer's background thread, so the grid redraw
                            // is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (imagegrid != null) {
                                        imagegrid.invalidate();
                                        imagegrid.invalidateViews();
                                        gridRefreshed = 1;
                                    }
                                }
                            });
                        }
                    }, 1200);

                }
            }
        } finally {
            // Closing here is possible because the adapter was given the copied BucketEntry list,
            // not the cursor.
            if (videoCursor != null) {
                videoCursor.close();
            }
        }
    }


    @Override
    protected void onPause() {

        // Banner settings get the pause before the framework pause, and the destroy before the
        // framework destroy, while resume is handled after super.onResume.
        setUnsetBannerAd("onpause", this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setUnsetBannerAd("onresume", this);
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onDestroy() {
        setUnsetBannerAd("ondestroy", this);
        super.onDestroy();
    }

    /**
     * Returns false when there is no active network, such as in airplane mode, as well as when the
     * active one is not connected.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * Binds a native ad into a gallery cell: title, call to action and icon, an AdChoicesView
     * placed in the adChoiceView container, sizes taken from the screen, then registers title,
     * icon and call to action as the clickable views. The call-to-action view is cast to TextView
     * here.
     */
    public static void inflateAdGalleryNew(NativeAd nativeAd, View adView, Context con) {
        LinearLayout adLayout = (LinearLayout) adView.findViewById(R.id.adUnitnew);
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.nativeAdCallToAction);

        RelativeLayout rr = (RelativeLayout) adView.findViewById(R.id.adChoiceView);

        AdChoicesView adChoicesView = new AdChoicesView(con, nativeAd, true);

        rr.addView(adChoicesView);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());

        setBitmap(nativeAd, nativeAdIcon);

        // With a 1080 by 1920 screen, getDimension gives 1080, so the icon is 360 by 360 and the
        // ad cell 540 wide.
        nativeAdIcon.getLayoutParams().width = getDimension() / 3;
        nativeAdIcon.getLayoutParams().height = getDimension() / 3;

        adLayout.getLayoutParams().width = getDimension() / 2;
        // The extra convertToDp(30) leaves room below the square area; at density 3.0 it adds 90,
        // giving 630.
        adLayout.getLayoutParams().height = (getDimension() / 2) + convertToDp(30);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, clickableViews);
    }

    /**
     * Same binding as inflateAdGalleryNew except that the call-to-action view is cast to Button
     * and the icon keeps its layout size.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, Context con) {

        LinearLayout adLayout = (LinearLayout) adView.findViewById(R.id.adUnitnew);
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());

        setBitmap(nativeAd, nativeAdIcon);

        adLayout.getLayoutParams().width = getDimension() / 2;
        adLayout.getLayoutParams().height = (getDimension() / 2) + convertToDp(30);

        RelativeLayout adschoice = (RelativeLayout) adView.findViewById(R.id.adChoiceView);

        AdChoicesView adchoiceView = new AdChoicesView(con, nativeAd, true);

        adschoice.addView(adchoiceView);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, clickableViews);

    }

    /**
     * Hands the ad's icon to NativeAd.downloadAndDisplayImage for the given ImageView.
     */
    public static void setBitmap(NativeAd ad, ImageView iv) {

        if (myAsynTask != null) {
            myAsynTask.cancel(true);
        }
        // Logs the time in whole seconds before and after the download call, with the same tag
        // both times.
        Log.e("Icon down end=", "" + (System.currentTimeMillis() / 1000));
        NativeAd.Image adIcon = ad.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, iv);
        Log.e("Icon down end=", "" + (System.currentTimeMillis() / 1000));
    }

    /**
     * Returns the shorter screen side in pixels, so the result stays the same on rotation: 1920 by
     * 1080 and 1080 by 1920 both give 1080.
     */
    private static int getDimension() {
        Display display = navigation.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        if (width > height)
            width = height;

        return width;
    }

    /**
     * Multiplies by display density and rounds to nearest by adding 0.5 before truncating: 30 at
     * density 2.625 gives 78.75 plus 0.5, which truncates to 79.
     */
    public static int convertToDp(int pixValue) {
        float d = navigation.getResources().getDisplayMetrics().density;
        return (int) (pixValue * d + 0.5f); // scale by screen density
    }

    /**
     * When the folder grid is showing, the system back proceeds after an optional ad load gated
     * only by the gallery preference; otherwise the folder grid is rebuilt and the activity stays
     * open.
     */
    @Override
    public void onBackPressed() {
        if (isBucketload == 1) {
            if (!setting.getPurchaseFlag() && isOnline() && toBoolean(getPreferencesCustom(NavigationActivity.this, AdFlags.FaceboookAllFlag, "Gallery_activity_native_facebook")) && ActivityMainOptions.listNativeAdsManager != null && ActivityMainOptions.facebookAdsFlag) {
                ActivityMainOptions.listNativeAdsManager.loadAds();
            }
            super.onBackPressed();

        } else {
            if (!setting.getPurchaseFlag() && isOnline() && toBoolean(getPreferencesCustom(NavigationActivity.this, AdFlags.FaceboookAllFlag, "Gallery_activity_native_facebook")) && ActivityMainOptions.ad == null && ActivityMainOptions.listNativeAdsManager != null && ActivityMainOptions.facebookAdsFlag) {
                ActivityMainOptions.listNativeAdsManager.loadAds();
            }
            initVideo();
            currentPath.setText("Gallery");
            flag_isshowallbucekets = 1;
        }
    }

    /**
     * Darkens the view's background while pressed and clears the filter on release; a cancelled
     * gesture sends ACTION_CANCEL rather than ACTION_UP, which this switch leaves unhandled.
     */
    private void buttonEffect(View v) {
        v.setOnTouchListener(new View.OnTouchListener() {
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
                // Returning false leaves the event unconsumed, so the view's click listener still
                // receives the tap.
                return false;
            }
        });
    }

}
