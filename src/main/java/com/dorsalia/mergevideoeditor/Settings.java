/*
 * Keeps the app's options, counters and per-screen ad switches in one private SharedPreferences
 * file, with a typed getter and setter for each key. A single process-wide instance comes from
 * getSettings, which builds it lazily; the constructor opens the file once and creates one Editor
 * that every setter reuses. Each setter puts one value and calls commit at once, so the value is
 * written before the setter returns and any later getter on the same file sees it. Each getter
 * passes its own default, which is what callers get until the matching setter has run, so getters
 * may safely be called before any setter.
 */
package com.dorsalia.mergevideoeditor;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Lookups go by the string values held in the fields below, not by the Java field names. Renaming
 * a field is therefore harmless, but changing one of its strings leaves the earlier stored value
 * unreachable under the new name, and the getter falls back to its default.
 */
public class Settings {

    /**
     * Shared instance, null until getSettings first runs; nothing in this class resets it, so once
     * built it is kept for the rest of the process.
     */
    private static Settings settings;
    /**
     * Handle to the preference file named by VIDEO_TEXT_SETTINGS; every getter reads through it,
     * and reads reflect every setter's committed writes.
     */
    private SharedPreferences appSharedPrefs;
    /**
     * One Editor, created in the constructor and shared by all setters. Because each setter
     * commits right after its single put, no edit stays pending between calls, and one setter
     * never flushes another's half-done change.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * This string names the preference file itself, not a key inside it. The constructor reads it,
     * which works because Java runs field initializers before the constructor body.
     */
    private String VIDEO_TEXT_SETTINGS = "videosettings";
    /**
     * The fields from here on hold key names only. Most of them are read and written by one
     * getter/setter pair further down, and that pair fixes the stored type and the default
     * returned when the key is absent.
     */
    private String purchaseFlag = "purchaseFlag";
    private String neverFlag = "neverFlag";
    private String ratingFlag = "ratingFlag";
    private String videoCount = "videoCount";
    private String videoRatingcount = "videoRatingcount";
    /**
     * Backs setUser and getUser, so the stored name and the method names differ; a read with
     * nothing stored returns 1.
     */
    private String userVersion = "userVersion";
    /**
     * Backs setCounter and getCounter as an int whose default is 0.
     */
    private String COUNTER = "COUNTER";
    private String isFirstUsed = "isFirstUsed";
    private String viewType = "viewType";
    /**
     * Backs setAppOpen and getAppOpen; a read with nothing stored returns 1, not 0.
     */
    private String isNoUse = "isNoUse";
    /**
     * Int key whose getter falls back to 10 when no limit has been stored, so a fresh file behaves
     * as if the limit were 10.
     */
    private String videoLimit = "videoLimit";
    /**
     * The two version keys store text, not numbers, and both read back as the string "0" when
     * unset, so any numeric comparison has to parse them first.
     */
    private String appVersionPrev = "appVersionPrev";
    private String appVersionNew = "appVersionNew";
    /**
     * Boolean whose getter defaults to true, so it reads true until setVersionCodeSetUnset(false)
     * has been committed.
     */
    private String appVersionflagSetUnset = "appVersionflagSetUnset";
    /**
     * Stored as an int rather than a boolean, defaulting to 0 on read.
     */
    private String FlagForRuntimePermission = "FlagForRuntimePermission";
    /**
     * Int key defaulting to 0, read and written by getDayCount and setDayCount.
     */
    private String dayCount = "dayCount";
    /**
     * Int key whose default is computed at read time from the current weekday; see getWeekDay.
     */
    private String weekDay = "weekDay";
    private String enable = "enable";
    /**
     * The rating-related counts default to 15 on read, the in-app ones to 10; each has its own
     * key, so changing one leaves the other as stored.
     */
    private String appCountratingalert = "appCountratingalert";
    private String appCountinappalert = "appCountinappalert";
    /**
     * Defaults to 15 through getRatingParsecount when nothing has been stored.
     */
    private String ratingParsevideocount = "ratingParsevideocount";
    /**
     * Defaults to 10 through getIappParsecount when nothing has been stored.
     */
    private String inappParsevideocount = "inappParsevideocount";
    private String appvideocount = "appvideocount";
    private String userType = "userType";
    /**
     * Backs set_Query_flag and get_Query_flag; the value is found by the string on the right, not
     * by the field name.
     */
    private String queryFlag = "queryFlage";
    private String queryTime = "queryTime";
    private String queryFireTime = "queryFireTime";
    /**
     * The two screen ad counters are stored with putLong, so they must always be read with getLong
     * as their getters do.
     */
    private String adsCounterMainScreen = "adsCounterMainScreen";
    private String adsDownload = "adsDownload";
    private String adsCounterFirstTime = "adsCounterFirstTime";
    private String adsCounterListScreen = "adsCounterListScreen";
    /**
     * Native-ad switches; every getter for this group returns false until its setter has stored
     * true.
     */
    private String ActivityAudioGallery_native_ads_1 = "ActivityAudioGallery_native_ads_1";
    private String dialog_exitApp_native_ads = "dialog_exitApp_native_ads";
    private String navigation_activity_native_ads_1 = "navigation_activity_native_ads_1";
    private String navigation_native_ads_Inside_Bucket = "navigation_native_ads_Inside_Bucket";
    private String ActivityOutPutList_activity_native_ads_1 = "ActivityOutPutList_activity_native_ads_1";
    private String dialog_genration_video_native_ads = "dialog_genration_video_native_ads";
    private String ActivityFirstScreen_activity_native_ads_1 = "ActivityFirstScreen_activity_native_ads_1";
    private String ActivityEditScreenScreen_activity_native_ads_1 = "ActivityEditScreenScreen_activity_native_ads_1";


    //for ads control
    private String main_activity_banner = "main_activity_banner";
    /**
     * Together with main_activity_banner just above, this block is the layout repeated for each
     * screen below: a banner flag, an interstitial flag, two interstitial counters, four init
     * values and an only-once flag. The matching accessors default the banner flag to true, the
     * interstitial flag to false, the six ints to -1 and the only-once flag to true.
     */
    private String main_activity_interstitial = "main_activity_interstitial";
    private String main_activity_interstitial_counter_parse = "main_activity_interstitial_counter_parse";
    private String main_activity_interstitial_counter_app = "main_activity_interstitial_counter_app";
    private String main_activity_init_banner_parse = "main_activity_init_banner_parse";
    private String main_activity_init_banner_app = "main_activity_init_banner_app";
    private String main_activity_init_interstitial_parse = "main_activity_init_interstitial_parse";
    private String main_activity_init_interstitial_app = "main_activity_init_interstitial_app";
    private String main_activity_interstitial_app_only_once = "main_activity_interstitial_app_only_once";


