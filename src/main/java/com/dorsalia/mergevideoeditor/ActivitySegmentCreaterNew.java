/*
 * Lets the user mark a start and end point on one video and queues each marked range as a trimmed
 * segment. The video path arrives as an intent extra. When the VideoView is prepared, onPrepared
 * records the duration and seekLayout builds two range bars and a thumbnail strip. The trim and
 * done buttons each check free space, append a CustomListCutInfo to the shared listinfo list,
 * advance segNum and totalVideoDuration, and hand the range to FFmpegBrocastReceiver, which is
 * then registered for the trim broadcast. The progress dialog's cancel button undoes that entry,
 * and StateObserver polls playback so the preview stops at the selected end.
 */
package com.dorsalia.mergevideoeditor;

import static com.dorsalia.mergevideoeditor.ActivityEditSegmentsNew.DeletedOrSwipeList;
import static com.dorsalia.mergevideoeditor.ActivityEditSegmentsNew.listcounter;
import static com.dorsalia.mergevideoeditor.ActivityEditSegmentsNew.listinfo;
import static com.dorsalia.mergevideoeditor.ActivityEditSegmentsNew.segNum;
import static com.dorsalia.mergevideoeditor.ActivityMainOptions.allRegisterActivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBrocastReceiver;
import com.dorsalia.ffmpeg.MergeAudio;
import com.dorsalia.ffmpeg.TrimSegments;
import com.dorsalia.mergevideoeditor.ui.RangePlaySeekBar;
import com.dorsalia.mergevideoeditor.ui.RangeSeekBar;
import com.dorsalia.mergevideoeditor.ui.RangeSeekBar.OnRangeSeekBarChangeListener;
import com.dorsalia.showad.AdSettings_local;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Activity that is also the VideoView's prepared listener, so the seek-bar setup in onPrepared
 * runs once the video has loaded.
 */
public class ActivitySegmentCreaterNew extends Activity implements OnPreparedListener {
    /**
     * Screen-dim wake lock acquired in onCreate and released in onDestroy, so the screen is kept
     * on while segments are cut.
     */
    WakeLock wakeLock;
	private String viewSource;
	private boolean isMemoryAvailable = false;
	/**
	 * Replaced in onCreate by the shorter screen side divided by 100; for example, 1080 px gives
	 * 10.
	 */
	int LIST_COLUMN_SIZE = 4;
	public Button videoPlayBtn;
	public static Button dialogBtnTrim;
	/**
	 * Static so that the static AddTextOnButton can update its label without an instance.
	 */
	static Button dialogBtnAdd;
	private VideoView videoViewDialog;

	TextView txtStartTime, txtEndTime, txtMidTime;
	public static Button dialogBtnDone;

	LinearLayout ll;

	/**
	 * Static handle to the latest instance, set in onCreate; convertToDps, WarningLayout and other
	 * classes reach the activity through it.
	 */
	public static ActivitySegmentCreaterNew context;

	/**
	 * Selected range in milliseconds; onPrepared sets 0 to the full duration, and the range bar
	 * listener keeps both fields up to date.
	 */
	int maxtime;
	int mintime;
	int orientation;
	String videoPath;

	/**
	 * rb is the range the user drags; rbs is a disabled bar over the same range that only shows
	 * playback progress.
	 */
	RangeSeekBar<Integer> rb;
	RangePlaySeekBar<Integer> rbs;
	ViewGroup layout;

	/**
	 * Video length in milliseconds, taken from the prepared player and stored in every segment
	 * record.
	 */
	public static int MP_DURATION;
	public static Dialog progressdialog;

