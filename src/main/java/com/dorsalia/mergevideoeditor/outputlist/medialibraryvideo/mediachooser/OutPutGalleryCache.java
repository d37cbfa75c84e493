/*
 * loadBitmap tags the view with the path, then shows the cached thumbnail or a placeholder. Unless
 * the list is scrolling or a task for that path already runs, it also starts a loader. The loader
 * decodes in the background, caches any result, and sets it only if the view still carries the
 * same tag.
 */
package com.dorsalia.mergevideoeditor.outputlist.medialibraryvideo.mediachooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.dorsalia.mergevideoeditor.R;

import java.util.ArrayList;

/**
 * Memory cache of the output videos' thumbnails keyed by file path. A thumbnail is decoded in the
 * background and set on the ImageView it was asked for, unless that view was bound to another
 * path meanwhile.
 */
public class OutPutGalleryCache {

    private LruCache<String, Bitmap> mBitmapCache;
    private ArrayList<String> mCurrentTasks;
    private int mMaxWidth;

    public OutPutGalleryCache(final int maxSize, int maxWidth, int maxHeight, Context context) {
        mMaxWidth = maxWidth;
        mBitmapCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are bytes at four per pixel, so maxSize is a byte budget; a 200 × 200
                // thumbnail counts 160,000.
                return bitmap.getHeight() * bitmap.getWidth() * 4;
            }
        };
        mCurrentTasks = new ArrayList<String>();
    }

    public void loadBitmap(Context context, String videoPath, ImageView imageView, boolean isScrolling) {
        imageView.setTag(R.id.imageView1, videoPath);
        Bitmap bitmap = mBitmapCache.get(videoPath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.backgroundvideo);
            // While scrolling only the placeholder is set; a later call with isScrolling false
            // starts the load.
            if (!isScrolling && !mCurrentTasks.contains(videoPath)) {
                new BitmapLoaderTask(videoPath, imageView).execute();
            }
        }
    }

    private class BitmapLoaderTask extends AsyncTask<Void, Void, Bitmap> {
        private String mImageKey;
        private ImageView mImageView;

        BitmapLoaderTask(String imageKey, ImageView imageView) {
            mImageKey = imageKey;
            mImageView = imageView;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute and onPostExecute run on the UI thread, so mCurrentTasks is touched
            // only there.
            mCurrentTasks.add(mImageKey);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(mImageKey,
                    MediaStore.Images.Thumbnails.MINI_KIND), mMaxWidth, mMaxWidth);
            if (bitmap != null) {
                mBitmapCache.put(mImageKey, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            mCurrentTasks.remove(mImageKey);
            // A recycled view now bound to another path keeps its image; the bitmap stays cached
            // for this path.
            if (bitmap != null && mImageKey.equals(mImageView.getTag(R.id.imageView1))) {
                mImageView.setImageBitmap(bitmap);
            }
        }
    }
}
