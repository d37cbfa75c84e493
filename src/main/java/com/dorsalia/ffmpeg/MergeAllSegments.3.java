package com.dorsalia.ffmpeg;

import android.app.Service;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds ffmpeg filtergraph text in static fields. Results accumulate across calls, so callers
 * must reset the strings and counters before building a new graph.
 */
public class MergeAllSegments extends Service {
    /**
     * Compared with the clip count: when it equals the list size, every clip takes the portrait
     * branch and is scaled to the first clip's exact size. Otherwise every clip is boxed into
     * 480x480.
     */
    public static long potraitcheck = 0;
    public static String PotraitVideo = "";
    /**
     * Compared with the clip count. Both of its branches in the transition methods emit the same
     * chains.
     */
    public static long check_for_same_height_width = 1;
    static List<String> list = new ArrayList<String>();
    static int width, height;
    /**
     * The label counters below start far apart (50, 7000, 9000, 11000, 44000, 50000). This keeps
     * temporary pad names such as [bg9000] or [v44000] from colliding with each other or with the
     * per-clip outputs [v0]..[vN].
     */
    public static int scaled_flag = 1000;
    public static int transition_scale = 50000;
    public static int outputflag = 50;
    public static String landscapevideoandpotraitvideo = "";
    public static int counter_forground_video = 7000;
    public static int counter_background_video = 9000;
    public static int counter_out_video = 11000;
    public static int counter_transpose_video = 44000;


