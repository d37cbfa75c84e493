/*
 * Decides when to show Google Mobile Ads interstitials and banners, and in-app purchase and rating
 * prompts, from counters and flags kept in the default SharedPreferences. Rows from the Firebase
 * "results" node are loaded into adList and then spread by id into per-activity keys by
 * setAdsFlagsUsingParse, with setQueryFire and setQueryFireTime limiting how often that fetch
 * starts. Each key is an AdFlags constant followed by an activity or group name, and
 * getPreferences supplies a per-key default when nothing is stored. On each screen visit ShowingAd
 * increments the counters, and ShowAd then compares them with the remote thresholds to show a
 * loaded interstitial and reset the counter. Static fields hold the shared banner, interstitial,
 * handler and one-shot flags for the whole process.
 */
package com.dorsalia.showad;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dorsalia.mergevideoeditor.ActivityMainOptions;
import com.dorsalia.mergevideoeditor.InAppActivity;
import com.dorsalia.mergevideoeditor.R;
import com.dorsalia.mergevideoeditor.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to encapsulate all functions to show ads
 */

public class AdSettings_local {
    /**
     * Banner view found by show_bannerAdd in the current activity; setUnsetBannerAd pauses,
     * resumes or destroys whichever one was looked up last.
     */
    static AdView adView;
    /**
     * Single interstitial shared by all screens; showFirstscreenAdd replaces it, and
     * adsDisplayFlag shows it only once it reports isLoaded.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Rows from the Firebase "results" node, cleared and refilled on each data change before
     * setAdsFlagsUsingParse copies them into preferences.
     */
    public static List<AdValueFirebase> adList = new ArrayList<AdValueFirebase>();
    public static FirebaseDatabase myFirebaseRef;
    /**
     * Handler that runs the posted updateRunnable; it is bound to the looper of the thread on
     * which this class is first initialised.
     */
    public static Handler myHandler = new Handler();
    /**
     * Last runnable built by ShowingAd; doTask posts it and updateUI removes it from the handler
     * queue.
     */
    public static Runnable updateRunnable;
    /**
     * Set to false after the first setQueryFire call, so the remote-fetch check runs at most once
     * while this static value lives.
     */
    public static boolean activity=true;
    Settings setting;
    /**
     * Lets the onAdLoaded listener run the show decision only for the first load; reloads made
     * after onAdClosed then do not show by themselves.
     */
    public static boolean adflag=true;



// methode for to show add

    public static void adsDisplayFlag(boolean flag, int appcounter, int parsecounter, int init_appcounter, int init_parsecounter, boolean onlyonce, Context activity, int act_id, String activityname){

        // Here flag is the remote on/off switch, appcounter and parsecounter are the visit count
        // and its remote threshold, and the init pair holds the ad back until enough initial
        // visits. When appcounter is exactly 1000 and flag and the init gate hold, this branch is
        // taken, so with onlyonce false nothing is shown and the threshold branch below is not
        // tried.
        if(flag==true&&appcounter==1000&&(init_appcounter>=init_parsecounter)){
                // In the 1000 case the ad is shown only while FullScreen_App_OnlyOnce is true;
                // setCounter(act_id) with an even id then stores "false", so it does not repeat.
                if (onlyonce == true) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        // Resets the visit counter to -1 after showing; the next checkAddFlag
                        // makes it 0.
                        setCounter(act_id, activity, activityname);
                    }
                }
        }
        else if(flag==true&&(appcounter>=parsecounter)&&(init_appcounter>=init_parsecounter)) {
                // Threshold case: with parsecounter 5 and a counter reset to -1, six increments
                // (0, 1, 2, 3, 4, 5) are needed before the ad shows again.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // Passing act_id-1 flips the parity used by setCounter, so an even act_id
                    // stores OnlyOnce "true" here, while the 1000 branch would store "false".
                    setCounter(act_id-1,activity,activityname);
                }
        }
    }
//FullScreen_App_OnlyOnce --key, false--value

    public static void setCounter(int id, Context c,String activityname) {
        // Both branches reset the visit counter to -1; only the OnlyOnce value depends on parity:
        // "false" for even ids and "true" for odd ones.
        if (id % 2 == 0) {
            setPreferencesCustom(c, AdFlags.FullScreen_AppCounter, "-1",activityname);
            setPreferencesCustom(c, AdFlags.FullScreen_App_OnlyOnce, "false",activityname);
        } else {
            setPreferencesCustom(c, AdFlags.FullScreen_AppCounter, "-1",activityname);
            setPreferencesCustom(c, AdFlags.FullScreen_App_OnlyOnce, "true",activityname);
        }
    }


