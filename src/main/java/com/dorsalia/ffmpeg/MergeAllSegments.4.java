package com.dorsalia.ffmpeg;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MergeAllSegments extends Service {

    static  int id=0;
    static List<String> list = new ArrayList<String>();
    public static String landscapevideoandpotraitvideo = "";
    static  int width = 0;
    static int height= 0;
    public static String PotraitVideo = "";
    public static long potraitcheck = 0;
    public static boolean faidin_flag= false;
    public static int  scaled_flag=1000;
    public static int  outputflag=50;
    public static int fadeinflag=200;
    public static long check_for_same_height_width = 1;




     /**
      * Appends one ffmpeg filter-graph fragment per input to PotraitVideo or
      * landscapevideoandpotraitvideo; the strings are static and only ever appended to, so they
      * must be reset between merges or fragments from an earlier run stay in the graph.
      */
     public static void FadeInFadeoutTranstion(List<String> flaglist) {
         for (int i = 0; i < flaglist.size(); i++) {

             // When check_for_same_height_width equals the list size the first branch runs,
             // otherwise the second; the two differ only in the fade length of the non-portrait
             // fade branch (7 frames here, 10 in the other).
             if(check_for_same_height_width==flaglist.size())
             {

                 String newfilename = flaglist.get(0);
                 // Width and height come from the first file only, so in the portrait path every
                 // input is scaled to the first clip's frame size.
                 int height = MergeAllSegments.getheight(newfilename);
                 int width = MergeAllSegments.getwidth(newfilename);
                 Log.e("same with and hieght", "" + check_for_same_height_width);
                 Log.e("same potraitcheck=", "" + potraitcheck);

                 if (i == 0) {
                     String vfilePath = flaglist.get(0);
                     if (faidin_flag == false) {

                         // MAKING ALL IMAGE AND PHOTO TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {
                             PotraitVideo = PotraitVideo + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + i + "];";
                         } else {

                             // Fits the clip inside 480x480 keeping aspect ratio, then centres it
                             // with padding; e.g. 1280x720 scales to 480x270 and gets 105 pixels
                             // of padding above and below. The doubled backslash leaves a single
                             // escaped comma for ffmpeg inside min().
                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + i + "];";
                         }
                     } else {

                         // MAKING ALL IMAGE AND PHOTO TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {

                             // The scaled frame goes to a temporary label v<outputflag> and the
                             // fade writes the final v<i>, so later stages always refer to v<i>
                             // whether or not a fade was added.
                             PotraitVideo = PotraitVideo + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:7[v" + i + "];";
                         } else {
                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:7[v" + i + "];";
                         }
                     }
                 } else {
                     if (faidin_flag == false) {

                         // MAKING ALL IMAGE AND PHOTO TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {

                             // Only inputs after the first get an audio label a<i>; volume is set
                             // to 0 with the enable window between(t,0,0).
                             PotraitVideo = PotraitVideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + i + "];";
                         } else {

                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + i + "];";
                         }

                     } else {
                         // MAKING ALL IMAGE AND PHOTO  TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {
                             PotraitVideo = PotraitVideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:7[v" + i + "];";
                         } else {

                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:7[v" + i + "];";
                         }
                     }


                 }

             }
             else
             {

                 String newfilename = flaglist.get(0);
                 int height = MergeAllSegments.getheight(newfilename);
                 int width = MergeAllSegments.getwidth(newfilename);

                 if (i == 0) {

                     if (faidin_flag == false) {

                         // MAKING ALL IMAGE AND VIDEO TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {
                             PotraitVideo = PotraitVideo + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + i + "];";
                         } else {

                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + i + "];";
                         }
                     } else {

                         // MAKING ALL IMAGE AND  VIDEO TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {

                             PotraitVideo = PotraitVideo + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:7[v" + i + "];";
                         } else {
                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:10[v" + i + "];";
                         }
                     }

                 } else {

                     if (faidin_flag == false) {

                         // MAKING ALL IMAGE AND VIDEO TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {

                             PotraitVideo = PotraitVideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + i + "];";
                         } else {

                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + i + "];";
                         }

                     } else {
                         // MAKING ALL IMAGE AND  VIDEO TO SAME SIZE
                         if (potraitcheck == flaglist.size()) {
                             PotraitVideo = PotraitVideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=" + width + ":" + height + "" + ",setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:7[v" + i + "];";
                         } else {

                             landscapevideoandpotraitvideo = landscapevideoandpotraitvideo + "[" + i + ":a]volume=enable='between(t,0,0)':volume=0[a" + i + "];" + "[" + i + ":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v" + outputflag + "];[v" + outputflag + "]fade=in:0:10[v" + i + "];";
                         }
                     }

                 }
             }
             // outputflag grows once per input so every temporary label is unique within the
             // graph; it is static and never reset here, so labels keep climbing across calls.
             outputflag++;
             fadeinflag++;
             scaled_flag++;
         }


    }

    /**
     * Returns the duration in milliseconds; Long.parseLong throws if the retriever reports no
     * duration, and the retriever is then not released.
     */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String time = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long timeInmillisec = Long.parseLong(time);
        retriever.release();

        return timeInmillisec;
    }

    /**
     * Deletes the hidden .videoseg working folder; each step swallows its own exceptions so a
     * failure on primary storage does not stop the cleanup of secondary storage.
     */
    public static void  ClearAllResources()
    {
        try {
            String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg";
            File videoseg = new File(file_path);

            freeFile();
            DeleteRecursive(videoseg);
        }catch (Exception e){}
        try{
            // For old device
            if (android.os.Build.VERSION.SDK_INT < 19) {
                String file_path_old = System.getenv("SECONDARY_STORAGE") + "/.videoseg";
                File oldvideoseg = new File(file_path_old);

                freeFile();
                DeleteRecursive(oldvideoseg);
            }
        }catch (Exception e){}

    }


    /**
     * Broadcasts the result under the given action and starts SucessFlagGetService with flag 2 on
     * success and 3 otherwise, then kills the process whose id is stored in id and stops the
     * service.
     */
    private static void sendBroadcast(String operationfalg, String status, Context context) {
        if(status.equals("success")) {
            Intent new_intent = new Intent();
            new_intent.setAction(operationfalg);
            new_intent.putExtra("success", status);
            context.sendBroadcast(new_intent);

            Intent in = new Intent(context,SucessFlagGetService.class );
            in.putExtra("flag",2);
            in.putExtra("intent","video");
            context.startService(in);
            android.os.Process.killProcess(id);
            Stopservice1(context);

        }
        else
        { Intent new_intent = new Intent();
            new_intent.setAction(operationfalg);
            new_intent.putExtra("success", status);
            context.sendBroadcast(new_intent);

            Intent in = new Intent(context,SucessFlagGetService.class );
            in.putExtra("flag",3);
            in.putExtra("intent","video");
            context.startService(in);
            android.os.Process.killProcess(id);
            Stopservice1(context);}
    }
    /**
     * Height of the frame decoded by getFrameAtTime, not the metadata height; the finally block is
     * empty, so if there is no frame or an exception occurs the retriever is left unreleased.
     */
    public static int getheight(String newfilename1) {

        int height = 0;
        try {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            retriever.setDataSource(newfilename1);

            Bitmap bmp = retriever.getFrameAtTime();
            height = bmp.getHeight();

            retriever.release();
            return height;
        } finally {


        }


    }
    /**
     * Same as getheight but returns the frame width; the local is named height but holds the
     * width.
     */
    public static int getwidth(String newfilename1) {

        int height = 0;
        try {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            retriever.setDataSource(newfilename1);

            Bitmap bmp = retriever.getFrameAtTime();

            height = bmp.getWidth();

            retriever.release();
            return height;
        } finally {


        }


    }

    /**
     * Picks the MergedVideos folder and returns the path of VidMerge.txt inside it, creating the
     * folder if needed.
     */
    public static  String getVideoTextFilePath1() {
        File dir;
        if (Build.VERSION.SDK_INT < 19) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                // For devices older than API 19 which have a secondary storage
                String file_path = System.getenv("SECONDARY_STORAGE") + "/MergedVideos";
                dir = new File(file_path);
                // Secondary storage is used only when it has at least 150000000 bytes free (about
                // 143 MB); otherwise primary external storage is used.
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
                    dir = new File(file_path);
                    if (!dir.exists())
                        dir.mkdirs();
                } else {
                    // Falls back to primary storage when the secondary folder neither exists nor
                    // can be created.
                    if (!dir.exists() && !dir.mkdirs()) {
                        file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
                        dir = new File(file_path);
                        if (!dir.exists())
                            dir.mkdirs();
                    }
                }
            } else {
                String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
                dir = new File(file_path);
                if (!dir.exists())
                    dir.mkdirs();
            }
        } else {

            //For rest of the devices
            String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
            dir = new File(file_path);
            if (!dir.exists())
                dir.mkdirs();
        }

        String outputVideoFile = dir.getAbsolutePath() + "/VidMerge.txt";
        return outputVideoFile;
    }
}
