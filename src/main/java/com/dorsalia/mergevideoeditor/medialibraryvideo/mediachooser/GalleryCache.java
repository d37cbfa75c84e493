/*
 * Keeps a memory cache of square video thumbnails keyed by file path, and fills it in the
 * background on a miss. loadBitmap shows a cached thumbnail at once; otherwise it shows a
 * placeholder and starts a BitmapLoaderTask tied to the grid adapter the host screen is using. The
 * task never touches the ImageView: it stores the thumbnail in mBitmapCache and calls
 * notifyDataSetChanged on that adapter, so the grid rebinds and the next loadBitmap call finds the
 * bitmap. mCurrentTasks is shared by loadBitmap and the tasks, so a path has at most one load in
 * flight.
 */
package com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.dorsalia.mergevideoeditor.ActivityMainOptions;
import com.dorsalia.mergevideoeditor.R;
import com.dorsalia.mergevideoeditor.Settings;
import com.dorsalia.mergevideoeditor.medialibraryvideo.BucketGridAdapterVideo;
import com.dorsalia.mergevideoeditor.medialibraryvideo.GridViewAdapterVideo;
import com.dorsalia.mergevideoeditor.medialibraryvideo.GridViewAdapterVideo_Ads;
import com.dorsalia.mergevideoeditor.medialibraryvideo.NavigationActivity;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;

import java.util.ArrayList;

public class GalleryCache {

    /**
     * LRU map from video path to thumbnail; once its size budget is exceeded, the entries used
     * least recently are evicted first.
     */
    private LruCache<String, Bitmap> mBitmapCache;
    /**
     * Paths whose load is in progress: added in onPreExecute, removed in onPostExecute, and
     * checked by loadBitmap before it starts a task.
     */
    private ArrayList<String> mCurrentTasks;
    /**
     * Used as both width and height, so every thumbnail comes out square.
     */
    private int mMaxWidth;
    Context mainActivity;
    BucketGridAdapterVideo bucketVideo;