// methode for to start count for setting addflag
    public static void setQueryFireTime(Context c,String[] activityname) {

        // Time of the last remote apply, stored by setAdsFlagsUsingParse; it defaults to "0", so
        // the first check sees a very large gap.
        long query_fire_time = Long.parseLong(getPreferencesCustom(c, AdFlags.QueryFlag_FireTme,"Query"));
        long system_current_time = System.currentTimeMillis();
        // QueryFlag_Time holds hours taken from row id 1001; for example, 2 becomes 2*60*60*1000 =
        // 7,200,000 ms. The default "0" makes the interval zero.
        long time_hr = stringToint(getPreferencesCustom(c, AdFlags.QueryFlag_Time,"Query")) * 60 * 60 * 1000;     // HR into millisec
        long diff = system_current_time - query_fire_time;
        // The absolute value means a clock set backwards still counts as elapsed time rather than
        // blocking the refresh.
        if (diff < 0)
            diff = -diff;
        // With the query switch on, the fetch runs only once the interval has passed; with it off
        // (the default), the fetch runs on every call.
        if (toBoolean(getPreferencesCustom(c, AdFlags.QueryFlag_ON_OFF,"Query"))) {
            if (diff >= time_hr) {
                setAdsFlagsUsingParseFirebase(c);
            }
        } else {
            setAdsFlagsUsingParseFirebase(c);
        }
    }

// methode to check add show or not

    public static void ShowAd(Context c,int id,String Actvity_name) {
            // Needs the settings object to exist; purchased users never reach the show decision.
            if (ActivityMainOptions.settings!=null) {
                if (ActivityMainOptions.settings.getPurchaseFlag() == false) {
                    // Reads the six per-activity values, falling back to the getPreferences
                    // defaults (flag off, counters -1, OnlyOnce true), and hands them to the show
                    // decision.
                    adsDisplayFlag(toBoolean(getPreferencesCustom(c, AdFlags.FullScreen_Flag_ON_OFF,Actvity_name)), stringToint(getPreferencesCustom(c, AdFlags.FullScreen_AppCounter,Actvity_name))
                            , stringToint(getPreferencesCustom(c, AdFlags.FullScreen_ParseCounter,Actvity_name)), stringToint(getPreferencesCustom(c, AdFlags.FullScreen_Init_AppCounter,Actvity_name)),
                            stringToint(getPreferencesCustom(c, AdFlags.FullScreen_Init_ParseCounter,Actvity_name)), toBoolean(getPreferencesCustom(c, AdFlags.FullScreen_App_OnlyOnce,Actvity_name)), c, id,Actvity_name);
                }
            }
    }

