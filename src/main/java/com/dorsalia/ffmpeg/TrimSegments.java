/*
 * Runs as a started service that cuts one segment from a video with ffmpeg stream copy and writes
 * it to the .videoseg folder. onStartCommand copies the timing extras into static fields and
 * starts CutVideoSegments, whose worker thread checks whether the source has an audio track. With
 * sound, the cut file is final and success is broadcast. Without sound, the thread first writes an
 * ffmpeg concat list into Audfile.txt that repeats one audio file, cuts the segment under a
 * temporary name and hands it to MergeAudio. Each path ends by killing a remembered process and
 * stopping this service, and Stopservice1 resets counter and audionull for the next run.
 */
package com.dorsalia.ffmpeg;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.dorsalia.mergevideoeditor.ActivityMainOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class TrimSegments extends Service {

	long end;
	long start;
	/**
	 * mx and min hold the "endt" and "sttime" extras, which the worker parses as longs; their
	 * difference divided by 1000 is compared with audiotime.
	 */
	public static String mx;
	public static String min;

	public static String startaudio;
	/**
	 * Extension of the source file, reused for each output name by getVideoPath and passed on to
	 * MergeAudio.
	 */
	public static String extension = "";
	/**
	 * Concat list text built up one line at a time; Stopservice1 does not clear it, so it keeps
	 * growing across runs within one process.
	 */
	public static String finalaudiopath = "";
	/**
	 * HAS_AUDIO metadata of the source, null when the key is missing, which the worker treats as a
	 * silent video; if reading throws, it stays "" and counts as having sound.
	 */
	static String audionull = "";

	public static String previousurl;
	public static String getvideopath;
	static int id;
	/**
	 * Seconds each list line counts for when the concat list is sized.
	 */
	public static long audiotime = 5;
	/**
	 * Number of list lines counted so far; it is seeded from the "counter" extra and reset to 0 by
	 * Stopservice1.
	 */
	static int counter = 0;
	public static String audioname;
	long checkaudio;
	static long maxtime;
	public static String max;


	@Override
	public IBinder onBind(Intent intent){
		return null;

	}
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * The "counter" extra must be a decimal integer, or Integer.parseInt throws. Returning 2
	 * (START_NOT_STICKY) keeps the system from recreating the service after its process is killed.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {

		String path = intent.getStringExtra("videopath");
		String startTime =intent.getStringExtra("mintime");
		String endtime =intent.getStringExtra("maxtime");
		String pos = intent.getStringExtra("pos");
		String count = intent.getStringExtra("counter");
		counter = Integer.parseInt(count);
		min = intent.getStringExtra("sttime");
		mx = intent.getStringExtra("endt");

		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
		// Keeps the pid of the last running service whose process name contains "service1"; the
		// worker kills it when done.
		for (int i = 0; i < services.size(); i++) {
			if (services.get(i).process.contains("service1")) {
				id = services.get(i).pid;
			}
		}

		// Takes the text after the last dot, so "/x/clip.mp4" gives "mp4"; with no dot,
		// lastIndexOf returns -1 and the whole trimmed path is taken.
		extension = path.trim().substring(path.trim().lastIndexOf(".") + 1,path.trim().length());

		CutVideoSegments(path,startTime,endtime,this,pos);
		return 2;
	}




	public static void CutVideoSegments(final String path,final String start_time,final String end_time,final Context c,final String pos){
		try{
			// Metadata is read before the thread starts, so the worker sees the value for this
			// source.
			MediaMetadataRetriever rtr = new MediaMetadataRetriever();
			rtr.setDataSource(path);
			audionull = rtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
			rtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
			rtr.release();
		}catch(Exception e){
		}

		Thread th = new Thread(new Runnable(){
			@Override
			public void run() {
				long start = Long.parseLong(min);
				long end = Long.parseLong(mx);
				// Length of the cut: with min 0 and mx 12000, checkaudio is 12.
				long checkaudio = (end-start)/1000;
				long maxtime =audiotime;

				// A start of "00:00:00" leaves out -ss, so ffmpeg cuts from the beginning for
				// end_time.
				if(start_time.equals("00:00:00")){
					if(audionull == null){
						// A silent source gets "audio" added to its name, so pos "2" gives
						// 2audio.mp4, leaving 2.mp4 free for MergeAudio's final output.
						getvideopath = getVideoPath(pos+"audio");
						if(maxtime < checkaudio){
							// Adds lines until counter*maxtime reaches the length: with counter 0,
							// maxtime 5 and checkaudio 12, lines are added at counter 1, 2 and 3,
							// and the loop stops once 15 is no longer below 12. The whole list is
							// rewritten to the file after each line.
							while (counter*maxtime < checkaudio) {
								counter++;
								finalaudiopath = finalaudiopath + "file '"+ActivityMainOptions.getaudiopath()+"'" + "\n";
								if(finalaudiopath != null){
									write_data_in_file_audio_file(finalaudiopath);
								}
							}
						}else{
							// When the cut is no longer than audiotime, one line is enough.
							finalaudiopath = finalaudiopath + "file '"+ActivityMainOptions.getaudiopath()+"'" + "\n";
							write_data_in_file_audio_file(finalaudiopath);
						}
						try{
							scanMediaCardClient(c, new File("/storage/emulated/0/Audfile.txt"));
						}catch(Exception e){

						}
					}else{
						getvideopath = getVideoPath(pos);
					}
					// -c:v copy and -c:a copy cut without re-encoding; -y overwrites an existing
					// output.
					if(Videokit.getInstance().process(new String[] {"-t",end_time,"-i",path,"-c:v","copy","-c:a","copy","-y",getvideopath})){
						if(audionull != null){

							for (int i =0; i<3; i++) {
								scanMediaCard(getvideopath);
							}
							sendBroadcast("com.dorsalia.ffmpeg.trim","success",c);
							Stopservice1(c);
							android.os.Process.killProcess(id);

						}else{
							// Hands the silent cut to MergeAudio with the same extension and pos,
							// so its output lands at .videoseg/pos.extension.
							Intent in = new Intent(c, MergeAudio.class);
							in.putExtra("extension", extension);
							in.putExtra("videopath", getvideopath);
							in.putExtra("songname",pos);
							c.startService(in);
							android.os.Process.killProcess(id);
							Stopservice1(c);
						}
					}else{
						sendBroadcast("com.dorsalia.ffmpeg.trim","fail",c);
						android.os.Process.killProcess(id);
					}
				}else{
					// Builds the concat list the same way as the branch that starts at zero.
					if(audionull == null){
						getvideopath = getVideoPath(pos+"audio");
						if(maxtime < checkaudio){
							while (counter*maxtime < checkaudio) {
								counter++;
								finalaudiopath = finalaudiopath + "file '"+ActivityMainOptions.getaudiopath()+"'" + "\n";
								if(finalaudiopath != null){
									write_data_in_file_audio_file(finalaudiopath);
								}
							}
						}else{
							finalaudiopath = finalaudiopath + "file '"+ActivityMainOptions.getaudiopath()+"'" + "\n";
							write_data_in_file_audio_file(finalaudiopath);
						}
						try{
							scanMediaCardClient(c, new File("/storage/emulated/0/Audfile.txt"));
						}catch(Exception e){

						}
					}else{
						getvideopath = getVideoPath(pos);
					}
					// Here -ss comes before -i, so ffmpeg seeks the input to start_time, and -t
					// then takes end_time of length.
					if(Videokit.getInstance().process(new String[] {"-ss",start_time,"-i",path,"-t",end_time,"-c:v","copy","-c:a","copy","-y",getvideopath})){
						if(audionull == null){
							Intent in = new Intent(c, MergeAudio.class);
							in.putExtra("extension", extension);
							in.putExtra("videopath", getvideopath);
							in.putExtra("songname",pos);
							c.startService(in);
							android.os.Process.killProcess(id);
							Stopservice1(c);
						}else{
							for (int i =0; i<3; i++) {
								scanMediaCard(getvideopath);
							}
							sendBroadcast("com.dorsalia.ffmpeg.trim","success",c);
							android.os.Process.killProcess(id);
							Stopservice1(c);
						}
					}else{
						sendBroadcast("com.dorsalia.ffmpeg.trim","fail",c);
						android.os.Process.killProcess(id);
					}
				}
			}
		});
		th.start();
	}	

	/**
	 * Below API 19 it prefers SECONDARY_STORAGE/.videoseg when the variable is set, at least
	 * 150000000 bytes are free and the folder exists or can be created; otherwise it uses primary
	 * external storage. The result is pos plus the static extension, so onStartCommand must set
	 * extension first.
	 */
	public static String getVideoPath(String pos){
		File dir=null;
		if(Build.VERSION.SDK_INT < 19){
			if(System.getenv("SECONDARY_STORAGE")!=null){
				String file_path=System.getenv("SECONDARY_STORAGE")+"/.videoseg";
				dir = new File(file_path);
				if(!(new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000)){
					if(!dir.exists() && (!dir.mkdirs())){
						String file_path1=Environment.getExternalStorageDirectory().getAbsolutePath()+"/.videoseg";
						dir = new File(file_path1);
						if(!dir.exists()){
							dir.mkdirs();
						}
					}			
				}
				else{
					String file_path1=Environment.getExternalStorageDirectory().getAbsolutePath()+"/.videoseg";
					dir = new File(file_path1);
					if(!dir.exists()){
						dir.mkdirs();
					}
				}
			} 
			else{
				String file_path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/.videoseg";
				dir = new File(file_path);
				if(!dir.exists()){
					dir.mkdirs();
				}				
			}
		}else{
			String file_path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/.videoseg";
			dir = new File(file_path);
			if(!dir.exists()){
				dir.mkdirs();
			}	
		}
		return dir.getAbsolutePath()+"/"+pos+"."+extension ;
	}
	/**
	 * Resetting counter and audionull keeps the next run from inheriting this run's list size and
	 * audio state.
	 */
	public static void Stopservice1(Context ctx){
		
		ctx.stopService(new Intent(ctx, TrimSegments.class));
		counter = 0;
		audionull = "";
	}
	public void stop1() {
		stopSelf();
	}

	/**
	 * Returns 1 when the frame from getFrameAtTime is taller than it is wide, and 0 otherwise,
	 * square frames included.
	 */
	public static int getRotationResponse(String path){
		MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
		mRetriever.setDataSource(path);
		Bitmap frame = mRetriever.getFrameAtTime();
		try { mRetriever.release(); } catch (IOException e) { }
		int width = frame.getWidth();
		int height = frame.getHeight();
		if(width < height)
			return 1;
		else
			return 0;
	}

	public static void scanMediaCardClient(Context context, File f) {
		try {
			MediaScannerConnection.scanFile(context,
					new String[] { f.getAbsolutePath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {
				}
			});
		} catch (Exception e) {
		}

	}

	/**
	 * Opening FileOutputStream without append truncates the file, so each call replaces the whole
	 * list; the stream has already created the file before createNewFile runs. Failures are
	 * swallowed, and the bytes use the platform default charset.
	 */
	public static void write_data_in_file_audio_file(String str) {
		FileOutputStream fos = null;
		try {
			File file = new File(set_flag_in_dir_audio());
			fos = new FileOutputStream(file);
			file.createNewFile();
			byte[] bytearr = str.getBytes();
			fos.write(bytearr);
			fos.flush();
		} catch (Exception e) {

		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Uses the static ActivityMainOptions.context; the completion callback does nothing.
	 */
	private static void scanMediaCard(String outputVideoFile) {
		try {
			MediaScannerConnection.scanFile(ActivityMainOptions.context,
					new String[] { outputVideoFile }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Path of the concat list shared with MergeAudio, which reads it and then blanks and deletes
	 * it.
	 */
	public static String set_flag_in_dir_audio(){
		Environment.getExternalStorageDirectory().getAbsolutePath();
		String output_segments = Environment.getExternalStorageDirectory() + "/Audfile.txt";
		return output_segments;
	}

	/**
	 * Reports the same way as MergeAudio's method: flag 2 for "success" and 3 otherwise, then
	 * kills process id and stops this service.
	 */
	private static void sendBroadcast(String operationfalg,String status,Context context){
		if(status.equals("success")){
			Intent new_intent = new Intent();
			new_intent.setAction(operationfalg);
			new_intent.putExtra("success", status);
			context.sendBroadcast(new_intent);

			Intent in=new Intent(context,SucessFlagGetService.class);
			in.putExtra("flag", 2);
			in.putExtra("intent", "video");
			context.startService(in);

			android.os.Process.killProcess(id);
			Stopservice1(context);
		}else{
			Intent new_intent = new Intent();
			new_intent.setAction(operationfalg);
			new_intent.putExtra("success", status); 
			context.sendBroadcast(new_intent);

			Intent in=new Intent(context,SucessFlagGetService.class);
			in.putExtra("flag", 3);
			in.putExtra("intent", "video");
			context.startService(in);

			android.os.Process.killProcess(id);
			Stopservice1(context);

		}
	}
}
