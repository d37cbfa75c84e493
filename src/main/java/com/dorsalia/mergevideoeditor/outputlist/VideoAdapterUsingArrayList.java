/*
 * Backs a list of generated video files with row views and can splice one native ad row into the
 * same list. The constructor stores the list that ArrayAdapter also renders, so addNativeAd
 * changes the adapter's items directly before calling notifyDataSetChanged. getView builds either
 * the ad row or a video row with name, size, an async thumbnail and four action buttons. Each
 * button acts on the path at the row's position: delete, play, share or add audio. The share
 * button stores the path in shareFileName before shareVideo posts its work. Path lookup, size
 * formatting and pixel scaling helpers sit below.
 */
package com.dorsalia.mergevideoeditor.outputlist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.audiogallary.ActivityAudioGalleryNew;
import com.dorsalia.mergevideoeditor.ActivityProgressShow;
import com.dorsalia.mergevideoeditor.ActivityMainOptions;
import com.dorsalia.mergevideoeditor.ActivityViewVideo;
import com.dorsalia.mergevideoeditor.R;
import com.dorsalia.mergevideoeditor.outputlist.medialibraryvideo.mediachooser.OutputMediaAsync;
import com.dorsalia.mergevideoeditor.outputlist.medialibraryvideo.mediachooser.OutputMediaModel;
import com.dorsalia.mergevideoeditor.outputlist.medialibraryvideo.mediachooser.OutputVideoLoadAsync;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class VideoAdapterUsingArrayList extends ArrayAdapter<OutputMediaModel> {
    /**
     * The same list object goes to super, so inserting or removing the ad row here changes what
     * the adapter shows.
     */
    ArrayList<OutputMediaModel> listOfSong;
    Context con;
    int dimension;
    LayoutInflater inflator;
    /**
     * Static, so any change the constructor makes carries over to every later instance of this
     * adapter.
     */
    public static int AD_INDEX = 2;
    private NativeAd ad;
    private AdChoicesView adChoicesView;
    /**
     * Set by the share button just before shareVideo runs, and read later inside the posted
     * runnable.
     */
    String shareFileName;

    public VideoAdapterUsingArrayList(Context context, int resource, ArrayList<OutputMediaModel> listOfSongs) {
        super(context, resource, listOfSongs);
        this.listOfSong = listOfSongs;
        this.con = context;
        inflator = LayoutInflater.from(context);
        dimension = getDimension();
        // With exactly two items the ad slot moves from 2 to 1, so the ad appears between the two
        // videos instead of after both.
        if (listOfSongs.size() >= 1) {
            if (listOfSong.size() == AD_INDEX)
                AD_INDEX = 1;
        }
    }

    /**
     * Positions are indexes into listOfSong, which holds the ad row too once addNativeAd has run.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On API levels above 23 the ad row is inflated afresh; otherwise, or if that throws, the
        // view that addNativeAd stored in the model is reused.
        if (position == AD_INDEX && ad != null) {
            if (Build.VERSION.SDK_INT > 23) {

                try {
                    convertView = inflator.inflate(R.layout.ad_unit_list, null);
                    RelativeLayout rr = (RelativeLayout) convertView.findViewById(R.id.adChoiceView);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    adChoicesView = new AdChoicesView(con, ad, false);
                    lp. addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // The margin is the screen width minus 80dp in pixels, for example 1080 - 240
                    // = 840 at density 3.
                    lp.leftMargin =con.getResources().getDisplayMetrics().widthPixels - convertToDp(80);
                    rr.addView( adChoicesView,lp);
                    ActivityVideoGridNew.inflateAd(ad, convertView, con);
                }catch (Exception e){
                    convertView = (View) listOfSong.get(position).getObj();
                }
            } else {
                convertView = (View) listOfSong.get(position).getObj();
            }
        } else {
            System.gc();
            // Only a LinearLayout carrying a ViewHolder tag is recycled; ad rows never get this
            // tag, so they are never reused as video rows.
            if (convertView == null || !(convertView instanceof LinearLayout) || convertView.getTag() == null)  {
                convertView = inflator.inflate(R.layout.videogrid_list_adaptor, parent, false);
                holder = new ViewHolder();
                holder.videoName = (TextView) convertView.findViewById(R.id.videoName);
                holder.videoSize = (TextView) convertView.findViewById(R.id.videoSize);
                holder.iv = (ImageView) convertView.findViewById(R.id.imageView1);
                // Thumbnails are a third of the shorter screen side, for example 1080 / 3 = 360
                // pixels.
                holder.iv.getLayoutParams().width = dimension / 3;
                holder.iv.getLayoutParams().height = dimension / 3;
                holder.imgDelete = (Button) convertView.findViewById(R.id.delete_img);
                holder.imgShare = (Button) convertView.findViewById(R.id.share_img);
                holder.imgPlay = (Button) convertView.findViewById(R.id.play_img);
                holder.imgAddAudio = (Button) convertView.findViewById(R.id.add_audio);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A path that cannot be read falls back to the "0 byte" label and leaves the old name
            // on a recycled row.
            try {
                File f = new File(listOfSong.get(position).url);
                holder.videoSize.setText(setBytes(f.length()));
                holder.videoName.setText(f.getName());

            } catch (Exception e) {
                holder.videoSize.setText("0 byte");
            }

            // The thumbnail loads off the UI thread on a shared pool; each bind starts a new task
            // for the row's ImageView.
            OutputVideoLoadAsync vida = new OutputVideoLoadAsync(con, holder.iv, false,
                    dimension / 3);
            vida.executeOnExecutor(OutputMediaAsync.THREAD_POOL_EXECUTOR, listOfSong.get(position).url.toString());

            // Listeners are only attached when the adapter lives in ActivityVideoGridNew, whose
            // static members they call.
            if(listOfSong.size()>0 && con instanceof ActivityVideoGridNew) {

                // Exceptions from refreshing the generated count are swallowed, so a delete still
                // counts as done when that refresh fails.
                holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        String tv = listOfSong.get(position).url;
                        ActivityVideoGridNew.deleteVideo(tv);
                        try {
                            ActivityMainOptions.genratedVidCount();
                        } catch (Exception e) {

                        }
                    }
                });
                holder.imgPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        String FileName = listOfSong.get(position).url;
                        Intent intent = new Intent(ActivityVideoGridNew.activityContext,
                                ActivityViewVideo.class);
                        intent.putExtra("videofilename", FileName);
                        ActivityVideoGridNew.activityContext.startActivity(intent);
                    }
                });
                holder.imgShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        shareFileName = listOfSong.get(position).url;
                        shareVideo();

                    }
                });

                holder.imgAddAudio.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String tv = listOfSong.get(position).url;

                        // METADATA_KEY_DURATION is in milliseconds; a missing value makes
                        // parseLong throw and lands in the catch toast.
                        try {
                            MediaMetadataRetriever rtr = new MediaMetadataRetriever();
                            rtr.setDataSource(tv);
                            String time = rtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            rtr.release();
                            long duration = Long.parseLong(time);
                            // Clips of 200 ms or less are refused: a duration of 150 shows the
                            // toast, 5000 opens the audio gallery with the path.
                            if (duration > 200) {
                                ActivityProgressShow.buttonshowonoff = true;
                                ActivityProgressShow.flag = true;
                                Intent intntent = new Intent(ActivityMainOptions.context, ActivityAudioGalleryNew.class);
                                intntent.putExtra("videouri", "" + tv);
                                ActivityMainOptions.context.startActivity(intntent);
                            } else {
                                Toast.makeText(ActivityMainOptions.context, "There appears to be some issue with this video. Pl. check.", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(ActivityMainOptions.context, "There appears to be some issue with this video. Pl. check.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
            System.gc();
        }
        return convertView;
    }

    private class ViewHolder {
        TextView videoName;
        TextView videoSize;
        ImageView iv;
        ImageView thumbnail;
        Button imgDelete;
        Button imgPlay;
        Button imgShare;
        Button imgAddAudio;
    }

    /**
     * Returns a content URI such as the external video URI followed by "/42", or null when no row
     * matches. Characters % and _ in the path act as LIKE wildcards.
     */
    public static String getVideoContentUriFromFilePath(Context ctx, String filePath) {
        ContentResolver contentResolver = ctx.getContentResolver();
        Uri videosUri = MediaStore.Video.Media.getContentUri("external");

        String[] projection = {MediaStore.Video.VideoColumns._ID};
        Cursor cursor = contentResolver.query(
                videosUri,
                projection,
                MediaStore.Video.VideoColumns.DATA + " LIKE ?",
                new String[]{filePath},
                null
        );

        // When no row matches, for example for a video not yet scanned, videoId is -1.
        final int columnIndex = cursor.getColumnIndex(projection[0]);
        final long videoId = cursor.moveToFirst() ? cursor.getLong(columnIndex) : -1;

        cursor.close();
        return videoId != -1 ? videosUri.toString() + "/" + videoId : null;
    }

    /**
     * Reads shareFileName when the runnable runs, not when shareVideo is called.
     */
    public void shareVideo() {
        // The Handler binds to the calling thread's Looper, so the share runs on that thread after
        // the current click handling returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                String newPath = getVideoContentUriFromFilePath(ActivityVideoGridNew.activityContext, shareFileName);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Merge Videos Editor");
                shareIntent.setType("video/mp4");
                // A video not yet in the media index is shared by its file.
                shareIntent.putExtra(Intent.EXTRA_STREAM, newPath != null ? Uri.parse(newPath) : Uri.fromFile(new File(shareFileName)));
                try {
                    ActivityVideoGridNew.activityContext.startActivity(Intent.createChooser(shareIntent, "Upload video via:"));
                } catch (ActivityNotFoundException ex) {
                }
            }
        });

    }

    /**
     * Tints the background while the finger is down and clears the tint on release or on any move.
     */
    private void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(0xe0f47521, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Needs con to be an Activity because of the cast. It returns the shorter side, for example
     * 1080 for a 1080x1920 display.
     */
    private int getDimension(){
        Display display = ((Activity) con).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        if(width>height){
            width = height;
        }
        return width;
    }


    /**
     * Picks the largest unit the size reaches and prints two decimals: 500 gives "500 Byte" and
     * 1536 gives 1536/1024 = "1.50 KB".
     */
    public String setBytes(long size_file) {
        String ret_str = "";
        DecimalFormat df = new DecimalFormat("0.00");
        if (size_file < 1024)
            ret_str = size_file + " Byte";
        else if (size_file < 1048576) {
            // Exact powers of 1024 print without decimals, so 1024 gives "1 KB" rather than "1.00
            // KB".
            if (size_file == 1024)
                ret_str = "1 KB";
            else {
                float x = (float) (size_file / 1024.0);
                ret_str = df.format(x) + " KB";
            }
        } else if (size_file < 1073741824) {
            if (size_file == 1048576)
                ret_str = "1 MB";
            else {
                float c = (float) (size_file / 1048576.0);
                ret_str = df.format(c) + " MB";
            }
        } else {
            if (size_file == 1073741824)
                ret_str = "1 GB";
            else {
                float c = (float) (size_file / 1073741824.0);
                ret_str = df.format(c) + " GB";
            }
        }
        return ret_str;
    }

    /**
     * Synchronized so two ads arriving together cannot both insert at the slot. An ad with neither
     * a title nor a call to action is ignored.
     */
    public synchronized void addNativeAd(final NativeAd ad) {
        if (ad != null && (ad.getAdTitle() != null || ad.getAdCallToAction() != null)) {

            // A previous ad is unregistered and its row removed first, so the list never holds
            // more than one ad row from this method.
            if (this.ad != null) {
                this.ad.unregisterView();
                listOfSong.remove(AD_INDEX);
                this.ad = null;
                notifyDataSetChanged();
            }

            this.ad = ad;
            final View convertView = inflator.inflate(R.layout.ad_unit_list, null);
            RelativeLayout rr = (RelativeLayout) convertView.findViewById(R.id.adChoiceView);
            // The choices view is built only once and bound to the first ad; later ads reuse that
            // field and do not add it to their new layout.
            if(adChoicesView ==null) {
            adChoicesView = new AdChoicesView(con, ad, false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp. addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.leftMargin =con.getResources().getDisplayMetrics().widthPixels - convertToDp(80);
            rr.addView( adChoicesView,lp);
            }

            ActivityVideoGridNew.inflateAd(ad, convertView, con);
            // ArrayList.add throws IndexOutOfBoundsException when the list holds fewer than
            // AD_INDEX items.
            this.listOfSong.add(AD_INDEX, new OutputMediaModel(convertView));
            notifyDataSetChanged();
        }
    }

    /**
     * Scales a dp value by screen density and rounds: 80 at density 1.5 gives 120 + 0.5 = 120.5,
     * cast down to 120 pixels.
     */
    public int convertToDp(int input)
    {
        float  scale = con.getResources().getDisplayMetrics().density;
        return (int) (input* scale + 0.5f);
    }

    /**
     * Picks 1 or 2 at random and draws again while the list is shorter than the pick. It needs at
     * least one item: with one item only 1 can come back, and with two or more either value can.
     */
    public int setIndex() {
        int answer =0;
        do {
            Random myRandom = new Random();
            answer = myRandom.nextInt(2) + 1;
        }
        while (listOfSong.size() < answer);

        return answer;
    }
}