// methode to store remote ad data locally
    public static void setAdsFlagsUsingParse(Context c,String[] activityname) {
        // Ids, counters and inits in each row must be decimal strings for Integer.parseInt.
        if (adList != null) {
            boolean adsflag;
            String adsName;
            int adsId;
            int adscounter;
            int adsInit;
            for (int i = 0; i < adList.size(); i++) {
                adsId = Integer.parseInt(adList.get(i).getAct_Id());
                adsName = adList.get(i).getAct_Name();
                adsflag = Boolean.parseBoolean(adList.get(i).getAct_Flag());
                adscounter = Integer.parseInt(adList.get(i).getAct_Counter());
                adsInit = Integer.parseInt(adList.get(i).getAct_Init());

                // Each row is checked against every registered activity name; a row applies to an
                // activity when the row's name contains that activity name as a substring.
                for (int j = 0; j < activityname.length; j++) {
                    // Even ids up to 200 or from 300 upward (except 1102) are interstitial
                    // settings; the even ids 202 to 208 fall through to their native-ad branches
                    // below.
                    if ((adsId % 2 == 0 && adsId != 1102 && adsId <= 200)||(adsId % 2 == 0 && adsId != 1102 && adsId >= 300)) {
                        if (adsName.contains(activityname[j])) {
                            setPreferencesCustom(c, AdFlags.FullScreen_Flag_ON_OFF, "" + adsflag,activityname[j]);
                            setPreferencesCustom(c, AdFlags.FullScreen_ParseCounter, "" + adscounter,activityname[j]);
                            setPreferencesCustom(c, AdFlags.FullScreen_Init_ParseCounter, "" + adsInit,activityname[j]);
                        }
                    } else if (adsId < 1000 && adsId <= 200) {
                        if (adsName.contains(activityname[j])) {
                            setPreferencesCustom(c, AdFlags.Banner_Flag_ON_OFF, "" + adsflag,activityname[j]);
                            setPreferencesCustom(c, AdFlags.Banner_Init_Parse, "" + adsInit,activityname[j]);
                        }
                    } else if (adsId == 207) {
                        // Native-ad ids 201 to 208 each set one switch under a fixed group name,
                        // regardless of the activity names; the same value is rewritten on every
                        // inner loop pass.
                        setPreferencesCustom(c, AdFlags.FaceboookAllFlag, ""+adsflag, "EditScreen_activity_native_facebook");
                    }else if (adsId == 204) {
                            setPreferencesCustom(c, AdFlags.FaceboookAllFlag, "" +adsflag, "FirstScreen_activity_native_facebook");
                    }else if (adsId == 208) {
                            setPreferencesCustom(c, AdFlags.FaceboookAllFlag, "" + adsflag, "ActivityAudioGallery_native_ads");
                    } else if (adsId == 201) {
                        setPreferencesCustom(c, AdFlags.FaceboookAllFlag, "" + adsflag, "Gallery_activity_native_facebook");
                    } else if (adsId == 202) {
                        setPreferencesCustom(c, AdFlags.FaceboookAllFlag, "" + adsflag, "Gallery_activity_inside_native_facebook");
                    } else if (adsId == 205) {
                        setPreferencesCustom(c, AdFlags.FaceboookAllFlag, "" + adsflag, "Exit_native_facebook_ads");
                    } else if (adsId == 206) {
                        setPreferencesCustom(c, AdFlags.FaceboookAllFlag, "" +adsflag, "Genration_activity_native_facebook_ads");
                    } else if (adsId == 203) {
                        setPreferencesCustom(c, AdFlags.FaceboookAllFlag, "" + adsflag, "OutputList_activity_native_facebook");
                    } else if (adsId == 1001) {
                        // Row 1001 controls refresh throttling: its flag turns the interval check
                        // on, and its counter is the interval in hours.
                        setPreferencesCustom(c, AdFlags.QueryFlag_ON_OFF, "" + adsflag,"Query");
                        setPreferencesCustom(c, AdFlags.QueryFlag_Time, "" + adscounter,"Query");
                    } else if (adsId == 1102) {
                        // Row 1102 is kept out of the interstitial branch so that its counter
                        // becomes the in-app prompt threshold.
                        setPreferencesCustom(c, AdFlags.InappAleart_Flag_ON_OFF, "" + adsflag,"Inapp_activity_dialog");
                        setPreferencesCustom(c, AdFlags.InappAleart_ParseCounter, "" + adscounter,"Inapp_activity_dialog");
                    } else if(adsId == 1101) {
                        // Row 1101 sets the rating prompt switch and the threshold that
                        // setRateInappPlan compares against.
                        setPreferencesCustom(c, AdFlags.RatingAleart_Flag_ON_OFF, "" + adsflag,"Rating_dialog_show");
                        setPreferencesCustom(c, AdFlags.RatingAleart_ParseCounter, "" + adscounter,"Rating_dialog_show");
                    }
                }
                // Records the apply time that setQueryFireTime reads; it is written once per row,
                // so the time of the last row remains.
                setPreferencesCustom(c, AdFlags.QueryFlag_FireTme, "" + System.currentTimeMillis(),"Query");
            }
        }
    }


// methode for to increse add counting
    public static void checkAddFlag(Context c,String activityname) {

        // The counters stop growing at 100001 and 1001, which keeps the values bounded; starting
        // from the default -1, the first call stores 0.
        if (stringToint(getPreferencesCustom(c, AdFlags.FullScreen_AppCounter, activityname)) <= 100000) {
            setPreferencesCustom(c, AdFlags.FullScreen_AppCounter, "" + (stringToint(getPreferencesCustom(c, AdFlags.FullScreen_AppCounter, activityname)) + 1),activityname);
        }
        if (stringToint(getPreferencesCustom(c, AdFlags.FullScreen_Init_AppCounter, activityname)) <= 1000) {
            setPreferencesCustom(c, AdFlags.FullScreen_Init_AppCounter, "" + (stringToint(getPreferencesCustom(c, AdFlags.FullScreen_Init_AppCounter, activityname)) + 1),activityname);
        }
        // Banner visit counter that show_bannerAdd compares with Banner_Init_Parse.
        if (stringToint(getPreferencesCustom(c, AdFlags.Banner_Init_App, activityname)) <= 1000) {
            setPreferencesCustom(c, AdFlags.Banner_Init_App, "" + (stringToint(getPreferencesCustom(c, AdFlags.Banner_Init_App, activityname)) + 1),activityname);
        }
    }