    public GalleryCache(final int maxSize, int maxWidth, int maxHeight,
                        Context mainActivity, BucketGridAdapterVideo bucketvideo) {
        super();
        mMaxWidth = maxWidth;
        this.mainActivity = mainActivity;
        this.bucketVideo = bucketvideo;


        // The budget is three times maxSize, counted in the units sizeOf returns; with the
        // 10485760 passed by VideoLoadAsync it is 31457280.
        mBitmapCache = new LruCache<String, Bitmap>(maxSize * 3) {


            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Four units per pixel, so a 96x96 thumbnail counts 96*96*4 = 36864 toward the
                // budget.
                return bitmap.getHeight() * bitmap.getWidth() * 4;
            }
        };
        mCurrentTasks = new ArrayList<String>();
    }

    private void addBitmapToCache(String imageKey, Bitmap bitmap) {
        // Keeps whichever bitmap was stored first for a path; a later load of the same path does
        // not replace it.
        if (getBitmapFromCache(imageKey) == null) {
            mBitmapCache.put(imageKey, bitmap);
        }
    }

    private Bitmap getBitmapFromCache(String imageKey) {
        return mBitmapCache.get(imageKey);
    }

    /**
     * isScrolling suppresses new loads during a fling, but bitmaps already cached are still shown;
     * main must be a NavigationActivity or an ActivityMainOptions, or the cast throws
     * ClassCastException.
     */
    public void loadBitmap(Context main, String videoPath, ImageView imageView,
                           boolean isScrolling) {
        Bitmap bitmap = getBitmapFromCache(videoPath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Placeholder shown until the task finishes and the adapter rebinds this view.
            imageView
                    .setImageResource(R.drawable.backgroundvideo);
            // Without the mCurrentTasks check, every rebind during a load would start one more
            // decode of the same file.
            if (!isScrolling && !mCurrentTasks.contains(videoPath)) {
                // The adapter passed to the task must be the one backing the visible grid, or the
                // refresh would not reach these views.
                if (main instanceof NavigationActivity) {
                    if (((NavigationActivity) main).flag_isshowallbucekets == 1) {
                        BitmapLoaderTask task = new BitmapLoaderTask(
                                videoPath,
                                ((NavigationActivity) main).mBucketAdaptervideo);
                        task.execute();
                    } else if (AdSettings_local.toBoolean(AdSettings_local
                            .getPreferencesCustom(main,
                                    AdFlags.FaceboookAllFlag,
                                    "Gallery_activity_inside_native_facebook"))
                            && !Settings.getSettings(main).getPurchaseFlag()) {
                        BitmapLoaderTask task = new BitmapLoaderTask(
                                videoPath,
                                ((NavigationActivity) main).mGridAdapterVideo_ads);
                        task.execute();
                    } else {
                        BitmapLoaderTask task = new BitmapLoaderTask(
                                videoPath,
                                ((NavigationActivity) main).mGridAdapterVideo);
                        task.execute();
                    }
                } else {
                    if (((ActivityMainOptions) main).flag_isshowallbucekets == 1) {
                        BitmapLoaderTask task = new BitmapLoaderTask(
                                videoPath,
                                ((ActivityMainOptions) main).mBucketAdaptervideo);
                        task.execute();
                    } else {
                        BitmapLoaderTask task = new BitmapLoaderTask(
                                videoPath,
                                ((ActivityMainOptions) main).mGridAdapterVideo);
                        task.execute();
                    }
                }
            }
        }
    }

    /**
     * Decodes one thumbnail off the main thread; exactly one of the three adapter fields is set,
     * by whichever constructor was used.
     */
    private class BitmapLoaderTask extends AsyncTask<Void, Void, Bitmap> {
        private String mImageKey;
        private GridViewAdapterVideo mAdapter;
        private GridViewAdapterVideo_Ads mAdapterAds;

        private BucketGridAdapterVideo mBucketGridAdapter;

        public BitmapLoaderTask(String imageKey, GridViewAdapterVideo adapter) {
            mAdapter = adapter;
            mImageKey = imageKey;
        }

        public BitmapLoaderTask(String imageKey,
                                GridViewAdapterVideo_Ads adapter) {
            mAdapterAds = adapter;
            mImageKey = imageKey;
        }

        public BitmapLoaderTask(String imageKey,
                                BucketGridAdapterVideo adapter) {
            mBucketGridAdapter = adapter;
            mImageKey = imageKey;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, so the path is marked busy
            // before loadBitmap can be called again.
            mCurrentTasks.add(mImageKey);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            try {
                // A file that cannot be decoded can give a null thumbnail; in that case nothing is
                // cached.
                Bitmap originalThumbnail = ThumbnailUtils
                        .createVideoThumbnail(mImageKey,
                                MediaStore.Images.Thumbnails.MINI_KIND);
                // Scales and center-crops to mMaxWidth on each side.
                bitmap = ThumbnailUtils.extractThumbnail(originalThumbnail,
                        mMaxWidth, mMaxWidth);
                if (bitmap != null) {
                    addBitmapToCache(mImageKey, bitmap);
                }
            } catch (Exception e) {

                if (e != null) {
                    e.printStackTrace();
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Removed whether or not decoding worked, so a failed path is tried again the next
            // time it is bound while not scrolling.
            mCurrentTasks.remove(mImageKey);
            if (bitmap != null) {
                // Checks the adapter fields in the order the constructors can set them; the bucket
                // adapter is the remaining case.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                } else if (mAdapterAds != null) {
                    mAdapterAds.notifyDataSetChanged();
                } else {
                    try {
                        // Any exception from this refresh is discarded.
                        mBucketGridAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public void clear() {
        // Drops every cached thumbnail; tasks still running afterwards add their results to the
        // emptied cache.
        mBitmapCache.evictAll();

    }


}
