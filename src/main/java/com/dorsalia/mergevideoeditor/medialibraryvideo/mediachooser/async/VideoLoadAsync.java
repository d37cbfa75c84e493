package com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser.async;

import android.content.Context;
import android.widget.ImageView;

import com.dorsalia.mergevideoeditor.medialibraryvideo.BucketGridAdapterVideo;
import com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser.GalleryCache;
import com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser.GalleryRetainCache;

/**
 * Hands a video path to a GalleryCache shared by every instance through a static field.
 * doInBackground returns the path unchanged, and onPostExecute passes it, with this instance's
 * view and scrolling flag, to loadBitmap.
 */
public class VideoLoadAsync extends MediaAsync<String, String, String> {

    private ImageView mImageView;
    public Context context;
    private int mWidth;
    private boolean mIsScrolling;
    /**
     * Static and also stored in GalleryRetainCache, so the instances share one cache.
     */
    private static GalleryCache mCache;
    private BucketGridAdapterVideo bucketVideo;


    public VideoLoadAsync(Context context, ImageView imageView,
                          boolean isScrolling, int width,
                          BucketGridAdapterVideo bucketvideo) {
        mImageView = imageView;
        this.context = context;
        mWidth = width;
        mIsScrolling = isScrolling;
        bucketVideo = bucketvideo;

        GalleryRetainCache retainableCache = GalleryRetainCache
                .getOrCreateRetainableCache();
        mCache = retainableCache.mRetainedCache;
        // Only the first instance to find no retained cache creates one, so its width and bucket
        // adapter fix the thumbnail size for later instances.
        if (mCache == null) {
            mCache = new GalleryCache(10485760, mWidth, mWidth, context, bucketvideo);
            retainableCache.mRetainedCache = mCache;
        }
    }

    @Override
    protected String doInBackground(String... path) {

        // Only the first argument is used; with no arguments this throws
        // ArrayIndexOutOfBoundsException.
        String url = path[0].toString();

        return url;
    }

    @Override
    protected void onPostExecute(String path) {
        mCache.loadBitmap(context, path, mImageView, mIsScrolling);
    }
}