// methode for set add counter(facebook)
    public static void setAppCounter(Context c,String activityname) {

        // Increments the native-ad visit count for one name; with the default "0", the first call
        // stores 1.
        setPreferencesCustom(c, AdFlags.FaceboookAppCounter, "" + (stringToint(getPreferencesCustom(c, AdFlags.FaceboookAppCounter,activityname)) + 1),activityname);

    }

// methode for set add Init counter(facebook)
    public static void setInitAppCounter(Context c,String activityname) {

        // Same increment for the native-ad initial count, which also defaults to "0".
        setPreferencesCustom(c, AdFlags.FaceboookInitAppCount, "" + (stringToint(getPreferencesCustom(c, AdFlags.FaceboookInitAppCount,activityname)) + 1),activityname);

    }

    // methode for reset add Init counter(facebook)
    public static void resetInitAppCounter(Context c,String activityname) {
        // Both resets write "0", the same value getPreferences returns when the key is absent.
        setPreferencesCustom(c, AdFlags.FaceboookInitAppCount, "0",activityname);
    }

    // methode for reset  add counter(facebook)
    public static void resetAppCounter(Context c,String activityname) {
        setPreferencesCustom(c, AdFlags.FaceboookAppCounter, "0",activityname);
    }

    // methode for set preference using key and unique name.
    public static void setPreferencesCustom(Context context, String key, String value, String Activityname) {

        // Every stored key is the flag constant followed by the name, so each screen or group
        // keeps its own counters under the same constant.
        setPreferences(context, key + Activityname, value);
    }

    // methode for set preference using key and value
    public static void setPreferences(Context context, String key, String value) {
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        // Values are always stored as strings; numbers and booleans are read back through
        // stringToint and toBoolean.
        prefsEditor.putString(key, value);
        // commit writes to disk before returning.
        prefsEditor.commit();
    }

