package com.dorsalia.audiogallary;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dorsalia.mergevideoeditor.ActivitySegmentCreaterNew;

import java.util.ArrayList;

/**
 * The device's songs, as the audio gallery lists them.
 */
public class UtilFunctions {
    /** The list the audio gallery shows; its adapter inserts the ad row into this same list. */
    public static ArrayList<MediaItem> SONGS_LIST = new ArrayList<MediaItem>();

    /** The songs of MediaStore's audio table, by title; empty when there are none. */
    public static ArrayList<MediaItem> listOfSongs(Context context) {
        ArrayList<MediaItem> songs = new ArrayList<MediaItem>();
        // Only rows flagged as music (IS_MUSIC non-zero), sorted by title. This column order fixes
        // the indexes 0 to 3 read below.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA },
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC");
        // ContentResolver.query can return null, and then the list stays empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(new MediaItem(cursor.getString(0), cursor.getString(1), cursor.getLong(2),
                        cursor.getString(3)));
            }
            cursor.close();
        }
        return songs;
    }

    /** The duration in ms as m:ss, e.g. 185000 as 3:05. */
    public static String getDuration(long milliseconds) {
        // The int cast keeps only the low 32 bits, so the result is right only up to
        // Integer.MAX_VALUE ms, about 24.8 days.
        return ActivitySegmentCreaterNew.getTimeForTrackFormat((int) milliseconds, false);
    }
}
