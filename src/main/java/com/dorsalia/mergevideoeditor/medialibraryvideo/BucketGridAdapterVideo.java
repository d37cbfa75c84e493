/*
 * Ad rows in the bucket list are flagged entries that carry their own view, which getView returns
 * as is. Every other cell is inflated, sized to a square half the screen wide to fit the two
 * columns set in the constructor, and gets its thumbnail from a background loader. A tap calls
 * openBucket, which queries the folder's videos, resets the checked state and replaces the grid's
 * adapter with either the ad-capable or the plain video adapter. addNativeAd adds to the same list
 * the ArrayAdapter holds, so the new row shows after notifyDataSetChanged.
 */
package com.dorsalia.mergevideoeditor.medialibraryvideo;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.gallery.BucketEntry;
import com.dorsalia.mergevideoeditor.ActivityMainOptions;
import com.dorsalia.mergevideoeditor.R;
import com.dorsalia.mergevideoeditor.Settings;
import com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser.MediaModel;
import com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser.async.MediaAsync;
import com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser.async.VideoLoadAsync;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's folder (bucket) grid: each cell shows the folder's newest video and its name. A tap
 * on a folder shows its videos in the same grid.
 */
public class BucketGridAdapterVideo extends ArrayAdapter<BucketEntry> {

    private NavigationActivity main;
    private List<BucketEntry> mBucketList;
    private boolean mIsFromVideo;
    private int mWidth;
    /** Checked state of each video of the open folder. */
    public boolean[] thumbnailsselectionimage = new boolean[0];
    /** How many videos of the open folder are checked. */
    public int numberofitems = 0;

    public BucketGridAdapterVideo(NavigationActivity context, int resource, ArrayList<BucketEntry> categories,
                                  boolean isFromVideo) {
        super(context, resource, categories);
        main = context;
        mBucketList = categories;
        mIsFromVideo = isFromVideo;
        // The folder view is the top level again, so Back leaves the screen from here.
        NavigationActivity.isBucketload = 1;
        mWidth = main.getResources().getDisplayMetrics().widthPixels;
        // Two columns here, matching the half-width cells built in getView.
        main.imagegrid.setNumColumns(2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BucketEntry entry = mBucketList.get(position);
        // Flagged entries are the ad rows added by addNativeAd.
        if (entry.getFlag()) {
            return (View) entry.getObj();
        }
        View view = LayoutInflater.from(main).inflate(R.layout.gallery_list_bucket_adapter, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
        ((TextView) view.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView)).setText(entry.bucketName);
        ((TextView) view.findViewById(R.id.nameTextViewBucketPath)).setText(entry.bucketUrl);
        imageView.getLayoutParams().width = mWidth / 2;
        imageView.getLayoutParams().height = mWidth / 2;
        // Loading runs on AsyncTask's shared pool, so several cells fetch their thumbnails in
        // parallel rather than one after another.
        new VideoLoadAsync(main, imageView, false, mWidth / 2, this).executeOnExecutor(
                MediaAsync.THREAD_POOL_EXECUTOR, entry.bucketUrl);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBucket(entry.bucketName, entry.bucketId);
            }
        });
        return view;
    }

    /** Shows the videos of one folder, newest first, in the picker's grid. */
    void openBucket(String bucketName, int bucketId) {
        // Zero marks on the activity that the grid now lists one folder's videos instead of
        // folders.
        main.flag_isshowallbucekets = 0;
        ArrayList<MediaModel> videos = new ArrayList<MediaModel>();
        // Both the folder name and its id must match; only the path column is read.
        Cursor cursor = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID},
                "bucket_display_name = ? And bucket_id = ?", new String[]{bucketName, String.valueOf(bucketId)},
                MediaStore.Video.Media.DATE_TAKEN + " DESC");
        // If the query returns no cursor, the folder opens as an empty grid.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                videos.add(new MediaModel(cursor.getString(0), false));
            }
            cursor.close();
        }
        // One unchecked flag per video of the new folder; the previous folder's checks and count
        // are dropped.
        thumbnailsselectionimage = new boolean[videos.size()];
        numberofitems = 0;
        // the same rule by which GalleryCache picks the grid to refresh
        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(main, AdFlags.FaceboookAllFlag,
                "Gallery_activity_inside_native_facebook")) && !Settings.getSettings(main).getPurchaseFlag()) {
            // The ad variant is used only when the remote flag is on and ads have not been bought.
            main.mGridAdapterVideo_ads = new GridViewAdapterVideo_Ads(main, 0, videos, mIsFromVideo, this,
                    bucketName, bucketId);
            main.imagegrid.setAdapter(main.mGridAdapterVideo_ads);
            // The ad cell is added only if the first screen has already loaded its native ad;
            // otherwise the grid has no ad.
            if (ActivityMainOptions.ad != null) {
                View adView = LayoutInflater.from(main).inflate(R.layout.ad_unit_gallery, null);
                NavigationActivity.inflateAd(ActivityMainOptions.ad, adView, main);
                main.mGridAdapterVideo_ads.addNativeAdGrid(ActivityMainOptions.ad, adView);
            }
        } else {
            main.mGridAdapterVideo = new GridViewAdapterVideo(main, 0, videos, mIsFromVideo, this, bucketName,
                    bucketId);
            main.imagegrid.setAdapter(main.mGridAdapterVideo);
        }
        main.currentPath.setText(bucketName);
    }

    /** Puts the native ad in the folder grid as its second cell. */
    public void addNativeAd(NativeAd ad) {
        // The ad is skipped only when both the title and the call-to-action are missing; one of
        // them is enough here.
        if (ad.getAdTitle() == null && ad.getAdCallToAction() == null) {
            return;
        }
        View adView = LayoutInflater.from(main).inflate(R.layout.ad_unit_new, null);
        NavigationActivity.inflateAdGalleryNew(ad, adView, main);
        // Index 1 puts the ad after the first folder: with five folders it becomes the second of
        // six cells, and an empty list gets it at 0. The list is the one passed to ArrayAdapter,
        // so getCount sees the new row.
        mBucketList.add(Math.min(1, mBucketList.size()), new BucketEntry(adView, true));
        notifyDataSetChanged();
    }
}
