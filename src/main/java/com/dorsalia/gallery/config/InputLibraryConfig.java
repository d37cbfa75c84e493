/*
 * Keeps two string preferences in a private SharedPreferences file: an input type that defaults to
 * "video" and a video count type that defaults to "single". Each setter writes through at once
 * with commit(). getSettings creates one shared instance on its first call and returns that
 * instance afterwards, so the Context passed on that first call is the one used from then on.
 */
package com.dorsalia.gallery.config;

import android.content.Context;
import android.content.SharedPreferences;

public class InputLibraryConfig {
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    private String VIDEO_TEXT_SETTINGS = "InputLibrarySettings";

    /**
     * These two strings are the preference keys that the accessors below read and write.
     */
    String input = "video";
    String videoCount = "single";

    public InputLibraryConfig(Context ctx) {
        this.appSharedPrefs = ctx.getSharedPreferences(VIDEO_TEXT_SETTINGS, ctx.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    public static InputLibraryConfig config;

    public static InputLibraryConfig getSettings(Context ctx) {
        if (config == null) {
            config = new InputLibraryConfig(ctx);
        }
        return config;
    }

    public void set_Input_Type(String inputType) {
        prefsEditor.putString(input, inputType).commit();
    }

    public String get_Input_Type() {
        return appSharedPrefs.getString(input, "video");
    }

    public void set_Videocount_Type(String inputType) {
        prefsEditor.putString(videoCount, inputType).commit();
    }

    public String get_Videocount_Type() {
        return appSharedPrefs.getString(videoCount, "single");
    }

}