    // Appends ffmpeg filter chains that slide each clip in from the top over the last 2 seconds of the previous clip.
    public static void TopToBottemTransition(List<String> seq_paths) {
        // Always taken from the first clip, so every clip is forced to the first clip's dimensions
        // in the portrait branch.
        int height1 = 0, width1 = 0;

        for (int j = 0; j < seq_paths.size(); j++) {


            if (check_for_same_height_width == seq_paths.size()) {
                // all videos have the same size
                String pf = seq_paths.get(0);

                height1 = getheight(pf);
                width1 = getwidth(pf);

                if (j == 0) {

                    if (potraitcheck == seq_paths.size()) {
                        // The first clip has no predecessor, so it is only scaled and labelled
                        // [v0] with square pixels.
                        PotraitVideo += "[" + j + ":v]scale=" + width1 + ":" + height1 + ",setsar=1:1" + "[v" + j + "];";
                    } else {

                        // The commas inside min() are escaped so the filtergraph parser does not
                        // split the filter there. For example, 1280x720 scales to 480x270 and is
                        // padded with (480-270)/2 = 105 rows top and bottom. A 720x1280 clip
                        // becomes 270x480 with 105 columns of padding each side.
                        landscapevideoandpotraitvideo += "[" + j + ":v]scale=" + "min(iw*480/ih\\,480):" + "min(480\\," + "ih*480/iw)," + " pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1" + "[v" + j + "];";

                    }

                } else {



                    // take the last 2 seconds of the previous clip

                    if (potraitcheck == seq_paths.size()) {

                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        // Integer division truncates to whole seconds, so 12345 ms gives 12 and
                        // the trim covers 10..12 s. A predecessor shorter than 2 s yields a
                        // negative trim start.
                        duration = duration / 1000;

                        // Clip j's audio is silenced for its first 2 s while the predecessor's
                        // tail is on screen. With [fg] as the base input, the trimmed tail [bg] is
                        // drawn on top at y = 200*t, so it sits 400 px lower after 2 s. setpts
                        // restarts both streams at zero so t counts from the transition start.
                        PotraitVideo += "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) + "," + "scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + counter_transpose_video + "];" + "[v" + counter_transpose_video + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + transition_scale + "];" + "[v" + transition_scale + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),(0+(t-0)*200), NAN)'" + "[v" + j + "];";

                    } else {

                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        duration = duration / 1000;
                        landscapevideoandpotraitvideo +=
                                "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) +
                                        ",scale=" + "min(iw*480/ih\\,480):" + "min(480\\," + "ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1[v" + counter_transpose_video + "];" +
                                        "[v" + counter_transpose_video + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=min(iw*480/ih\\,480):" + "min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1[v" + transition_scale + "];" + "[v" + transition_scale + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),(0+(t-0)*200), NAN)'" + "[v" + j + "];";

                    }
                }

            } else {

                // videos of different sizes
                String pf = seq_paths.get(0);
                height1 = getheight(pf);
                width1 = getwidth(pf);
                if (j == 0) // no transition for the first clip
                {


                    if (potraitcheck == seq_paths.size()) {


                        PotraitVideo += "[" + j + ":v]scale=" + width1 + ":" + height1 + ",setsar=1:1" + "[v" + j + "];";
                    } else {
                        landscapevideoandpotraitvideo +=
                                "[" + j + ":v]scale=" + "min(iw*480/ih\\,480):" + "min(480\\," + "ih*480/iw)," + " pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1" + "[v" + j + "];";
                    }

                } else {


                    if (potraitcheck == seq_paths.size()) {


                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        duration = duration / 1000;

                        PotraitVideo +=
                                "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) + "," +
                                        "scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + counter_transpose_video + "];" + "[v" + counter_transpose_video + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + transition_scale + "];" + "[v" + transition_scale + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),(0+(t-0)*200), NAN)'" + "[v" + j + "];";

                    } else {
                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        duration = duration / 1000;


                        landscapevideoandpotraitvideo +=
                                "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) +
                                        ",scale=" + ""
                                        + "min(iw*480/ih\\,480):" + "min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,"
                                        + "setsar=1:1[v" + counter_transpose_video + "];" + "[v" + counter_transpose_video + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=min(iw*480/ih\\,480):" + "min(480\\,ih*480/iw)," + " pad=480:480:(480-iw)/2:(480-ih)/2,"

                                        + "setsar=1:1[v" + transition_scale + "];" + "[v" + transition_scale + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),(0+(t-0)*200), NAN)'" + "[v" + j + "];";


                    }
                }
            }
            // Advanced on every pass, including j == 0. Each clip's temporary labels must be
            // unique within the whole graph, not only within this method.
            counter_background_video++;
            counter_forground_video++;
            counter_out_video++;
            outputflag++;
            transition_scale++;
            counter_transpose_video++;
            scaled_flag++;
        }
    }


    // Appends ffmpeg filter chains that slide each clip in from the bottom over the last 2 seconds of the previous clip.
    public static void BottemToTopTransition(List<String> seq_paths) {

        int height1 = 0, width1 = 0;

        for (int j = 0; j < seq_paths.size(); j++) {
            if (check_for_same_height_width == seq_paths.size()) {
                // all videos have the same size
                String pf = seq_paths.get(0);
                height1 = getheight(pf);
                width1 = getwidth(pf);
                if (j == 0) // no transition for the first clip
                {
                    if (potraitcheck == seq_paths.size()) {
                        PotraitVideo += "[" + j + ":v]scale=" + width1 + ":" + height1 + ",setsar=1:1" + "[v" + j + "];";
                    } else {
                        landscapevideoandpotraitvideo += "[" + j + ":v]scale=" + "min(iw*480/ih\\,480):" + "min(480\\," + "ih*480/iw)," + " pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1" + "[v" + j + "];";
                    }
                } else {
                    // take the last 2 seconds of the previous clip
                    if (potraitcheck == seq_paths.size()) {

                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        duration = duration / 1000;
                        // The overlay y is 200 - 400*t: the tail starts 200 px down, reaches 0 at
                        // t = 0.5 s, and is 600 px above the top at t = 2 s.
                        PotraitVideo += "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) + "," + "scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + outputflag + "];" + "[v" + outputflag + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + counter_out_video + "];" + "[v" + counter_out_video + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),-(-200+(t-0)*400), NAN)'" + "[v" + j + "];";
                    } else {
                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        duration = duration / 1000;
                        landscapevideoandpotraitvideo +=
                                "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) +
                                        ",scale=" + "min(iw*480/ih\\,480):" + "min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1[v" + outputflag + "];" + "[v" + outputflag + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=min(iw*480/ih\\,480):" + "min(480\\,ih*480/iw)," + " pad=480:480:(480-iw)/2:(480-ih)/2," +
                                        "setsar=1:1[v" + counter_out_video + "];" + "[v" + counter_out_video + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),-(-200+(t-0)*400), NAN)'" + "[v" + j + "];";
                    }
                }

            } else {

                String pf = seq_paths.get(0);
                height1 = getheight(pf);
                width1 = getwidth(pf);

                if (j == 0) // no transition for the first clip
                {

                    if (potraitcheck == seq_paths.size()) {

                        PotraitVideo += "[" + j + ":v]scale=" + width1 + ":" + height1 + ",setsar=1:1" + "[v" + j + "];";
                    } else {

                        landscapevideoandpotraitvideo += "[" + j + ":v]scale=" + "min(iw*480/ih\\,480):" + "min(480\\," + "ih*480/iw)," + " pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1" + "[v" + j + "];";
                    }

                } else {


                    if (potraitcheck == seq_paths.size()) {

                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        duration = duration / 1000;
                        PotraitVideo += "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) + "," + "scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + outputflag + "];" + "[v" + outputflag + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=" + width1 + ":" + height1 + "," + "setsar=1:1[v" + counter_out_video + "];" + "[v" + counter_out_video + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),-(-200+(t-0)*400), NAN)'" + "[v" + j + "];";

                    } else {

                        long duration = getDuration(seq_paths.get(j - 1));//in milisecond
                        duration = duration / 1000;

                        landscapevideoandpotraitvideo +=
                                "[" + j + ":a]volume=enable=" + "'between(t,0,2)':" + "volume=0[a" + j + "];[" + (j - 1) + ":v]trim=start=" + (duration - 2) + ":end=" + (duration) +
                                        ",scale=" + "min(iw*480/ih\\,480):" + "min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2," + "setsar=1:1[v" + outputflag + "];" + "[v" + outputflag + "]setpts=PTS-STARTPTS[bg" + counter_background_video + "];" + "[" + j + ":v]scale=min(iw*480/ih\\,480):" + "min(480\\,ih*480/iw)," + " pad=480:480:(480-iw)/2:(480-ih)/2," +
                                        "setsar=1:1[v" + counter_out_video + "];" + "[v" + counter_out_video + "]setpts=PTS-STARTPTS[fg" + counter_forground_video + "];" + "[fg" + counter_forground_video + "][bg" + counter_background_video + "]overlay=x=0:y=" + "'if(gte(t,0),-(-200+(t-0)*400), NAN)'" + "[v" + j + "];";

                    }
                }
            }
            // All counters advance together even though this method reads only some of them, so
            // label ranges stay in step with TopToBottemTransition.
            counter_background_video++;
            counter_forground_video++;
            counter_out_video++;
            outputflag++;
            transition_scale++;
            counter_transpose_video++;
            scaled_flag++;
        }
    }
}