	/**
	 * Set once a segment has been cut with the trim button; after that, Done only closes the
	 * screen. trimWithoutCutVideo marks a segment that Done created itself.
	 */
	public static boolean Check_flag_for_Video_Already_trim_or_not = false,
			trimWithoutCutVideo = false, flag_cancel_button = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_segment_creater_new);
		mybdcast = new FFmpegBrocastReceiver();
		setting = Settings.getSettings(this);
		// These statics outlive any single instance, so each new screen resets them before use.
		trimWithoutCutVideo = false;
		LIST_COLUMN_SIZE = getDimension() / 100;
		setCountFrameStatus = true;
		totalVideoDuration = 0;
		Check_flag_for_Video_Already_trim_or_not = false;
		context = ActivitySegmentCreaterNew.this;
		
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");
        if (!wakeLock.isHeld()) {
            // Checked before acquiring so the lock is taken once; onDestroy releases it only while
            // it is held.
            wakeLock.acquire();
        }
        
		// Obtain the shared Tracker instance.
		MyTracker application = (MyTracker) getApplication();
		application.getTracker(MyTracker.TrackerName.APP_TRACKER);

		AdSettings_local.ShowingAd(ActivitySegmentCreaterNew.this, 108, true,
				"segmentcreater_activity");


		
		// The same string serves as a file path for MediaMetadataRetriever and as the Uri the
		// VideoView plays.
		viewSource = getIntent().getStringExtra("videouripath");
		videoPath = viewSource;
		// Text after the last dot; "/x/clip.mp4" gives "mp4". Without a dot, lastIndexOf returns
		// -1, so the whole trimmed path is taken. It names the segment file deleted on cancel and
		// decides the flv case in seekLayout.
		extension = videoPath
				.trim()
				.substring(videoPath.trim().lastIndexOf(".") + 1,
						videoPath.trim().length());

		videoViewDialog = (VideoView) findViewById(R.id.video_loader);
		videoPlayBtn = (Button) findViewById(R.id.playVideoBtn);
		// Hidden until seekLayout has built the bars, so play cannot be pressed before rb exists.
		videoPlayBtn.setVisibility(View.GONE);
		dialogBtnTrim = (Button) findViewById(R.id.btnOk);
		dialogBtnDone = (Button) findViewById(R.id.btnDone);
		dialogBtnAdd = (Button) findViewById(R.id.btnCount);

	
		
		buttonEffect(videoPlayBtn);
		buttonEffect(dialogBtnTrim);
		buttonEffect(dialogBtnDone);

		txtStartTime = (TextView) findViewById(R.id.left_pointer);
		txtMidTime = (TextView) findViewById(R.id.mid_pointer);
		txtEndTime = (TextView) findViewById(R.id.right_pointer);

		ll = (LinearLayout) findViewById(R.id.ImgLayout);
		ll.setVisibility(View.GONE);

		// Shows the loading dialog that onPrepared dismisses, then starts loading the video.
		help_dialog();
		VideoSeekBar();
		dialogBtnTrim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
				mediaMetadataRetriever.setDataSource(videoPath);
				// checkMemory sets isMemoryAvailable and may show the low-space dialog; when space
				// is short, nothing else in this handler runs.
				checkMemory();
				if (isMemoryAvailable) {
					// The trim button stays hidden while a job runs; the cancel handler and the
					// short-range branch show it again.
					dialogBtnTrim.setVisibility(View.GONE);
					// Segments must last at least 1000 ms; a range of 2500 to 3200 ms (700 ms)
					// goes to the toast instead.
					if ((maxtime - mintime) >= 1000) {
						Check_flag_for_Video_Already_trim_or_not = true;
						flag_cancel_button = true;
						progressdialog = new Dialog(ActivitySegmentCreaterNew.this);
						progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						progressdialog.setContentView(R.layout.custom_progress_dialog);
						progressdialog.setCancelable(false);
						progressdialog.show();
						Bitmap bm;

						try {
							// The thumbnail is the frame at the segment start. getFrameAtTime
							// takes microseconds, so 2500 ms becomes 2,500,000. If this throws,
							// the fallback uses the platform's mini thumbnail of the whole video.
							// Both are cut to 100 dp, converted to pixels.
							bm = new ScalingUtilities()
									.createScaledBitmap(mediaMetadataRetriever
											.getFrameAtTime(mintime * 1000L),
											convertToDp(100), convertToDp(100),
											ScalingUtilities.ScalingLogic.CROP);
							
					} catch (Exception e) {
							bm = ThumbnailUtils
									.extractThumbnail(ThumbnailUtils
											.createVideoThumbnail(videoPath,
													MediaStore.Images.Thumbnails.MINI_KIND),
											convertToDp(100), convertToDp(100));
						}
						try { mediaMetadataRetriever.release(); } catch (IOException e) { }
						
						// The record is named with segNum before the increment below, so it
						// matches the name sent in arrSeg as segNum - 1.
						listinfo.add(new CustomListCutInfo(mintime, maxtime, bm, videoPath, MP_DURATION,
								"seg" + segNum,maxtime-mintime));
									
						segNum++;
						// Running total of all queued segment lengths in milliseconds; it is also
						// sent with each job.
						totalVideoDuration = totalVideoDuration
								+ (maxtime - mintime);
						try {

							// Failures while stopping are ignored so the new job is still started.
							stopService(new Intent(ActivitySegmentCreaterNew.this,
									MergeAudio.class));
							stopService(new Intent(ActivitySegmentCreaterNew.this,
									TrimSegments.class));
						} catch (Exception e) {

						}

						try {

							// Order is start ms, end ms, running total ms, source path and segment
							// name. With segNum at 3 and a range of 2000 to 7000 ms as the first
							// segment, this gives {"2000","7000","5000",path,"seg3"}.
							final String arrSeg[] = {
									mintime + "",
									maxtime + "",
									totalVideoDuration + "",
									videoPath,
									"seg" + (segNum - 1) };

							mybdcast.startAllProcessAndRegisterBroadcast(arrSeg,"trim",ActivitySegmentCreaterNew.this);

							// The one receiver instance is registered for the trim action each
							// time a job starts; cancel and onDestroy unregister it.
							IntentFilter intentFilter = new IntentFilter(
									"com.dorsalia.ffmpeg.trim");
							registerReceiver(mybdcast, intentFilter);

							LinearLayout cancel = (LinearLayout) progressdialog
									.findViewById(R.id.btnCancel);
							cancel.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									try {
										unregisterReceiver(mybdcast);
									} catch (Exception e) {
									
									}
									flag_cancel_button = true;
									dialogBtnTrim.setVisibility(View.VISIBLE);

									// Finds the pids of running services whose process name
									// contains "service1" or "service3" and kills those processes.
									// id and id1 keep their earlier values when no name matches.
									ActivityManager actvityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
									List<ActivityManager.RunningServiceInfo> procInfos = actvityManager
											.getRunningServices(1000);

									for (int i = 0; i < procInfos.size(); i++) {
										if (procInfos.get(i).process
												.contains("service1")) {
											id = procInfos.get(i).pid;
										}
										if (procInfos.get(i).process
												.contains("service3")) {
											id1 = procInfos.get(i).pid;
										}
									}
									try {
										android.os.Process.killProcess(id);
										android.os.Process.killProcess(id1);

									
										stopService(new Intent(
												ActivitySegmentCreaterNew.this,
												TrimSegments.class));
										stopService(new Intent(
												ActivitySegmentCreaterNew.this,
												MergeAudio.class));

										// This undoes the listinfo.add and the running total above.
										// It assumes no other entry was added in between.
										totalVideoDuration -= listinfo.remove(listinfo.size() - 1).getSegDuration();
										progressdialog.dismiss();
										
										// Also removes listcounter's entry from the shared
										// DeletedOrSwipeList.
										DeletedOrSwipeList.remove(listcounter);
									} catch (Exception e) {
										
									}
									// Deletes any partial output at external storage
									// /.videoseg/seg<N>.<ext>, where N is segNum - 1; for example,
									// seg3.mp4. Each cleanup step has its own try, so one failure
									// does not skip the rest.
									try {
										File vidf;
										vidf = new File(
												Environment
														.getExternalStorageDirectory()+ "/.videoseg/seg" + (segNum - 1) + "." + extension);
										if (vidf.exists()) {

											vidf.delete();
										}
									} catch (Exception e) {
									
									}
									try {
										// Below API 19 a copy may also sit on SECONDARY_STORAGE,
										// so that path is cleaned as well.
										if (Build.VERSION.SDK_INT < 19) {
											File vidfs;
											vidfs = new File(
													System.getenv("SECONDARY_STORAGE")+ "/.videoseg/seg" + (segNum - 1) + "."+ extension);

											if (vidfs.exists()) {

												vidfs.delete();
											}
										}
									} catch (Exception e) {
									
									}
								}
							});
						} catch (Exception e) {
							
						} 

					} else {
						Toast.makeText(ActivitySegmentCreaterNew.this,
								"Video segment is less than 1 seconds.," + " Pl. reselect.",
								Toast.LENGTH_LONG).show();
						// The trim button was hidden above, so it is shown again for a new
						// selection.
						dialogBtnTrim.setVisibility(View.VISIBLE);
					}
				}

			}
		});

		// Done finishes at once when a segment has already been cut. Otherwise it first queues the
		// current range as a segment, the same way the trim button does.
		dialogBtnDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (progressdialog != null) {
					progressdialog.dismiss();

				}

				if (Check_flag_for_Video_Already_trim_or_not) {
					if (progressdialog != null) {
						progressdialog.dismiss();

					}

					finish();
				} else {

					final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

					mediaMetadataRetriever.setDataSource(videoPath);
					checkMemory();
					if (isMemoryAvailable) {
						dialogBtnTrim.setVisibility(View.GONE);

						if ((maxtime - mintime) >= 1000) {
							flag_cancel_button = true;
							progressdialog = new Dialog(ActivitySegmentCreaterNew.this);
							progressdialog
									.requestWindowFeature(Window.FEATURE_NO_TITLE);

							progressdialog
									.setContentView(R.layout.custom_progress_dialog);
							progressdialog.setCancelable(false);
							progressdialog.show();
							Bitmap bm;

							try {
								bm = (new ScalingUtilities().createScaledBitmap(
										mediaMetadataRetriever
												.getFrameAtTime(mintime * 1000L),
										convertToDp(100), convertToDp(100),
										ScalingUtilities.ScalingLogic.CROP));
							} catch (Exception e) {
								bm = ThumbnailUtils
										.extractThumbnail(ThumbnailUtils
												.createVideoThumbnail(videoPath,
														MediaStore.Images.Thumbnails.MINI_KIND),
												convertToDp(100),
												convertToDp(100));
							}
							try { mediaMetadataRetriever.release(); } catch (IOException e) { }
							listinfo.add(new CustomListCutInfo(mintime,
									maxtime, bm, videoPath, MP_DURATION,
									"seg" + segNum,maxtime-mintime));
							segNum++;
							totalVideoDuration = totalVideoDuration
									+ (maxtime - mintime);
							// Marks that Done, not the trim button, produced this segment.
							trimWithoutCutVideo = true;

							try {

								stopService(new Intent(ActivitySegmentCreaterNew.this,
										MergeAudio.class));
								stopService(new Intent(ActivitySegmentCreaterNew.this,
										TrimSegments.class));
							} catch (Exception e) {
							
							}
							try {

								final String arrSeg[] = {
										mintime + "",
										maxtime + "",
										totalVideoDuration + "",
										videoPath,
										"seg" + (segNum - 1) };

								mybdcast.startAllProcessAndRegisterBroadcast(arrSeg,"trim",ActivitySegmentCreaterNew.this);

								IntentFilter intentFilter = new IntentFilter(
										"com.dorsalia.ffmpeg.trim");
								registerReceiver(mybdcast, intentFilter);

								LinearLayout cancel = (LinearLayout) progressdialog
										.findViewById(R.id.btnCancel);
								cancel.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialogBtnTrim
												.setVisibility(View.VISIBLE);
										flag_cancel_button = true;

										try {
											unregisterReceiver(mybdcast);
										} catch (Exception e) {
										
										}
										ActivityManager actvityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
										List<ActivityManager.RunningServiceInfo> procInfos = actvityManager
												.getRunningServices(1000);

										for (int i = 0; i < procInfos.size(); i++) {
											Log.d("running process",
													procInfos.get(i).process
															+ "===="
															+ "and pid="
															+ procInfos.get(i).pid);
											if (procInfos.get(i).process
													.contains("service1")) {
												Log.e("running process",
														procInfos.get(i).process
																+ "===="
																+ "and pid="
																+ procInfos
																		.get(i).pid);
												id = procInfos.get(i).pid;
											}
											if (procInfos.get(i).process
													.contains("service3")) {
												Log.e("running process",
														procInfos.get(i).process
																+ "===="
																+ "and pid="
																+ procInfos
																		.get(i).pid);
												id1 = procInfos.get(i).pid;
											}
										}
										try {
											// Here the list entry and its duration are removed
											// before the kills, so they are undone even if a later
											// step in this try throws.
											totalVideoDuration -= listinfo.remove(listinfo.size() - 1).getSegDuration();
											
											android.os.Process.killProcess(id);
											android.os.Process.killProcess(id1);

											stopService(new Intent(
													ActivitySegmentCreaterNew.this,
													TrimSegments.class));
											stopService(new Intent(
													ActivitySegmentCreaterNew.this,
													MergeAudio.class));
											progressdialog.dismiss();
											DeletedOrSwipeList
													.remove(listcounter);
										} catch (Exception e) {
											
										}
										try {
											File vidf = new File(
													Environment.getExternalStorageDirectory()+"/.videoseg/seg" + (segNum - 1) + "." + extension);
											if (vidf.exists()) {
												vidf.delete();
											}
										} catch (Exception e) {
									
										}

										try {
											if (Build.VERSION.SDK_INT < 19) {

												File vidfs = new File(System
														.getenv("SECONDARY_STORAGE")
														+ "/.videoseg/seg"
														+ (segNum - 1) + "."
														+ extension);
											
												if (vidfs.exists()) {

													vidfs.delete();
												}
											}
										} catch (Exception e) {
										}
									}
								});
							} catch (Exception e) {
								
							}

						} else {
							Toast.makeText(ActivitySegmentCreaterNew.this,
									"Segment is less then one sec.",
									Toast.LENGTH_LONG).show();
							dialogBtnTrim.setVisibility(View.VISIBLE);
						}
					}
				}

			}
		});

		// No action on click; the button serves as a label that AddTextOnButton fills with the
		// segment count.
		dialogBtnAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

	}
		
	@Override
	protected void onStart() {
	    super.onStart();
	    // The analytics start here pairs with reportActivityStop in onStop.
	    AdSettings_local.setQueryFire(ActivitySegmentCreaterNew.this, allRegisterActivity);
        
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	/**
	 * Applies a color filter to the background while the view is pressed and clears it on release.
	 */
	public static void buttonEffect(View button){
	    button.setOnTouchListener(new OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            switch (event.getAction()) {
	                case MotionEvent.ACTION_DOWN: {
	                    v.getBackground().setColorFilter(0x4D000000, PorterDuff.Mode.SRC_ATOP);
	                    v.invalidate();
	                    break;
	                }
	                case MotionEvent.ACTION_UP: {
	                    v.getBackground().clearColorFilter();
	                    v.invalidate();
	                    break;
	                }
	            }
	            // Returning false leaves the event unconsumed, so the view's click listener still
	            // fires.
	            return false;
	        }
	    });
	}
	
	/**
	 * One receiver object shared by every trim job this screen starts.
	 */
	FFmpegBrocastReceiver mybdcast;
	private Settings setting;
	/**
	 * Process ids found by the cancel handlers and then passed to killProcess.
	 */
	int id, id1;

	/**
	 * Starts loading the video. When preparation ends, control passes to onPrepared; any playback
	 * error closes the screen.
	 */
	public void VideoSeekBar() {
		videoViewDialog.setVideoURI(Uri.parse(videoPath));
		videoViewDialog.setOnPreparedListener(this);

		videoViewDialog.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
			
				finish();

				// Returning false leaves the error unmarked as handled.
				return false;
			}
		});

		videoPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performVideoViewClick();
			}
		});

	}

	/**
	 * Formats milliseconds as minutes:seconds and drops leftover milliseconds. 125000 gives
	 * "02:05" with the flag and "2:05" without it. Minutes are not capped, so 3725000 gives
	 * "62:05".
	 */
	public static String getTimeForTrackFormat(final int timeInMills,
			final boolean display2DigitsInMinsSection) {
		final int min = timeInMills / (1000 * 60);
		final int seconds = (timeInMills - (min * 60 * 1000)) / 1000;
		String time = (display2DigitsInMinsSection && min < 10) ? "0" : "";
		time += min + ":";
		if (seconds < 10)
			time += "0" + seconds;
		else
			time += seconds;
		return time;
	}

	boolean flag = true;
	Intent intent = null;

	/**
	 * Pausing always returns to the range start. Playing starts from the range start and hands
	 * progress tracking to StateObserver, which stops playback at the range end.
	 */
	private void performVideoViewClick() {
		if (videoViewDialog.isPlaying()) {
			videoViewDialog.pause();
			videoViewDialog.seekTo(rb.getSelectedMinValue());
			videoPlayBtn.setBackgroundResource(R.drawable.video_play);
			rbs.setVisibility(View.INVISIBLE);
		} else {
			videoViewDialog.seekTo(rb.getSelectedMinValue());
			videoViewDialog.start();
			rbs.setSelectedMaxValue(videoViewDialog.getCurrentPosition());
			videoStateObserver.startVideoProgressObserving();
			videoPlayBtn.setBackgroundResource(R.drawable.video_pause);
			rbs.setVisibility(View.VISIBLE);
		}
	}

	private StateObserver videoStateObserver = new StateObserver();

	/**
	 * Converts dp to pixels and rounds to the nearest pixel: 100 dp at density 2.0 is 200.5, which
	 * truncates to 200.
	 */
	private int convertToDp(int pixValue) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float dp = pixValue * displayMetrics.density;
		return (int) (dp + 0.5f);
	}

	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * At least 150 MB of free space must be available before trimming. Below API 19, when
	 * SECONDARY_STORAGE is set, that card is checked first and external storage is the fallback.
	 * Otherwise only external storage is checked.
	 */
	private void checkMemory() {
		isMemoryAvailable = false;
		if (Build.VERSION.SDK_INT < 19 && System.getenv("SECONDARY_STORAGE") != null) {
			long sdAvailSize;

				String file_path = System.getenv("SECONDARY_STORAGE")
						+ "/MergedVideos";
				final File dirs = new File(file_path);
				File secondary_sd = new File(
						System.getenv("SECONDARY_STORAGE"));

				// Free bytes on the partition holding SECONDARY_STORAGE. File.getFreeSpace returns
				// 0 when the path names no partition, which sends control to the fallback.
				sdAvailSize = secondary_sd.getFreeSpace();
		
			// The threshold here is 150,000,000 bytes, while the external-storage check below
			// needs more than 150 whole MiB.
			if (sdAvailSize > 150000000) {
				isMemoryAvailable = true;
			} else {
				try {
					StatFs stat = new StatFs(Environment
							.getExternalStorageDirectory().getPath());
					@SuppressWarnings("deprecation")
					long bytesAvailable = (long) stat.getAvailableBlocks()
							* (long) stat.getBlockSize();
					// Integer division truncates, so 150.9 MiB counts as 150 and fails the check;
					// at least 151 MiB is needed.
					long megAvailable = bytesAvailable / 1048576;

			
					if (megAvailable > 150) {
						isMemoryAvailable = true;
					} else {
						isMemoryAvailable = false;
						memoryAlert();
					}

				} catch (Exception e) {
					// A failed StatFs counts as no space, and no dialog is shown.
					isMemoryAvailable = false;
				}
			}
		} else {
			try {
				StatFs stat = new StatFs(Environment
						.getExternalStorageDirectory().getPath());
				@SuppressWarnings("deprecation")
				long bytesAvailable = (long) stat.getAvailableBlocks()
						* (long) stat.getBlockSize();
				long megAvailable = bytesAvailable / 1048576;

		
				if (megAvailable > 150) {
					isMemoryAvailable = true;
				} else {
					isMemoryAvailable = false;
					memoryAlert();
				}

			} catch (Exception e) {
				isMemoryAvailable = false;
			}
		}
	}

	/**
	 * Low-space dialog. Create-space opens the internal storage settings screen with request code
	 * 5; cancel only closes the dialog. Either way the caller has already stopped, because
	 * isMemoryAvailable is false.
	 */
	public void memoryAlert() {
		// custom dialog
		final Dialog settingsDialog = new Dialog(ActivitySegmentCreaterNew.this);
		settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		settingsDialog.setCancelable(false);
		settingsDialog.setContentView(R.layout.memory_aleart_dialog);

		LinearLayout ok_btn = (LinearLayout) settingsDialog
				.findViewById(R.id.create_space);
		LinearLayout cancel_btn = (LinearLayout) settingsDialog
				.findViewById(R.id.cancel_memory_aleart);

		ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent callclearstorageIntent = new Intent(
						"android.settings.INTERNAL_STORAGE_SETTINGS");
				startActivityForResult(callclearstorageIntent, 5);
				settingsDialog.dismiss();
			}
		});
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsDialog.dismiss();
			}
		});
		settingsDialog.show();
	}

	/**
	 * Rebuilds both range bars and the thumbnail strip over 0 to MP_DURATION. The time labels
	 * always start at the full duration, whatever min and max are passed. A second call removes
	 * the earlier bars first, so views do not pile up.
	 */
	public void seekLayout(int min, int max) {

		txtStartTime.setText("" + getTimeForTrackFormat(0, true));

		txtEndTime.setText("" + getTimeForTrackFormat(MP_DURATION, true));

		txtMidTime.setText("" + getTimeForTrackFormat(MP_DURATION - 0, true));
		if (layout != null) {
			layout.removeAllViews();
			layout = null;
			rb = null;
			rbs = null;
		}
		layout = (ViewGroup) findViewById(R.id.seekLayout);

		rb = new RangeSeekBar<Integer>(0, MP_DURATION, this);
		rbs = new RangePlaySeekBar<Integer>(0, MP_DURATION, this);
		rb.setOnRangeSeekBarChangeListener(new OnRangeSeekBarChangeListener<Integer>() {
					@Override
					public void onRangeSeekBarValuesChanged(
							RangeSeekBar<?> bar, Integer minValue,
							Integer maxValue) {
						// Any drag pauses playback, so the preview never runs past a range being
						// edited.
						if (videoViewDialog.isPlaying()) {
							videoViewDialog.pause();

							videoPlayBtn
									.setBackgroundResource(R.drawable.video_play);
						}

						txtStartTime.setText(""
								+ getTimeForTrackFormat(minValue, true));
						txtEndTime.setText(""
								+ getTimeForTrackFormat(maxValue, true));
						txtMidTime
								.setText(""
										+ getTimeForTrackFormat(maxValue
												- minValue, true));

						// mintime and maxtime still hold the previous values here. If the end
						// thumb did not move, the preview seeks to the new start; if the start did
						// not move, it seeks to the new end.
						if (maxtime == maxValue) {
							videoViewDialog.seekTo(minValue);
						} else if (mintime == minValue) {
							videoViewDialog.seekTo(maxValue);
						}
						mintime = minValue;
						maxtime = maxValue;
						rbs.setSelectedMinValue(minValue);
						rbs.setSelectedMaxValue(maxValue);

					}
				});

		layout.addView(rbs);
		layout.addView(rb);
		rb.setSelectedMinValue(min);
		rb.setSelectedMaxValue(max);

		rbs.setSelectedMinValue(min);
		rbs.setSelectedMaxValue(max);
		// The playback bar cannot be dragged; only StateObserver and the range listener move it.
		rbs.setEnabled(false);
		rbs.setVisibility(View.INVISIBLE);
		// For flv sources the range bar is disabled, so the range stays the whole video.
		if (extension.equals("flv")) {
			rb.setEnabled(false);
		}

		LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
				convertToDp(38), convertToDp(38), 1);
		vp.gravity = Gravity.CENTER;

		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		try {
			// A failed setDataSource is ignored, and the frame calls below then run on an unset
			// retriever.
			mediaMetadataRetriever.setDataSource(videoPath);
		} catch (Exception e) {
		}

		// Thumbnail count is the shorter screen side minus 40, divided by 38 dp in pixels. 1080 px
		// at density 3 gives 1040 / 114 = 9. The time step is MP_DURATION / 9, so a 90000 ms video
		// samples frames at 0, 10000 and on up to 80000 ms.
		int imgLayoutSize = (getDimension() - 40) / convertToDp(38);
		int millisec = 0;
		ImageView imageView[] = new ImageView[imgLayoutSize];
		ll.setVisibility(View.VISIBLE);
		ll.removeAllViews();

		for (int i = 0; i < imgLayoutSize; i++) {
			imageView[i] = new ImageView(ActivitySegmentCreaterNew.this);
			imageView[i].setLayoutParams(vp);
			// The frame time is in microseconds, as a long so that long videos do not overflow.
			Bitmap bi = ThumbnailUtils.extractThumbnail(
					mediaMetadataRetriever.getFrameAtTime(millisec * 1000L), 50,
					50);
			millisec = millisec + (MP_DURATION / imgLayoutSize);
			Drawable d = new BitmapDrawable(getResources(), bi);
			imageView[i].setBackgroundDrawable(d);
			ll.addView(imageView[i]);
		}
		try { mediaMetadataRetriever.release(); } catch (IOException e) { }

		// The bars now exist, so play can be offered.
		videoPlayBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Shorter screen side in pixels, so the result does not depend on orientation: 1080×1920 gives
	 * 1080.
	 */
	private int getDimension() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		if (width > height) {
			width = height;
		}
		return width;
	}

	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Scales by the physical horizontal dpi rather than the density bucket, so the result can
		// differ from convertToDp: 10 dp at an xdpi of 320 gives 20 px.
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	public void deleteItem(String nm) {

		// The index steps back after each removal, so adjacent duplicates go too.
		for (int i = 0; i < listinfo.size(); i++) {

			// Names are compared ignoring case, so "SEG2" also matches "seg2".
			if (listinfo.get(i).getSegName().equalsIgnoreCase(nm)) {
				listinfo.remove(i--);
			}
		}

	}

	/**
	 * Loading dialog created by help_dialog and dismissed in onPrepared.
	 */
	ProgressDialog dialog;

	/**
	 * Runs when the video has loaded. It resets the range to the full video, builds the bars and
	 * strip, and closes the loading dialog.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mintime = 0;
		maxtime = mp.getDuration();
		MP_DURATION = mp.getDuration();
		
		seekLayout(0, MP_DURATION);

		try {
			videoPlayBtn.setVisibility(View.VISIBLE);
			if (dialog.isShowing() || dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {

		}

		// Starting and pausing at once, then seeking to 300 ms, leaves the view paused near the
		// start.
		videoViewDialog.start();
		videoViewDialog.pause();
		videoViewDialog.seekTo(300);

	}

	File dir;
	/**
	 * Sum in milliseconds of the segments queued from this screen; onCreate and onDestroy reset it
	 * to 0.
	 */
	public static int totalVideoDuration = 0;

	public void help_dialog() {

		// Called from onCreate on the UI thread, so runOnUiThread runs the dialog code at once
		// rather than queuing it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dialog = new ProgressDialog(ActivitySegmentCreaterNew.this);
				dialog.setMessage("Loading...");
				dialog.setCancelable(false);
				dialog.show();

			}
		});
	}

	int count;

	@Override
	protected void onStop() {
		super.onStop();
		// Any trim progress dialog is closed when the screen is no longer visible.
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
	GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onPause() {
		// Banner ad state follows the lifecycle: paused here, resumed in onResume, torn down in
		// onDestroy.
		AdSettings_local.setUnsetBannerAd("onpause", ActivitySegmentCreaterNew.this);
		super.onPause();
	}
	
    @Override
        public void onResume() {
            super.onResume();
            AdSettings_local.setUnsetBannerAd("onresume", ActivitySegmentCreaterNew.this);
       
        }
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		totalVideoDuration = 0;
		AdSettings_local.setUnsetBannerAd("ondestroy", ActivitySegmentCreaterNew.this);
		  
		// Released only if held, since releasing an unheld lock throws.
		if(wakeLock.isHeld()){
            wakeLock.release();
        }
		// Unregistering throws when no job registered the receiver or cancel already unregistered
		// it, so the exception is ignored.
		try {
			unregisterReceiver(mybdcast);
		} catch (Exception e) {
		}
		super.onDestroy();

	}

	String camVideoFile;
	public static int TotalTimeOfVideos = 0;

	/**
	 * Counts segments whose source path matches, ignoring case, and shows the count on the add
	 * button: 3 of 5 segments from this file gives "Segments Created (3)". dialogBtnAdd must
	 * already be set by onCreate.
	 */
	public static void AddTextOnButton(String videoPath) {
		int k = 0;
		for (int i = 0; i < listinfo.size(); i++) {
			if (listinfo.get(i).getPathInfo().equalsIgnoreCase(videoPath)) {
				k++;
			}
		}
		Log.d("Add after button call", "call" + k);
		dialogBtnAdd.setText("Segments Created (" + k + ")");
	}

	/**
	 * Handler created with this activity, so its messages run on the UI thread. alreadyStarted
	 * ensures at most one pending poll. Each poll moves the playback bar to the current position
	 * and posts again 50 ms later while playback is before rb's end. Otherwise it pauses, returns
	 * to the range start and hides the bar.
	 */
	private class StateObserver extends Handler {
		private boolean alreadyStarted = false;

		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				startVideoProgressObserving();
			}
		};

		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Cleared first so that the repost through observerWork can send the next message.
			alreadyStarted = false;
			int pos = videoViewDialog.getCurrentPosition();
			rbs.setSelectedMaxValue(pos);
			if (videoViewDialog.isPlaying()
					&& videoViewDialog.getCurrentPosition() < rb
							.getSelectedMaxValue()) {
				rbs.setVisibility(View.VISIBLE);
				postDelayed(observerWork, 50);
			} else {
				// Reaching the range end while playing rewinds to the start, so the next play
				// repeats the same range.
				if (videoViewDialog.isPlaying()) {
					videoViewDialog.pause();

					videoPlayBtn.setBackgroundResource(R.drawable.video_play);
					videoViewDialog.seekTo(rb.getSelectedMinValue());
					rbs.setSelectedMinValue(rb.getSelectedMinValue());
					rbs.setVisibility(View.INVISIBLE);
				}
				if (!videoViewDialog.isPlaying()) {
					videoPlayBtn.setBackgroundResource(R.drawable.video_play);
					rbs.setVisibility(View.INVISIBLE);

				}
			}
		}
	}

	/**
	 * Both buttons only close the dialog; the dialog is built on the static context.
	 */
	public void WarningLayout() {
		Builder builder1 = new Builder(ActivitySegmentCreaterNew.context);
		builder1.setMessage("Wanrning.. This Video can not be trim with specific time but you can trim whole video at a time");
		builder1.setCancelable(true);
		builder1.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		builder1.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	/**
	 * Static form of convertToDp, reached through the static context: 38 at density 2.0 gives 76.
	 */
	public static int convertToDps(int input) {
		Resources resources = context.getResources();

		float pixelDensity = resources.getDisplayMetrics().density;
		int pixels = (int) (input * pixelDensity + 0.5f);
		return pixels;
	}

	boolean setCountFrameStatus = true;

	@Override
	public void onBackPressed() {
		// Both branches show the ad and finish. When DeletedOrSwipeList is empty, the segment
		// editing screen is also closed through its static context, and a failure there is
		// ignored.
		if (DeletedOrSwipeList.size() >= 1) {
			AdSettings_local.ShowingAd(ActivitySegmentCreaterNew.this, 306, false,
					"segmentcreater_back_activity");
			finish();
		} else {
			AdSettings_local.ShowingAd(ActivitySegmentCreaterNew.this, 306, false,
					"segmentcreater_back_activity");
			finish();
			try {
				
				ActivityEditSegmentsNew.context.finish();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Source file extension, filled in onCreate before seekLayout reads it.
	 */
	String extension = "";

}
