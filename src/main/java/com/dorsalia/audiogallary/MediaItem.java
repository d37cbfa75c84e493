package com.dorsalia.audiogallary;

/**
 * One row of the song list: a song (title, album, duration in ms, file path), or the native ad
 * row, which wraps the ad's view.
 */
public class MediaItem {
    private String title;
    private String album;
    private long duration;
    private String path;
    /**
     * Set only by the ad-row constructor. A song row leaves it null, and an ad row leaves title,
     * album and path null and duration 0.
     */
    private Object obj;

    public MediaItem(String title, String album, long duration, String path) {
        this.title = title;
        this.album = album;
        this.duration = duration;
        this.path = path;
    }

    public MediaItem(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }

    public String getPath() {
        return path;
    }

    public String getAlbum() {
        return album;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return title;
    }
}