    /**
     * Same nine keys for the navigation screen, with the same types and defaults as the main
     * screen block.
     */
    private String navigation_activity_banner = "navigation_activity_banner";
    private String navigation_activity_interstitial = "navigation_activity_interstitial";
    private String navigation_activity_interstitial_counter_parse = "navigation_activity_interstitial_counter_parse";
    private String navigation_activity_interstitial_counter_app = "navigation_activity_interstitial_counter_app";
    private String navigation_activity_init_banner_parse = "navigation_activity_init_banner_parse";
    private String navigation_activity_init_banner_app = "navigation_activity_init_banner_app";
    private String navigation_activity_init_interstitial_parse = "navigation_activity_init_interstitial_parse";
    private String navigation_activity_init_interstitial_app = "navigation_activity_init_interstitial_app";
    private String navigation_activity_interstitial_app_only_once = "navigation_activity_interstitial_app_only_once";


    /**
     * Same nine keys for the edit-segment screen; only the key strings differ from the blocks
     * above.
     */
    private String editsegment_activity_banner = "editsegment_activity_banner";
    private String editsegment_activity_interstitial = "editsegment_activity_interstitial";
    private String editsegment_activity_interstitial_counter_parse = "editsegment_activity_interstitial_counter_parse";
    private String editsegment_activity_interstitial_counter_app = "editsegment_activity_interstitial_counter_app";
    private String editsegment_activity_init_banner_parse = "editsegment_activity_init_banner_parse";
    private String editsegment_activity_init_banner_app = "editsegment_activity_init_banner_app";
    private String editsegment_activity_init_interstitial_parse = "editsegment_activity_init_interstitial_parse";
    private String editsegment_activity_init_interstitial_app = "editsegment_activity_init_interstitial_app";
    private String editsegment_activity_interstitial_app_only_once = "editsegment_activity_interstitial_app_only_once";


    /**
     * Same nine keys for the segment-creation screen, read and written by the
     * set_/get_segmentcreater_ accessors.
     */
    private String segmentcreater_activity_banner = "segmentcreater_activity_banner";
    private String segmentcreater_activity_interstitial = "segmentcreater_activity_interstitia";
    private String segmentcreater_activity_interstitial_counter_parse = "segmentcreater_activity_interstitial_counter_parse";
    private String segmentcreater_activity_interstitial_counter_app = "segmentcreater_activity_interstitial_counter_app";
    private String segmentcreater_activity_init_banner_parse = "segmentcreater_activity_init_banner_parse";
    private String segmentcreater_activity_init_banner_app = "segmentcreater_activity_init_banner_app";
    private String segmentcreater_activity_init_interstitial_parse = "segmentcreater_activity_init_interstitial_parse";
    private String segmentcreater_activity_init_interstitial_app = "segmentcreater_activity_init_interstitial_app";
    private String segmentcreater_activity_interstitial_app_only_once = "segmentcreater_activity_interstitial_app_only_once";


    /**
     * Same nine keys for the video-viewing screen, read and written by the set_/get_viewVideo_
     * accessors.
     */
    private String viewVideo_activity_banner = "viewVideo_activity_banner";
    private String viewVideo_activity_interstitial = "viewVideo_activity_interstitia";
    private String viewVideo_activity_interstitial_counter_parse = "viewVideo_activity_interstitial_counter_parse";
    private String viewVideo_activity_interstitial_counter_app = "viewVideo_activity_interstitial_counter_app";
    private String viewVideo_activity_init_banner_parse = "viewVideo_activity_init_banner_parse";
    private String viewVideo_activity_init_banner_app = "viewVideo_activity_init_banner_app";
    private String viewVideo_activity_init_interstitial_parse = "viewVideo_activity_init_interstitial_parse";
    private String viewVideo_activity_init_interstitial_app = "viewVideo_activity_init_interstitial_app";
    private String viewVideo_activity_interstitial_app_only_once = "viewVideo_activity_interstitial_app_only_once";

    /**
     * Same layout for the output-list screen; its only-once key sits a little further down but
     * belongs to this block.
     */
    private String outputlist_activity_banner = "outputlist_activity_banner";
    private String outputlist_activity_interstitial = "outputlist_activity_interstitial";
    private String outputlist_activity_interstitial_counter_parse = "outputlist_activity_interstitial_counter_parse";
    private String outputlist_activity_interstitial_counter_app = "outputlist_activity_interstitial_counter_app";
    private String outputlist_activity_init_banner_parse = "outputlist_activity_init_banner_parse";
    private String outputlist_activity_init_banner_app = "outputlist_activity_init_banner_app";
    private String outputlist_activity_init_interstitial_parse = "outputlist_activity_init_interstitial_parse";
    private String outputlist_activity_init_interstitial_app = "outputlist_activity_init_interstitial_app";

    private String outputlist_activity_interstitial_app_only_once = "outputlist_activity_interstitial_app_only_once";


    /**
     * Same nine keys for the audio-selection screen, read and written by the set_/get_selectaudio_
     * accessors.
     */
    private String selectaudio_activity_banner = "selectaudio_activity_banner";
    private String selectaudio_activity_interstitial = "selectaudio_activity_interstitia";
    private String selectaudio_activity_interstitial_counter_parse = "selectaudio_activity_interstitial_counter_parse";
    private String selectaudio_activity_interstitial_counter_app = "selectaudio_activity_interstitial_counter_app";
    private String selectaudio_activity_init_banner_parse = "selectaudio_activity_init_banner_parse";
    private String selectaudio_activity_init_banner_app = "selectaudio_activity_init_banner_app";
    private String selectaudio_activity_init_interstitial_parse = "selectaudio_activity_init_interstitial_parse";
    private String selectaudio_activity_init_interstitial_app = "selectaudio_activity_init_interstitial_app";
    private String selectaudio_activity_interstitial_app_only_once = "selectaudio_activity_interstitial_app_only_once";

    /**
     * Same nine keys for the settings screen; the getters use the strings as written here, so
     * those strings are the names on disk.
     */
    private String setting_activity_banner = "setting__activity_banner";
    private String setting_activity_interstitial = "setting_activity_interstitial";
    private String setting_activity_interstitial_counter_parse = "setting_activity_interstitial_counter_parse";
    private String setting_activity_interstitial_counter_app = "setting_activity_interstitial_counter_app";
    private String setting_activity_init_banner_parse = "setting_activity_init_banner_parse";
    private String setting_activity_init_banner_app = "setting_activity_init_banner_app";
    private String setting_activity_init_interstitial_parse = "setting_activity_init_interstitial_parse";
    private String setting_activity_init_interstitial_app = "setting_activity_init_interstitial_app";
    private String setting_activity_interstitial_app_only_once = "setting_activity_interstitial_app_only_once";


    /**
     * Opens the preference file in MODE_PRIVATE, so only this app's processes can read it, and
     * creates the one Editor all setters share. The constructor is public, so a directly built
     * instance also works on the same file but carries its own Editor.
     */
    public Settings(Context ctx) {
        this.appSharedPrefs = ctx.getSharedPreferences(this.VIDEO_TEXT_SETTINGS, Context.MODE_PRIVATE);
        this.prefsEditor = this.appSharedPrefs.edit();
    }