// methode for to get value check using key and unique name also default value
    public static String getPreferences(Context context, String key, String name) {
        // The key passed in is already constant plus name; the name is used only to rebuild each
        // candidate key and choose its default.
        String json = "";

        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The key is compared case-insensitively with each constant plus name, and the first match
        // picks the default returned when nothing is stored.
        if (key.equalsIgnoreCase(AdFlags.Banner_Flag_ON_OFF+name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.Banner_Init_App+name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.Banner_Init_Parse+name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_Flag_ON_OFF+name)) {
            json = appSharedPrefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_App_OnlyOnce+name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_AppCounter+name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_ParseCounter+name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_Init_AppCounter+name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_Init_ParseCounter+name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.QueryFlag_ON_OFF+name)) {
            json = appSharedPrefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookAllFlag+name)) {
            json = appSharedPrefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.QueryFlag_FireTme+name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.QueryFlag_Time+name)) {
            json = appSharedPrefs.getString(key, "0");
        }
        else if (key.equalsIgnoreCase(AdFlags.purchaseFlag+name)) {
            json = appSharedPrefs.getString(key, "false");
        }

        else if (key.equalsIgnoreCase(AdFlags.FaceboookInputGallery+name)) {
            json = appSharedPrefs.getString(key, "true");
        }else if (key.equalsIgnoreCase(AdFlags.FaceboookFireAdFlag+name)) {
            json = appSharedPrefs.getString(key, "true");
        }else if (key.equalsIgnoreCase(AdFlags.FaceboookInitAppCount+name)) {
            json = appSharedPrefs.getString(key, "0");
        }else if (key.equalsIgnoreCase(AdFlags.FaceboookInitFireCount+name)) {
            json = appSharedPrefs.getString(key, "7");
        }else if (key.equalsIgnoreCase(AdFlags.FaceboookAppCounter+name)) {
            json = appSharedPrefs.getString(key, "0");
        }else if (key.equalsIgnoreCase(AdFlags.FaceboookFireCounter+name)) {
            json = appSharedPrefs.getString(key, "4");
        }
        else if (key.equalsIgnoreCase(AdFlags.FaceboookInputGalleryMultiAddTrueFalse+name)) {
            json = appSharedPrefs.getString(key, "false");
        }else if (key.equalsIgnoreCase(AdFlags.FaceboookInputGalleryMultiAddCounter+name)) {
            json = appSharedPrefs.getString(key, "20");
        }else if (key.equalsIgnoreCase(AdFlags.Rating_InappCounter+name)) {
            // Rating and in-app visit counters start at 3 and 5, against thresholds of 7 and 10.
            // With defaults, four calls to RateInappcounterIncrease bring the rating counter to 7
            // while the in-app counter is only 9, so the rating dialog comes first.
            json = appSharedPrefs.getString(key, "3");
        }else if (key.equalsIgnoreCase(AdFlags.Inapp_counter+name)) {
            json = appSharedPrefs.getString(key, "5");
        }
        else if (key.equalsIgnoreCase(AdFlags.InappAleart_Flag_ON_OFF+name)) {
            json = appSharedPrefs.getString(key, "true");
        }else if (key.equalsIgnoreCase(AdFlags.InappAleart_ParseCounter+name)) {
            json = appSharedPrefs.getString(key, "10");
        }
        else if (key.equalsIgnoreCase(AdFlags.RatingAleart_Flag_ON_OFF+name)) {
            json = appSharedPrefs.getString(key, "true");
        }else if (key.equalsIgnoreCase(AdFlags.RatingAleart_ParseCounter+name)) {
            json = appSharedPrefs.getString(key, "7");
        }else if (key.equalsIgnoreCase(AdFlags.RatingAleart_Flag_show_never+name)) {
            json = appSharedPrefs.getString(key, "false");
        }else if (key.equalsIgnoreCase(AdFlags.InappAleart_Flag_show_never+name)) {
            json = appSharedPrefs.getString(key, "false");
        }else if (key.equalsIgnoreCase(AdFlags.appVersionflagSetUnset+name)) {
            json = appSharedPrefs.getString(key, "true");
        }else if (key.equalsIgnoreCase(AdFlags.appVersionNew+name)) {
            json = appSharedPrefs.getString(key, "0");
        }else if (key.equalsIgnoreCase(AdFlags.appVersionPrev+name)) {
            json = appSharedPrefs.getString(key, "0");
        }else if (key.equalsIgnoreCase(AdFlags.userType+name)) {
            json = appSharedPrefs.getString(key, "0");
        }else if (key.equalsIgnoreCase(AdFlags.Purchage_Feature_flag_ON_OFF+name)) {
            json = appSharedPrefs.getString(key, "false");
        }else if (key.equalsIgnoreCase(AdFlags.PurchageAppCounter+name)) {
            json = appSharedPrefs.getString(key, "0");
        }else if (key.equalsIgnoreCase(AdFlags.PurchageParseCounter+name)) {
            json = appSharedPrefs.getString(key, "2");
        }else if (key.equalsIgnoreCase(AdFlags.FirebaseRepeate+name)) {
            json = appSharedPrefs.getString(key, "5");
        }else if (key.equalsIgnoreCase(AdFlags.Local+name)) {
            json = appSharedPrefs.getString(key, "5");
        }
        // A key that matches no constant keeps the empty string and returns null, as does an empty
        // stored value.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return json;
    }

// methode for get preferance using key and name
    public static String getPreferencesCustom(Context context, String key, String ActvityName) {
        // Builds the stored key and also passes the bare name, so getPreferences can match the
        // defaults.
        return getPreferences(context, key + ActvityName,ActvityName);
    }


// mthode for to convert string into int
    public static int stringToint(String s1) {
        // Each character after an optional leading '-' is taken as the digit value c - '0'; for
        // example, "-12" gives 1, then 12, then -12. The input must be non-null and non-empty.
        int number = 0;
        boolean sign = false;
        int len = s1.length();
        int i=0;
        if (s1.charAt(0) == '-') {
            sign = true;
            i=1;
        }
        while (i < len) {
            number *= 10;
            number += s1.charAt(i++) - '0';
        }
        if (sign) {
            number = -number;
        }
        return number;
    }

// methode for to convert string into boolean
    public static boolean toBoolean(String string) {
        // Boolean.parseBoolean returns true only for "true" in any letter case, and false for null
        // or anything else, so a null preference reads as false.
        boolean tmp = false;
        try {
            tmp = Boolean.parseBoolean(string);
        } catch (Exception e) {
        }
        return tmp;
    }

