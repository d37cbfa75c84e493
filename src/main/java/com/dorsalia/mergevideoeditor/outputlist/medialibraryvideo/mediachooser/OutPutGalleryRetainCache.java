package com.dorsalia.mergevideoeditor.outputlist.medialibraryvideo.mediachooser;

/**
 * Process-wide holder of the one OutPutGalleryCache, so every loader of the output list shares it.
 */
public class OutPutGalleryRetainCache {
    private static OutPutGalleryRetainCache sSingleton;
    public OutPutGalleryCache mRetainedCache;

    /**
     * Created on first call and never replaced. mRetainedCache starts null until a loader sets it.
     */
    public static OutPutGalleryRetainCache getOrCreateRetainableCache() {
        if (sSingleton == null) {
            sSingleton = new OutPutGalleryRetainCache();
        }
        return sSingleton;
    }
}
