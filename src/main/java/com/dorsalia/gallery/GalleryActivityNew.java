/*
 * Lets the user pick videos or images from the device media store, browse them by folder or as one
 * flat list, record new ones with the camera, and in "multy" mode collect clips in a
 * drag-to-reorder grid for merging. onCreate reads the "flag" and "inputType" intent extras, binds
 * the views, then builds the spinner and the drag grid. A spinner choice either loads the folder
 * list (initVideo) or the flat list (allVideoShow, which feeds setAdapter). A camera capture
 * writes to the file Uri kept in videoUri, which survives recreation through the saved state.
 * onActivityResult then either returns that one file and finishes, or appends it to the static
 * selectedVideoPathLocal list that the drag grid adapter shows.
 */
package com.dorsalia.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.dynamicgrid.DynamicGridView;
import com.dorsalia.mergevideoeditor.ActivityMainOptions;
import com.dorsalia.mergevideoeditor.R;
import com.dorsalia.mergevideoeditor.Settings;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GalleryActivityNew extends Activity {
	/**
	 * Static mode flag checked by both back handlers: they finish only when it equals 1, and any
	 * other value reloads the folder list instead; onCreate resets it to 2.
	 */
	public static int isBucketload =2;
	public Spinner gallerySpinner;
	/**
	 * Spinner entries, filled by changeViewAccordingtoFlags with the gallery label first and the
	 * folder label last, so index getCount()-1 is the folder entry.
	 */
	public List<String> Spinnervalue=new ArrayList<String>();
	public Gallery_spinner_adapterNew adapter;
	public Button btnBack;
	/**
	 * One request code serves both image and video capture, so onActivityResult tells them apart
	 * only through inputType.
	 */
	public static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 2;
	/**
	 * camVideoFile is the target file of the latest camera launch; videoPath is that file's path
	 * as read back from videoUri after a successful capture.
	 */
	public String camVideoFile,videoPath;
	/**
	 * Running sum of clip durations in milliseconds: onActivityResult adds each captured clip's
	 * length and deleteMergeSegment subtracts a removed clip's length.
	 */
	public long TotalTime = 0;
	public Cursor videoCursor;
	public RelativeLayout myHalfview;
	public TextView tv_videoCounter;
	public int gridCol = 2;
	Button doneButton;
	RelativeLayout relativeLayout;
	public RecyclerView imagegrid;
	Button btnViewSize;
	public TextView currentPath;
	/**
	 * Static, so these lists outlive any one instance and are shared with the adapters that
	 * receive them; onCreate clears both, and back-to-exit clears the local one.
	 */
	public static ArrayList<String> selectedVideoPath = new ArrayList<String>();
	public static ArrayList<CustomListCutInfo> selectedVideoPathLocal = new ArrayList<CustomListCutInfo>();

	
	public BucketGridAdapterVideoNew mBucketAdaptervideo;
	public GridViewAdapterVideoNew mGridAdapterVideo;
	public DynamicGridView gridView;
	public DragDropGripAdapterNew gridAdaptor;

	public String isHalfviewVisibleflag,inputType;
	/**
	 * Set in onCreate; the static convertToDp reads display metrics through it, so it needs an
	 * instance to have been created first.
	 */
	public static GalleryActivityNew navigation = null;

	public  File dir;
	public Button videocaptureBtn;

    Settings setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before anything else so that static helpers such as convertToDp work while the
		// views are being built.
		navigation = this;
		// The camera's file uri outlives this instance when the system recreates it.
		if (savedInstanceState != null) {
			videoUri = savedInstanceState.getParcelable("videoUri");
		}
		// The no-title feature has to be requested before setContentView, or Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_gallery_new);

        setting = Settings.getSettings(this);
		// Order matters here: setViewIds binds the views that changeViewAccordingtoFlags resizes,
		// and changeViewAccordingtoFlags fills Spinnervalue before gallarySelectionSpinner builds
		// its adapter from it.
		setViewIds();
		// Drops selections left in the static lists by an earlier instance.
		clearArrayLists();
		changeViewAccordingtoFlags();
		isBucketload = 2;
		gallarySelectionSpinner();
		dyanmicGridViewCode();

		AdSettings_local.ShowingAd(GalleryActivityNew.this,104, true,"navigation_activity");

		Random rn = new Random();
		// nextInt(4) yields 0 to 3 and 0 is raised to 1, so the ad slot index ends up between 1
		// and 3; for example a draw of 0 becomes 1 and a draw of 2 stays 2.
		BucketGridAdapterVideoNew.AD_INDEX =rn.nextInt(4);
		if(BucketGridAdapterVideoNew.AD_INDEX<=0)
		{
			BucketGridAdapterVideoNew.AD_INDEX=1;
		}

		GridViewAdapterVideoNew.AD_INDEX=rn.nextInt(4);
		if(GridViewAdapterVideoNew.AD_INDEX<=0)
		{
			GridViewAdapterVideoNew.AD_INDEX=1;
		}
		btnViewSize.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// viewSize toggles between 0 and 1, and each press grows or shrinks the half view
				// by 300 pixels, so two presses restore the original height.
				if(viewSize==0)
				{
					viewSize=1;
					btnViewSize.setBackgroundResource(R.drawable.thumb_output_segment_bg_doun);
					
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)myHalfview.getLayoutParams();
	                 lp.height += 300;
					myHalfview.setLayoutParams(lp);
				}
				else
				{
					viewSize=0;
					btnViewSize.setBackgroundResource(R.drawable.thumb_output_segment_bg_up);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)myHalfview.getLayoutParams();
	                 lp.height -= 300;
					myHalfview.setLayoutParams(lp);
				}
				
			}
		});
		doneButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				// Acts only with at least two clips selected; the loop joins the segment names
				// with a "###" after each one, so clips a.mp4 and b.mp4 give "a.mp4###b.mp4###".
				if(selectedVideoPathLocal.size() >= 2){
					String paths = "";

					currentPath.setText(getResources().getString(R.string.MergeVideo).toUpperCase());
					for(int i=0;i<selectedVideoPathLocal.size();i++){
						paths += selectedVideoPathLocal.get(i).getSegmentname()+"###";
					}
				}
			}
		});
		videocaptureBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any inputType other than "video" or "image" makes this button do nothing.
				if (inputType.equals("video")) {
					captureVideo();	
				}else if(inputType.equals("image"))
				{
					captureImage();
				}
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same logic as onBackPressed, except that this path clears the static selection
				// after calling finish.
				if(isBucketload==1){
					finish();
					selectedVideoPathLocal.clear();
				}else {
					initVideo();
					gallerySpinner.setVisibility(View.VISIBLE);
					// Reselects the last spinner entry, which is the folder entry.
					gallerySpinner.setSelection(adapter.getCount()-1);
					if (isHalfviewVisibleflag.equals("multy")) {
						currentPath.setText(getResources().getString(R.string.GalleryTextMerge).toUpperCase());
					}else {
						currentPath.setText(getResources().getString(R.string.GalleryText).toUpperCase());
					}
				}
			}
		});
		
	}

	//Capture Image camera
	private void captureImage() {
		// The target folder sits under the external storage root and is created if it is missing;
		// the file name carries the current millisecond clock, so each capture gets a new file.
		String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+this.getResources().getString(R.string.CamerarecordingsfolderName);
		dir = new File(file_path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		camVideoFile = dir.getAbsolutePath() + "/"+this.getResources().getString(R.string.CamerarecordingsvideoOrImageName)+System.currentTimeMillis() + ".jpg";
		File mediaFile = new File(camVideoFile);
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Kept in a field because the camera app returns no path of its own; onActivityResult
			// reads the file location from here.
			videoUri = Uri.fromFile(mediaFile);
			// First tries to send the intent straight to the camera package found by
			// getCamPackage; if starting it throws, the catch sends the same request without a
			// package so the system resolves it.
			intent.setPackage(getCamPackage());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
			startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
		} catch (Exception e) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			videoUri = Uri.fromFile(mediaFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
			startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
		}
	}
	/**
	 * Target of the latest capture; saved in onSaveInstanceState and restored in onCreate, so a
	 * result that arrives after the activity was recreated can still find its file.
	 */
	public Uri videoUri;
	// Capture Video camera
	private void captureVideo() {
		// Same steps as captureImage, but it uses the video capture action and an .mp4 file name.
		String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+this.getResources().getString(R.string.CamerarecordingsfolderName);
		dir = new File(file_path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		camVideoFile = dir.getAbsolutePath() + "/"+this.getResources().getString(R.string.CamerarecordingsvideoOrImageName)+ System.currentTimeMillis() + ".mp4";
		File mediaFile = new File(camVideoFile);
		try {
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			videoUri = Uri.fromFile(mediaFile);
			intent.setPackage(getCamPackage());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
			startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
		} catch (Exception e) {
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			videoUri = Uri.fromFile(mediaFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
			startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
		}
	}

	private void gallarySelectionSpinner() {
		// The spinner is backed directly by Spinnervalue, so that list must already hold its two
		// entries when this runs.
		adapter = new Gallery_spinner_adapterNew(
	        	GalleryActivityNew.this,
	            Spinnervalue,
	            R.layout.spinner_items
	            );
	        adapter.setDropDownViewResource(R.layout.speener_new_adapter);
	        gallerySpinner.setAdapter(adapter);
	        gallerySpinner.setSelection(adapter.getCount()-1);

	        gallerySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
					
				}
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Entries are compared with the literal "Folder"; any other entry loads the
					// flat list of every item.
					if (Spinnervalue.get(position).equals("Folder")) {
						initVideo();
						gallerySpinner.setVisibility(View.VISIBLE);
						if (isHalfviewVisibleflag.equals("multy")) {
							currentPath.setText(getResources().getString(R.string.GalleryTextMerge).toUpperCase());
						}
						else {
							currentPath.setText(getResources().getString(R.string.GalleryText).toUpperCase());
						}
					}else {
						// An empty bucket name and id 0 are passed through to the grid adapter for
						// the unfiltered list.
						allVideoShow("",0);
					}
					
				}
			});
	}
	private void dyanmicGridViewCode() {

		// The drag grid adapter works on the shared static selection list, so reordering or
		// deleting there changes what the grid shows.
		gridAdaptor = new DragDropGripAdapterNew(GalleryActivityNew.this,
                selectedVideoPathLocal,getResources().getInteger(R.integer.column_count));
	
		gridView.setAdapter(gridAdaptor);
		gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
			 
            @Override
            public void onActionDrop() {
                // After a drop, the grid leaves edit mode and the adapter is rebound so the grid
                // redraws from the list order that onDragPositionsChanged has already changed.
                gridView.stopEditMode();
                if(gridAdaptor != null){
					gridView.setAdapter(gridAdaptor);
					gridAdaptor.notifyDataSetChanged();
				}else{
					gridAdaptor = new DragDropGripAdapterNew(GalleryActivityNew.this,
							selectedVideoPathLocal,getResources().getInteger(R.integer.column_count));
					gridView.setAdapter(gridAdaptor);
					gridAdaptor.notifyDataSetChanged();
				}
            }
        });
        gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
             }
            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                // Moves the dragged clip with neighbour swaps so the list matches the screen. For
                // old 1 and new 3, swap(1,2) then swap(2,3) puts the clip at 3 and shifts the
                // clips that were at 2 and 3 down by one.
                if (oldPosition != newPosition) {
                    if (oldPosition < newPosition) {
                        for (int i = oldPosition; i < newPosition; i++) {
                            Collections.swap(selectedVideoPathLocal, i, i + 1);
                        }
                    } else {
                        for (int i = oldPosition; i > newPosition; i--) {
                        	Collections.swap(selectedVideoPathLocal, i, i - 1);                        }
                    }
                }
                // currentPosition follows the dragged clip to its new slot.
                currentPosition = newPosition;
              }
        });
        gridView.setOnItemLongClickListener(new OnItemLongClickListener() 
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Start the edit mode when long pressing on an item
                gridView.startEditMode(position);
                // Let the GridView know that we want to use the gesture event for ourself
                return true;
            }
        });
        gridView.setOnItemClickListener(new OnItemClickListener() {
			
			

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap marks that clip as current, and the redraw lets the adapter show the new
				// current item.
				currentPosition = position;
				gridAdaptor.notifyDataSetChanged();
				
			}
		});
	}
	private void changeViewAccordingtoFlags() {
		// Both extras are required: if either is missing, the equals calls below throw a
		// NullPointerException.
		isHalfviewVisibleflag = getIntent().getStringExtra("flag");
		inputType = getIntent().getStringExtra("inputType");
		if (isHalfviewVisibleflag.equals("multy")) {
			myHalfview.setVisibility(View.VISIBLE);
		}else {
			// In modes other than "multy" the selection panel is hidden, and the grid container's
			// margins are zeroed so it takes the freed space.
			myHalfview.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams(); 
			layoutParams.bottomMargin=0;
			layoutParams.setMargins(0, 0, 0,0);
			relativeLayout.setLayoutParams(layoutParams);
		}
		// Any inputType other than "video" gets the image gallery label, but still has the folder
		// entry as the last item.
		if (inputType.equals("video")) {
			Spinnervalue.add(getResources().getString(R.string.VideogalleryString));
			Spinnervalue.add(getResources().getString(R.string.FolderString));
		}else {
			Spinnervalue.add(getResources().getString(R.string.ImagegalleryString));
			Spinnervalue.add(getResources().getString(R.string.FolderString));
		}
	}
	
	private void clearArrayLists() {
		selectedVideoPath.clear();
		selectedVideoPathLocal.clear();
	}
	private void setViewIds() {
		gridCol = getResources().getInteger(R.integer.column_count_outputlist);
		myHalfview = (RelativeLayout) findViewById(R.id.halfview);
		tv_videoCounter = (TextView) findViewById(R.id.tv_videoCounter);
		videocaptureBtn = (Button) findViewById(R.id.cameraBtn);
		
		doneButton = (Button) findViewById(R.id.doneBtn);
		relativeLayout = (RelativeLayout) findViewById(R.id.relative1);
		btnViewSize = (Button)findViewById(R.id.btnViewSizeChange);
		imagegrid = (RecyclerView) findViewById(R.id.gridview12); 
		gridView = (DynamicGridView)findViewById(R.id.dynamic_grid);
		gallerySpinner = (Spinner) findViewById(R.id.gallery_spinner);
		currentPath = (TextView) findViewById(R.id.txt);
		btnBack = (Button) findViewById(R.id.btn);


		// possibly improve scrolling performance
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
		imagegrid.setLayoutManager(layoutManager);
		imagegrid.setHasFixedSize(true);
	}
	private void initVideo() {
	    // A null selection returns every row in the collection.
	    String selection = null;
	    // names of the columns we want to return
	    String[] PROJECTION_BUCKET = { Media.BUCKET_ID,
	            Media.BUCKET_DISPLAY_NAME, Media.DATA };

		Uri Uri;
		String orderBy;

		// The video and image collections are both sorted newest first by date taken, so folders
		// appear in the order of their newest item.
		if(inputType.equals("video")){
            orderBy = MediaStore.Video.Media.DATE_TAKEN;
            Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		}else{
			orderBy = MediaStore.Images.Media.DATE_TAKEN;
			Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
	   
	      videoCursor = this.getContentResolver().query(Uri, PROJECTION_BUCKET, selection,null, orderBy + " DESC");  
	   
	    ArrayList<BucketEntry> buffer = new ArrayList<BucketEntry>();
	    try{
            // Each row gives one item, and contains (which uses BucketEntry.equals) skips entries
            // that are already in the buffer before adding.
            while (videoCursor!=null && videoCursor.moveToNext()) {
                BucketEntry entry = new BucketEntry(videoCursor.getInt(0), videoCursor.getString(1),
                        videoCursor.getString(2), false);
                if (!buffer.contains(entry))
                    buffer.add(entry);

            }
            RecyclerView mGridView = (RecyclerView) findViewById(R.id.gridview12);


            // The adapter gets the built list rather than the cursor, which is why closing the
            // cursor in finally does not empty the grid.
            if (videoCursor!=null && videoCursor.getCount() > 0) {
                mBucketAdaptervideo = new BucketGridAdapterVideoNew(GalleryActivityNew.this, 0, buffer, true);
                mGridView.setAdapter(mBucketAdaptervideo);

                List<NativeAd> adObj = new ArrayList<NativeAd>();
                adObj.add(ActivityMainOptions.ad);

                    // A native ad is added only when no purchase is recorded, a network is
                    // connected, the preference flag is on, an ad is already loaded, and there are
                    // more than three folders; for example, 4 folders qualify and 3 do not.
                    if (setting.getPurchaseFlag() == false) {
                        if (isOnline()) {
                            if(AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAllFlag, "Gallery_activity_native_facebook"))) {
                               if(ActivityMainOptions.ad != null) {
										if (buffer.size() > 3) {
											mBucketAdaptervideo.addNativeAd(adObj);
										}
								}
                            }
                        }
                    }
            } else {
                // An empty or null query result leaves the grid as it was and only shows a toast.
                Toast.makeText(GalleryActivityNew.this,getResources().getString(R.string.gallery_no_video_toast), Toast.LENGTH_SHORT).show();
            }
        }finally{
            if (videoCursor!=null) {
                videoCursor.close();
            }
        }
	  }
	private void allVideoShow(String bucketName,int bucketid){
        // If the query returns null, setAdapter throws on getCount and the catch here only logs
        // it; the cursor is closed after setAdapter has copied its paths.
        try {
            String[] columns;
            String selection = null;
            Uri Uri;
            String orderBy;

            if(inputType.equals("video")){
                columns = new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID };
                orderBy = MediaStore.Video.Media.DATE_TAKEN;
                Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            }else{
                columns = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
                orderBy = MediaStore.Images.Media.DATE_TAKEN;
                Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            videoCursor = this.getContentResolver().query(Uri,
                    columns, // Which columns to return
                    selection, // Which rows to return (all rows)
                    null, // Selection arguments (none)
                    orderBy + " DESC");
            setAdapter(videoCursor,bucketName,bucketid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (videoCursor != null)
                videoCursor.close();
        }

	}

	
	
	private void setAdapter(Cursor videocursor,String bucketname,int bucketid) {

		String status;
		// Selects the path column that matches the collection queried by allVideoShow.
		if(inputType.equals("video")){
			status = MediaStore.Video.Media.DATA;
		}
		else {
			status = MediaStore.Images.Media.DATA;
		}
	    if(videocursor.getCount()>0){
	        ArrayList<MediaModel> mGalleryModelList = new ArrayList<MediaModel>();
	    	// Rows are read by absolute position, so the loop does not depend on where the cursor
	    	// currently points.
	    	for(int i=0;i<videocursor.getCount();i++){
		    	videocursor.moveToPosition(i);
		        int dataColumnIndex = videocursor.getColumnIndex(status);
		        
		        // Files ending in .flv and rows without a path are left out of the grid, and the
		        // check is case-sensitive.
		        String path = videocursor.getString(dataColumnIndex);
		        if(path != null && !path.endsWith(".flv")){
		             MediaModel galleryModel = new MediaModel(path, false);
		             mGalleryModelList.add(galleryModel);			    	
		        }
		    }
		    	// The list handed to the grid holds only the kept paths, so its size can be
		    	// smaller than the cursor count.
		    	mGridAdapterVideo = new GridViewAdapterVideoNew(GalleryActivityNew.this, 0, mGalleryModelList, false,
		    			BucketGridAdapterVideoNew.context , bucketname,bucketid);
		    	imagegrid.setAdapter(mGridAdapterVideo);
				// The inside-gallery flag and the general native flag must both be on, with no
				// purchase recorded, a network connected, and an ad loaded; the list must also
				// hold more than three items, so 4 paths qualify and 3 do not.
				if(AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this,AdFlags.FaceboookAllFlag,"Gallery_activity_inside_native_facebook"))) {
					if (setting.getPurchaseFlag() == false) {
						if (setting.getPurchaseFlag() == false) {
							if (isOnline()) {
								if(AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAllFlag, "Gallery_activity_native_facebook"))) {
									if(ActivityMainOptions.ad != null) {
										if (mGalleryModelList.size() > 3) {

											List<NativeAd> adObj = new ArrayList<>();
											adObj.add(ActivityMainOptions.ad);
											if (adObj != null && mGalleryModelList.size() >= 1) {
												mGridAdapterVideo.addNativeAd(adObj);
											}
										}
									}
								}

							}
						}
					}
				}
	    }else {
	    	// Shown when the query returns no rows; rows that are all filtered out still produce
	    	// an empty grid and no toast.
	    	Toast.makeText(GalleryActivityNew.this,getResources().getString(R.string.gallery_no_video_toast), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the pending capture target, which onCreate reads back under the same key.
		outState.putParcelable("videoUri", videoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The result is read from the Uri set before launch, not from the returned intent,
				// so videoUri must be non-null here.
				String u = videoUri.getPath();
				videoPath = u.trim();
				long timeInmillisec = 0;
				Log.e("GalleryActivity", "u="+u);
				Log.e("GalleryActivity", "videoPath="+videoPath);
		       try {
				// If the duration cannot be read (an image, an unreadable file, or a missing key),
				// the exception is logged and timeInmillisec stays 0.
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				   	retriever.setDataSource(videoPath);
				    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				    retriever.release();
				    timeInmillisec = Long.parseLong( time );
				    Log.e("GalleryActivity", "timeInmillisec="+timeInmillisec);
				    // The duration is added before the one-second check, so a clip that is
				    // rejected as too short still counts towards TotalTime.
				    TotalTime +=timeInmillisec; 
			
				  } catch (Exception e1) {
				   Log.e("GalleryActivity", "exception e1="+e1);
				  }
				if (inputType.equals("video")) {
					// For video, 1000 ms or more is accepted; for example 1500 is added, while
					// 800, or a duration that could not be read, opens the re-record dialog.
					if (timeInmillisec >= 1000) {
						selectSingleOrMulti();	
					}
					else {
						alertDialogCamera();
					}
				}else if (inputType.equals("image")) {
					selectSingleOrMulti();
				}
			}else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(GalleryActivityNew.this, getResources().getString(R.string.gallery_recording_cancle), Toast.LENGTH_LONG).show();
			}else {
				Toast.makeText(GalleryActivityNew.this, getResources().getString(R.string.gallery_recording_failed), Toast.LENGTH_LONG).show();
			}
		}
	}

	private void selectSingleOrMulti() {
		  // A flag of "" or any other value leaves the capture unused and keeps the activity open.
		  if (isHalfviewVisibleflag.equals("single")) {
			  selectOnevideo();
		  }
		  else  if(isHalfviewVisibleflag.equals("multy")){
			  selectMultivideo();
        }
		  else  if(isHalfviewVisibleflag.equals("")){
		  }
	}
	private void selectOnevideo() {
		// The captured clip is returned like a picked one.
		Intent intent = new Intent();
		// The extra carries a plain file path string, not a Uri.
		intent.putExtra("video_uri", videoPath);
		setResult(RESULT_OK, intent);
		finish();
	}
	private void selectMultivideo() {
			  // Caps the selection at ten clips: with 9 selected the capture becomes the tenth,
			  // and with 10 selected only the warning toast appears.
			  if(selectedVideoPathLocal.size()< 10) {
				  if(gridAdaptor != null){
					  gridAdaptor = null;
					  // Both branches append the clip, rebuild the adapter on the shared list, and
					  // update the counter, for example to " 3 Clip".
					  selectedVideoPathLocal.add(new CustomListCutInfo(videoPath,(int)System.currentTimeMillis()));
					  gridAdaptor = new DragDropGripAdapterNew(GalleryActivityNew.this,
							  selectedVideoPathLocal,getResources().getInteger(R.integer.column_count));
					  gridView.setAdapter(gridAdaptor);
					  tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");
					  gridAdaptor.notifyDataSetChanged();
				  }else{
					  selectedVideoPathLocal.add(new CustomListCutInfo(videoPath,(int)System.currentTimeMillis()));
					  gridAdaptor = new DragDropGripAdapterNew(GalleryActivityNew.this,
							  selectedVideoPathLocal,getResources().getInteger(R.integer.column_count));
					  gridView.setAdapter(gridAdaptor);
					  tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");
					  gridAdaptor.notifyDataSetChanged();
				  }
			  }else {
				  Toast.makeText(GalleryActivityNew.this, getResources().getString(R.string.merge_max_video_alert), Toast.LENGTH_LONG).show();
			  }
	}

	public void alertDialogCamera() {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GalleryActivityNew.this);
	
			alertDialogBuilder.setTitle("Info");
			// The dialog cannot be cancelled, so the user must press Yes or No.
			alertDialogBuilder
					.setMessage("Pl.Record another video. Video should be more than 1 second.")
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, open camera again
							   String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Videditor_CamCapture";
							   dir = new File(file_path);
							   if (!dir.exists()) {
							    dir.mkdirs();
							   }
							   camVideoFile = dir.getAbsolutePath() + "/Vid_Cam" + System.currentTimeMillis() + ".mp4";
							   File mediaFile = new File(camVideoFile);

							   Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

							   videoUri = Uri.fromFile(mediaFile);

							   intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
							   startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
							   dialog.cancel();
								
							}
						})
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
	
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.setIcon(R.drawable.info);
			alertDialog.show();
	}
	public String getCamPackage() {
		 // Returns the package of the first installed system app whose label equals "Camera"
		 // ignoring case; if none matches it returns the empty string set below.
		 String st= null;
		 PackageManager packageManager = getPackageManager();
		 //retrieves the camera package name.
		 st = "";
		 List<ApplicationInfo> installed = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		 for (int i = 0; i < installed.size(); ++i) {
		     // Only apps with the system flag are checked, so a user-installed app named Camera is
		     // never chosen.
		     if ((installed.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
		         //this is a system app.
		         if (installed.get(i).loadLabel(packageManager).toString().equalsIgnoreCase("Camera")) {
		             // this is the camera. Grab the package name
		             st = installed.get(i).packageName;
		             break;
		         }
		     }
		 }
		 return st;
	}
	@Override
	public void onBackPressed() {
		// Exits (clearing the static selection first) only when isBucketload is 1; any other value
		// reloads the folder list and reselects the folder entry instead.
		if(isBucketload==1){
				selectedVideoPathLocal.clear();
			  super.onBackPressed();

		}else {
			initVideo();
			gallerySpinner.setVisibility(View.VISIBLE);
			gallerySpinner.setSelection(adapter.getCount() - 1);
			if (isHalfviewVisibleflag.equals("multy")) {
				currentPath.setText(getResources().getString(R.string.GalleryTextMerge).toUpperCase());
			}
			else {
				currentPath.setText(getResources().getString(R.string.GalleryText).toUpperCase());
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
    /**
     * currentPosition is the index of the current clip in the drag grid, and viewSize records
     * whether the half view is enlarged (1) or not (0).
     */
    int currentPosition =0;
	int viewSize = 0;
    public void deleteMergeSegment(int pos){

		// pos must be a valid index into the shared list, or remove throws.
		CustomListCutInfo cs = selectedVideoPathLocal.remove(pos);

		// If reading the duration fails, TotalTime is left unchanged.
		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(cs.getSegmentname());
			String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			retriever.release();
			long timeInmillisec = Long.parseLong( time );
		TotalTime -=timeInmillisec;
		} catch (Exception e1) {
		}

		gridAdaptor = null;
		gridAdaptor = new DragDropGripAdapterNew(GalleryActivityNew.this, selectedVideoPathLocal,getResources().getInteger(R.integer.column_count));
		gridView.setAdapter(gridAdaptor);
		tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");

		gridAdaptor.notifyDataSetChanged();
		// Keeps currentPosition on the same clip after removal. For 4 clips with current 2,
		// deleting 0 gives 1, deleting 2 gives 0, and deleting 3 leaves 2; any index at or past
		// the new size falls back to 0.
		if(currentPosition<=selectedVideoPathLocal.size()){
			if(pos < currentPosition){
				currentPosition--;
			}else if(pos == currentPosition)
				currentPosition = 0;

			if(currentPosition <=0){
				currentPosition  = 0;
			}
		}else{
			currentPosition  = 0;
		}
		if(currentPosition>=selectedVideoPathLocal.size()){
			currentPosition=0;
		}
		if(selectedVideoPathLocal.size()<=0){
			
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	public float convertPixelsToDp(float px,Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // Divides by the density relative to 160 dpi; for example 100 px at 320 dpi gives 100 / 2
	    // = 50 dp.
	    float dp = px / (metrics.densityDpi / 160f);
	    return dp;
	}
//----------------------------------------Network Connection-------------------------------------------------------
	private boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // Reports true only when there is an active network and it is connected.
	    return netInfo != null && netInfo.isConnected();
	}

		public static int convertToDp(int pixValue) {
			float scale = navigation.getResources().getDisplayMetrics().density;
			// Multiplies by the display density and rounds half up; for example 10 at density 2.0
			// gives (int) 20.5 = 20, and at density 1.5 gives (int) 15.5 = 15.
			return (int) (pixValue * scale + 0.5f);

		}
}
