/*
 * Lets a user arrange video segments in a draggable thumbnail grid, copy or delete them, add more
 * from the camera or gallery, and then start an FFmpeg-backed copy or merge. Segment state lives
 * in public static lists and counters: listinfo holds each segment's record and thumbnail,
 * DeletedOrSwipeList holds file paths at the same indexes, and imgViewList holds the grid views,
 * so every move, copy and delete edits all three at one index. onCreate resets that state and at
 * once opens ActivitySegmentCreaterNew, and each return from that screen rebuilds the grid through
 * initGrid. New clips longer than 1500 ms loop back through the same creator screen. Done checks
 * free storage, then sends one path to a copy job or opens the transition dialog for two or more,
 * hands the choice to FFmpegBrocastReceiver and finishes with RESULT_OK.
 */
package com.dorsalia.mergevideoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.animoto.android.views.DraggableGridView;
import com.animoto.android.views.OnRearrangeListener;
import com.dorsalia.ffmpeg.FFmpegBrocastReceiver;
import com.dorsalia.ffmpeg.ServiceCallFmmpeg;
import com.dorsalia.mergevideoeditor.ActivityProgressShow;
import com.dorsalia.gallery.GalleryActivityNew;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class ActivityEditSegmentsNew extends Activity {

	/**
	 * Press shading for these buttons comes from buttonEffect; of them, only btnDone gets a click
	 * listener in onCreate.
	 */
	Button btnDone;
	Button btnCopy;
	Button btnDelete;
	Button btnAdd;
	Button btnhelp;

	LinearLayout ll;
	private DraggableGridView dgv;

	Dialog dialog;

	LinearLayout dialogBtnOk, dialogBtnCancel;
	Button dialogBtnAdd;
	/**
	 * Radio indicators inside the transition dialog rows; TransitionsDialog looks them up again
	 * each time it builds the dialog and swaps their backgrounds to show the current choice.
	 */
	Button dialogOk, bottem_btn, diagonal_btn, right_btn, top_btn, left_btn,
			none_btn, fade_btn;

	ViewGroup layout;
	int count;
	int maxtime;
	int mintime;
	int seekMaxVal;
	int seekMinVal;
	int videoViewPos;
	public static List<String> vidPathList;
	/**
	 * Segment records shown in the grid, in merge order; static and public, so it is reachable
	 * from outside this class, and recreated empty in every onCreate.
	 */
	public static List<CustomListCutInfo> listinfo;
	private static Settings setting;
	/**
	 * Created empty in onCreate, trimmed at the deleted index in deleteAlert and set to null by
	 * the exit dialog.
	 */
	public static List<String> CheckFor3GPVideo;
	/**
	 * Frame heights, stored as strings, of segments added by copySelectedImage; SameHeightWidth
	 * rises when a copied height is already present.
	 */
	public static List<String> sameHieghtwithVideo;
	/**
	 * File paths kept at the same indexes as listinfo; Done uses its size to choose between a
	 * single copy (one path) and the transition dialog (two or more), while a null or empty list
	 * only shows a toast.
	 */
	public static List<String> DeletedOrSwipeList;
	public static boolean Help_dialog_show_or_not;
	public static boolean Help_dialog_do_not_show;
	/**
	 * Running totals over the paths in DeletedOrSwipeList: duration in ms, portrait and landscape
	 * counts, mp4 count and byte size. copySelectedImage adds the copied path's values and
	 * deleteAlert subtracts the deleted one's, while onCreate and the exit dialog zero them.
	 */
	public static long totalVideoDuration = 0;
	public static long POtraitVideoCheck = 0;
	public static long landscapeVideoCheck = 0;
	/**
	 * Starts at 1 here and in onCreate, but the exit dialog sets it to 0.
	 */
	public static long SameHeightWidth = 1;
	public static int listcounter = 0;
	public static long sizeInBytes = 0;
	public static boolean sameHieghtandWidthFlag = false;
	int orientation;
	public static long checkForSameExtension = 0;
	static int segNum = 1;
	/**
	 * Acquired in onCreate and released in onDestroy only if still held, so acquire and release
	 * stay paired.
	 */
	PowerManager.WakeLock wakeLock;

	Dialog settingsDialog;
	CheckBox do_not_show;
	/**
	 * Request codes that onActivityResult tests one after another; the storage-settings launch in
	 * memoryAlert uses 5, which matches none of them, so its return changes nothing.
	 */
	private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 2;
	private static final int RESULT_LOAD_VIDEO = 12;
	private static final int RESULT_ACTIVITY = 1111;

	/**
	 * The live instance, set in onCreate; static isOnline, the ad icon task and the FFmpeg
	 * receiver calls use it as their Context, so they need onCreate to have run.
	 */
	public static ActivityEditSegmentsNew context;

	String videoPath;
	private String viewSource;
	String camVideoFile;
	File dir;
	/**
	 * Set just before each camera launch; the camera branch of onActivityResult reads its path
	 * back.
	 */
	private Uri videoUri; // file url to store image/video
	public static int MP_DURATION;
	public static int FRAME_RATE_TIME = (1000 * 1000);
	public static int NUMBER_OF_SEC = 1;
	/**
	 * Top native ad view built by preloadTopAds; setBitmapTop attaches it to the screen once the
	 * ad icon is fetched, and skips attaching while it is null.
	 */
	public static View adViewTopLayout=null;
	Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every static field is reset below because statics outlive an activity instance within
		// the process, so values from an earlier visit would otherwise carry into the new session.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_segmentsnew);
		setting = Settings.getSettings(this);
		context = this;
		Help_dialog_show_or_not = false;
		CheckFor3GPVideo = new ArrayList<String>();
		DeletedOrSwipeList = new ArrayList<String>();
		ActivityEditSegmentsNew.totalVideoDuration = 0;
		ActivityEditSegmentsNew.POtraitVideoCheck = 0;
		ActivityEditSegmentsNew.landscapeVideoCheck = 0;
		ActivityEditSegmentsNew.SameHeightWidth = 1;
		sameHieghtwithVideo = null;
		ActivityEditSegmentsNew.listcounter = 0;
		ActivityEditSegmentsNew.sizeInBytes = 0;
		ActivityEditSegmentsNew.sameHieghtandWidthFlag = false;
		Help_dialog_do_not_show = false;
		checkForSameExtension = 0;
		sameHieghtwithVideo = new ArrayList<String>();

		// keep the screen on while editing
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A dim wake lock keeps the screen on while the user edits; onDestroy releases it.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"VideoMerge");

		if (wakeLock.isHeld() == false)
			wakeLock.acquire();

		segNum = 1;
		// Get the default Tracker for Google Analytics
		MyTracker application = (MyTracker) getApplication();
		application.getTracker(MyTracker.TrackerName.APP_TRACKER);

		AdSettings_local.ShowingAd(this, 106, true, "editsegment_activity");

		// The grid stays empty until the segment creator returns; within this class initGrid runs
		// from onActivityResult and deleteItem.
		listinfo = new ArrayList<CustomListCutInfo>();
		vidPathList = new ArrayList<String>();
		viewSource = getIntent().getStringExtra("videouripath");
		videoPath = viewSource;

		// Opens the segment creator straight away with the incoming path; its return under
		// RESULT_ACTIVITY triggers initGrid whatever the result code.
		Intent mainIntent = new Intent(this, ActivitySegmentCreaterNew.class);
		mainIntent.putExtra("videouripath", videoPath);
		startActivityForResult(mainIntent, RESULT_ACTIVITY);

		btnDone = (Button) findViewById(R.id.btnDone);
		buttonEffect(btnDone);
		btnCopy = (Button) findViewById(R.id.copyBtn);
		btnDelete = (Button) findViewById(R.id.deletBtn);
		btnAdd = (Button) findViewById(R.id.addnewBitmap);
		btnhelp = (Button) findViewById(R.id.helpedit);

		buttonEffect(btnCopy);
		buttonEffect(btnDelete);
		buttonEffect(btnAdd);
		buttonEffect(btnhelp);

		// checkMemory runs first and sets isMemoryAvailable; when space is short nothing more
		// happens here, and any alert is shown by checkMemory itself.
		btnDone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				checkMemory();
				if (isMemoryAvailable == true) {
					if (DeletedOrSwipeList != null) {
						// With exactly one path there is nothing to join, so a "copy" job starts
						// with a one-entry transition array and the screen finishes with
						// RESULT_OK.
						if (DeletedOrSwipeList.size() == 1) {
							ActivityProgressShow.flag = false;
							String Transations[] = { "copy" };
							FFmpegBrocastReceiver receiverObj = new FFmpegBrocastReceiver();
							receiverObj.startAllProcessAndRegisterBroadcast(
									Transations, "copy", context);
							setResult(RESULT_OK);
							finish();

						} else if (DeletedOrSwipeList.size() >= 2) {
							// With two or more paths, segments shorter than 5000 ms are counted;
							// listCount is a field that deleteAlert also decrements, so it is
							// zeroed first. For durations 3000 and 8000 ms the count is 1, so
							// CheckFlagForTransition becomes true and the dialog offers only
							// "none".
							listCount = 0;
							for (int i = 0; i < listinfo.size(); i++) {
								CustomListCutInfo cs = listinfo.get(i);
								if (cs.getSegDuration() < 5000) {
									++listCount;
								}

							}
							CheckFlagForTransition = listCount >= 1;
							TransitionsDialog();
						} else {
							Toast.makeText(getApplicationContext(),
									"There are no videos for merging. Pl select some videos",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"There are no videos for merging. Pl select some videos",
								Toast.LENGTH_LONG).show();
					}

				}
			}

		});

		preloadTopAds();
		Preloadads();

	}

	public static void buttonEffect(View button) {
		// Tints the background with a translucent black filter on press and clears it on release;
		// returning false leaves the event unconsumed, so normal click handling still runs. Only
		// DOWN and UP are handled.
		button.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground().setColorFilter(0x4D000000,
							PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				}
				case MotionEvent.ACTION_UP: {
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;
				}
				}
				return false;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The three request codes are tested by separate ifs; a camera or gallery clip that passes
		// its check re-enters the segment creator, whose later return reaches the RESULT_ACTIVITY
		// branch and rebuilds the grid.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// videoUri was set just before the capture intent was sent, and EXTRA_OUTPUT made
				// the camera write the clip to that path.
				String u = videoUri.getPath();
				videoPath = u.trim();

				try {
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					retriever.setDataSource(videoPath);
					String time = retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					retriever.release();
					// Clips of 1500 ms or less, and files whose duration can't be read or parsed
					// (a null duration makes parseLong throw), lead to the retake dialog. For
					// example 1200 ms goes to the dialog and 2000 ms to the segment creator.
					long timeInmillisec = Long.parseLong(time);
					if (timeInmillisec > 1500) {
						Intent mainIntent = new Intent(this,
								ActivitySegmentCreaterNew.class);
						mainIntent.putExtra("videouripath", videoPath);
						startActivityForResult(mainIntent, RESULT_ACTIVITY);
					} else {
						alertDialogCamera();
					}
				} catch (Exception e) {
					// A recording that can't be read is offered for a retake too.
					alertDialogCamera();
				}

			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "Video recording cancelled.",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this,
						"Failed to record video. Pl. try again.",
						Toast.LENGTH_LONG).show();
			}
		}

		if (requestCode == RESULT_LOAD_VIDEO) {
			if (resultCode == RESULT_OK) {

				// The gallery screen returns the chosen path under the "video_uri" extra.
				videoPath = data.getStringExtra("video_uri");

				try {
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					retriever.setDataSource(videoPath);
					String time = retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					retriever.release();
					long timeInmillisec = Long.parseLong(time);
					// Unlike the camera branch, clips of 1500 ms or less are dropped here with no
					// message.
					if (timeInmillisec > 1500) {

						Intent mainIntent = new Intent(this,
								ActivitySegmentCreaterNew.class);
						mainIntent.putExtra("videouripath", videoPath);
						startActivityForResult(mainIntent, RESULT_ACTIVITY);
					}
				} catch (Exception e) {
					Toast.makeText(this, "Selected video not supported.",
							Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
		// Rebuilds the grid after the segment creator closes, whether or not it returned
		// RESULT_OK; exceptions are swallowed, leaving the grid as it was.
		if (requestCode == RESULT_ACTIVITY) {
			try {
				initGrid();
			} catch (Exception e) {
			}
		}
	}

	/* This method used to create a dialog for camera capture */
	public void alertDialogCamera() {

		// Offers a retake after a camera clip that was too short or unreadable; Yes repeats the
		// camera launch of ContextMenuList, so the new clip comes back through the camera branch
		// of onActivityResult.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle("Info");
		alertDialogBuilder
				.setMessage("Pl.Record another video. Video should be more than 1 second.")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						String file_path = Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/VidMerge_CamCapture";

						dir = new File(file_path);
						if (!dir.exists())
							dir.mkdirs();

						// The current millisecond count in the name keeps successive takes from
						// overwriting each other.
						camVideoFile = dir.getAbsolutePath() + "/Vid_Cam"
								+ System.currentTimeMillis() + ".mp4";
						File mediaFile = new File(camVideoFile);
						final Intent intent = new Intent(
								MediaStore.ACTION_VIDEO_CAPTURE);
						videoUri = Uri.fromFile(mediaFile);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
						startActivityForResult(intent,
								CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);

						// Here dialog is the callback's DialogInterface parameter, which shadows
						// the field of the same name.
						dialog.cancel();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();

					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.setIcon(R.drawable.info);

		// show it
		alertDialog.show();

	}

	/* This method used to change the text to time format */
	public static String getTimeForTrackFormat(int timeInMills,
			boolean display2DigitsInMinsSection) {
		// Splits whole seconds into minutes and seconds, dropping leftover milliseconds; minutes
		// are not capped at 59. With the flag, 125000 gives "02:05", 1999 gives "00:01" and
		// 3725000 gives "62:05"; without it, 125000 gives "2:05".
		int minutes = (timeInMills / 1000) / 60;
		int seconds = (timeInMills / 1000) - (minutes * 60);
		String result;
		if (display2DigitsInMinsSection && minutes < 10)
			result = "0";
		else
			result = "";
		result += minutes + ":";
		if (seconds < 10)
			result += "0" + seconds;
		else
			result += seconds + "";

		return result;
	}

	/**
	 * Treats the argument as dp and returns pixels, scaled by screen density and rounded by adding
	 * 0.5 before truncating; at density 2.0, 20 becomes 40.
	 */
	private int convertToDp(int pixValue) {
		// Convert the dps to pixels, based on density scale
		float scale = getResources().getDisplayMetrics().density;
		return (int) (pixValue * scale + 0.5f);
	}

	/**
	 * Relies on the static context, so it can only run after onCreate; with no active network, or
	 * one not connected, it returns false.
	 */
	private static boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();

		if (ni != null && ni.isConnected()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onStart() {

		super.onStart();
		AdSettings_local.setQueryFire(this,
				ActivityMainOptions.allRegisterActivity);
		// Call GoogleAnalytics.reportActivityStart when your Activity
		// starts.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Call GoogleAnalytics.reportActivityStop when your Activity
		// stops.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);

	}

	/**
	 * Written by checkMemory and read by the Done listener right after; each check starts it at
	 * false.
	 */
	private boolean isMemoryAvailable = false;

	// check memory for save
	private void checkMemory() {

		// A low or unreadable primary storage leaves the flag false; only the low case shows
		// memoryAlert, so an exception makes Done do nothing without a message.
		isMemoryAvailable = false;

		// Below API 19 the SECONDARY_STORAGE card, when set, is checked first. Otherwise only
		// external storage is checked.
		if (android.os.Build.VERSION.SDK_INT < 19 && System.getenv("SECONDARY_STORAGE") != null) {

			String file_path = System.getenv("SECONDARY_STORAGE")
					+ "/MergedVideos";
			File dir = new File(file_path);

			File sysPath = new File(System.getenv("SECONDARY_STORAGE"));
			// The secondary check uses 150,000,000 bytes while the primary checks below use 150
			// MiB (157,286,400 bytes); if the secondary card is short, primary storage is tried
			// instead.
			if (sysPath.getFreeSpace() > 150000000) {
				isMemoryAvailable = true;
			} else {
				// check memory for internal memory
				try {
					StatFs stat = new StatFs(Environment
							.getExternalStorageDirectory().getPath());
					// Both factors are cast to long before multiplying so the product can't
					// overflow int: 2,000,000 blocks of 4096 bytes is 8,192,000,000 bytes, which
					// is 7812 MiB after the division below.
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

		} else {
			try {
				StatFs stat = new StatFs(Environment
						.getExternalStorageDirectory().getPath());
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

	// Memory alert
	public void memoryAlert() {
		// Non-cancelable low-storage dialog; "create space" opens the system storage settings and
		// cancel just closes it. The settings result comes back under code 5, which
		// onActivityResult does not handle.
		final Dialog settingsDialog = new Dialog(ActivityEditSegmentsNew.this);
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
						android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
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
		settingsDialog.setCancelable(false);
		settingsDialog.show();

	}

	/**
	 * Grid views in the same order as listinfo and the grid's children; selectedSegId indexes all
	 * of them, with -1 meaning no selection.
	 */
	private ArrayList<ImageView> imgViewList = new ArrayList<ImageView>();
	boolean flag = true;
	int selectedSegId = -1;
	/**
	 * Number of segments under 5000 ms, recounted on Done; CheckFlagForTransition records whether
	 * it was at least one and picks the variant TransitionsDialog builds.
	 */
	int listCount = 0;
	boolean CheckFlagForTransition = false;

	/**
	 * Rebuilds every thumbnail from listinfo, selects the first one and reattaches the drag and
	 * click listeners. With an empty list nothing changes: the old views and selection stay.
	 */
	public void initGrid() {
		if (listinfo.size() > 0) {
			selectedSegId = 0;

			imgViewList.clear();
			dgv = (DraggableGridView) findViewById(R.id.ThumbnailGrid);
			dgv.removeAllViews();
			for (int i = 0; i < listinfo.size(); i++) {
				ImageView iv = new ImageView(this);
				iv.setTag(i);
				iv.setPadding(8, 8, 8, 8);

				// The label is the upper-cased extension and the trimmed span: a "clip.mp4"
				// segment with min 2000 and max 9000 shows "MP4 | 00:07".
				String str = getFileExt(listinfo.get(i).getPathInfo())
						.toUpperCase()
						+ " | "
						+ getTimeForTrackFormat(listinfo.get(i).getMaxVal()
								- listinfo.get(i).getMinVal(), true);

				iv.setImageBitmap(writeTextOnDrawable(listinfo.get(i)
						.getThumb(), str));
				dgv.addView(iv);
				// The list was cleared above, so inserting at i appends and keeps it aligned with
				// listinfo.
				imgViewList.add(i, iv);
			}
			imgViewList.get(selectedSegId).setBackgroundColor(Color.BLUE);

			dgv.setOnRearrangeListener(new OnRearrangeListener() {

				// Moves the entry at oldIndex to newIndex in all three parallel lists. Both
				// branches do the same, because once removed, inserting at newIndex puts the item
				// at its final place in either direction: [A,B,C] moved 0 to 2 becomes [B,C] then
				// [B,C,A]. The highlight is cleared before and reapplied after at the same index,
				// so it stays on the position, not on the moved item.
				public void onRearrange(int oldIndex, int newIndex) {
					try {
						imgViewList.get(selectedSegId).setBackgroundColor(
								Color.TRANSPARENT);

						CustomListCutInfo word = listinfo.remove(oldIndex);
						ImageView iv = imgViewList.remove(oldIndex);
						iv.setBackgroundColor(Color.TRANSPARENT);

						String str = DeletedOrSwipeList.remove(oldIndex);
						if (oldIndex < newIndex) {
							listinfo.add(newIndex, word);
							imgViewList.add(newIndex, iv);
							DeletedOrSwipeList.add(newIndex, str);

						} else
						// this last condition doesn't really need to be
						// there, but it might help readability
						{
							listinfo.add(newIndex, word);
							imgViewList.add(newIndex, iv);
							DeletedOrSwipeList.add(newIndex, str);
						}
						
						
						if(selectedSegId!=-1){
							imgViewList.get(selectedSegId).setBackgroundColor(
								Color.BLUE);
						}
							
					} catch (Exception e) {
					}
				}
			});

			dgv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View v,
						final int position, long arg3) {
					try {
						// Clears the old highlight, stores the tapped position as the selection
						// and colours the tapped view blue.
						ActivityEditSegmentsNew.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								imgViewList.get(selectedSegId)
										.setBackgroundColor(
												Color.TRANSPARENT);
								selectedSegId = position;

								imgViewList.get(selectedSegId)
										.setBackgroundColor(
												Color.TRANSPARENT);
								v.setBackgroundColor(Color.BLUE);

							}
						});
					} catch (Exception e) {
					}
				}
			});

		}

	}

	int disFrameval = 0;
	boolean sameSpeed = false;
	boolean isOriginal = false;
	String[] proj = { "_id", "_data", "_display_name", "_size", "datetaken" };

	public void copySelectedImage(View v) {
		// Inserts the same CustomListCutInfo object and path right after the selected entry, so
		// both entries share one record and one file path. [A,B,C] with B selected becomes
		// [A,B,B,C] and the selection stays on the first B. The copied path's metadata is then
		// added to the shared totals and the grid views are rebuilt.
		if (selectedSegId != -1) {
			int temp = selectedSegId + 1;
			CustomListCutInfo k = listinfo.get(selectedSegId);

			listinfo.add(temp, k);
			String strPath = DeletedOrSwipeList.get(selectedSegId);
			DeletedOrSwipeList.add(temp, strPath);
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(DeletedOrSwipeList.get(temp));
			String dur = retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			long duration = Integer.parseInt(dur);
			totalVideoDuration = totalVideoDuration + duration;
			Bitmap frame = null;
			int height = 0;
			try {
				// Height of a frame from the clip, kept as a string; if no frame can be read,
				// height stays 0 and nothing is recorded.
				frame = retriever.getFrameAtTime();
				height = frame.getHeight();

				sameHieghtwithVideo.add(height + "");

			} catch (Exception e) {
			}
			try { retriever.release(); } catch (IOException e) { }

			// From the second path on, a height already in the list raises SameHeightWidth; when a
			// frame was read, its height was just added above, so the count rises.
			if (listcounter >= 1) {

				if (sameHieghtwithVideo.contains(height + "")) {

					SameHeightWidth = SameHeightWidth + 1;
				}
			}

			// This local int shadows the boolean field flag. ServiceCallFmmpeg's codes are counted
			// as they stand: 1 from the first call adds a portrait, 0 from the second adds a
			// landscape, and deleteAlert reverses them by the same rule.
			int flag = ServiceCallFmmpeg
					.getRotationresposeCodeForList(DeletedOrSwipeList
							.get(temp));
			int flagForlandscape = ServiceCallFmmpeg
					.getRotationResponse(DeletedOrSwipeList.get(temp));
			if (flag == 1) {
				POtraitVideoCheck = POtraitVideoCheck + 1;
			}
			if (flagForlandscape == 0) {
				landscapeVideoCheck = landscapeVideoCheck + 1;
			}

			// Text after the last dot, matched case-sensitively: "a.mp4" counts, "a.MP4" does not;
			// a path with no dot yields the whole path.
			String extension = DeletedOrSwipeList
					.get(temp)
					.trim()
					.substring(
							DeletedOrSwipeList.get(temp).trim()
									.lastIndexOf(".") + 1,
							DeletedOrSwipeList.get(temp).trim().length());
			if (extension.equals("mp4")) {
				checkForSameExtension = checkForSameExtension + 1;
			}

			File files = new File(DeletedOrSwipeList.get(temp));

			// File.length gives 0 for a missing file, so such a path adds nothing.
			sizeInBytes = sizeInBytes + files.length();
			++listcounter;

			// Rebuilds the thumbnails inline rather than through initGrid, which would move the
			// selection to 0; each label is guarded, so a bad entry only loses its thumbnail
			// image.
			dgv.removeAllViews();
			imgViewList.clear();
			System.gc();
			for (int i = 0; i < listinfo.size(); i++) {
				ImageView iv = new ImageView(this);
				iv.setTag(i);
				iv.setPadding(8, 8, 8, 8);
				try {
					String str = getFileExt(listinfo.get(i).getPathInfo())
							.toUpperCase()
							+ " | "
							+ getTimeForTrackFormat(listinfo.get(i).getMaxVal()
									- listinfo.get(i).getMinVal(), true);
					iv.setImageBitmap(writeTextOnDrawable(listinfo.get(i)
							.getThumb(), str));
				} catch (Exception e) {
				}
				dgv.addView(iv);
				imgViewList.add(i, iv);
			}
			dgv.invalidate();
			imgViewList.get(selectedSegId).setBackgroundColor(Color.BLUE);

		}
	}

	public void deleteSelected(View v) {
		// Only opens the confirmation; all removal happens in deleteAlert's OK handler.
		if (listinfo.size() > 0) {
			if (selectedSegId >= 0) {
				deleteAlert();
			}
		}
	}

	private void deleteAlert() {
		// On OK, the grid view goes first, then the totals are reversed using the path still at
		// selectedSegId, then the path is removed and the segment file deleted if no other entry
		// uses it, and the listinfo entry is removed last. Each step reads the lists at
		// selectedSegId before its own entry is removed, so the order matters.
		final Dialog dialog = new Dialog(ActivityEditSegmentsNew.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.delete_segment_dialog);
		LinearLayout ok_btn = (LinearLayout) dialog
				.findViewById(R.id.ok_delete_segment);
		LinearLayout cancel_btn = (LinearLayout) dialog
				.findViewById(R.id.cancel_delete_segment);

		ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dgv.removeViewAt(selectedSegId);
				imgViewList.remove(selectedSegId);
				// listCount is recounted from scratch on Done, so this decrement only matters
				// until then.
				--listCount;
				// totalduration video deleted
				try {
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					retriever.setDataSource(DeletedOrSwipeList
							.get(selectedSegId));
					String dur = retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					retriever.release();

					long duration = Integer.parseInt(dur);

					totalVideoDuration = totalVideoDuration - duration;
				} catch (Exception e) {

				}
				// same video triple code flag removing
				try {
					// Removes by index; an out-of-range index is swallowed.
					CheckFor3GPVideo.remove(selectedSegId);
				} catch (Exception e) {
				}
				// same Width and height removing

				SameHeightWidth = SameHeightWidth - 1;
				Log.e("same size of height====", "dcdyeascdcscdcsdsfdsfdss"
						+ SameHeightWidth);

				// complete videoinfo list remove

				--listcounter;

				// for portrait video
				int flag = ServiceCallFmmpeg
						.getRotationresposeCodeForList(DeletedOrSwipeList
								.get(selectedSegId));
				int flagForlandscape = ServiceCallFmmpeg
						.getRotationResponse(DeletedOrSwipeList
								.get(selectedSegId));
				if (flag == 1) {
					POtraitVideoCheck = POtraitVideoCheck - 1;
				}
				if (flagForlandscape == 0) {
					landscapeVideoCheck = landscapeVideoCheck - 1;
				}

				// same extension videos
				String extension = DeletedOrSwipeList
						.get(selectedSegId)
						.trim()
						.substring(
								DeletedOrSwipeList.get(selectedSegId).trim()
										.lastIndexOf(".") + 1,
								DeletedOrSwipeList.get(selectedSegId).trim()
										.length());
				// Same extension rule as in copySelectedImage, applied to the path before it is
				// removed.
				if (extension.equals("mp4")) {
					checkForSameExtension = checkForSameExtension - 1;
				}
				// same size video remove
				File files = new File(
						DeletedOrSwipeList.get(selectedSegId));

				sizeInBytes = sizeInBytes - files.length();

				// video segments deleted from folder
				File vidf = null;
				// Builds the segment's own file under the hidden .videoseg folder of primary
				// storage from its segName and the extension of its source path; "seg3" with
				// ".../clip.mp4" gives ".../.videoseg/seg3.mp4".
				try {
					String extension1 = (listinfo.get(selectedSegId)
							.getPathInfo())
							.trim()
							.substring(
									(listinfo.get(selectedSegId).getPathInfo())
											.trim().lastIndexOf(".") + 1,
									(listinfo.get(selectedSegId).getPathInfo())
											.trim().length());
					vidf = new File(Environment.getExternalStorageDirectory()
							+ "/.videoseg/"
							+ listinfo.get(selectedSegId).getSegName() + "."
							+ extension1);
				} catch (Exception e1) {
				}

				try {
					// The path is removed before the contains check below so the deleted entry
					// itself isn't counted.
					DeletedOrSwipeList.remove(selectedSegId);
				} catch (Exception e1) {
				}

				// Reset so the next Done recomputes it.
				CheckFlagForTransition = false;
				String str = vidf.getPath();
				// When another entry holds the same path, as a copy from copySelectedImage does,
				// the file stays until its last entry is deleted.
				if (!DeletedOrSwipeList.contains(str)) {
					try {
						String extension1 = (listinfo.get(selectedSegId)
								.getPathInfo())
								.trim()
								.substring(
										(listinfo.get(selectedSegId)
												.getPathInfo()).trim()
												.lastIndexOf(".") + 1,
										(listinfo.get(selectedSegId)
												.getPathInfo()).trim().length());
						File vidf12 = new File(
								Environment.getExternalStorageDirectory()
										+ "/.videoseg/"
										+ listinfo.get(selectedSegId)
												.getSegName() + "."
										+ extension1);
						if (vidf12.exists()) {
							vidf12.delete();
						}

					} catch (Exception e1) {
					}

					try {
						// Below API 19 the same name is also deleted from the .videoseg folder on
						// SECONDARY_STORAGE.
						if (android.os.Build.VERSION.SDK_INT < 19) {
							String extension21 = (listinfo.get(selectedSegId)
									.getPathInfo())
									.trim()
									.substring(
											(listinfo.get(selectedSegId)
													.getPathInfo()).trim()
													.lastIndexOf(".") + 1,
											(listinfo.get(selectedSegId)
													.getPathInfo()).trim()
													.length());
							File vidfs = new File(
									System.getenv("SECONDARY_STORAGE")
											+ "/.videoseg/"
											+ listinfo.get(selectedSegId)
													.getSegName() + "."
											+ extension21);
							if (vidfs.exists()) {
								vidfs.delete();
							}
						}
					} catch (Exception e1) {
					}
				}

				// listinfo loses its entry last because every step above reads it at
				// selectedSegId.
				listinfo.remove(selectedSegId);
				dgv.requestLayout();
				dgv.invalidate();

				// Keeps a selection while items remain: the item now at the same index, else the
				// one before, else -1. Deleting index 2 of three leaves two items and selects 1;
				// deleting the only item sets -1.
				if (selectedSegId < listinfo.size()) {

					imgViewList.get(selectedSegId).setBackgroundColor(
							Color.BLUE);
				} else {
					if (selectedSegId > 0) {
						--selectedSegId;
						imgViewList.get(selectedSegId).setBackgroundColor(
								Color.BLUE);
					} else {
						selectedSegId = -1;
					}
				}

				dialog.dismiss();

			}

		});

		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	public void addNewBitmap(View v) {
		ContextMenuList();
	}

	public void ContextMenuList() {
		// Lets the user add a clip from the camera or the gallery; either result comes back
		// through onActivityResult and, if long enough, through the segment creator before the
		// grid is rebuilt.
		final Dialog dialog = new Dialog(ActivityEditSegmentsNew.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.select_video_dialog);
		Button select_gallery = (Button) dialog.findViewById(R.id.gallery_btn);
		Button select_camera = (Button) dialog.findViewById(R.id.camera_btn);

		select_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same capture setup as the retake dialog: a timestamped mp4 path whose Uri is
				// kept in videoUri for the camera branch of onActivityResult.
				String file_path = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/VidMerge_CamCapture";
				dir = new File(file_path);

				if (!dir.exists())
					dir.mkdirs();
				camVideoFile = dir.getAbsolutePath() + "/Vid_Cam"
						+ System.currentTimeMillis() + ".mp4";

				File mediaFile = new File(camVideoFile);
				final Intent intent = new Intent(
						MediaStore.ACTION_VIDEO_CAPTURE);
				videoUri = Uri.fromFile(mediaFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
				startActivityForResult(intent,
						CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);

				dialog.dismiss();
			}
		});
		select_gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the gallery screen for a single video; its pick returns under
				// RESULT_LOAD_VIDEO with the path in "video_uri".
				Intent intent = new Intent(ActivityEditSegmentsNew.this,
						GalleryActivityNew.class);
				intent.putExtra("flag", "single");
				intent.putExtra("inputType", "video");
				startActivityForResult(intent, RESULT_LOAD_VIDEO);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public void helpEdit(View v) {
		help_dialog();
	}

	/**
	 * Marks help as shown so the next onResume skips it once, then opens a full-screen help dialog
	 * that closes on an outside touch.
	 */
	public void help_dialog() {
		// toggle the helping
		Help_dialog_show_or_not = true;

		final Dialog settingsDialog = new Dialog(ActivityEditSegmentsNew.this,
				R.style.PauseDialog);
		settingsDialog.setContentView(R.layout.edit_help);
		settingsDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams lp = settingsDialog.getWindow()
				.getAttributes();
		lp.height = LayoutParams.MATCH_PARENT;
		lp.width = LayoutParams.MATCH_PARENT;
		settingsDialog.setCanceledOnTouchOutside(true);
		settingsDialog.show();

		// Do not show Again

		do_not_show = (CheckBox) settingsDialog
				.findViewById(R.id.do_not_show);
		TextView do_not_show_text = (TextView) settingsDialog
				.findViewById(R.id.do_not_show_text);
		if (Help_dialog_do_not_show) {
		}
		// Either state of the checkbox closes the dialog; checking it sets the static flag that
		// makes onResume stop showing help and tick the box.
		do_not_show.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (do_not_show.isChecked()) {
					Help_dialog_do_not_show = true;
					settingsDialog.dismiss();

				} else {
					// toggle off
					Help_dialog_do_not_show = false;
					settingsDialog.dismiss();
				}
			}
		});

	}

	/**
	 * Scales by horizontal dpi over the 160 dpi baseline rather than by density, rounding to
	 * nearest: at xdpi 320, 10 dp gives 20 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int px = Math.round(dp
				* (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	/**
	 * Matches names ignoring case, so "SEG1" removes both "Seg1" and "seg1". Only listinfo is
	 * changed before the grid is rebuilt.
	 */
	public void deleteItem(String nm) {
		// The index steps back after each removal, so the entry that follows a match is checked.
		for (int i = 0; i < listinfo.size(); i++) {
			if (listinfo.get(i).getSegName().equalsIgnoreCase(nm)) {
				listinfo.remove(i--);
			}
		}
		// rebuild the grid from the updated list
		try {
			initGrid();
		} catch (Exception e) {
		}

	}

	// This method is Draw the text on the bitmap
	private Bitmap writeTextOnDrawable(Bitmap bmn, String text) {
		// Labels the thumbnail with a translucent dark strip along the bottom and white bold text
		// centred over it.
		Bitmap bm = bmn.copy(Bitmap.Config.ARGB_8888, true);
		Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTypeface(tf);
		paint.setTextAlign(Align.CENTER);

		// Thumbnail style related
		paint.setTextSize(convertToPixels(this, (int) 11));
		// The size is measured once at 11 dp; if the text is at least the bitmap width minus 4 px
		// it is drawn at 7 dp without measuring again. On a 200 px wide thumbnail, a 198 px label
		// switches to 7 dp.
		Rect textRect = new Rect();
		paint.getTextBounds(text, 0, text.length(), textRect);
		// Draws into a copy, so the stored thumbnail is labelled afresh on every rebuild.
		Canvas canvas = new Canvas(bm);
		// The strip is convertToDp(20) px tall across the full width and is drawn before the text,
		// so the label sits on top of it.
		Paint myPaint = new Paint();
		myPaint.setColor(Color.parseColor("#80000000"));
		myPaint.setStrokeWidth(3);

		// Bottom Corner Code
		canvas.drawRect(0, canvas.getHeight() - convertToDp(20),
				canvas.getWidth(), canvas.getHeight(), myPaint);

		// If the text is bigger than the canvas , reduce the font size
		if (textRect.width() >= (canvas.getWidth() - 4)) // the padding on
															// either sides is
															// considered
			paint.setTextSize(convertToPixels(this, (int) 7));

		// Calculate the positions
		int xPos = (canvas.getWidth() / 2) - 2; // -2 is for regulating
												// the x position offset

		int yPos = (int) (canvas.getHeight() - 10);

		// The paint is centre-aligned, so xPos is the text's midpoint; the baseline sits 10 px
		// above the bottom edge.
		canvas.drawText(text, xPos, yPos, paint);

		return bm;
	}

	// This method converts dp to pixels
	public static int convertToPixels(Context context, int nDP) {
		// Same rounding as convertToDp but takes any Context; at density 1.5, 11 dp gives 17 px
		// (16.5 + 0.5).
		final float conversionScale = context.getResources()
				.getDisplayMetrics().density;
		return (int) ((nDP * conversionScale) + 0.5f);
	}

	@Override
	protected void onPause() {
		AdSettings_local.setUnsetBannerAd("onpause", this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		AdSettings_local.setUnsetBannerAd("onresume", this);

		// Help_dialog_do_not_show
		if (!Help_dialog_do_not_show) {
			// Help shows on each resume unless the user turned it off or help_dialog ran since the
			// last resume, in which case that one skip is used up. onCreate clears both flags, so
			// the first resume of a new screen shows help.
			if (Help_dialog_show_or_not) {
				Help_dialog_show_or_not = false;
			} else {
				help_dialog();
			}
		} else {
			// do_not_show is the box from the last help dialog and stays null if none was built in
			// this instance.
			if (do_not_show != null) {
				do_not_show.setChecked(true);
			}

		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		AdSettings_local.setUnsetBannerAd("ondestroy", this);

		// Released only if held, matching the single acquire in onCreate.
		if (wakeLock.isHeld())
			wakeLock.release();

		super.onDestroy();

	}

	/**
	 * Holder for the top ad, found on the static context in setBitmapTop.
	 */
	static LinearLayout nativeAdsCantainer;

	/**
	 * Builds the shared native ad view in ActivityMainOptions.adViewLayout. It stops early when
	 * the purchase flag is set, the device is offline, the "EditScreen_activity_native_facebook"
	 * preference is off, or ActivityMainOptions.ad is null. It fills the view through
	 * ActivityProgressShow.inflateAd and adds an AdChoices icon only when the ad has both a title
	 * and a call to action.
	 */
	public void Preloadads() {

		if (!setting.getPurchaseFlag()) {
			if (!isOnline()) {
				return;
			} else {

				boolean check = AdSettings_local
						.toBoolean(AdSettings_local
								.getPreferencesCustom(this,
										AdFlags.FaceboookAllFlag,
										"EditScreen_activity_native_facebook"));
				if (!check) {
					return;

				}

			}

		} else {
			return;

		}

		if (ActivityMainOptions.ad == null) {
			return;
		}
		
		LayoutInflater inflater;
		boolean isImageAvailable = false;
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ActivityMainOptions.adViewLayout = inflater.inflate(
				R.layout.ad_unit_mediaview_pre, null);
		
		RelativeLayout adChoiceContainer = (RelativeLayout) ActivityMainOptions.adViewLayout
				.findViewById(R.id.adchoiceContainer);
		// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values.
		RelativeLayout.LayoutParams prm = new RelativeLayout.LayoutParams(-1,
				-2);
		prm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		prm.topMargin = 3;
		int mWidth = getResources().getDisplayMetrics().widthPixels;

		// Places the AdChoices icon 35 dp in from the right edge: on a 1080 px screen at density 3
		// the margin is 1080 - 105 = 975 px.
		prm.leftMargin = mWidth - convertToDp(35);
		if (ActivityMainOptions.ad != null) {
			if (ActivityMainOptions.ad.getAdTitle() != null
					&& ActivityMainOptions.ad.getAdCallToAction() != null) {

				ActivityProgressShow.inflateAd(ActivityMainOptions.ad,
						ActivityMainOptions.adViewLayout, this);
				 
				if (!isImageAvailable) {

					AdChoicesView adChoicesView = new AdChoicesView(this,
							ActivityMainOptions.ad, true);
					adChoiceContainer.addView(adChoicesView, prm);

				}
			}

		}
	}

	/**
	 * Same gates as Preloadads, but fills the separate adViewTopLayout through inflateAdTopPopup;
	 * attaching it to the screen happens later in setBitmapTop once the icon arrives. onCreate
	 * runs this before Preloadads.
	 */
	public void preloadTopAds() {
		if (!setting.getPurchaseFlag()) {
			if (!isOnline()) {
				return;
			} else {

				boolean check = AdSettings_local
						.toBoolean(AdSettings_local
								.getPreferencesCustom(this,
										AdFlags.FaceboookAllFlag,
										"EditScreen_activity_native_facebook"));
				if (!check) {
					return;

				}

			}

		} else {
			return;

		}

		if (ActivityMainOptions.ad == null) {
			return;
		}

		LayoutInflater inflater;
		boolean isImageAvailable = false;
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		adViewTopLayout = inflater.inflate(
				R.layout.ad_unit_mediaview_top, null);
		
		RelativeLayout adChoiceContainer = (RelativeLayout) adViewTopLayout
				.findViewById(R.id.adchoiceContainer);
		RelativeLayout.LayoutParams prm = new RelativeLayout.LayoutParams(-1,
				-2);
		prm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		int mWidth = getResources().getDisplayMetrics().widthPixels;

		// 40 dp from the right edge here, against 35 dp for the other layout.
		prm.leftMargin = mWidth - convertToDp(40);
		if (ActivityMainOptions.ad != null) {
			if (ActivityMainOptions.ad.getAdTitle() != null
					&& ActivityMainOptions.ad.getAdCallToAction() != null) {

				inflateAdTopPopup(ActivityMainOptions.ad,
						adViewTopLayout, this);
				
				if (!isImageAvailable) {

					AdChoicesView adChoicesView = new AdChoicesView(this,
							ActivityMainOptions.ad, true);
					adChoiceContainer.addView(adChoicesView, prm);

				}
			}
		}
	}
	

	// inflate Ad layout
	public static void inflateAdTopPopup(final NativeAd nativeAd, View adView, Context mcontext) {

		// Fills the ad's title, body, call to action and media, starts the icon fetch and
		// registers the whole view for clicks. The icon comes from ActivityMainOptions.ad, not
		// from the nativeAd argument.
		ImageView nativeAdIcon = (ImageView) adView
				.findViewById(R.id.nativeAdIcon);
		TextView nativeAdTitle = (TextView) adView
				.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody = (TextView) adView
				.findViewById(R.id.nativeAdBody);
		MediaView nativeAdMedia = (MediaView) adView
				.findViewById(R.id.nativeAdMedia);
		Button nativeAdCallToAction = (Button) adView
				.findViewById(R.id.nativeAdCallToAction);

		// Set the Text.
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		
		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdBody.setText(nativeAd.getAdBody());

		// Download and display the ad icon.
		setBitmapTop(ActivityMainOptions.ad, nativeAdIcon);
		NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
		
		int imageWidth = adCoverImage.getWidth();
		int imageHeight = adCoverImage.getHeight();
		WindowManager wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;

		nativeAdMedia.setNativeAd(nativeAd);

		// Register the Title and CTA button to listen for clicks.
		nativeAd.registerViewForInteraction(adView);
	}

	public static void setBitmapTop(NativeAd ad, ImageView nativeAdIcon) {
		// Fetches the icon off the UI thread, then on the UI thread displays it, checks the
		// purchase, network and preference gates again, and puts adViewTopLayout into the
		// nativeAdsContainer of the static context, replacing whatever was there.
		new AsyncTask<Void, Void, NativeAd.Image>() {

			@Override
			protected NativeAd.Image doInBackground(Void... arg0) {
				NativeAd.Image adcover = null;
				try {
					adcover = ad.getAdIcon();

				} catch (Exception e) {
				}

				return adcover;
			}

			@Override
			protected void onPostExecute(NativeAd.Image result) {
				super.onPostExecute(result);
				NativeAd.downloadAndDisplayImage(result, nativeAdIcon);
				
				if(setting.getPurchaseFlag())
				{
					return;
					
				}
				else{
					if(!isOnline())
						return;
					
					boolean check = AdSettings_local
							.toBoolean(AdSettings_local
									.getPreferencesCustom(context,
											AdFlags.FaceboookAllFlag,
											"EditScreen_activity_native_facebook"));
							if(!check) return;
						
				}
				if (ActivityMainOptions.ad!=null) {
					if (adViewTopLayout != null) {
						
						
						if (ActivityMainOptions.ad.getAdTitle() != null && ActivityMainOptions.ad.getAdCallToAction() != null) {
							nativeAdsCantainer = (LinearLayout) context
									.findViewById(R.id.nativeAdsContainer);
							nativeAdsCantainer
									.setVisibility(View.VISIBLE);
							nativeAdsCantainer.removeAllViews();
							nativeAdsCantainer
									.addView(adViewTopLayout);
							nativeAdsCantainer.invalidate();
						}
					}

				}
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		// With segments present, back asks before discarding them; with none, an ad request is
		// made and the screen closes normally.
		if (listinfo.size() > 0) {
			exitAlert();
		} else {
			AdSettings_local.ShowingAd(this, 312, false,
					"editsegment_back_activity");
			super.onBackPressed();
		}
	}

	/**
	 * Deletes children first because File.delete fails on a non-empty directory; a missing path
	 * just makes delete return false.
	 */
	static void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				DeleteRecursive(child);

		fileOrDirectory.delete();

	}

	/**
	 * Opening a PrintWriter on the file truncates it, so the text file from
	 * ServiceCallFmmpeg.getVideoTextFilePath1 ends up empty; any error is swallowed.
	 */
	public static void freeFile() {
		try {
			PrintWriter writer = new PrintWriter(new File(
					ServiceCallFmmpeg.getVideoTextFilePath1()));
			writer.print("");
			writer.close();
		} catch (Exception e) {
		}

	}

	/**
	 * Returns the text after the last dot; with no dot, lastIndexOf gives -1 and the whole name
	 * comes back. "clip.MP4" gives "MP4", "clip" gives "clip".
	 */
	public static String getFileExt(String fileName) {
		return fileName.substring(fileName.lastIndexOf(".") + 1,
				fileName.length());
	}

	private void exitAlert() {
		// OK discards the session: shared lists set to null, counters zeroed, the output path
		// cleared, the text file emptied and the .videoseg folders deleted, then the screen
		// finishes. listinfo is left as is; onCreate recreates it next time.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.delete_all_segments);
		LinearLayout ok_btn = (LinearLayout) dialog
				.findViewById(R.id.ok_all_deleted_segment);
		LinearLayout cancel_btn = (LinearLayout) dialog
				.findViewById(R.id.cancel_all_deleted_segment);

		ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyResources.Myoutputpath = "";
				DeletedOrSwipeList = null;
				listcounter = 0;
				DeletedOrSwipeList = null;
				CheckFor3GPVideo = null;
				totalVideoDuration = 0;
				POtraitVideoCheck = 0;
				landscapeVideoCheck = 0;
				SameHeightWidth = 0;
				sameHieghtwithVideo = null;
				listcounter = 0;
				sizeInBytes = 0;
				sameHieghtandWidthFlag = false;
				checkForSameExtension = 0;
				try {
					String file_path = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/.videoseg";

					File dir = new File(file_path);
					freeFile();

					// delete directory
					DeleteRecursive(dir);

				} catch (Exception e) {
				}

				// A separate try, so a failure on primary storage doesn't stop the
				// SECONDARY_STORAGE cleanup below API 19.
				try {
					if (android.os.Build.VERSION.SDK_INT < 19) {
						String file_path = System
								.getenv("SECONDARY_STORAGE") + "/.videoseg";
						File dir = new File(file_path);

						freeFile();

						// delete directory
						DeleteRecursive(dir);

					}
				} catch (Exception e) {
				}
				// finish only schedules the close, so dismiss still runs.
				finish();
				dialog.dismiss();

			}
		});

		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	private void scanMediaCard(String outputVideoFile){
		try{
			MediaScannerConnection.scanFile(this, new String[] { outputVideoFile }, null,new MediaScannerConnection.OnScanCompletedListener() {
				                    public void onScanCompleted(String path, Uri uri) {
				                            ActivityEditSegmentsNew.this.runOnUiThread(new Runnable() {
				                                public void run() {
				                                    
				                                }
				                            });
				                    }
				            });
		}catch(Exception e){
			
		}
	}

	/**
	 * Recreated on every call to TransitionsDialog; the OK and Cancel handlers dismiss the
	 * instance stored here.
	 */
	public Dialog TransitionDialog;

	/**
	 * Both variants inflate the same layout. In the first, "none" is pre-marked, the other rows
	 * only show a toast and OK always sends "none". In the second, each row sets transion_flag and
	 * marks its own indicator, and OK sends the current transion_flag.
	 */
	public void TransitionsDialog() {
		// a segment shorter than 5 seconds allows only merging without transition
		if (CheckFlagForTransition) {
			TransitionDialog = new Dialog(this);
			TransitionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			TransitionDialog.setContentView(R.layout.transitio_layout);

			top = (LinearLayout) TransitionDialog.findViewById(R.id.top);
			bottem = (LinearLayout) TransitionDialog.findViewById(R.id.bottem);
			right = (LinearLayout) TransitionDialog.findViewById(R.id.right);
			left = (LinearLayout) TransitionDialog.findViewById(R.id.left);
			fade = (LinearLayout) TransitionDialog.findViewById(R.id.fade);
			none = (LinearLayout) TransitionDialog.findViewById(R.id.none);

			top_btn = (Button) TransitionDialog.findViewById(R.id.top_t);
			bottem_btn = (Button) TransitionDialog.findViewById(R.id.bottom_t);
			left_btn = (Button) TransitionDialog.findViewById(R.id.left_t);
			right_btn = (Button) TransitionDialog.findViewById(R.id.right_t);

			fade_btn = (Button) TransitionDialog.findViewById(R.id.fade_t);
			fade_btn.setBackgroundResource(R.drawable.radio_button_outline);

			none_btn = (Button) TransitionDialog.findViewById(R.id.none_t);
			none_btn.setBackgroundResource(R.drawable.radio_button);

			final Button cancel = (Button) TransitionDialog
					.findViewById(R.id.cancel);

			final Button ok = (Button) TransitionDialog.findViewById(R.id.ok);

			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cleared before the job starts, as in the one-segment copy path.
					ActivityProgressShow.flag = false;
					transion_flag = "none";
					String Transations[] = { transion_flag };
					// The "merge" job gets a one-entry transition array; the screen then closes
					// with RESULT_OK.
					FFmpegBrocastReceiver receiverObj = new FFmpegBrocastReceiver();
					receiverObj.startAllProcessAndRegisterBroadcast(
							Transations, "merge", context);
					TransitionDialog.dismiss();

					setResult(RESULT_OK);
					finish();

				}
			});

			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TransitionDialog.dismiss();

				}
			});
			// These rows refuse the choice with a toast, leaving transion_flag unchanged.
			fade.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(
							ActivityEditSegmentsNew.this,
							"Each Video Segment should be more than 5 second for applying Transitions",
							Toast.LENGTH_LONG).show();
				}
			});
			top.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(
							ActivityEditSegmentsNew.this,
							"Each Video Segment should be more than 5 second for applying Transitions",
							Toast.LENGTH_LONG).show();
				}
			});
			bottem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(
							ActivityEditSegmentsNew.this,
							"Each Video Segment should be more than 5 second for applying Transitions",
							Toast.LENGTH_LONG).show();
				}
			});
			right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(
							ActivityEditSegmentsNew.this,
							"Each Video Segment should be more than 5 second for applying Transitions",
							Toast.LENGTH_LONG).show();
				}
			});
			left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(
							ActivityEditSegmentsNew.this,
							"Each Video Segment should be more than 5 second for applying Transitions",
							Toast.LENGTH_LONG).show();
				}
			});

			none.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					transion_flag = "none";
					fade_btn.setBackgroundResource(R.drawable.radio_button_outline);
					top_btn.setBackgroundResource(R.drawable.radio_button_outline);
					bottem_btn
							.setBackgroundResource(R.drawable.radio_button_outline);
					right_btn
							.setBackgroundResource(R.drawable.radio_button_outline);
					left_btn.setBackgroundResource(R.drawable.radio_button_outline);
					none_btn.setBackgroundResource(R.drawable.radio_button);

				}
			});
			// Not cancellable by back or outside touch; only OK or Cancel closes it.
			TransitionDialog.setCancelable(false);
			TransitionDialog.show();
		} else {
			TransitionDialog = new Dialog(this);
			TransitionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			TransitionDialog.setContentView(R.layout.transitio_layout);

			top = (LinearLayout) TransitionDialog.findViewById(R.id.top);
			bottem = (LinearLayout) TransitionDialog.findViewById(R.id.bottem);
			right = (LinearLayout) TransitionDialog.findViewById(R.id.right);
			left = (LinearLayout) TransitionDialog.findViewById(R.id.left);
			fade = (LinearLayout) TransitionDialog.findViewById(R.id.fade);
			none = (LinearLayout) TransitionDialog.findViewById(R.id.none);

			top_btn = (Button) TransitionDialog.findViewById(R.id.top_t);
			bottem_btn = (Button) TransitionDialog.findViewById(R.id.bottom_t);
			left_btn = (Button) TransitionDialog.findViewById(R.id.left_t);
			right_btn = (Button) TransitionDialog.findViewById(R.id.right_t);

			fade_btn = (Button) TransitionDialog.findViewById(R.id.fade_t);
			none_btn = (Button) TransitionDialog.findViewById(R.id.none_t);

			final Button cancel = (Button) TransitionDialog
					.findViewById(R.id.cancel);

			final Button ok = (Button) TransitionDialog.findViewById(R.id.ok);

			// Sends whatever transion_flag holds: "fade" by default, or the last row tapped, which
			// carries over between openings within this screen.
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityProgressShow.flag = false;
					String Transations[] = { transion_flag };
					FFmpegBrocastReceiver receiverObj = new FFmpegBrocastReceiver();
					receiverObj.startAllProcessAndRegisterBroadcast(
							Transations, "merge", context);
					TransitionDialog.dismiss();

					setResult(RESULT_OK);
					finish();

				}
			});

			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TransitionDialog.dismiss();

				}
			});
			// Single choice is kept by hand: each row sets transion_flag, gives its own indicator
			// the radio_button drawable and every other indicator the outline.
			fade.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					transion_flag = "fade";
					fade_btn.setBackgroundResource(R.drawable.radio_button);
					top_btn.setBackgroundResource(R.drawable.radio_button_outline);
					bottem_btn
							.setBackgroundResource(R.drawable.radio_button_outline);
					right_btn
							.setBackgroundResource(R.drawable.radio_button_outline);
					left_btn.setBackgroundResource(R.drawable.radio_button_outline);
					none_btn.setBackgroundResource(R.drawable.radio_button_outline);
				}
			});
			top.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					transion_flag = "top";

					fade_btn.setBackgroundResource(R.drawable.radio_button_outline);
					top_btn.setBackgroundResource(R.drawable.radio_button);
					bottem_btn
							.setBackgroundResource(R.drawable.radio_button_outline);
					right_btn
							.setBackgroundResource(R.drawable.radio_button_outline);
					left_btn.setBackgroundResource(R.drawable.radio_button_outline);
					none_btn.setBackgroundResource(R.drawable.radio_button_outline);

				}
			});

			bottem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					transion_flag = "bottom";
					fade_btn.setBackgroundResource(R.drawable.radio_button_outline);

					top_btn.setBackgroundResource(R.drawable.radio_button_outline);
					bottem_btn.setBackgroundResource(R.drawable.radio_button);
					right_btn
							.setBackgroundResource(R.drawable.radio_button_outline);
					left_btn.setBackgroundResource(R.drawable.radio_button_outline);
					none_btn.setBackgroundResource(R.drawable.radio_button_outline);

				}
			});
			right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					transion_flag = "right";
					fade_btn.setBackgroundResource(R.drawable.radio_button_outline);

					top_btn.setBackgroundResource(R.drawable.radio_button_outline);
					bottem_btn
							.setBackgroundResource(R.drawable.radio_button_outline);
					right_btn.setBackgroundResource(R.drawable.radio_button);
					left_btn.setBackgroundResource(R.drawable.radio_button_outline);
					none_btn.setBackgroundResource(R.drawable.radio_button_outline);

				}
			});
			left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					transion_flag = "left";
					fade_btn.setBackgroundResource(R.drawable.radio_button_outline);

					top_btn.setBackgroundResource(R.drawable.radio_button_outline);
					bottem_btn
							.setBackgroundResource(R.drawable.radio_button_outline);
					right_btn
							.setBackgroundResource(R.drawable.radio_button_outline);
					left_btn.setBackgroundResource(R.drawable.radio_button);
					none_btn.setBackgroundResource(R.drawable.radio_button_outline);

				}
			});

			none.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					transion_flag = "none";
					fade_btn.setBackgroundResource(R.drawable.radio_button_outline);
					top_btn.setBackgroundResource(R.drawable.radio_button_outline);
					bottem_btn
							.setBackgroundResource(R.drawable.radio_button_outline);
					right_btn
							.setBackgroundResource(R.drawable.radio_button_outline);
					left_btn.setBackgroundResource(R.drawable.radio_button_outline);
					none_btn.setBackgroundResource(R.drawable.radio_button);

				}
			});
			TransitionDialog.setCancelable(false);
			TransitionDialog.show();
		}
	}

	/**
	 * Transition name passed to the merge job; the dialog rows set it to "fade", "top", "bottom",
	 * "right", "left" or "none".
	 */
	public String transion_flag = "fade";

	/**
	 * Clickable rows of the transition dialog, looked up again each time it is built.
	 */
	LinearLayout fade, none, top, left, right, diagonal, bottem;
}
