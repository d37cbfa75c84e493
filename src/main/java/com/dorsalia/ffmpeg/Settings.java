/*
 * Keeps two integer flags in the private "videosettings" SharedPreferences through one shared
 * instance. Each setter commits synchronously, and when a flag is unset the getters return 0 for
 * the success flag and 1 for the fade-in flag.
 */
package com.dorsalia.ffmpeg;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
	private String VIDEO_TEXT_SETTINGS="videosettings";
	private String isNoUse="isNoUse";
	private static Settings settings;

	private String Successflag="Successflag";
	private String Faidin = "Faidin";
	private String WaitFlag = "WaitFlag";
	private String Repeataudio = "repeatAudio";

	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;


	public Settings(Context context) {
		this.appSharedPrefs = context.getSharedPreferences(VIDEO_TEXT_SETTINGS,Context.MODE_PRIVATE);
		this.prefsEditor = appSharedPrefs.edit();
	}

	/**
	 * Creates the single instance on first use; the Context from that first call is kept for all
	 * later calls.
	 */
	public static Settings getSettings(Context ctx){
		if(settings==null){
			settings = new Settings(ctx);
		}
		return settings;
	}



	public  void SetSuccessFlagVideo(int c) {
		prefsEditor.putInt(Successflag, c).commit();
	}
	public int getSuccessFlagVideo(){
		return appSharedPrefs.getInt(Successflag, 0);
	}

	public  void SetFaidInFlag(int c) {
		prefsEditor.putInt(Faidin, c).commit();
	}
	public int getFaidInFlag(){
		return appSharedPrefs.getInt(Faidin, 1);
	}

}