    /**
     * Returns the shared instance, building it on the first call. Only that first call's Context
     * is used, and only to open the preference file; the Context itself is never stored, and
     * contexts passed on later calls are ignored.
     */
    public static Settings getSettings(Context ctx) {
        if (settings == null) {
            settings = new Settings(ctx);
        }
        return settings;
    }


    /**
     * commit writes the change synchronously and returns whether it succeeded; that result is
     * dropped here, so the caller gets no signal if the write did not reach disk.
     */
    public void setCounter(int counter) {
        this.prefsEditor.putInt(COUNTER, counter).commit();
    }

    /**
     * Returns 0 before any setCounter call, which looks the same as a stored 0.
     */
    public int getCounter() {
        return this.appSharedPrefs.getInt(this.COUNTER, 0);
    }


    /**
     * Stores the flag read by getPurchaseFlag; the change is committed before this returns.
     */
    public void setPurchaseFlag(boolean flag) {
        this.prefsEditor.putBoolean(this.purchaseFlag, flag).commit();
    }

    /**
     * False until setPurchaseFlag(true) has been committed.
     */
    public boolean getPurchaseFlag() {
        return this.appSharedPrefs.getBoolean(purchaseFlag, false);
    }

    /**
     * Int stored under the viewType key, despite the parameter being named count.
     */
    public void setViewType(int count) {
        this.prefsEditor.putInt(this.viewType, count).commit();
    }

    /**
     * Defaults to 1, not 0, so an unset value and a stored 1 read the same.
     */
    public int getViewType() {
        return this.appSharedPrefs.getInt(this.viewType, 1);
    }

    /**
     * False until setNeverFlag(true) has been committed.
     */
    public boolean getNeverFlag() {
        return this.appSharedPrefs.getBoolean(this.neverFlag, false);
    }

    public void setNeverFlag(boolean flag) {
        this.prefsEditor.putBoolean(this.neverFlag, flag).commit();
    }

    /**
     * False until setRatingFlag(true) has been committed.
     */
    public boolean getRatingFlag() {
        return this.appSharedPrefs.getBoolean(this.ratingFlag, false);
    }

    public void setRatingFlag(boolean flag) {
        this.prefsEditor.putBoolean(this.ratingFlag, flag).commit();
    }

    /**
     * Defaults to true, so it only reads false after setFirstUseFlag(false) has been committed;
     * deleting the preference file brings back true.
     */
    public boolean getFirstUseFlag() {
        return this.appSharedPrefs.getBoolean(this.isFirstUsed, true);
    }

    public void setFirstUseFlag(boolean flag) {
        this.prefsEditor.putBoolean(this.isFirstUsed, flag).commit();
    }

