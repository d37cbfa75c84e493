/*
 * Persists app flags and ad-placement counters in one private SharedPreferences file, reached
 * through a lazily created shared instance. getSettings builds the instance on its first call and
 * returns that same one afterwards, so all callers going through it read and write the same file.
 * Each setter writes one key through a single kept editor and commits at once. Each getter reads
 * that key back with a fixed default, which it returns until the key is first written. The ad
 * placements follow one pattern: a boolean switch plus two counters and two init values, whose
 * default of -1 marks a value never stored.
 */
package com.dorsalia.gallery;

import android.content.Context;
import android.content.SharedPreferences;

public class FFmpegSettings {

	/**
	 * Name of the preferences file that holds every key below.
	 */
	private String VIDEO_TEXT_SETTINGS = "videosettings";
	private SharedPreferences appSharedPrefs;
	/**
	 * Obtained once in the constructor and shared by every setter; because each setter commits
	 * straight after its single put, no change is left pending in it between calls.
	 */
	private SharedPreferences.Editor prefsEditor;
	private  String isNoUse="isNoUse";
	/**
	 * Process-wide instance; null until getSettings first runs, and this class never resets it.
	 */
	private static FFmpegSettings settings;
	/**
	 * Each field holds a preference key string, and a getter and setter pair must use the same
	 * field, or the getter keeps returning its default.
	 */
	private String Successflag="Successflag";
	private String Faidin="Faidin";
	private String WaitFlag="WaitFlag";
	private String Repeataudio="repeatAudio";
	private String viewType="viewType";
	private String purchaseFlag="purchaseFlag";
	private String galleryMultyAds="galleryMultyAds";
	private String galleryMultyAdsCounter="galleryMultyAdsCounter";
	private String galleryMultyAdsInside = "galleryMultyAdsInside";
	private String galleryMultyAdsCounterInside = "galleryMultyAdsCounterInside";
	private String outputMultyAds="outputMultyAds";
	private String outputMultyAdsCounter="outputMultyAdsCounter";
	private String fbRequestCounter="fbRequestCounter";
	
	//Reload Native ads
	private String FB_Reload_native_ads = "FB_Reload_native_ads";
	/**
	 * Each placement group uses five keys: a boolean switch, counters suffixed Counter_Firebase
	 * and Counter_App, and init values suffixed Init_Counter_Firebase and Init_Counter_App. The
	 * methods named parse read and write the Firebase-suffixed keys.
	 */
	private String FB_Reload_native_ads_Counter_Firebase = "FB_Reload_native_ads_Counter_Firebase";
	private String FB_Reload_native_ads_Counter_App = "FB_Reload_native_ads_Counter_App";
	private String FB_Reload_native_ads_Init_Counter_Firebase = "FB_Reload_native_ads_Init_Counter_Firebase";
	private String FB_Reload_native_ads_Init_Counter_App = "FB_Reload_native_ads_Init_Counter_App";
	
	private String Gallery_activity_native_ads = "Gallery_activity_native_ads";
	private String Gallery_activity_native_ads_Counter_Firebase = "Gallery_activity_native_ads_Counter_Firebase";
	private String Gallery_activity_native_ads_Counter_App = "Gallery_activity_native_ads_Counter_App";
	private String Gallery_activity_native_ads_Init_Counter_Firebase = "Gallery_activity_native_ads_Init_Counter_Firebase";
	private String Gallery_activity_native_ads_Init_Counter_App = "Gallery_activity_native_ads_Init_Counter_App";
	
	private String Gallery_Inside_activity_native_ads = "Gallery_Inside_activity_native_ads";
	private String Gallery_Inside_activity_native_ads_Counter_Firebase = "Gallery_Inside_activity_native_ads_Counter_Firebase";
	private String Gallery_Inside_activity_native_ads_Counter_App = "Gallery_Inside_activity_native_ads_Counter_App";
	private String Gallery_Inside_activity_native_ads_Init_Counter_Firebase = "Gallery_Inside_activity_native_ads_Init_Counter_Firebase";
	private String Gallery_Inside_activity_native_ads_Init_Counter_App = "Gallery_Inside_activity_native_ads_Init_Counter_App";
	
