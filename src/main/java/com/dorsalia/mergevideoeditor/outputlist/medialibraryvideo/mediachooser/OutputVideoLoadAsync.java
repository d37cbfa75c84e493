/*
 * Passes a path through one async step and then to a thumbnail cache shared by every instance: the
 * background step returns the first path unchanged, and the result step hands it, the target view
 * and the scrolling flag to loadBitmap.
 */
package com.dorsalia.mergevideoeditor.outputlist.medialibraryvideo.mediachooser;

import android.content.Context;
import android.widget.ImageView;

public class OutputVideoLoadAsync extends OutputMediaAsync<String, String, String>
{
    private static OutPutGalleryCache mCache;
    private ImageView mImageView;
    public Context context;
    private int mWidth;
    private boolean mIsScrolling;

    public OutputVideoLoadAsync(Context context, ImageView imageView, boolean isScrolling, int mWidth)
    {
        mImageView = imageView;
        this.context = context;
        this.mWidth = mWidth;
        this.mIsScrolling = isScrolling;
        // The width only matters when the retained cache is first created, at 10 * 1024 * 1024 =
        // 10,485,760 with mWidth for both sides; later instances reuse that cache unchanged.
        OutPutGalleryRetainCache mCacheRetainer=OutPutGalleryRetainCache.getOrCreateRetainableCache();
        mCache=mCacheRetainer.mRetainedCache;
          if (mCache == null)
            {
            mCache = new OutPutGalleryCache(10 * 1024 * 1024, mWidth, mWidth, context);
            mCacheRetainer.mRetainedCache=mCache;
            }
    }

    @Override
    protected String doInBackground(String... voids) {
        // Needs at least one argument: an empty call throws, and a null first element fails on
        // toString.
        final String s = voids[0].toString();
        return s;
    }

    @Override
    protected void onPostExecute(String s) {
        mCache.loadBitmap(context, s, mImageView, mIsScrolling);
    }
}