    /**
     * Overwrites the stored count with the argument; any increment has to be done by the caller,
     * for example setVideoCount(getVideoCount() + 1).
     */
    public void setVideoCount(int count) {
        this.prefsEditor.putInt(this.videoCount, count).commit();
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public int getVideoCount() {
        return this.appSharedPrefs.getInt(this.videoCount, 0);
    }

    /**
     * Writes under the userVersion key.
     */
    public void setUser(int count) {
        this.prefsEditor.putInt(this.userVersion, count).commit();
    }

    /**
     * Returns 1 when nothing is stored under the userVersion key.
     */
    public int getUser() {
        return this.appSharedPrefs.getInt(this.userVersion, 1);
    }

    /**
     * Writes under the isNoUse key, the same key getAppOpen reads.
     */
    public void setAppOpen(int count) {
        this.prefsEditor.putInt(this.isNoUse, count).commit();
    }

    /**
     * Returns 1 when nothing has been stored, so a first read already sees 1.
     */
    public int getAppOpen() {
        return this.appSharedPrefs.getInt(this.isNoUse, 1);
    }


    /**
     * Read with getLong to match the putLong in the setter; reading this key with getInt would
     * throw ClassCastException once a long is stored.
     */
    public long getAdsCounterMainScreen() {
        return this.appSharedPrefs.getLong(this.adsCounterMainScreen, 0);
    }

    /**
     * Stores a long, so values beyond the int range are kept in full.
     */
    public void setAdsCounterMainScreen(long count) {
        this.prefsEditor.putLong(this.adsCounterMainScreen, count).commit();
    }


    /**
     * Returns 0 when unset; read as a long for the same reason as the main screen counter.
     */
    public long getAdsCounterListScreen() {
        return this.appSharedPrefs.getLong(this.adsCounterListScreen, 0);
    }

    public void setAdsCounterListScreen(long count) {
        this.prefsEditor.putLong(this.adsCounterListScreen, count).commit();
    }

    /**
     * Int stored under the userType key.
     */
    public void setUserType(int count) {
        this.prefsEditor.putInt(this.userType, count).commit();
    }

    /**
     * Returns 0 when no user type has been stored.
     */
    public int getUserType() {
        return this.appSharedPrefs.getInt(this.userType, 0);
    }

    public void setVideoLimit(int count) {
        this.prefsEditor.putInt(this.videoLimit, count).commit();
    }

    /**
     * Returns 10 when unset; a stored 0 is returned as 0, not replaced by the default.
     */
    public int getVideoLimit() {
        return this.appSharedPrefs.getInt(this.videoLimit, 10);
    }

    /**
     * Stored as text; a null argument is accepted by putString and the getter then falls back to
     * "0".
     */
    public void setNewVersionCode(String ver) {
        this.prefsEditor.putString(this.appVersionNew, ver).commit();
    }

    /**
     * Returns the string "0" when nothing is stored.
     */
    public String getNewVersionCode() {
        return this.appSharedPrefs.getString(this.appVersionNew, "0");
    }

    /**
     * Stored separately from the new version string, so the two can be compared after both are
     * set.
     */
    public void setPrevVersionCode(String ver) {
        this.prefsEditor.putString(this.appVersionPrev, ver).commit();
    }

    /**
     * Returns the string "0" when nothing is stored.
     */
    public String getPrevVersionCode() {
        return this.appSharedPrefs.getString(this.appVersionPrev, "0");
    }

    /**
     * Commits the flag that getVersionCodeSetUnset reads.
     */
    public void setVersionCodeSetUnset(boolean flag) {
        this.prefsEditor.putBoolean(this.appVersionflagSetUnset, flag).commit();
    }

    /**
     * True until a value is stored, per the key's default.
     */
    public boolean getVersionCodeSetUnset() {
        return this.appSharedPrefs.getBoolean(this.appVersionflagSetUnset, true);
    }


    //For Ads Stuff


    public void set_main_activity_banner(boolean flag) {
        // Banner switch for the main screen, committed immediately.
        this.prefsEditor.putBoolean(this.main_activity_banner, flag).commit();
    }

    /**
     * Defaults to true, so the banner switch reads as on until false is stored.
     */
    public boolean get_main_activity_banner() {
        return this.appSharedPrefs.getBoolean(this.main_activity_banner, true);
    }


    public void set_main_activity_interstitial(boolean flag) {
        // Interstitial switch for the main screen, committed immediately.
        this.prefsEditor.putBoolean(this.main_activity_interstitial, flag).commit();
    }

    public boolean get_main_activity_interstitial() {
        // Defaults to false, the reverse of the banner switch default.
        return this.appSharedPrefs.getBoolean(this.main_activity_interstitial, false);
    }




    /**
     * Stores the value as given; zero and negative numbers are kept unchanged.
     */
    public void set_main_activity_interstitial_counter_parse(int count) {
        this.prefsEditor.putInt(this.main_activity_interstitial_counter_parse, count).commit();
    }

    public int get_main_activity_interstitial_counter_parse() {
        // Returns -1 until a value is stored, so -1 marks an unset value only as long as no caller
        // stores -1 itself.
        return this.appSharedPrefs.getInt(this.main_activity_interstitial_counter_parse, -1);
    }

    public void set_main_activity_interstitial_counter_app(int count) {
        this.prefsEditor.putInt(this.main_activity_interstitial_counter_app, count).commit();
    }

    public int get_main_activity_interstitial_counter_app() {
        // Returns -1 until a value is stored.
        return this.appSharedPrefs.getInt(this.main_activity_interstitial_counter_app, -1);
    }

    public void set_main_activity_init_banner_parse(int count) {
        this.prefsEditor.putInt(this.main_activity_init_banner_parse, count).commit();
    }

    public int get_main_activity_init_banner_parse() {
        // Returns -1 until a value is stored; the app counterpart below uses a separate key.
        return this.appSharedPrefs.getInt(this.main_activity_init_banner_parse, -1);
    }

    public void set_main_activity_init_banner_app(int count) {
        this.prefsEditor.putInt(this.main_activity_init_banner_app, count).commit();
    }

    public int get_main_activity_init_banner_app() {
        // Returns -1 until a value is stored.
        return this.appSharedPrefs.getInt(this.main_activity_init_banner_app, -1);
    }




    public void set_main_activity_init_interstitial_parse(int count) {
        this.prefsEditor.putInt(this.main_activity_init_interstitial_parse, count).commit();
    }

    public int get_main_activity_init_interstitial_parse() {
        // Returns -1 until a value is stored.
        return this.appSharedPrefs.getInt(this.main_activity_init_interstitial_parse, -1);
    }


    public void set_main_activity_init_interstitial_app(int count) {
        this.prefsEditor.putInt(this.main_activity_init_interstitial_app, count).commit();
    }

    public int get_main_activity_init_interstitial_app() {
        // Returns -1 until a value is stored.
        return this.appSharedPrefs.getInt(this.main_activity_init_interstitial_app, -1);
    }


    public void set_main_activity_interstitial_app_only_once(boolean b) {
        // Commits the only-once flag for the main screen interstitial.
        this.prefsEditor.putBoolean(this.main_activity_interstitial_app_only_once, b).commit();
    }

    public boolean get_main_activity_interstitial_app_only_once() {
        // Defaults to true, so it stays true until false is committed.
        return this.appSharedPrefs.getBoolean(this.main_activity_interstitial_app_only_once, true);
    }


    /**
     * The navigation accessors match the main screen ones one for one, with the same stored types
     * and defaults but their own keys.
     */
    public void set_navigation_activity_banner(boolean flag) {
        this.prefsEditor.putBoolean(this.navigation_activity_banner, flag).commit();
    }

    public boolean get_navigation_activity_banner() {
        // Defaults to true until false is stored.
        return this.appSharedPrefs.getBoolean(this.navigation_activity_banner, true);
    }


    public void set_navigation_activity_interstitial(boolean flag) {
        this.prefsEditor.putBoolean(this.navigation_activity_interstitial, flag).commit();
    }

    public boolean get_navigation_activity_interstitial() {
        // Defaults to false until true is stored.
        return this.appSharedPrefs.getBoolean(this.navigation_activity_interstitial, false);
    }


    public void set_navigation_activity_interstitial_counter_parse(int count) {
        this.prefsEditor.putInt(this.navigation_activity_interstitial_counter_parse, count).commit();
    }

    public int get_navigation_activity_interstitial_counter_parse() {
        // All six navigation int getters return -1 when unset, like the main screen ones.
        return this.appSharedPrefs.getInt(this.navigation_activity_interstitial_counter_parse, -1);
    }

    public void set_navigation_activity_interstitial_counter_app(int count) {
        this.prefsEditor.putInt(this.navigation_activity_interstitial_counter_app, count).commit();
    }

    public int get_navigation_activity_interstitial_counter_app() {
        return this.appSharedPrefs.getInt(this.navigation_activity_interstitial_counter_app, -1);
    }

    public void set_navigation_activity_init_banner_parse(int count) {
        this.prefsEditor.putInt(this.navigation_activity_init_banner_parse, count).commit();
    }

    public int get_navigation_activity_init_banner_parse() {
        return this.appSharedPrefs.getInt(this.navigation_activity_init_banner_parse, -1);
    }

    public void set_navigation_activity_init_banner_app(int count) {
        this.prefsEditor.putInt(this.navigation_activity_init_banner_app, count).commit();
    }

    public int get_navigation_activity_init_banner_app() {
        return this.appSharedPrefs.getInt(this.navigation_activity_init_banner_app, -1);
    }




    public void set_navigation_activity_init_interstitial_parse(int count) {
        this.prefsEditor.putInt(this.navigation_activity_init_interstitial_parse, count).commit();
    }

    public int get_navigation_activity_init_interstitial_parse() {
        return this.appSharedPrefs.getInt(this.navigation_activity_init_interstitial_parse, -1);
    }


    public void set_navigation_activity_init_interstitial_app(int count) {
        this.prefsEditor.putInt(this.navigation_activity_init_interstitial_app, count).commit();
    }

    public int get_navigation_activity_init_interstitial_app() {
        return this.appSharedPrefs.getInt(this.navigation_activity_init_interstitial_app, -1);
    }


    public void set_navigation_activity_interstitial_app_only_once(boolean b) {
        this.prefsEditor.putBoolean(this.navigation_activity_interstitial_app_only_once, b).commit();
    }

    public boolean get_navigation_activity_interstitial_app_only_once() {
        // Defaults to true until false is committed.
        return this.appSharedPrefs.getBoolean(this.navigation_activity_interstitial_app_only_once, true);
    }

    /**
     * Edit-segment accessors, same pattern and defaults as the main screen.
     */
    public void set_editsegment_activity_banner(boolean flag) {
        this.prefsEditor.putBoolean(this.editsegment_activity_banner, flag).commit();
    }

    public boolean get_editsegment_activity_banner() {
        // Defaults to true until false is stored.
        return this.appSharedPrefs.getBoolean(this.editsegment_activity_banner, true);
    }


    public void set_editsegment_activity_interstitial(boolean flag) {
        this.prefsEditor.putBoolean(this.editsegment_activity_interstitial, flag).commit();
    }

    public boolean get_editsegment_activity_interstitial() {
        // Defaults to false until true is stored.
        return this.appSharedPrefs.getBoolean(this.editsegment_activity_interstitial, false);
    }


    public void set_editsegment_activity_interstitial_counter_parse(int count) {
        this.prefsEditor.putInt(this.editsegment_activity_interstitial_counter_parse, count).commit();
    }

    public int get_editsegment_activity_interstitial_counter_parse() {
        // The six edit-segment int getters each return -1 when their key is unset.
        return this.appSharedPrefs.getInt(this.editsegment_activity_interstitial_counter_parse, -1);
    }

    public void set_editsegment_activity_interstitial_counter_app(int count) {
        this.prefsEditor.putInt(this.editsegment_activity_interstitial_counter_app, count).commit();
    }

    public int get_editsegment_activity_interstitial_counter_app() {
        return this.appSharedPrefs.getInt(this.editsegment_activity_interstitial_counter_app, -1);
    }

    public void set_editsegment_activity_init_banner_parse(int count) {
        this.prefsEditor.putInt(this.editsegment_activity_init_banner_parse, count).commit();
    }

    public int get_editsegment_activity_init_banner_parse() {
        return this.appSharedPrefs.getInt(this.editsegment_activity_init_banner_parse, -1);
    }

    public void set_editsegment_activity_init_banner_app(int count) {
        this.prefsEditor.putInt(this.editsegment_activity_init_banner_app, count).commit();
    }

    public int get_editsegment_activity_init_banner_app() {
        return this.appSharedPrefs.getInt(this.editsegment_activity_init_banner_app, -1);
    }




    public void set_editsegment_activity_init_interstitial_parse(int count) {
        this.prefsEditor.putInt(this.editsegment_activity_init_interstitial_parse, count).commit();
    }

    public int get_editsegment_activity_init_interstitial_parse() {
        return this.appSharedPrefs.getInt(this.editsegment_activity_init_interstitial_parse, -1);
    }


    public void set_editsegment_activity_init_interstitial_app(int count) {
        this.prefsEditor.putInt(this.editsegment_activity_init_interstitial_app, count).commit();
    }

    public int get_editsegment_activity_init_interstitial_app() {
        return this.appSharedPrefs.getInt(this.editsegment_activity_init_interstitial_app, -1);
    }


    public void set_editsegment_activity_interstitial_app_only_once(boolean b) {
        this.prefsEditor.putBoolean(this.editsegment_activity_interstitial_app_only_once, b).commit();
    }

    public boolean get_editsegment_activity_interstitial_app_only_once() {
        // Defaults to true until false is committed.
        return this.appSharedPrefs.getBoolean(this.editsegment_activity_interstitial_app_only_once, true);
    }


    /**
     * Output-list accessors, same pattern and defaults as the main screen.
     */
    public void set_outputlist_activity_banner(boolean flag) {
        this.prefsEditor.putBoolean(this.outputlist_activity_banner, flag).commit();
    }

    public boolean get_outputlist_activity_banner() {
        // Defaults to true until false is stored.
        return this.appSharedPrefs.getBoolean(this.outputlist_activity_banner, true);
    }


    public void set_outputlist_activity_interstitial(boolean flag) {
        this.prefsEditor.putBoolean(this.outputlist_activity_interstitial, flag).commit();
    }

    public boolean get_outputlist_activity_interstitial() {
        // Defaults to false until true is stored.
        return this.appSharedPrefs.getBoolean(this.outputlist_activity_interstitial, false);
    }


    public void set_outputlist_activity_interstitial_counter_parse(int count) {
        this.prefsEditor.putInt(this.outputlist_activity_interstitial_counter_parse, count).commit();
    }

    public int get_outputlist_activity_interstitial_counter_parse() {
        // The six output-list int getters each return -1 when their key is unset.
        return this.appSharedPrefs.getInt(this.outputlist_activity_interstitial_counter_parse, -1);
    }

    public void set_outputlist_activity_interstitial_counter_app(int count) {
        this.prefsEditor.putInt(this.outputlist_activity_interstitial_counter_app, count).commit();
    }

    public int get_outputlist_activity_interstitial_counter_app() {
        return this.appSharedPrefs.getInt(this.outputlist_activity_interstitial_counter_app, -1);
    }

    public void set_outputlist_activity_init_banner_parse(int count) {
        this.prefsEditor.putInt(this.outputlist_activity_init_banner_parse, count).commit();
    }

    public int get_outputlist_activity_init_banner_parse() {
        return this.appSharedPrefs.getInt(this.outputlist_activity_init_banner_parse, -1);
    }

    public void set_outputlist_activity_init_banner_app(int count) {
        this.prefsEditor.putInt(this.outputlist_activity_init_banner_app, count).commit();
    }

    public int get_outputlist_activity_init_banner_app() {
        return this.appSharedPrefs.getInt(this.outputlist_activity_init_banner_app, -1);
    }




    public void set_outputlist_activity_init_interstitial_parse(int count) {
        this.prefsEditor.putInt(this.outputlist_activity_init_interstitial_parse, count).commit();
    }

    public int get_outputlist_activity_init_interstitial_parse() {
        return this.appSharedPrefs.getInt(this.outputlist_activity_init_interstitial_parse, -1);
    }


    public void set_outputlist_activity_init_interstitial_app(int count) {
        this.prefsEditor.putInt(this.outputlist_activity_init_interstitial_app, count).commit();
    }

    public int get_outputlist_activity_init_interstitial_app() {
        return this.appSharedPrefs.getInt(this.outputlist_activity_init_interstitial_app, -1);
    }


    public void set_outputlist_activity_interstitial_app_only_once(boolean b) {
        this.prefsEditor.putBoolean(this.outputlist_activity_interstitial_app_only_once, b).commit();
    }

    public boolean get_outputlist_activity_interstitial_app_only_once() {
        // Defaults to true until false is committed.
        return this.appSharedPrefs.getBoolean(this.outputlist_activity_interstitial_app_only_once, true);
    }

/**
 * Segment-creation accessors, same pattern and defaults as the main screen.
 */
public void set_segmentcreater_activity_banner(boolean flag) {
    this.prefsEditor.putBoolean(this.segmentcreater_activity_banner, flag).commit();
}

    public boolean get_segmentcreater_activity_banner() {
        // Defaults to true until false is stored.
        return this.appSharedPrefs.getBoolean(this.segmentcreater_activity_banner, true);
    }


    public void set_segmentcreater_activity_interstitial(boolean flag) {
        this.prefsEditor.putBoolean(this.segmentcreater_activity_interstitial, flag).commit();
    }

    public boolean get_segmentcreater_activity_interstitial() {
        // Defaults to false until true is stored.
        return this.appSharedPrefs.getBoolean(this.segmentcreater_activity_interstitial, false);
    }


    public void set_segmentcreater_activity_interstitial_counter_parse(int count) {
        this.prefsEditor.putInt(this.segmentcreater_activity_interstitial_counter_parse, count).commit();
    }

    public int get_segmentcreater_activity_interstitial_counter_parse() {
        // The six segment-creation int getters each return -1 when their key is unset.
        return this.appSharedPrefs.getInt(this.segmentcreater_activity_interstitial_counter_parse, -1);
    }

    public void set_segmentcreater_activity_interstitial_counter_app(int count) {
        this.prefsEditor.putInt(this.segmentcreater_activity_interstitial_counter_app, count).commit();
    }

    public int get_segmentcreater_activity_interstitial_counter_app() {
        return this.appSharedPrefs.getInt(this.segmentcreater_activity_interstitial_counter_app, -1);
    }

    public void set_segmentcreater_activity_init_banner_parse(int count) {
        this.prefsEditor.putInt(this.segmentcreater_activity_init_banner_parse, count).commit();
    }

    public int get_segmentcreater_activity_init_banner_parse() {
        return this.appSharedPrefs.getInt(this.segmentcreater_activity_init_banner_parse, -1);
    }

    public void set_segmentcreater_activity_init_banner_app(int count) {
        this.prefsEditor.putInt(this.segmentcreater_activity_init_banner_app, count).commit();
    }

    public int get_segmentcreater_activity_init_banner_app() {
        return this.appSharedPrefs.getInt(this.segmentcreater_activity_init_banner_app, -1);
    }




    public void set_segmentcreater_activity_init_interstitial_parse(int count) {
        this.prefsEditor.putInt(this.segmentcreater_activity_init_interstitial_parse, count).commit();
    }

    public int get_segmentcreater_activity_init_interstitial_parse() {
        return this.appSharedPrefs.getInt(this.segmentcreater_activity_init_interstitial_parse, -1);
    }


    public void set_segmentcreater_activity_init_interstitial_app(int count) {
        this.prefsEditor.putInt(this.segmentcreater_activity_init_interstitial_app, count).commit();
    }

    public int get_segmentcreater_activity_init_interstitial_app() {
        return this.appSharedPrefs.getInt(this.segmentcreater_activity_init_interstitial_app, -1);
    }


    public void set_segmentcreater_activity_interstitial_app_only_once(boolean b) {
        this.prefsEditor.putBoolean(this.segmentcreater_activity_interstitial_app_only_once, b).commit();
    }

    public boolean get_segmentcreater_activity_interstitial_app_only_once() {
        // Defaults to true until false is committed.
        return this.appSharedPrefs.getBoolean(this.segmentcreater_activity_interstitial_app_only_once, true);
    }

/**
 * Video-viewing accessors, same pattern and defaults as the main screen.
 */
public void set_viewVideo_activity_banner(boolean flag) {
    this.prefsEditor.putBoolean(this.viewVideo_activity_banner, flag).commit();
}

    public boolean get_viewVideo_activity_banner() {
        // Defaults to true until false is stored.
        return this.appSharedPrefs.getBoolean(this.viewVideo_activity_banner, true);
    }


    public void set_viewVideo_activity_interstitial(boolean flag) {
        this.prefsEditor.putBoolean(this.viewVideo_activity_interstitial, flag).commit();
    }

    public boolean get_viewVideo_activity_interstitial() {
        // Defaults to false until true is stored.
        return this.appSharedPrefs.getBoolean(this.viewVideo_activity_interstitial, false);
    }


    public void set_viewVideo_activity_interstitial_counter_parse(int count) {
        this.prefsEditor.putInt(this.viewVideo_activity_interstitial_counter_parse, count).commit();
    }

    public int get_viewVideo_activity_interstitial_counter_parse() {
        // The six video-viewing int getters each return -1 when their key is unset.
        return this.appSharedPrefs.getInt(this.viewVideo_activity_interstitial_counter_parse, -1);
    }

    public void set_viewVideo_activity_interstitial_counter_app(int count) {
        this.prefsEditor.putInt(this.viewVideo_activity_interstitial_counter_app, count).commit();
    }

    public int get_viewVideo_activity_interstitial_counter_app() {
        return this.appSharedPrefs.getInt(this.viewVideo_activity_interstitial_counter_app, -1);
    }

    public void set_viewVideo_activity_init_banner_parse(int count) {
        this.prefsEditor.putInt(this.viewVideo_activity_init_banner_parse, count).commit();
    }

    public int get_viewVideo_activity_init_banner_parse() {
        return this.appSharedPrefs.getInt(this.viewVideo_activity_init_banner_parse, -1);
    }

    public void set_viewVideo_activity_init_banner_app(int count) {
        this.prefsEditor.putInt(this.viewVideo_activity_init_banner_app, count).commit();
    }

    public int get_viewVideo_activity_init_banner_app() {
        return this.appSharedPrefs.getInt(this.viewVideo_activity_init_banner_app, -1);
    }




    public void set_viewVideo_activity_init_interstitial_parse(int count) {
        this.prefsEditor.putInt(this.viewVideo_activity_init_interstitial_parse, count).commit();
    }

    public int get_viewVideo_activity_init_interstitial_parse() {
        return this.appSharedPrefs.getInt(this.viewVideo_activity_init_interstitial_parse, -1);
    }


    public void set_viewVideo_activity_init_interstitial_app(int count) {
        this.prefsEditor.putInt(this.viewVideo_activity_init_interstitial_app, count).commit();
    }

    public int get_viewVideo_activity_init_interstitial_app() {
        return this.appSharedPrefs.getInt(this.viewVideo_activity_init_interstitial_app, -1);
    }


    public void set_viewVideo_activity_interstitial_app_only_once(boolean b) {
        this.prefsEditor.putBoolean(this.viewVideo_activity_interstitial_app_only_once, b).commit();
    }

    public boolean get_viewVideo_activity_interstitial_app_only_once() {
        // Defaults to true until false is committed.
        return this.appSharedPrefs.getBoolean(this.viewVideo_activity_interstitial_app_only_once, true);
    }


    /**
     * Settings-screen accessors, same pattern and defaults as the main screen; they use the key
     * strings exactly as declared above.
     */
    public void set_setting_activity_banner(boolean flag) {
        this.prefsEditor.putBoolean(this.setting_activity_banner, flag).commit();
    }

    public boolean get_setting_activity_banner() {
        // Defaults to true until false is stored.
        return this.appSharedPrefs.getBoolean(this.setting_activity_banner, true);
    }


    public void set_setting_activity_interstitial(boolean flag) {
        this.prefsEditor.putBoolean(this.setting_activity_interstitial, flag).commit();
    }

    public boolean get_setting_activity_interstitial() {
        // Defaults to false until true is stored.
        return this.appSharedPrefs.getBoolean(this.setting_activity_interstitial, false);
    }


    public void set_setting_activity_interstitial_counter_parse(int count) {
        this.prefsEditor.putInt(this.setting_activity_interstitial_counter_parse, count).commit();
    }

    public int get_setting_activity_interstitial_counter_parse() {
        // The six settings-screen int getters each return -1 when their key is unset.
        return this.appSharedPrefs.getInt(this.setting_activity_interstitial_counter_parse, -1);
    }

    public void set_setting_activity_interstitial_counter_app(int count) {
        this.prefsEditor.putInt(this.setting_activity_interstitial_counter_app, count).commit();
    }

    public int get_setting_activity_interstitial_counter_app() {
        return this.appSharedPrefs.getInt(this.setting_activity_interstitial_counter_app, -1);
    }

    public void set_setting_activity_init_banner_parse(int count) {
        this.prefsEditor.putInt(this.setting_activity_init_banner_parse, count).commit();
    }

    public int get_setting_activity_init_banner_parse() {
        return this.appSharedPrefs.getInt(this.setting_activity_init_banner_parse, -1);
    }

    public void set_setting_activity_init_banner_app(int count) {
        this.prefsEditor.putInt(this.setting_activity_init_banner_app, count).commit();
    }

    public int get_setting_activity_init_banner_app() {
        return this.appSharedPrefs.getInt(this.setting_activity_init_banner_app, -1);
    }




    public void set_setting_activity_init_interstitial_parse(int count) {
        this.prefsEditor.putInt(this.setting_activity_init_interstitial_parse, count).commit();
    }

    public int get_setting_activity_init_interstitial_parse() {
        return this.appSharedPrefs.getInt(this.setting_activity_init_interstitial_parse, -1);
    }


    public void set_setting_activity_init_interstitial_app(int count) {
        this.prefsEditor.putInt(this.setting_activity_init_interstitial_app, count).commit();
    }

    public int get_setting_activity_init_interstitial_app() {
        return this.appSharedPrefs.getInt(this.setting_activity_init_interstitial_app, -1);
    }


    public void set_setting_activity_interstitial_app_only_once(boolean b) {
        this.prefsEditor.putBoolean(this.setting_activity_interstitial_app_only_once, b).commit();
    }

    public boolean get_setting_activity_interstitial_app_only_once() {
        // Defaults to true until false is committed.
        return this.appSharedPrefs.getBoolean(this.setting_activity_interstitial_app_only_once, true);
    }

    /**
     * Audio-selection accessors, the last screen with this pattern, with the same defaults as the
     * rest.
     */
    public void set_selectaudio_activity_banner(boolean flag) {
        this.prefsEditor.putBoolean(this.selectaudio_activity_banner, flag).commit();
    }

    public boolean get_selectaudio_activity_banner() {
        // Defaults to true until false is stored.
        return this.appSharedPrefs.getBoolean(this.selectaudio_activity_banner, true);
    }


    public void set_selectaudio_activity_interstitial(boolean flag) {
        this.prefsEditor.putBoolean(this.selectaudio_activity_interstitial, flag).commit();
    }

    public boolean get_selectaudio_activity_interstitial() {
        // Defaults to false until true is stored.
        return this.appSharedPrefs.getBoolean(this.selectaudio_activity_interstitial, false);
    }


    public void set_selectaudio_activity_interstitial_counter_parse(int count) {
        this.prefsEditor.putInt(this.selectaudio_activity_interstitial_counter_parse, count).commit();
    }

    public int get_selectaudio_activity_interstitial_counter_parse() {
        // The six audio-selection int getters each return -1 when their key is unset.
        return this.appSharedPrefs.getInt(this.selectaudio_activity_interstitial_counter_parse, -1);
    }

    public void set_selectaudio_activity_interstitial_counter_app(int count) {
        this.prefsEditor.putInt(this.selectaudio_activity_interstitial_counter_app, count).commit();
    }

    public int get_selectaudio_activity_interstitial_counter_app() {
        return this.appSharedPrefs.getInt(this.selectaudio_activity_interstitial_counter_app, -1);
    }

    public void set_selectaudio_activity_init_banner_parse(int count) {
        this.prefsEditor.putInt(this.selectaudio_activity_init_banner_parse, count).commit();
    }

    public int get_selectaudio_activity_init_banner_parse() {
        return this.appSharedPrefs.getInt(this.selectaudio_activity_init_banner_parse, -1);
    }

    public void set_selectaudio_activity_init_banner_app(int count) {
        this.prefsEditor.putInt(this.selectaudio_activity_init_banner_app, count).commit();
    }

    public int get_selectaudio_activity_init_banner_app() {
        return this.appSharedPrefs.getInt(this.selectaudio_activity_init_banner_app, -1);
    }




    public void set_selectaudio_activity_init_interstitial_parse(int count) {
        this.prefsEditor.putInt(this.selectaudio_activity_init_interstitial_parse, count).commit();
    }

    public int get_selectaudio_activity_init_interstitial_parse() {
        return this.appSharedPrefs.getInt(this.selectaudio_activity_init_interstitial_parse, -1);
    }


    public void set_selectaudio_activity_init_interstitial_app(int count) {
        this.prefsEditor.putInt(this.selectaudio_activity_init_interstitial_app, count).commit();
    }

    public int get_selectaudio_activity_init_interstitial_app() {
        return this.appSharedPrefs.getInt(this.selectaudio_activity_init_interstitial_app, -1);
    }


    public void set_selectaudio_activity_interstitial_app_only_once(boolean b) {
        this.prefsEditor.putBoolean(this.selectaudio_activity_interstitial_app_only_once, b).commit();
    }

    public boolean get_selectaudio_activity_interstitial_app_only_once() {
        // Defaults to true until false is committed.
        return this.appSharedPrefs.getBoolean(this.selectaudio_activity_interstitial_app_only_once, true);
    }

//for native ads

    public void set_ActivityOutPutList_activity_native_ads_1(boolean b) {
        // Native-ad switches start here; each getter in this group defaults to false, the opposite
        // of the banner switches above, which default to true.
        this.prefsEditor.putBoolean(this.ActivityOutPutList_activity_native_ads_1, b).commit();
    }

    public boolean get_ActivityOutPutList_activity_native_ads_1() {
        // False until true has been stored for the output-list native ad.
        return this.appSharedPrefs.getBoolean(this.ActivityOutPutList_activity_native_ads_1, false);
    }

    public void set_navigation_activity_native_ads_1(boolean b) {
        this.prefsEditor.putBoolean(this.navigation_activity_native_ads_1, b).commit();
    }

    public boolean get_navigation_activity_native_ads_1() {
        // False until true has been stored.
        return this.appSharedPrefs.getBoolean(this.navigation_activity_native_ads_1, false);
    }



    public void set_navigation_native_ads_Inside_Bucket(boolean b) {
        this.prefsEditor.putBoolean(this.navigation_native_ads_Inside_Bucket, b).commit();
    }

    public boolean get_navigation_native_ads_Inside_Bucket() {
        // A separate key from the navigation native ad above, so the two switches change
        // independently.
        return this.appSharedPrefs.getBoolean(this.navigation_native_ads_Inside_Bucket, false);
    }


    public void set_ActivityFirstScreen_activity_native_ads(boolean b) {
        // The method name has no _1 suffix, but it writes the key that ends in _1, the same key
        // the matching getter reads.
        this.prefsEditor.putBoolean(this.ActivityFirstScreen_activity_native_ads_1, b).commit();
    }

    public boolean get_ActivityFirstScreen_activity_native_ads() {
        // Reads the _1 key written by the setter above; false when unset.
        return this.appSharedPrefs.getBoolean(this.ActivityFirstScreen_activity_native_ads_1, false);
    }


    public void set_dialog_exitApp_native_ads(boolean b) {
        this.prefsEditor.putBoolean(this.dialog_exitApp_native_ads, b).commit();
    }

    public boolean get_dialog_exitApp_native_ads() {
        // False until true has been stored.
        return this.appSharedPrefs.getBoolean(this.dialog_exitApp_native_ads, false);
    }


    public void set_dialog_genration_video_native_ads(boolean b) {
        this.prefsEditor.putBoolean(this.dialog_genration_video_native_ads, b).commit();
    }

    public boolean get_dialog_genration_video_native_ads() {
        // False until true has been stored.
        return this.appSharedPrefs.getBoolean(this.dialog_genration_video_native_ads, false);
    }


    public void set_ActivityEditScreenScreen_activity_native_ads(boolean b) {
        // Like the first-screen pair, the method name drops the _1 suffix that the key keeps.
        this.prefsEditor.putBoolean(this.ActivityEditScreenScreen_activity_native_ads_1, b).commit();
    }

    public boolean get_ActivityEditScreenScreen_activity_native_ads() {
        // False when the _1 key has no value.
        return this.appSharedPrefs.getBoolean(this.ActivityEditScreenScreen_activity_native_ads_1, false);
    }


    public void set_ActivityAudioGallery_native_ads_1(boolean b) {
        this.prefsEditor.putBoolean(this.ActivityAudioGallery_native_ads_1, b).commit();
    }

    public boolean get_ActivityAudioGallery_native_ads_1() {
        // False until true has been stored.
        return this.appSharedPrefs.getBoolean(this.ActivityAudioGallery_native_ads_1, false);
    }


    public void set_Query_flag(boolean flag) {
        // Stored under queryFlag's string value and committed immediately.
        this.prefsEditor.putBoolean(this.queryFlag, flag).commit();
    }

    public boolean get_Query_flag() {
        // False when unset.
        return this.appSharedPrefs.getBoolean(this.queryFlag, false);
    }

    public void set_Query_Time(int count) {
        // Stored as an int, while the related fire time below is stored as a long; the two keys
        // are independent.
        this.prefsEditor.putInt(this.queryTime, count).commit();
    }

    public int get_Query_Time() {
        // Returns 0 when unset.
        return this.appSharedPrefs.getInt(this.queryTime, 0);
    }

    public void set_Query_Fire_Time(long count) {
        // Stored with putLong, so it must be read back with getLong as the getter does.
        this.prefsEditor.putLong(this.queryFireTime, count).commit();
    }

    public long get_Query_Fire_Time() {
        // Returns 0 when unset.
        return this.appSharedPrefs.getLong(this.queryFireTime, 0);
    }


    public void setDayCount(int count) {
        // Overwrites the stored day count with the argument.
        this.prefsEditor.putInt(this.dayCount, count).commit();
    }

    public int getDayCount() {
        // Returns 0 when unset.
        return this.appSharedPrefs.getInt(this.dayCount, 0);
    }

    public void setWeekDay(int count) {
        // Stores the given number as is; no range check is done, so values outside 0 to 6 are kept
        // too.
        this.prefsEditor.putInt(this.weekDay, count).commit();
    }

    public int getWeekDay() {
        // When unset, the default is worked out on every call from today's date:
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and subtracting 1 gives 0
        // to 6. On a Wednesday, for example, DAY_OF_WEEK is 4, so 3 is returned. Until setWeekDay
        // runs, the result follows the calendar day; after that it stays at the stored value.
        return this.appSharedPrefs.getInt(this.weekDay, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
    }

    public boolean getEnable() {
        // False until setEnable(true) has been committed.
        return this.appSharedPrefs.getBoolean(this.enable, false);
    }

    public void setEnable(boolean flag) {
        this.prefsEditor.putBoolean(this.enable, flag).commit();
    }

    public void setRunTimePermission(int count) {
        // Writes an int, not a boolean, under FlagForRuntimePermission.
        this.prefsEditor.putInt(this.FlagForRuntimePermission, count).commit();
    }

    public int getRunTimePermission() {
        // Returns 0 when unset.
        return this.appSharedPrefs.getInt(this.FlagForRuntimePermission, 0);
    }

    public void setRatingParsecount(int count) {
        // Overwrites the value that getRatingParsecount reads.
        this.prefsEditor.putInt(this.ratingParsevideocount, count).commit();
    }

    public int getRatingParsecount() {
        // Returns 15 when unset; a stored 0 is returned as 0.
        return this.appSharedPrefs.getInt(this.ratingParsevideocount, 15);
    }

    public void setIappParsecount(int count) {
        // Overwrites the value that getIappParsecount reads.
        this.prefsEditor.putInt(this.inappParsevideocount, count).commit();
    }

    public int getIappParsecount() {
        // Returns 10 when unset.
        return this.appSharedPrefs.getInt(this.inappParsevideocount, 10);
    }

    public void setappOpenCountparseInapp(int count) {
        // Writes under appCountinappalert, the same key getappOpenCountparseInapp reads.
        this.prefsEditor.putInt(this.appCountinappalert, count).commit();
    }

    public int getappOpenCountparseInapp() {
        // Returns 10 when unset.
        return this.appSharedPrefs.getInt(this.appCountinappalert, 10);
    }


    public void setappOpenCountparserating(int count) {
        // Writes under appCountratingalert, the same key getappOpenCountparserating reads.
        this.prefsEditor.putInt(this.appCountratingalert, count).commit();
    }

    public int getappOpenCountparserating() {
        // Returns 15 when unset, matching the default of getRatingParsecount.
        return this.appSharedPrefs.getInt(this.appCountratingalert, 15);
    }


    public void setAppvideocount(int count) {
        // Stored separately from the videoCount key used by setVideoCount, so the two counts can
        // hold different values.
        this.prefsEditor.putInt(this.appvideocount, count).commit();
    }

    public int getAppvideocount() {
        // Returns 0 when unset.
        return this.appSharedPrefs.getInt(this.appvideocount, 0);
    }


    public void setRatingDialog(int count) {
        // Writes under the videoRatingcount key, despite the method name.
        this.prefsEditor.putInt(this.videoRatingcount, count).commit();
    }

    public int getRatingDialog() {
        // Returns 10 when nothing has been stored under videoRatingcount.
        return this.appSharedPrefs.getInt(this.videoRatingcount, 10);
    }

}