// methode for to show inapp screen or rate dialog when its counter is reached
    public static void setRateInappPlan(Context c) {
        // The in-app purchase prompt takes priority over the rating prompt. It needs its switch
        // on, the visit count at or above the remote threshold, and no purchase in
        // ActivityMainOptions.settings, which must be set.
        if (toBoolean(getPreferencesCustom(c, AdFlags.InappAleart_Flag_ON_OFF,"Inapp_activity_dialog")) && stringToint(getPreferencesCustom(c, AdFlags.Inapp_counter,"firstactivity")) >=
                stringToint(getPreferencesCustom(c, AdFlags.InappAleart_ParseCounter,"Inapp_activity_dialog")) && ActivityMainOptions.settings.getPurchaseFlag()==false) {
            // The counter is reset before launching, so the prompt waits for another full
            // threshold.
            setPreferencesCustom(c, AdFlags.Inapp_counter, "0","firstactivity");
            c.startActivity(new Intent(c, InAppActivity.class));
        } else if (toBoolean(getPreferencesCustom(c, AdFlags.RatingAleart_Flag_ON_OFF,"Rating_dialog_show")) && stringToint(getPreferencesCustom(c, AdFlags.Rating_InappCounter,"firstactivity")) >=
                stringToint(getPreferencesCustom(c, AdFlags.RatingAleart_ParseCounter,"Rating_dialog_show"))) {
            // The rating counter is reset even when the never-show flag suppresses the dialog.
            setPreferencesCustom(c, AdFlags.Rating_InappCounter, "0","firstactivity");
            if (toBoolean(getPreferencesCustom(c, AdFlags.RatingAleart_Flag_show_never,"ratedialognever"))==false) {
                openDialog(c);
            }
        }

    }

// methode to shoa rate us dilog
    public static void openDialog(final Context c) {


        // The dialog cannot be cancelled, so the back key does not close it; only the buttons act
        // on it.
        final Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate);
        dialog.setCancelable(false);
        dialog.show();


        Button btnlike = (Button) dialog.findViewById(R.id.rate_us);
        btnlike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks rating as done, so setRateInappPlan and checkInappRateFlag stop offering
                // the dialog; this button leaves the dialog open.
                setPreferencesCustom(c, AdFlags.RatingAleart_Flag_show_never, "true","ratedialognever");
                try {
                    // Tries the store app's market scheme first and falls back to the web store
                    // page when no activity handles it.
                    c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.mergevideoeditor")));
                } catch (ActivityNotFoundException anfe) {
                    c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.mergevideoeditor")));
                }
            }
        });

        Button btnnothanks = (Button) dialog.findViewById(R.id.remind_me_later);
        btnnothanks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only dismisses; the caller already reset the counter, so the dialog returns once
                // the threshold is reached again.
                dialog.dismiss();
            }
        });
    }

