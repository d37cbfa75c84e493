/*
 * Shows the user's merged output videos from the device media store, newest first, in one GridView
 * that switches between a two-column grid and a one-column list according to a stored view-type
 * setting. Most state is static (activity reference, settings, grid, adapters, count, scroll
 * position), so onCreate must run before any static method. Deleting goes through a confirm
 * dialog, removes the media-store row, rescans the file on a worker thread, and then posts to the
 * handler, which calls dataSetChanged to re-query and rebuild the adapter. A native ad is added to
 * the adapter only when the app is not purchased, the device is online, the placement flag is on,
 * an ad is loaded and there are more than three videos. The inflateAd methods fill native-ad views
 * and size them from the shorter screen side.
 */
package com.dorsalia.mergevideoeditor.outputlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.mergevideoeditor.ActivityMainOptions;
import com.dorsalia.mergevideoeditor.MyTracker;
import com.dorsalia.mergevideoeditor.R;
import com.dorsalia.mergevideoeditor.Settings;
import com.dorsalia.mergevideoeditor.outputlist.medialibraryvideo.mediachooser.OutputMediaModel;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ActivityVideoGridNew extends Activity {
    /**
     * Number of videos from the last query; set inside listOfSongs and again by each caller from
     * the returned list size.
     */
    static int count;
    /**
     * 1 means list (one column) and 2 means grid (two columns); starts as 2 until onCreate reads
     * the stored setting.
     */
    static int viewType = 2;
    static Settings setting;
    Button btnBackCreate;
    Button btnGrid_ListView;
    static LinearLayout emptyLayout;
    private static Cursor videocursor;
    /**
     * Columns requested from the media store; listOfSongs reads only DATA from each row.
     */
    static String[] proj = new String[] {MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_TAKEN};
    public static VideoAdapterGridUsingArrayList videoAdapter;
    public static VideoAdapterUsingArrayList videoAdapterList;
    public static ActivityVideoGridNew activityContext;
    static GridView videolist;
    /**
     * First visible position saved by deleteVideo before the list is rebuilt; dataSetChanged
     * scrolls back to it, so the user stays near the deleted item.
     */
    public static int listFirstPos = 0;

    /**
     * Created during class initialisation with no Looper argument, so it binds to the looper of
     * the thread that first loads this class; every refresh request arrives as an empty message
     * and runs dataSetChanged on that thread.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dataSetChanged();
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_grid);
        ((MyTracker) getApplication()).getTracker(MyTracker.TrackerName.APP_TRACKER);
        setting = Settings.getSettings(this);
        activityContext = this;
        
        Random rn = new Random();
	    VideoAdapterUsingArrayList.AD_INDEX = rn.nextInt(4);  
	    if(VideoAdapterUsingArrayList.AD_INDEX == 0){
	    VideoAdapterUsingArrayList.AD_INDEX = 0;
	    }
	    VideoAdapterGridUsingArrayList.AD_INDEX = rn.nextInt(4);  
	    if(VideoAdapterGridUsingArrayList.AD_INDEX == 0){
	    	VideoAdapterGridUsingArrayList.AD_INDEX = 0;
	    }
	    AdSettings_local.ShowingAd(ActivityVideoGridNew.this, 110, true,"outputlist_activity");
        btnBackCreate = (Button) findViewById(R.id.btnFinish);
        btnGrid_ListView = (Button) findViewById(R.id.btnView);

        // Read before init_phone_video_grid, which uses viewType to choose the adapter and column
        // count.
        viewType = setting.getViewType();

        if (setting.getViewType() == 1)
            btnGrid_ListView.setBackgroundResource(R.drawable.listviewicon);
        else if (setting.getViewType() == 2)
            btnGrid_ListView.setBackgroundResource(R.drawable.gridviewicon);
           
        emptyLayout = (LinearLayout) findViewById(R.id.emptyView);

        init_phone_video_grid();

        // count was just set by init_phone_video_grid; with zero videos the empty-state layout is
        // shown instead.
        if (count < 1)
            emptyLayout.setVisibility(View.VISIBLE);

        btnGrid_ListView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Flips 1 to 2 and 2 to 1 and changes the button icon to match; any other
                    // stored value is left as is, and then neither adapter branch below runs.
                    if (setting.getViewType() == 1) {
                        setting.setViewType(2);
                        btnGrid_ListView.setBackgroundResource(R.drawable.gridviewicon);
                    }

                    else if (setting.getViewType() == 2) {
                        setting.setViewType(1);
                        btnGrid_ListView.setBackgroundResource(R.drawable.listviewicon);
                    }

                    viewType = setting.getViewType();

                    // Re-queries the media store on every toggle, so the new adapter also picks up
                    // videos added since the last load.
                    ArrayList<OutputMediaModel> listOfSongs = listOfSongs();

                    if (count > 0 && viewType == 2) {

                    	 videoAdapter = new VideoAdapterGridUsingArrayList(ActivityVideoGridNew.this, R.layout.videolist_adaptor, listOfSongs);

                         videolist.setNumColumns(2);

                         videolist.setAdapter(videoAdapter);
                         // The grid uses ActivityMainOptions.ad and the list uses
                         // face_output_gallery_ads; with exactly 3 videos no ad is added, with 4
                         // one is.
                         if(!setting.getPurchaseFlag() && isOnline() && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(ActivityVideoGridNew.this, AdFlags.FaceboookAllFlag, "OutputList_activity_native_facebook")) && ActivityMainOptions.ad != null && listOfSongs.size() > 3){
                         videoAdapter.addNativeAd(ActivityMainOptions.ad);
                     }
                    }

                    else if (count > 0 && viewType == 1) {

                        videoAdapterList = new VideoAdapterUsingArrayList(ActivityVideoGridNew.this, R.layout.videolist_adaptor, listOfSongs);

                        videolist.setNumColumns(1);

                        videolist.setAdapter(videoAdapterList);
                        if(!setting.getPurchaseFlag() && isOnline() && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(ActivityVideoGridNew.this, AdFlags.FaceboookAllFlag, "OutputList_activity_native_facebook")) && ActivityMainOptions.face_output_gallery_ads != null && listOfSongs.size() > 3){
                        	videoAdapterList.addNativeAd(ActivityMainOptions.face_output_gallery_ads);
                        }
                    }

                }
          
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
		AdSettings_local.setQueryFire(ActivityVideoGridNew.this,ActivityMainOptions.allRegisterActivity);
        // The worker thread only posts an empty message, so the re-query and adapter rebuild run
        // on the handler's thread each time the activity starts, picking up videos saved while it
        // was hidden.
        new Thread(new Runnable() {
            @Override
            public void run() {

                handler.sendEmptyMessage(0);

            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner state is passed with a lifecycle key; onPause and onDestroy send their own keys
        // through the same call.
        AdSettings_local.setUnsetBannerAd("onresume", this);
    }

    private void init_phone_video_grid() {
        System.gc();

        ArrayList<OutputMediaModel> listOfSongs = listOfSongs();

        // Repeats the size that listOfSongs already stored in count.
        count = listOfSongs.size();

        videolist = (GridView) findViewById(R.id.simpleListview);

        videolist.setVisibility(View.VISIBLE);

        if (count > 0 && viewType == 2) {

        	videoAdapter = new VideoAdapterGridUsingArrayList(ActivityVideoGridNew.this, R.layout.videolist_adaptor, listOfSongs);

            videolist.setNumColumns(2);

            videolist.setAdapter(videoAdapter);
            if(!setting.getPurchaseFlag() && isOnline() && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(ActivityVideoGridNew.this, AdFlags.FaceboookAllFlag, "OutputList_activity_native_facebook")) && ActivityMainOptions.ad != null && listOfSongs.size() > 3){
            videoAdapter.addNativeAd(ActivityMainOptions.ad);
        }

        }

        else if (count > 0 && viewType == 1) {

            videoAdapterList = new VideoAdapterUsingArrayList(ActivityVideoGridNew.this, R.layout.videolist_adaptor, listOfSongs);

            videolist.setNumColumns(1);

            videolist.setAdapter(videoAdapterList);
            if(!setting.getPurchaseFlag() && isOnline() && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(ActivityVideoGridNew.this, AdFlags.FaceboookAllFlag, "OutputList_activity_native_facebook")) && ActivityMainOptions.face_output_gallery_ads != null && listOfSongs.size() > 3){
            	videoAdapterList.addNativeAd(ActivityMainOptions.face_output_gallery_ads);
            }

        } else {
            // Hides the grid when there are no videos, or when viewType is neither 1 nor 2.
            videolist.setVisibility(View.GONE);
        }

        videolist.setFastScrollEnabled(true);

    }

    /**
     * Queries synchronously on the calling thread (loadInBackground is called directly). The
     * selection keeps rows whose path contains MergedVideos anywhere and whose size is above 0,
     * sorted by DATE_TAKEN descending. Each path becomes an OutputMediaModel created with false.
     * The video count is also saved to settings. Depends on activityContext and setting, so it
     * only works after onCreate.
     */
    public static ArrayList<OutputMediaModel> listOfSongs() {
        System.gc();

        CursorLoader cursorLoader = new CursorLoader(activityContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, "_data like ? AND _size > ?", new String[] {"%MergedVideos%", "0"}, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        Cursor videocursor = cursorLoader.loadInBackground();

        count = videocursor.getCount();

        setting.setVideoCount(count);

        ArrayList<OutputMediaModel> listOfSongs = new ArrayList<OutputMediaModel>();

        // moveToFirst plus a do/while would read a row that does not exist, so an empty result
        // skips the loop and returns an empty list.
        if (videocursor.getCount() > 0) {

            videocursor.moveToFirst();

            do {
                int dataColumnIndex = videocursor.getColumnIndex(MediaStore.Video.Media.DATA);

                OutputMediaModel galleryModel = new OutputMediaModel(videocursor.getString(dataColumnIndex).toString(), false);

                listOfSongs.add(galleryModel);
            } while (videocursor.moveToNext());

        }

        // Only the path strings are kept, so the cursor can be closed before returning.
        videocursor.close();

        return listOfSongs;
    }

    /**
     * Records the scroll position first, then asks for confirmation; Cancel does nothing. On OK
     * the media-store row is removed and the file is rescanned on a new thread. The scan callback
     * posts to the handler, so the list refresh happens after the scan has finished.
     */
    public static void deleteVideo(final String fileToDelete) {

        listFirstPos = videolist.getFirstVisiblePosition();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);

        alertDialog.setTitle("Delete");

        alertDialog.setMessage("Do you really want to delete this video?");

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                deleteFileFromSDCard(fileToDelete);

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        MediaScannerConnection.scanFile(activityContext.getApplicationContext(), new String[] {fileToDelete}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {

                                handler.sendEmptyMessage(0);

                            }
                        });

                    }
                }).start();

            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        alertDialog.create().show();

    }

    /**
     * Rebuilds from scratch: re-queries, toggles the empty layout, creates a new adapter for the
     * current viewType, re-adds the native ad under the same conditions as init, and restores
     * listFirstPos. isShown also depends on the visibility of ancestor views, so both branches
     * check before changing visibility.
     */
    public static void dataSetChanged() {

        ArrayList<OutputMediaModel> listOfSongs = listOfSongs();

        count = listOfSongs.size();


        if (emptyLayout.isShown() && count > 0)
            emptyLayout.setVisibility(View.GONE);

        else if (!emptyLayout.isShown() && count < 1)
            emptyLayout.setVisibility(View.VISIBLE);

        videolist.setVisibility(View.VISIBLE);

        if (count > 0 && viewType == 2) {

            videoAdapter = new VideoAdapterGridUsingArrayList(activityContext, R.layout.videolist_adaptor, listOfSongs);

            videolist.setNumColumns(2);

            videoAdapter.notifyDataSetChanged();
            
            videolist.setAdapter(videoAdapter);
            if(!setting.getPurchaseFlag() && isOnline() && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(activityContext, AdFlags.FaceboookAllFlag, "OutputList_activity_native_facebook")) && ActivityMainOptions.ad != null && listOfSongs.size() > 3){
            videoAdapter.addNativeAd(ActivityMainOptions.ad);
            }
        }

        else if (count > 0 && viewType == 1) {

            videoAdapterList = new VideoAdapterUsingArrayList(activityContext, R.layout.videolist_adaptor, listOfSongs);

            videolist.setNumColumns(1);

            videoAdapterList.notifyDataSetChanged();

            videolist.setAdapter(videoAdapterList);
            if(!setting.getPurchaseFlag() && isOnline() && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(activityContext, AdFlags.FaceboookAllFlag, "OutputList_activity_native_facebook")) && ActivityMainOptions.face_output_gallery_ads != null && listOfSongs.size() > 3){
            	videoAdapterList.addNativeAd(ActivityMainOptions.face_output_gallery_ads);
            }
        }

        else {
            videolist.setVisibility(View.GONE);
        }

        // listFirstPos is 0 unless a delete was started, so a plain refresh scrolls to the top.
        videolist.setSelection(listFirstPos);
    }

    /**
     * Returns true only when there is an active network and it reports connected; with no active
     * network it returns false, which turns off all native-ad insertion.
     */
    private static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) activityContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected())
            return true;
        else
            return false;
    }

    @Override
    protected void onPause() {
        AdSettings_local.setUnsetBannerAd("onpause", this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Pairs with reportActivityStart in onStart.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    /**
     * Deletes media-store rows whose DATA column matches the path exactly; the returned row count
     * is not checked.
     */
    private static void deleteFileFromSDCard(String filePath) {

        activityContext.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[] {filePath});

    }

    public void actFinish(View v) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        AdSettings_local.setUnsetBannerAd("ondestroy", this);
        super.onDestroy();
    }

    /**
     * Fills a grid ad cell: the icon loads asynchronously, and the container is half the shorter
     * screen side wide and that plus convertToDp(42) tall. With a 1080 px shorter side and density
     * 3 that gives 540 by 540 + 126 = 666. Icon, title and call-to-action are registered as the
     * clickable views.
     */
    public static void inflateAdGrid(NativeAd nativeAd, View adView, Context context) {

        LinearLayout adLayout = (LinearLayout) adView.findViewById(R.id.adUnitnew);

        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);

        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);

        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        nativeAdCallToAction.setVisibility(View.VISIBLE);

        nativeAdTitle.setText(nativeAd.getAdTitle());
        
        setBitmap(nativeAd, nativeAdIcon);
        
        adLayout.getLayoutParams().width = getDimension()/2;

        adLayout.getLayoutParams().height = getDimension() / 2 + convertToDp(42);

        List<View> clickableViews = new ArrayList<View>();

        clickableViews.add(nativeAdIcon);

        clickableViews.add(nativeAdTitle);

        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(adView, clickableViews);

    }

    /**
     * Multiplies by display density and adds 0.5 so the int cast rounds to nearest; 20 at density
     * 2.625 gives 52.5 + 0.5 = 53.
     */
    public static int convertToDp(int pixValue) {
        // Get the screen's density scale
        final float scale = activityContext.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixValue * scale + 0.5f);

    }

    /**
     * Fills a list-row ad including the body text. The icon is a square of one third of the
     * shorter screen side minus 20 raw pixels (not density-scaled), e.g. 1080 / 3 - 20 = 340.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, Context context) {

        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);

        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);

        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);

        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        nativeAdCallToAction.setVisibility(View.VISIBLE);

        nativeAdTitle.setText(nativeAd.getAdTitle());

        nativeAdBody.setText(nativeAd.getAdBody());

        setBitmap(nativeAd, nativeAdIcon);

        nativeAdIcon.getLayoutParams().width = getDimension() / 3 - 20;

        nativeAdIcon.getLayoutParams().height = getDimension() / 3 - 20;

        List<View> clickableViews = new ArrayList<View>();

        clickableViews.add(nativeAdIcon);

        clickableViews.add(nativeAdTitle);

        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(adView, clickableViews);

    }

    /**
     * The icon is fetched in doInBackground, and any exception leaves it null. onPostExecute runs
     * on the UI thread and hands the result to downloadAndDisplayImage, which loads it into the
     * view.
     */
    public static void setBitmap(final NativeAd ad, final ImageView iv) {
        new AsyncTask<Void, Void, NativeAd.Image>() {

            @Override
            protected NativeAd.Image doInBackground(Void... params) {
                NativeAd.Image image = null;
                try {
                    image = ad.getAdIcon();
                } catch (Exception e) {
                }
                return image;
            }

            @SuppressWarnings("deprecation")
            @Override
            protected void onPostExecute(NativeAd.Image result) {
                super.onPostExecute(result);
                NativeAd.downloadAndDisplayImage(result, iv);
            }
        }.execute();
    }

    /**
     * Returns the shorter side of the default display in pixels, so ad sizes stay the same when
     * rotated: 1080x1920 and 1920x1080 both give 1080.
     */
    private static int getDimension() {
        Display display = activityContext.getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        int width = size.x;

        int height = size.y;

        if (width > height)
            width = height;

        return width;

    }

    /**
     * Before leaving, ads are preloaded for other screens. This happens only if the app is not
     * purchased, the device is online, at least one of the seven placement flags is on, and the
     * shared manager exists with facebookAdsFlag set. An ad is then shown before the default back
     * handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
    	if(!setting.getPurchaseFlag() && isOnline() && (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(ActivityVideoGridNew.this, AdFlags.FaceboookAllFlag, "Gallery_activity_native_facebook")) || AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(ActivityVideoGridNew.this, AdFlags.FaceboookAllFlag, "FirstScreen_activity_native_facebook")) || AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(ActivityVideoGridNew.this, AdFlags.FaceboookAllFlag, "Exit_native_facebook_ads")) || AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(ActivityVideoGridNew.this, AdFlags.FaceboookAllFlag, "OutputList_activity_native_facebook")) || AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(ActivityVideoGridNew.this, AdFlags.FaceboookAllFlag, "EditScreen_activity_native_facebook")) || AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAllFlag, "ActivityAudioGallery_native_ads")) || AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAllFlag, "Genration_activity_native_facebook_ads")) )
    			&& ActivityMainOptions.listNativeAdsManager != null && ActivityMainOptions.facebookAdsFlag)
    		
			ActivityMainOptions.listNativeAdsManager.loadAds();

		AdSettings_local.ShowingAd(ActivityVideoGridNew.this, 302, false,"outputlist_back_activity");
    	
        super.onBackPressed();
    }
    /**
     * Like inflateAdGrid, but adds an AdChoices view to its container on every call, and sizes the
     * icon with density-scaled margins. With a 1080 px shorter side and density 3, the icon is 360
     * - 60 = 300 and the container is 540 by 540 + 90 = 630.
     */
    public static void inflateAdGalleryNew(NativeAd nativeAd, View adView, Context context) {

        LinearLayout adLayout = (LinearLayout) adView.findViewById(R.id.adUnitnew);

        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);

        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);

        TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.nativeAdCallToAction);

        RelativeLayout rr = (RelativeLayout) adView.findViewById(R.id.adChoiceView);
        
        rr.addView(new AdChoicesView(context, nativeAd, true));
        
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        nativeAdCallToAction.setVisibility(View.VISIBLE);

        nativeAdTitle.setText(nativeAd.getAdTitle());
        
        setBitmap(nativeAd, nativeAdIcon);
        
        nativeAdIcon.getLayoutParams().width = getDimension() / 3 - convertToDp(20);

        nativeAdIcon.getLayoutParams().height = getDimension() / 3 - convertToDp(20);
        
        adLayout.getLayoutParams().width = getDimension()/2;

        adLayout.getLayoutParams().height = getDimension() / 2 + convertToDp(30);

        List<View> clickableViews = new ArrayList<View>();

        clickableViews.add(nativeAdTitle);
        
        clickableViews.add(nativeAdIcon);

        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(adView, clickableViews);

    }
}
