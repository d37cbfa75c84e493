/*
 * Runs as a started service that finishes a trimmed video segment with no sound. It first joins
 * the audio files listed in the Audfile.txt list into one Aud.mp3 with ffmpeg, then muxes that
 * audio under the segment's video into the .videoseg folder. onStartCommand copies the intent
 * extras into static fields, which the worker threads read later, and remembers a process id to
 * kill when done. finalaudiopath and AddAudio each run on their own thread, chained so the mux
 * starts only after the concat succeeds. Each outcome ends in sendBroadcast, which reports the
 * result, starts SucessFlagGetService, kills that process and stops this service.
 */
package com.dorsalia.ffmpeg;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.dorsalia.mergevideoeditor.ActivityMainOptions;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;

public class MergeAudio extends Service{

	public static String audiopath;
	/**
	 * Output file extension from the "extension" extra; getVideoPath appends it to the result
	 * name.
	 */
	public static String audiotext = "";
	/**
	 * Base name of the merged output file, from the "songname" extra.
	 */
	public static String songneme = "";
	/**
	 * Path of the silent trimmed segment that AddAudio merges and, on success, deletes.
	 */
	public static String videopath = "";
	/**
	 * Pid of a running process whose name contains "service3", later passed to killProcess; it
	 * keeps its previous value (0 at first) when nothing matches.
	 */
	static int id;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The extras must be stored before finalaudiopath runs, because the threads read the static
	 * fields rather than parameters. Returning 2 (START_NOT_STICKY) keeps the system from
	 * recreating the service after its process is killed.
	 */
	public int onStartCommand(Intent intent,int flags,int startId){

		audiotext = intent.getStringExtra("extension");
		songneme = intent.getStringExtra("songname");
		videopath = intent.getStringExtra("videopath");		

		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
		// Looks through up to 1000 running services; if several match, the last one's pid is kept.
		for (int i = 0; i < services.size(); i++) {
			if (services.get(i).process.contains("service3")) {
				id = services.get(i).pid;
			}
		}

		finalaudiopath(this);
		return 2; 
	}

	public static void finalaudiopath(final Context c){

		// The concat demuxer reads the list file, where each line names an audio file, and joins
		// them with -codec copy without re-encoding; -y overwrites an earlier Aud.mp3.
		Thread tf = new Thread(new Runnable() {

			@Override
			public void run() {
				final String audiopath = getaudioPath();
				if(Videokit.getInstance().process(new String[] {"-f","concat","-i",TrimSegments.set_flag_in_dir_audio(),"-codec","copy","-y",audiopath})){
					// AddAudio starts its own thread and returns at once, so the list file below
					// is blanked and deleted while the mux may still run; the mux reads only the
					// joined mp3, not the list.
					AddAudio(videopath, songneme, c, audiopath);	
					// Truncating first leaves an empty list even if the delete that follows fails.
					try{
						PrintWriter writer = new PrintWriter(new File(TrimSegments.set_flag_in_dir_audio()));
						writer.print("");
						writer.close();
					}catch(Exception j){

					}
					try{
						File vidf = new File(TrimSegments.set_flag_in_dir_audio());
						if (vidf.exists()) 
							vidf.delete();
					}catch(Exception e){
					}
				}else{
					sendBroadcast("com.dorsalia.ffmpeg.trim","fail",c);
				}
			}
		});
		tf.start();
	}

	public static void stop(Context c) {
		c.stopService(new Intent(c, MergeAudio.class));
	}
	
	/**
	 * Copies the video stream of path unchanged and encodes audiopath to AAC; -strict experimental
	 * allows the older built-in AAC encoder, and -shortest ends the output with the shorter input,
	 * so 15 s of audio under a 12 s clip gives 12 s.
	 */
	public static void AddAudio(final String path, final String pos,
			final Context c,final String audiopath) {

		Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				String getvideopath = getVideoPath(pos);		
				if(Videokit.getInstance().process(new String[] {"-i",path,"-i",audiopath,"-c:v","copy","-c:a","aac","-strict","experimental","-shortest","-y",getvideopath})){
					try{
						// The silent intermediate segment is removed only after a successful mux.
						File vidf = new File(path);
						if (vidf.exists()) 
							vidf.delete();
					}catch(Exception e){
					}
					
					try{
						// Requests three scans of the new file; errors are ignored.
						for (int i =0; i<3; i++) {
							scanMediaCard(getvideopath);
						}
					}catch(Exception e){

					}
					// Removes the whole Audio folder, Aud.mp3 included, from primary storage and,
					// below API 19, from SECONDARY_STORAGE too, covering both places getaudioPath
					// may have used.
					try{
						String file_path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Audio";
						File dleteDir = new File(file_path);
						DeleteRecursive(dleteDir);
					}catch(Exception e){}
					try{
						if(Build.VERSION.SDK_INT < 19){
							String file_path=System.getenv("SECONDARY_STORAGE")+"/Audio";
							File dleteDir = new File(file_path);
							DeleteRecursive(dleteDir);
						}
					}catch(Exception e) {}
					sendBroadcast("com.dorsalia.ffmpeg.trim","success",c);
				}else{
					sendBroadcast("com.dorsalia.ffmpeg.trim","fail",c);
				}
			}
		});
		th.start();
	}

	public static void Stopservice1(Context ctx){	
		ctx.stopService(new Intent(ctx, MergeAudio.class));
	}
	public void stop1() {
		stopSelf();
	}

	/**
	 * Below API 19 it prefers SECONDARY_STORAGE/Audio when that variable is set, the volume has at
	 * least 150000000 bytes free and the folder exists or can be created. Any other case falls
	 * back to primary external storage /Audio. The file name is always Aud.mp3.
	 */
	public static String getaudioPath(){

		File dir = null ;

		if(Build.VERSION.SDK_INT < 19){
			if(System.getenv("SECONDARY_STORAGE")!=null){
				String file_path=System.getenv("SECONDARY_STORAGE")+"/Audio";
				dir = new File(file_path);

				if(!(new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000)){
					if(!dir.exists() && (!dir.mkdirs())){
						String file_path1=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Audio";
						dir = new File(file_path1);
						if(!dir.exists()){
							dir.mkdirs();
						}
					}
				}
				else{
					String file_path1=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Audio";
					dir = new File(file_path1);
					if(!dir.exists()){
						dir.mkdirs();
					}
				}
			} 
			else{
				String file_path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Audio";
				dir = new File(file_path);
				if(!dir.exists()){
					dir.mkdirs();
				}				
			}
		}else{
			String file_path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Audio";
			dir = new File(file_path);
			if(!dir.exists()){
				dir.mkdirs();
			}
		}
		return dir.getAbsolutePath()+"/"+"Aud"+"."+"mp3";
	}
	/**
	 * Deletes children before the folder itself, because File.delete fails on a non-empty
	 * directory.
	 */
	static void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				DeleteRecursive(child);
		fileOrDirectory.delete();
	}

	/**
	 * Uses the static ActivityMainOptions.context instead of a passed Context; the completion
	 * callback does nothing.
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
	 * Same folder choice as getaudioPath but for .videoseg; the name is pos plus audiotext, so pos
	 * "3" and audiotext "mp4" give .../.videoseg/3.mp4.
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
		return dir.getAbsolutePath()+"/"+pos+"."+audiotext ;
	}

	/**
	 * Broadcasts the operationfalg action with a "success" extra holding status, then starts
	 * SucessFlagGetService with flag 2 for "success" and 3 for any other status, kills process id
	 * and stops this service.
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