	private String Output_activity_native_ads = "Output_activity_native_ads";
	private String Output_activity_native_ads_Counter_Firebase = "Output_activity_native_ads_Counter_Firebase";
	private String Output_activity_native_ads_Counter_App = "Output_activity_native_ads_Counter_App";
	private String Output_activity_native_ads_Init_Counter_Firebase = "Output_activity_native_ads_Init_Counter_Firebase";
	private String Output_activity_native_ads_Init_Counter_App = "Output_activity_native_ads_Init_Counter_App";
	
	private String Progress_activity_native_ads = "Progress_activity_native_ads";
	private String Progress_activity_native_ads_Counter_Firebase = "Progress_activity_native_ads_Counter_Firebase";
	private String Progress_activity_native_ads_Counter_App = "Progress_activity_native_ads_Counter_App";
	private String Progress_activity_native_ads_Init_Counter_Firebase = "Progress_activity_native_ads_Init_Counter_Firebase";
	private String Progress_activity_native_ads_Init_Counter_App = "Progress_activity_native_ads_Init_Counter_App";
	
	private String Exit_activity_native_ads = "Exit_activity_native_ads";
	private String Exit_activity_native_ads_Counter_Firebase = "Exit_activity_native_ads_Counter_Firebase";
	private String Exit_activity_native_ads_Counter_App = "Exit_activity_native_ads_Counter_App";
	private String Exit_activity_native_ads_Init_Counter_Firebase = "Exit_activity_native_ads_Init_Counter_Firebase";
	private String Exit_activity_native_ads_Init_Counter_App = "Exit_activity_native_ads_Init_Counter_App";

