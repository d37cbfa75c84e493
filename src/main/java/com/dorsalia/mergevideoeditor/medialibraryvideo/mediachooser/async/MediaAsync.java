package com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser.async;

import android.os.AsyncTask;

/**
 * Base of the gallery's thumbnail loaders: an AsyncTask, so THREAD_POOL_EXECUTOR and
 * executeOnExecutor come with it.
 */
public abstract class MediaAsync<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
