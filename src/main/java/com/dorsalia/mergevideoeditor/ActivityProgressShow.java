/*
 * Shows the progress of a running ffmpeg job and, once the job succeeds, lets the user play the
 * saved file. A background thread polls a progress file through ServiceCallFmmpeg every 200 ms,
 * stores the value in MyResources.progressVal and posts view updates through a Handler.
 * FFmpegBrocastReceiver.FFmpegResultFlag ends that loop and relabels the Cancel button Play.
 * Thumbnails of MyResources.strVidPath are built on AsyncTasks. A native ad view shared through
 * ActivityMainOptions is either attached, or inflated and filled so that a later poll can attach
 * it.
 */
package com.dorsalia.mergevideoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegBrocastReceiver;
import com.dorsalia.ffmpeg.ServiceCallFmmpeg;
import com.dorsalia.mergevideoeditor.outputlist.ActivityVideoGridNew;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.io.IOException;

public class ActivityProgressShow extends Activity {
    /**
     * The Handler is created on the UI thread, so runnables that the poll thread posts to it run
     * there, the only thread allowed to change views.
     */
    private Handler progressHanler = new Handler();
    private Thread progressThread;
    private ProgressBar progBar;
    public static int mProgressStatus = 0;
    /** The running job's screen, which the ffmpeg code closes when a job fails. */
    public static Context context;
    /** Set when the job is adding audio to a video. */
    public static boolean flag = false;
    public static boolean buttonshowonoff = false;
    private TextView text;
    Button btnCancel;
    private Settings setting;
    private LinearLayout nativeAdContainer;
    private TextView textName, textprevPath;
    RelativeLayout progresLayout;
    LeftMenuAdapter adapter;
    GridView appzGrid;
    /**
     * Set once an ad view has been attached; until then each poll calls showPreloadads again.
     */
    boolean adDisplayed = false;
    ImageView imgIcon,imgSmallIcon;
    LinearLayout topActionButton, listBtn, homeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_show);
        context = this;

        // Clears the value left by an earlier job so nothing shows an old percentage before the
        // first poll.
        MyResources.progressVal = 0;
        progBar = (ProgressBar) findViewById(R.id.progressBar);
        text = (TextView) findViewById(R.id.textView1);
        setting = Settings.getSettings(this);
        textName = (TextView) findViewById(R.id.videoName);
        textprevPath = (TextView) findViewById(R.id.progresstitle);
        imgIcon = (ImageView) findViewById(R.id.vidIcon);
        topActionButton = (LinearLayout) findViewById(R.id.topActonButton);
        listBtn = (LinearLayout) findViewById(R.id.ListBtn);
        homeBtn = (LinearLayout) findViewById(R.id.homeBtn);

        buttonEffect(listBtn);
        buttonEffect(homeBtn);
        listBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ActivityProgressShow.this, ActivityVideoGridNew.class);
                startActivity(intent);
                finish();
            }
        });
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });


        imgSmallIcon= (ImageView) findViewById(R.id.vidSmallIcon);
        // The screen size in pixels sets the size of the large thumbnail in setBitmapOnTop.
        int mWidth = (getResources().getDisplayMetrics().widthPixels) ;
        int mheight = (getResources().getDisplayMetrics().heightPixels) ;

        btnCancel = (Button) findViewById(R.id.nbtnCancel);
        progresLayout = (RelativeLayout) findViewById(R.id.progressLayout);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // While the job runs the button reads "Cancel" and a press does nothing. After
                // success the poll thread relabels it "Play", and a press then opens
                // MyResources.strname in ActivityViewVideo.
                if (!btnCancel.getText().equals("Cancel")) {
                    String filename = MyResources.strname;
                    Intent intent = new Intent(ActivityProgressShow.this, ActivityViewVideo.class);
                    intent.putExtra("videofilename", filename);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Follows the real progress of the running job until it ends.
        updateProgressBar();

        // Exceptions raised while starting the thumbnail tasks are dropped, so a bad path only
        // leaves the icons empty.
        try {
            setBitmapOnTop(MyResources.strVidPath, imgIcon, mWidth, mheight);
            setBitmapOnTopSmall(MyResources.strVidPath, imgSmallIcon, 100);
        } catch (Exception e) {

        }

        // Tries to show the ad once at start; the poll loop keeps retrying until adDisplayed is
        // set.
        showPreloadads();


        appzGrid = (GridView) findViewById(R.id.appzGrid);

        adapter = new LeftMenuAdapter(ActivityProgressShow.this, MyResources
                .listItems());
        appzGrid.setAdapter(adapter);

        appzGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
            }
        });

    }

    /**
     * Reads the running job's progress into MyResources.progressVal every 200 ms and shows it,
     * until the job has succeeded or the screen is destroyed.
     */
    private void updateProgressBar() {
        progressThread = new Thread() {
            // inc lives on the thread object so that the posted runnables can read the value
            // chosen for each pass.
            int inc = 0;

            @Override

            public void run() {
                while (!isDestroyed()) {
                    // An exception in any pass is dropped, and the loop tries again after the
                    // sleep.
                    try {
                        // Re-reads the progress file on each pass; progresscal then turns what was
                        // read into the number shown as a percent, truncated to int.
                        ServiceCallFmmpeg.readFile(ServiceCallFmmpeg.getVideoTextFilePath1());
                        MyResources.progressVal = (int) ServiceCallFmmpeg.progresscal();
                        // Success is checked before the normal update, so the final pass shows
                        // 100% and the saved path, relabels the button Play, and returns to end
                        // the thread.
                        if (FFmpegBrocastReceiver.FFmpegResultFlag) {
                            progressHanler.post(new Runnable() {
                                public void run() {
                                    progBar.setProgress(100);
                                    text.setText("100%");
                                    textName.setText(new File(MyResources.strname).getName());
                                    textprevPath.setText("Video saved: " + MyResources.strname);
                                    btnCancel.setText("Play");
                                }
                            });
                            return;
                        }
                        // The bar never moves back: if the value just read is below what the bar
                        // already shows, the bar's value is kept. For example, a bar at 40 with a
                        // reading of 35 keeps inc at 40.
                        inc = MyResources.progressVal;
                        if (progBar.getProgress() >= (inc)) {
                            inc = progBar.getProgress();
                        }
                        progressHanler.post(new Runnable() {
                            public void run() {
                                if (!adDisplayed)
                                    showPreloadads();
                                textName.setText(new File(MyResources.strname)
                                        .getName());
                                textprevPath.setText(MyResources.strname);
                                try {
                                    // Values up to 99 are shown as read and values above 100 are
                                    // held at 99, so 100% appears only through the success branch;
                                    // a reading of exactly 100 leaves the bar as it is.
                                    if (inc <= 99) {
                                        progBar.setProgress(inc);
                                        text.setText(inc + "%");
                                    } else if (inc > 100) {
                                        progBar.setProgress(99);
                                        text.setText(99 + "%");
                                    }
                                } catch (Exception e) {
                                }
                            }

                        });
                    } catch (Exception e) {
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        progressThread.start();
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Attaches the shared ActivityMainOptions.adViewLayout when ads are allowed and the loaded ad
     * has a title and a call to action. If nothing was attached and ads are still allowed, it
     * calls Preloadadsrequest to rebuild that layout, and the next call from the poll loop
     * attaches it.
     */
    public void showPreloadads() {

        // Ads need no purchase flag, a live connection and the stored flag for this screen set to
        // true.
        if (!setting.getPurchaseFlag() && isOnline() && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAllFlag, "Genration_activity_native_facebook_ads"))) {

            if (ActivityMainOptions.ad != null && ActivityMainOptions.adViewLayout != null) {

                if (ActivityMainOptions.ad.getAdTitle() != null&& ActivityMainOptions.ad.getAdCallToAction() != null) {

                    adDisplayed = true;
                    try {
                        nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
                        nativeAdContainer.setVisibility(View.VISIBLE);
                        // Clearing keeps a single ad view in the container; the try drops the
                        // exception addView throws if the shared view still belongs to another
                        // container.
                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(ActivityMainOptions.adViewLayout);
                    } catch (Exception e) {
                    }

                }
            }

        }

        // These are the same checks as above, so Preloadadsrequest runs only while ads are allowed
        // and nothing has been attached yet.
        if (!setting.getPurchaseFlag() && isOnline() && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAllFlag, "Genration_activity_native_facebook_ads"))) {
            if (!adDisplayed)
                Preloadadsrequest();
        }
    }

    /**
     * Turns dp into pixels, rounded to the nearest pixel: 50 dp at density 3.0 gives 150.5, which
     * becomes 150.
     */
    public int convertToDp(int input) {
        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (input * scale + 0.5f);
        return dpAsPixels;
    }

    /**
     * Builds a video thumbnail off the UI thread and center-crops it to w by w. It then crops it
     * again to w wide and half the screen height less 50 dp tall, and sets it as the view's
     * background. For example, with w 1080, h 1920 and density 3, the height is 960 − 150 = 810.
     * Any failure returns null, which clears the background.
     */
    public void setBitmapOnTop(final String path, final ImageView iv, final int w, final int h) {

        AsyncTask<Void, Void, Drawable> task = new AsyncTask<Void, Void, Drawable>() {


            @Override
            protected Drawable doInBackground(Void... params) {
                Drawable drawable = null;
                try {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, w, w);
                    ScalingUtilities scale = new ScalingUtilities();
                    Bitmap bm = scale.createScaledBitmap(bitmap,w, h/2-convertToDp(50), ScalingUtilities.ScalingLogic.CROP);
                    drawable = new BitmapDrawable(getResources(), bm);

                } catch (Exception e) {
                }
                return drawable;
            }

            @Override
            protected void onPostExecute(Drawable result) {
                super.onPostExecute(result);
                iv.setBackgroundDrawable(result);
            }
        };
        task.execute();
    }
    /**
     * Builds a 100 by 100 pixel center-cropped thumbnail of the video off the UI thread and sets
     * it as the view's image; a failure sets a null image.
     */
    public void setBitmapOnTopSmall(final String path, final ImageView iv, final int w) {

        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {


            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;

                try {

                     bitmap = ThumbnailUtils.createVideoThumbnail(path,
                                MediaStore.Video.Thumbnails.MINI_KIND);
                    bitmap = ThumbnailUtils
                            .extractThumbnail(
                                    bitmap,100, 100);


                } catch (Exception e) {
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                Log.e("hiii","hhhh"+result);
                iv.setImageBitmap(result);
            }
        };
        task.execute();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        alertDialogBuilder.setTitle("Pics Video");

        alertDialogBuilder.setMessage("Are you sure you want to Exit?");
        // The dialog cannot be closed with back or a tap outside it, so one of its two buttons
        // must be chosen.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent returnIntent = new Intent();
                        // Ok sets RESULT_OK and finishes; Cancel only closes the dialog and leaves
                        // this screen open.
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.show();

    }

    /**
     * Inflates a fresh ad layout into the shared ActivityMainOptions.adViewLayout and fills it
     * from ActivityMainOptions.ad when that ad has a title and a call to action. It then adds an
     * AdChoices icon to the layout; showPreloadads attaches the result on a later call.
     */
    public void Preloadadsrequest() {
        if (!setting.getPurchaseFlag() && isOnline() && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAllFlag, "Genration_activity_native_facebook_ads")) && ActivityMainOptions.ad != null) {

            int i = 0;
            LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent the inflated view is detached, so any container can take it. It
            // replaces the shared layout before the ad's content is checked, but showPreloadads
            // checks the same title and call to action before attaching it.
            ActivityMainOptions.adViewLayout = inflater.inflate(R.layout.ad_unit_mediaview_pre, null);

            RelativeLayout adChoiceContainer = (RelativeLayout) ActivityMainOptions.adViewLayout.findViewById(R.id.adchoiceContainer);

            // Place the AdChoices icon at the top right.
            RelativeLayout.LayoutParams prm = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            prm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            prm.topMargin = 3;

            int mWidth = (getResources().getDisplayMetrics().widthPixels) ;
            // The left margin puts the icon 35 dp from the right edge: at 1080 px wide and density
            // 3, it is 1080 − 105 = 975.
            prm.leftMargin = mWidth-convertToDp(35);
            if (ActivityMainOptions.ad != null) {
                if (ActivityMainOptions.ad.getAdTitle() != null&& ActivityMainOptions.ad.getAdCallToAction() != null) {

                    inflateAd(ActivityMainOptions.ad, ActivityMainOptions.adViewLayout, this);

                    if (i == 0) {
                        AdChoicesView adChoicesView = new AdChoicesView(this, ActivityMainOptions.ad, true);
                        adChoiceContainer.addView(adChoicesView, prm);
                    }
                }
            }
        }

    }

    /**
     * Fills the layout's icon, title, body, media and call-to-action views from nativeAd, then
     * registers the whole view for interaction. adView must contain views with all five ids.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, Context context) {
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.nativeAdMedia);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);

        // Setting the Text
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        setBitmap(nativeAd, nativeAdIcon);

        nativeAdMedia.setNativeAd(nativeAd);
        nativeAd.registerViewForInteraction(adView);
    }

    /**
     * Reads the ad icon off the UI thread and passes it to NativeAd.downloadAndDisplayImage on the
     * UI thread; an exception leaves the image null.
     */
    public static void setBitmap(final NativeAd ad, final ImageView iv) {
        AsyncTask<Void, Void, NativeAd.Image> task = new AsyncTask<Void, Void, NativeAd.Image>() {


            @Override
            protected NativeAd.Image doInBackground(Void... params) {
                NativeAd.Image image = null;
                try {
                    image = ad.getAdIcon();
                } catch (Exception e) {
                }
                return image;
            }


            @Override
            protected void onPostExecute(NativeAd.Image result) {
                super.onPostExecute(result);
                NativeAd.downloadAndDisplayImage(result, iv);
            }
        };
        task.execute();
    }

    @Override
    protected void onDestroy() {
        if (nativeAdContainer != null) {
            nativeAdContainer.removeAllViews();
        }
        super.onDestroy();
    }

        /**
         * Puts a translucent dark overlay on the view's background while it is pressed and clears
         * it on release. Returning false lets the click listener still fire. The view must have a
         * background drawable.
         */
        public static void buttonEffect(View button){
            button.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            v.getBackground().setColorFilter(Color.parseColor("#880f0f10"), PorterDuff.Mode.SRC_ATOP);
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
         * Maps the EXIF orientation tag to 90, 180 or 270 degrees. An unreadable file, a missing
         * tag or any other orientation value gives 0.
         */
        public static int getExifOrientation(String filepath) {
            int degree = 0;
            ExifInterface exif = null;

            try {
                exif = new ExifInterface(filepath);
            } catch (IOException ex) {
            }

            if (exif != null) {
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                if (orientation != -1) {
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            degree = 90;
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_180:
                            degree = 180;
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            degree = 270;
                            break;
                    }

                }
            }

            return degree;
        }

    }
