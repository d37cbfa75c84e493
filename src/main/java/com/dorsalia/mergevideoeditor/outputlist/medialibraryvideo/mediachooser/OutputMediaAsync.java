package com.dorsalia.mergevideoeditor.outputlist.medialibraryvideo.mediachooser;

import com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser.async.MediaAsync;

/**
 * The output list's thumbnail loaders run on the same base as the gallery's.
 */
public abstract class OutputMediaAsync<Params, Progress, Result> extends MediaAsync<Params, Progress, Result> {
}
