/*
 * Groups named text constants for banners, full-screen ads, rating and purchase prompts, version
 * checks and other settings, and each value is the same text as its field name, spelling included.
 * The fields are static but not final, so assigning one anywhere changes the value for every later
 * reader.
 */
package com.dorsalia.showad;

public class AdFlags
{
    // Banner Flags,RemoveAd Flags
    public static String purchaseFlag = "purchaseFlag";
    public static String Banner_Flag_ON_OFF = "Banner_Flag_ON_OFF";
    public static String Banner_Init_Parse = "Banner_Init_Parse";
    public static String Banner_Init_App = "Banner_Init_App";

    //FullScreen Ad Flags
    public static String FullScreen_Flag_ON_OFF = "FullScreen_Flag_ON_OFF";
    public static String FullScreen_ParseCounter = "FullScreen_ParseCounter";
    public static String FullScreen_AppCounter = "FullScreen_AppCounter";
    public static String FullScreen_Init_ParseCounter = "FullScreen_Init_ParseCounter";
    public static String FullScreen_Init_AppCounter = "FullScreen_Init_AppCounter";
    public static String FullScreen_App_OnlyOnce = "FullScreen_App_OnlyOnce";

     //Facebook ad Flags
    public static String FaceboookInitAppCount= "FaceboookInitAppCount";
    public static String FaceboookInitFireCount="FaceboookInitFireCount";
    public static String FaceboookAppCounter = "FaceboookAppCounter";
    public static String FaceboookFireCounter="FaceboookFireCounter";
    public static String FaceboookAppAdFlag = "FaceboookAppAdFlag";
    public static String FaceboookFireAdFlag = "FaceboookFireAdFlag";
    public static String FaceboookInputGallery = "FaceboookInputGallery";
    public static String FaceboookInputGalleryMultiAddTrueFalse = "FaceboookInputGalleryMultiAddTrueFalse";
    public static String FaceboookInputGalleryMultiAddCounter = "FaceboookInputGalleryMultiAddCounter";

    public static String FaceboookAllFlag = "FaceboookAllFlag";

    /**
     * QueryFlag_FireTme keeps its missing letter in the value as well.
     */
    public static String QueryFlag_ON_OFF = "QueryFlag_ON_OFF";
    public static String QueryFlag_Time = "QueryFlag_Time";
    public static String QueryFlag_FireTme = "QueryFlag_FireTme";

    public static String Rating_InappCounter = "Rating_InappCounter";

    public static String Inapp_counter = "Inapp_counter";


//Rate us Aleart
    public static String RatingAleart_ParseCounter = "RatingAleart_ParseCounter";
    public static String RatingAleart_Flag_ON_OFF = "RatingAleart_Flag_ON_OFF";
    public static String RatingAleart_Flag_show_never = "RatingAleart_Flag_show_never";

  //IAPAleart
    public static String InappAleart_ParseCounter = "InappAleart_ParseCounter";
    public static String InappAleart_Flag_ON_OFF = "InappAleart_Flag_ON_OFF";
    public static String InappAleart_Flag_show_never = "InappAleart_Flag_show_never";

 //APP UPDATE VERSION
    public static String appVersionPrev = "appVersionPrev";
    public static String appVersionNew = "appVersionNew";
    public static String appVersionflagSetUnset = "appVersionflagSetUnset";



 //Main INapp
    public static String userType = "userType";
    /**
     * Purchage is spelled this way in both the names and the values.
     */
    public static String Purchage_Feature_flag_ON_OFF = "Purchage_Feature_flag_ON_OFF";
    public static String PurchageParseCounter = "PurchageParseCounter";
    public static String PurchageAppCounter = "PurchageAppCounter";




//Firebase
    public static String FirebaseRepeate = "FirebaseRepeate";


    public static String Local = "Local";
}