// methode for to check internet connection
    public static boolean isOnline(Context c) {
        ConnectivityManager cm =
                (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means an active network exists and reports that it is connected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Printed to standard output on every check.
        System.out.println("Internet access");
        return netInfo != null && netInfo.isConnected();
    }

// methode for to set query firetime
    public static void setQueryFire(Context context, String[] activityname) {
        // Only the first call does anything; later calls find activity false.
        if (activity) {
            setQueryFireTime(context, activityname);
            activity = false;
        }
    }

// methode for to show banner add

    public static void show_bannerAdd(Context c,String Actvity_name) {
        // The banner needs its switch on (default true) and its visit count at or above the remote
        // init threshold. Both default to -1, so -1 >= -1 allows the banner before any remote data
        // arrives.
        if(toBoolean(getPreferencesCustom(c, AdFlags.Banner_Flag_ON_OFF,Actvity_name)) && (stringToint(getPreferencesCustom(c, AdFlags.Banner_Init_App,Actvity_name)) >=
                stringToint(getPreferencesCustom(c, AdFlags.Banner_Init_Parse,Actvity_name)))) {
            // The context must be an Activity whose layout contains mainadView; the view is kept
            // in the static field for the lifecycle calls.
            adView = (AdView) ((Activity) c).findViewById(R.id.mainadView);

            if (isOnline(c) && ActivityMainOptions.settings.getPurchaseFlag()==false)
            {
                adView.setVisibility(View.VISIBLE);
                // Loads only when online and not purchased; otherwise the view is hidden.
                adView.loadAd(new AdRequest.Builder().addTestDevice("C8E12BEC3ECFFBEA47993137E7142E7F").build());
            } else
            {
                adView.setVisibility(View.GONE);
            }

        }
    }

// diffrent thread call add

    public static void ShowingAd(final Context c, final int id, final boolean adview,final String Activity_name) {
        // The banner is handled at once on the caller's thread; counting and the interstitial
        // decision are posted through myHandler.
        if (adview) {
            show_bannerAdd(c,Activity_name);
        }

        // The worker thread only posts to myHandler, so updateUI runs on the handler's thread, not
        // on this new thread.
        Thread pulseThread = new Thread(new Runnable() {
            public void run() {
                doTask();
            }
        });
        // updateRunnable is assigned before the thread starts, so doTask posts this call's runnable.
        updateRunnable = new Runnable() {
            public void run() {
                try {
                    updateUI(c, id, adview,Activity_name);
                } catch (Exception ex) {
                }
            }
        };
        pulseThread.start();
    }

    public static void doTask() {

        // postAtTime takes an absolute uptime, so a fixed 500 ms is already past on a running
        // device, and the runnable runs at the next turn of the handler's queue.
        myHandler.postAtTime(updateRunnable, 500);
    }

    public static void updateUI(Context c, int id, boolean adview, String Activity_name) {

        // Counting comes before ShowAd so the decision sees this visit; for example, a counter of
        // 4 becomes 5 and meets a threshold of 5.
        checkAddFlag(c,Activity_name);
        ShowAd(c, id,Activity_name);
        // Drops any further queued posts of the current runnable.
        myHandler.removeCallbacks(updateRunnable);
    }

// methode for showing full screen add

    public static void showFirstscreenAdd(final Context c, final int id,final String activityname,String fullscreenadId) {

            // Needs ActivityMainOptions.settings to be set; purchased users get no interstitial
            // object.
            if(ActivityMainOptions.settings.getPurchaseFlag()==false) {
                // Each call replaces the shared interstitial, so later ShowAd calls work with the
                // newest one.
                interstitialAd = new InterstitialAd(c);
                interstitialAd.setAdUnitId(fullscreenadId);
                interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("033DBAF8651FA69BBC2CCB8C6F5A7418").build());
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The first successful load runs the same show decision as ShowAd with
                        // this screen's values; adflag is then cleared whether or not an ad was
                        // shown.
                        if (adflag) {
                            adsDisplayFlag(toBoolean(getPreferencesCustom(c, AdFlags.FullScreen_Flag_ON_OFF, activityname)), stringToint(getPreferencesCustom(c, AdFlags.FullScreen_AppCounter, activityname))
                                    , stringToint(getPreferencesCustom(c, AdFlags.FullScreen_ParseCounter, activityname)), stringToint(getPreferencesCustom(c, AdFlags.FullScreen_Init_AppCounter, activityname)),
                                    stringToint(getPreferencesCustom(c, AdFlags.FullScreen_Init_ParseCounter, activityname)), toBoolean(getPreferencesCustom(c, AdFlags.FullScreen_App_OnlyOnce, activityname)), c, id, activityname);
                            adflag = false;
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    // Reloading on close keeps a loaded ad ready for the next ShowAd; adflag is
                    // already false by then, so this load does not show by itself.
                    @Override
                    public void onAdClosed() {

                        // load the next ad once this one is closed
                        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("033DBAF8651FA69BBC2CCB8C6F5A7418").build());

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Called when the user has left the app.
                    }

                    @Override
                    public void onAdFailedToLoad(int error) {
                    }
                });

            }
    }


