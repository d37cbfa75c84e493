package com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser;

/**
 * Process-wide holder of the one GalleryCache, so every loader shares it.
 */
public class GalleryRetainCache {
    private static GalleryRetainCache sSingleton;
    public GalleryCache mRetainedCache;

    /**
     * Created on first call, without synchronization. mRetainedCache starts null until a loader
     * sets it.
     */
    public static GalleryRetainCache getOrCreateRetainableCache() {
        if (sSingleton == null) {
            sSingleton = new GalleryRetainCache();
        }
        return sSingleton;
    }
}