	// constructor
	public FFmpegSettings(Context context) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can open the file; only the preferences
		// object is kept here, not the Context.
		appSharedPrefs = context.getSharedPreferences(VIDEO_TEXT_SETTINGS, 0);
		prefsEditor = appSharedPrefs.edit();
	}

	/**
	 * Only the Context of the first call is used; later calls get the existing instance whatever
	 * context they pass.
	 */
	public static FFmpegSettings getSettings(Context Ctx) {
		if (settings == null) {
			settings = new FFmpegSettings(Ctx);
		}
		
		return settings;
	}
	public void SetSuccessFlagVideo(int c) {
		// commit writes to disk synchronously before returning, so each setter here blocks the
		// calling thread for that write.
		prefsEditor.putInt(Successflag,c).commit();
	}
	public int getSuccessFlagVideo() {
		// Returns 0 until a value has been stored.
		return appSharedPrefs.getInt(Successflag,0);
	}
	public void SetFaidInFlag(int c) {
		prefsEditor.putInt(Faidin,c).commit();
	}
	public int getFaidInFlag() {
		// Defaults to 1 rather than 0, so an unset value reads as 1.
		return appSharedPrefs.getInt(Faidin,1);
	}
	public void setViewType(int count) {
		prefsEditor.putInt(viewType,count).commit();
	}
	public int getViewType() {
		// Also reads as 1 when never set.
		return appSharedPrefs.getInt(viewType,1);
	}
	
	//Native Ads
	public void set_Gallery_activity_native(boolean count) {
		// Placement switches default to false, so each placement reads as off until true is
		// stored.
		prefsEditor.putBoolean(Gallery_activity_native_ads, count).commit();
	}
	public boolean get_Gallery_activity_native() {
		return appSharedPrefs.getBoolean(Gallery_activity_native_ads,false);
	}
	public void set_Gallery_activity_native_counter_parse(int count) {
		prefsEditor.putInt(Gallery_activity_native_ads_Counter_Firebase, count).commit();
	}
	public int get_Gallery_activity_native_counter_parse() {
		// Returns -1 while the key is absent, which lets callers tell a never-stored counter from
		// a stored 0; the counters and init values of the Gallery, Gallery_Inside, Output,
		// Progress, Exit and FB_Reload groups all use this same -1 default.
		return appSharedPrefs.getInt(Gallery_activity_native_ads_Counter_Firebase,-1);
	}
	public void set_Gallery_activity_native_counter_app(int count) {
		prefsEditor.putInt(Gallery_activity_native_ads_Counter_App, count).commit();
	}
	public int get_Gallery_activity_native_counter_app() {
		return appSharedPrefs.getInt(Gallery_activity_native_ads_Counter_App,-1);
	}
	public void set_Gallery_activity_native_init_parse(int count) {
		prefsEditor.putInt(Gallery_activity_native_ads_Init_Counter_Firebase, count).commit();
	}
	public int get_Gallery_activity_native_init_parse() {
		return appSharedPrefs.getInt(Gallery_activity_native_ads_Init_Counter_Firebase,-1);
	}
	public void set_Gallery_activity_native_init_app(int count) {
		prefsEditor.putInt(Gallery_activity_native_ads_Init_Counter_App, count).commit();
	}
	public int get_Gallery_activity_native_init_app() {
		return appSharedPrefs.getInt(Gallery_activity_native_ads_Init_Counter_App,-1);
	}
	
	public void set_Gallery_Inside_activity_native(boolean count) {
		// Same five-key layout as the Gallery group, on keys prefixed Gallery_Inside.
		prefsEditor.putBoolean(Gallery_Inside_activity_native_ads, count).commit();
	}
	public boolean get_Gallery_Inside_activity_native() {
		return appSharedPrefs.getBoolean(Gallery_Inside_activity_native_ads,false);
	}
	public void set_Gallery_Inside_activity_native_counter_parse(int count) {
		prefsEditor.putInt(Gallery_Inside_activity_native_ads_Counter_Firebase, count).commit();
	}
	public int get_Gallery_Inside_activity_native_counter_parse() {
		return appSharedPrefs.getInt(Gallery_Inside_activity_native_ads_Counter_Firebase,-1);
	}
	
	public void set_Gallery_Inside_activity_native_counter_app(int count) {
		prefsEditor.putInt(Gallery_Inside_activity_native_ads_Counter_App, count).commit();
	}
	public int get_Gallery_Inside_activity_native_counter_app() {
		return appSharedPrefs.getInt(Gallery_Inside_activity_native_ads_Counter_App,-1);
	}
	
	public void set_Gallery_Inside_activity_native_init_parse(int count) {
		prefsEditor.putInt(Gallery_Inside_activity_native_ads_Init_Counter_Firebase, count).commit();
	}
	public int get_Gallery_Inside_activity_native_init_parse() {
		return appSharedPrefs.getInt(Gallery_Inside_activity_native_ads_Init_Counter_Firebase,-1);
	}
	public void set_Gallery_Inside_activity_native_init_app(int count) {
		prefsEditor.putInt(Gallery_Inside_activity_native_ads_Init_Counter_App, count).commit();
	}
	public int get_Gallery_Inside_activity_native_init_app() {
		return appSharedPrefs.getInt(Gallery_Inside_activity_native_ads_Init_Counter_App,-1);
	}
	
	public void set_Output_activity_native(boolean count) {
		// Output group, same layout and defaults.
		prefsEditor.putBoolean(Output_activity_native_ads, count).commit();
	}
	public boolean get_Output_activity_native() {
		return appSharedPrefs.getBoolean(Output_activity_native_ads,false);
	}
	public void set_Output_activity_native_counter_parse(int count) {
		prefsEditor.putInt(Output_activity_native_ads_Counter_Firebase, count).commit();
	}
	public int get_Output_activity_native_counter_parse() {
		return appSharedPrefs.getInt(Output_activity_native_ads_Counter_Firebase,-1);
	}
	
	public void set_Output_activity_native_counter_app(int count) {
		prefsEditor.putInt(Output_activity_native_ads_Counter_App, count).commit();
	}
	public int get_Output_activity_native_counter_app() {
		return appSharedPrefs.getInt(Output_activity_native_ads_Counter_App,-1);
	}
	public void set_Output_activity_native_init_parse(int count) {
		prefsEditor.putInt(Output_activity_native_ads_Init_Counter_Firebase, count).commit();
	}
	public int get_Output_activity_native_init_parse() {
		return appSharedPrefs.getInt(Output_activity_native_ads_Init_Counter_Firebase,-1);
	}
	
	public void set_Output_activity_native_init_app(int count) {
		prefsEditor.putInt(Output_activity_native_ads_Init_Counter_App, count).commit();
	}
	public int get_Output_activity_native_init_app() {
		return appSharedPrefs.getInt(Output_activity_native_ads_Init_Counter_App,-1);
	}
	public void set_Progress_activity_native(boolean count) {
		// Progress group, same layout and defaults.
		prefsEditor.putBoolean(Progress_activity_native_ads, count).commit();
	}
	public boolean get_Progress_activity_native() {
		return appSharedPrefs.getBoolean(Progress_activity_native_ads,false);
	}
	public void set_Progress_activity_native_counter_parse(int count) {
		prefsEditor.putInt(Progress_activity_native_ads_Counter_Firebase, count).commit();
	}
	public int get_Progress_activity_native_counter_parse() {
		return appSharedPrefs.getInt(Progress_activity_native_ads_Counter_Firebase,-1);
	}
	public void set_Progress_activity_native_counter_app(int count) {
		prefsEditor.putInt(Progress_activity_native_ads_Counter_App, count).commit();
	}
	public int get_Progress_activity_native_counter_app() {
		return appSharedPrefs.getInt(Progress_activity_native_ads_Counter_App,-1);
	}
	public void set_Progress_activity_native_init_parse(int count) {
		prefsEditor.putInt(Progress_activity_native_ads_Init_Counter_Firebase, count).commit();
	}
	public int get_Progress_activity_native_init_parse() {
		return appSharedPrefs.getInt(Progress_activity_native_ads_Init_Counter_Firebase,-1);
	}
	
	public void set_Progress_activity_native_init_app(int count) {
		prefsEditor.putInt(Progress_activity_native_ads_Init_Counter_App, count).commit();
	}
	public int get_Progress_activity_native_init_app() {
		return appSharedPrefs.getInt(Progress_activity_native_ads_Init_Counter_App,-1);
	}
	
	public void set_Exit_activity_native(boolean count) {
		// Exit group, same layout and defaults.
		prefsEditor.putBoolean(Exit_activity_native_ads, count).commit();
	}
	public boolean get_Exit_activity_native() {
		return appSharedPrefs.getBoolean(Exit_activity_native_ads,false);
	}
	public void set_Exit_activity_native_counter_parse(int count) {
		prefsEditor.putInt(Exit_activity_native_ads_Counter_Firebase, count).commit();
	}
	public int get_Exit_activity_native_counter_parse() {
		return appSharedPrefs.getInt(Exit_activity_native_ads_Counter_Firebase,-1);
	}
	public void set_Exit_activity_native_counter_app(int count) {
		prefsEditor.putInt(Exit_activity_native_ads_Counter_App, count).commit();
	}
	public int get_Exit_activity_native_counter_app() {
		return appSharedPrefs.getInt(Exit_activity_native_ads_Counter_App,-1);
	}
	public void set_Exit_activity_native_init_parse(int count) {
		prefsEditor.putInt(Exit_activity_native_ads_Init_Counter_Firebase, count).commit();
	}
	public int get_Exit_activity_native_init_parse() {
		return appSharedPrefs.getInt(Exit_activity_native_ads_Init_Counter_Firebase,-1);
	}
	
	public void set_Exit_activity_native_init_app(int count) {
		prefsEditor.putInt(Exit_activity_native_ads_Init_Counter_App, count).commit();
	}
	public int get_Exit_activity_native_init_app() {
		return appSharedPrefs.getInt(Exit_activity_native_ads_Init_Counter_App,-1);
	}
	
	
	//Reload Native Ads
	public void set_FB_Reload_native(boolean count) {
		// Reload group keeps the same layout; its switch also reads false until set.
		prefsEditor.putBoolean(FB_Reload_native_ads, count).commit();
	}
	public boolean get_FB_Reload_native() {
		return appSharedPrefs.getBoolean(FB_Reload_native_ads,false);
	}
	
	public void set_FB_Reload_native_counter_parse(int count) {
		prefsEditor.putInt(FB_Reload_native_ads_Counter_Firebase, count).commit();
	}
	public int get_FB_Reload_native_counter_parse() {
		return appSharedPrefs.getInt(FB_Reload_native_ads_Counter_Firebase,-1);
	}
	public void set_FB_Reload_native_counter_app(int count) {
		prefsEditor.putInt(FB_Reload_native_ads_Counter_App, count).commit();
	}
	public int get_FB_Reload_native_counter_app() {
		return appSharedPrefs.getInt(FB_Reload_native_ads_Counter_App,-1);
	}
	public void set_FB_Reload_native_init_parse(int count) {
		prefsEditor.putInt(FB_Reload_native_ads_Init_Counter_Firebase, count).commit();
	}
	public int get_FB_Reload_native_init_parse() {
		return appSharedPrefs.getInt(FB_Reload_native_ads_Init_Counter_Firebase,-1);
	}
	
	public void set_FB_Reload_native_init_app(int count) {
		prefsEditor.putInt(FB_Reload_native_ads_Init_Counter_App, count).commit();
	}
	public int get_FB_Reload_native_init_app() {
		return appSharedPrefs.getInt(FB_Reload_native_ads_Init_Counter_App,-1);
	}
	
	
	//Multy Ads
	public void set_Multy_ads(boolean count) {
		prefsEditor.putBoolean(galleryMultyAds, count).commit();
	}
	public boolean get_Multy_ads() {
		// Unlike the placement switches, this one reads true until false is stored.
		return appSharedPrefs.getBoolean(galleryMultyAds,true);
	}
	public void set_Multy_ads_counter_parse(int count) {
		prefsEditor.putInt(galleryMultyAdsCounter, count).commit();
	}
	public int get_Multy_ads_counter_parse() {
		// Defaults to 20, not -1: for example, with nothing stored yet this returns 20.
		return appSharedPrefs.getInt(galleryMultyAdsCounter,20);
	}
	
	//inside
	public void set_Multy_ads_Inside(boolean count) {
		prefsEditor.putBoolean(galleryMultyAdsInside, count).commit();
	}
	public boolean get_Multy_ads_Inside() {
		// Reads false when unset even though the gallery multi-ads switch above reads true; its
		// counter below still defaults to 20.
		return appSharedPrefs.getBoolean(galleryMultyAdsInside,false);
	}
	public void set_Multy_ads_counter_parse_Inside(int count) {
		prefsEditor.putInt(galleryMultyAdsCounterInside, count).commit();
	}
	public int get_Multy_ads_counter_parse_Inside() {
		return appSharedPrefs.getInt(galleryMultyAdsCounterInside,20);
	}
	
	
	
	//output ads
	public void set_Multy_ads_Output(boolean count) {
		prefsEditor.putBoolean(outputMultyAds, count).commit();
	}
	public boolean get_Multy_ads_Output() {
		return appSharedPrefs.getBoolean(outputMultyAds, false);
	}
	public void set_Multy_ads_counter_parse_Output(int count) {
		prefsEditor.putInt(outputMultyAdsCounter, count).commit();
	}
	public int get_Multy_ads_counter_parse_Output() {
		// Defaults to -1, unlike the two gallery multi-ads counters, which default to 20.
		return appSharedPrefs.getInt(outputMultyAdsCounter,-1);
	}
	
	
	public void set_Fb_request_Counter(int count) {
		// Clamps to a floor of 1 before storing: 0 or -5 is stored as 1, while 3 is stored as 3.
		if(count < 1)
			count=1;
		prefsEditor.putInt(fbRequestCounter, count).commit();
	}
	public int get_Fb_request_Counter() {
		// The default of 1 matches the clamp floor, so values written through
		// set_Fb_request_Counter never read back below 1.
		return appSharedPrefs.getInt(fbRequestCounter,1);
	}
}