// methode for version naming/code

    public static void setVersionCode(Context c, boolean setusertype) {

        //get usertype for this current session
        if (toBoolean(getPreferencesCustom(c,AdFlags.appVersionflagSetUnset,"version"))) {
            // Runs while the set/unset flag reads true, which is its default before it is first
            // written: stores the installed versionName as the previous version and writes
            // "false".
            PackageManager manager = c.getPackageManager();
            PackageInfo info;
            try {
                info = manager.getPackageInfo(c.getPackageName(), 0);
                String versionName = info.versionName;
                setPreferencesCustom(c,AdFlags.appVersionPrev, versionName,"version");
                setPreferencesCustom(c,AdFlags.appVersionflagSetUnset, "false","version");
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        PackageManager manager = c.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(c.getPackageName(), 0);
            String versionName = info.versionName;
            // Afterwards the versionName is always stored under that same key; toBoolean is true
            // only for "true", so later calls skip the block above.
            setPreferencesCustom(c,AdFlags.appVersionflagSetUnset, versionName,"version");
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (setusertype) {
            // userType "0" means not yet set. It becomes 1 when the stored previous version
            // differs from appVersionNew (default "0"), and 2 when they match. A nonzero value is
            // never changed here.
            if (!getPreferencesCustom(c,AdFlags.appVersionPrev,"version").equals(getPreferencesCustom(c,AdFlags.appVersionNew,"version"))) {
                if (stringToint(getPreferencesCustom(c,AdFlags.userType,"version"))==0)
                {
                    //user type not set yet: mark as type 1
                    setPreferencesCustom(c,AdFlags.userType, "1","version");
                }
            } else {
                if (stringToint(getPreferencesCustom(c,AdFlags.userType,"version"))==0)
                {
                    //user type not set yet and versions match: mark as type 2
                    setPreferencesCustom(c,AdFlags.userType, "2","version");
                }
            }
        }
    }


// Methode for pause, resume or destroy the banner ad by lifecycle event

    public static void setUnsetBannerAd(String name,Context c) {
        // Lifecycle names match case-insensitively; each call does nothing for the banner when no
        // banner has been looked up yet.
        if (name.equalsIgnoreCase("onpause")) {
            if(adView!=null)
                adView.pause();
        }
        if (name.equalsIgnoreCase("onresume")) {
                if(adView!=null){
                    adView.resume();
                }
            // On resume, a user who has purchased since the banner loaded loses the banner.
            if (adView != null && ActivityMainOptions.settings.getPurchaseFlag()) {
                adView.setVisibility(View.GONE);
            }
        }
        if (name.equalsIgnoreCase("ondestroy")) {
            // Exceptions thrown by destroy are ignored.
            try{
                if(adView!=null){
                    adView.destroy();
                }
            }catch (Exception e){}
        }
    }


// methode for get ad flag

    public static void setAdsFlagsUsingParseFirebase(final Context c) {
        // addValueEventListener fires with the current data and again on every later change; each
        // call here registers another listener on "results".
        FirebaseDatabase.getInstance().getReference().child("results").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                    // The list is rebuilt from scratch, so rows deleted remotely disappear; each
                    // child must carry all five fields.
                    adList.clear();
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        String act_Counter = (postSnapshot.child("act_Counter").getValue().toString());
                        String act_Flag = (postSnapshot.child("act_Flag").getValue().toString());
                        String act_Id = (postSnapshot.child("act_Id").getValue().toString());
                        String act_Init = (postSnapshot.child("act_Init").getValue().toString());
                        String act_Name = (postSnapshot.child("act_Name").getValue().toString());
                        adList.add(new AdValueFirebase(act_Counter,act_Flag,act_Id,act_Init,act_Name));
                    }
                // Applies the rows to every registered activity name, which also refreshes the
                // stored fire time.
                setAdsFlagsUsingParse(c, ActivityMainOptions.allRegisterActivity);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancellation the preferences keep their previous values.
                Log.e("firebase data",""+databaseError);
            }
        });
    }


// for to increse inapp or ratedialog counter

public static void RateInappcounterIncrease(Context context){
    // Both counters start from the getPreferences defaults of 3 and 5, so the first call stores 4
    // and 6.
    int count=Integer.parseInt(getPreferencesCustom(context,AdFlags.Rating_InappCounter,"firstactivity"));
   count++;
    AdSettings_local.setPreferencesCustom(context, AdFlags.Rating_InappCounter, ""+count,"firstactivity");
    int count1=Integer.parseInt(getPreferencesCustom(context,AdFlags.Inapp_counter,"firstactivity"));
    count1++;
    AdSettings_local.setPreferencesCustom(context, AdFlags.Inapp_counter, ""+count1,"firstactivity");
}


public static boolean checkInappRateFlag(Context c){
    // Makes the same decision as setRateInappPlan but with no side effects, and the purchase check
    // reads the purchaseFlag preference under "InApp" (default false) instead of
    // ActivityMainOptions.settings.
    boolean flag=false;
    if (toBoolean(getPreferencesCustom(c, AdFlags.InappAleart_Flag_ON_OFF,"Inapp_activity_dialog")) && stringToint(getPreferencesCustom(c, AdFlags.Inapp_counter,"firstactivity")) >=
            stringToint(getPreferencesCustom(c, AdFlags.InappAleart_ParseCounter,"Inapp_activity_dialog"))
            && toBoolean(getPreferencesCustom(c, AdFlags.purchaseFlag,"InApp"))==false) {
        flag=true;
    } else if (toBoolean(getPreferencesCustom(c, AdFlags.RatingAleart_Flag_ON_OFF,"Rating_dialog_show")) && stringToint(getPreferencesCustom(c, AdFlags.Rating_InappCounter,"firstactivity")) >=
            stringToint(getPreferencesCustom(c, AdFlags.RatingAleart_ParseCounter,"Rating_dialog_show"))) {
        // Rating counts as due only while the never-show flag is still false.
        if (toBoolean(getPreferencesCustom(c, AdFlags.RatingAleart_Flag_show_never,"ratedialognever"))==false) {
            flag=true;
        }
        else{
            flag=false;
        }
    }

    else
        {
        flag=false;
    }

    return flag;
}




}
