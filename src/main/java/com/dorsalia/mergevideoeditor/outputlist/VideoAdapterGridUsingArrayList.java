/*
 * Backs a grid of generated video files with an ArrayAdapter whose list can also hold one native
 * ad entry at a shared static position. Each normal row shows the file's name, a readable size
 * from setBytes and a thumbnail loaded on a thread pool. Each row also wires delete, play, share
 * and add-audio buttons that act through static contexts of other activities. addNativeAd inserts
 * the ad view into the same list that backs the rows, so getView renders that position from the ad
 * instead of a file. Sharing turns the file path into a media-store content URI and falls back to
 * a file URI.
 */
package com.dorsalia.mergevideoeditor.outputlist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.audiogallary.ActivityAudioGalleryNew;
import com.dorsalia.mergevideoeditor.ActivityProgressShow;
import com.dorsalia.mergevideoeditor.ActivityMainOptions;
import com.dorsalia.mergevideoeditor.ActivityViewVideo;
import com.dorsalia.mergevideoeditor.R;
import com.dorsalia.mergevideoeditor.outputlist.medialibraryvideo.mediachooser.OutputMediaAsync;
import com.dorsalia.mergevideoeditor.outputlist.medialibraryvideo.mediachooser.OutputMediaModel;
import com.dorsalia.mergevideoeditor.outputlist.medialibraryvideo.mediachooser.OutputVideoLoadAsync;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class VideoAdapterGridUsingArrayList extends ArrayAdapter<OutputMediaModel> {

	/**
	 * Static, so every adapter instance shares it; the constructor can lower it to 1, and
	 * addNativeAd inserts and removes the ad entry at this index.
	 */
	public static int AD_INDEX = 2;
	/**
	 * The same list handed to super, so adding or removing here changes the adapter's count once
	 * notifyDataSetChanged runs.
	 */
	ArrayList<OutputMediaModel> listOfSong;
	Context con;
	LayoutInflater inflator;
	/**
	 * Shorter side of the screen in pixels, from getDimension; thumbnails are sized as a fraction
	 * of it.
	 */
	int dimension;
	/**
	 * Set by the share button's listener just before shareVideo, whose posted runnable reads it
	 * later.
	 */
	String shareFileName;
	/**
	 * Current native ad; while it is non-null an ad entry sits at AD_INDEX in listOfSong.
	 */
	private NativeAd ad;
	private AdChoicesView adChoicesView;

	public VideoAdapterGridUsingArrayList(Context context, int resource,
			                            ArrayList<OutputMediaModel> listOfSongs) {
		super(context, resource, listOfSongs);
		this.listOfSong = listOfSongs;
		this.con = context;
		inflator = LayoutInflater.from(context);
		// getDimension casts the context to Activity, so the context passed in must be one.
		dimension = getDimension();

		// With exactly two items, index 2 would be the end of the list, so the ad moves to index 1
		// between the two videos; being static, the 1 then holds for later adapters too.
		if(listOfSong.size()>=1 && listOfSong.size()==VideoAdapterGridUsingArrayList.AD_INDEX)
		{
			VideoAdapterGridUsingArrayList.AD_INDEX = 1;
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi;

		///////////////////////////native ad start//////////////////
		if(position == VideoAdapterGridUsingArrayList.AD_INDEX && ad!=null) {


			// Above API 23 a fresh ad layout is inflated and filled; on older levels, or if that
			// fails, the view stored in the ad's model entry is returned.
			if(Build.VERSION.SDK_INT>23)
			{
				try {

					vi=inflator.inflate(R.layout.ad_unit_new, null);

					ActivityVideoGridNew.inflateAdGalleryNew(ad,vi,con);


				}
				catch (Exception e)
				{
					// The model at the ad position was built from the ad view in addNativeAd, so
					// getObj yields that view.
					vi = (View)listOfSong.get(position).getObj();
				}

			}
			else
			{
				vi = (View) listOfSong.get(position).getObj();

			}




			///////////////////////////native ad end//////////////////
		} else {

			System.gc();
			ViewHolder holder = null;
			// A recycled view that is not a LinearLayout, such as an ad view, cannot serve as a
			// video row, so a new row is inflated.
			if (convertView == null || !(convertView instanceof LinearLayout)) {
				vi = inflator.inflate(R.layout.videogrid_adaptor, parent, false);

				holder = new ViewHolder();

				holder.videoName = (TextView) vi.findViewById(R.id.videoName);
				holder.videoSize = (TextView) vi.findViewById(R.id.videoSize);
				holder.iv = (ImageView) vi.findViewById(R.id.imageView1);
				holder.iv.getLayoutParams().width = dimension / 2;
				holder.iv.getLayoutParams().height = dimension / 2;

				holder.imgDelete = (Button) vi.findViewById(R.id.delete_img);
				holder.imgShare = (Button) vi.findViewById(R.id.share_img);
				holder.imgPlay = (Button) vi.findViewById(R.id.play_img);
				holder.imgAddAudio = (Button) vi.findViewById(R.id.add_audio);

				vi.setTag(holder);
			} else {
				// Reused rows carry their holder as a tag; a LinearLayout without one gets a fresh
				// row and holder.
				if (convertView.getTag() != null) {
					holder = (ViewHolder) convertView.getTag();
					vi = convertView;
				} else {
					vi = inflator
							.inflate(R.layout.videogrid_adaptor, parent, false);

					holder = new ViewHolder();

					holder.videoName = (TextView) vi.findViewById(R.id.videoName);
					holder.videoSize = (TextView) vi.findViewById(R.id.videoSize);
					holder.iv = (ImageView) vi.findViewById(R.id.imageView1);
					holder.iv.getLayoutParams().width = dimension / 3;
					holder.iv.getLayoutParams().height = dimension / 3;

					holder.imgDelete = (Button) vi.findViewById(R.id.delete_img);
					holder.imgShare = (Button) vi.findViewById(R.id.share_img);
					holder.imgPlay = (Button) vi.findViewById(R.id.play_img);
					holder.imgAddAudio = (Button) vi.findViewById(R.id.add_audio);

					vi.setTag(holder);

				}

			}

			try {
				String size = "";
				// File.length returns 0 for a missing file, so such a row shows a zero size; a
				// null url throws here and the catch sets the size text instead.
				File f = new File(listOfSong.get(position).url);
				size = setBytes(f.length());
				holder.videoSize.setText(size);
				holder.videoName.setText(f.getName());
			} catch (Exception e1) {
				holder.videoSize.setText("0 byte");
			}

			// A new loader starts on every bind, drawing a thumbnail a third of the dimension wide
			// for this row's url.
			OutputVideoLoadAsync asc = new OutputVideoLoadAsync(
					con,
					holder.iv, false, dimension / 3);

			asc.executeOnExecutor(OutputMediaAsync.THREAD_POOL_EXECUTOR,
					listOfSong.get(position).url.toString());

			if (listOfSong.size() > 0) {
				// Buttons get handlers only when the adapter is hosted by ActivityVideoGridNew;
				// other hosts show rows without click handling.
				if (con instanceof ActivityVideoGridNew) {

					// Each listener captures position and reads listOfSong at click time, so it
					// acts on whatever item sits at that position then.
					holder.imgDelete.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view) {
							String tv = listOfSong.get(position).url;

							ActivityVideoGridNew.deleteVideo(tv);
							try {
								// Refreshes the generated-video count; a failure there is ignored
								// so the delete still stands.
								ActivityMainOptions.genratedVidCount();
							} catch (Exception e) {

							}


						}
					});
					holder.imgPlay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String FileName = listOfSong.get(position).url;
							Intent intent = new Intent(
									ActivityVideoGridNew.activityContext, ActivityViewVideo.class);
							intent.putExtra("videofilename", FileName);
							ActivityVideoGridNew.activityContext.startActivity(intent);
						}
					});
					holder.imgShare.setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									shareFileName = listOfSong.get(position).url;
									shareVideo();
								}
							});
					holder.imgAddAudio.setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									String tv = listOfSong.get(position).url;

									try {
										MediaMetadataRetriever rtr = new MediaMetadataRetriever();
										rtr.setDataSource(tv);
										String duration = rtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
										rtr.release();
										// The duration is in milliseconds; only videos longer than
										// 200 ms open the audio gallery, after the two static
										// flags are set. A missing duration makes parseLong throw,
										// which shows the same toast.
										if (Long.parseLong(duration) > 200) {
											ActivityProgressShow.buttonshowonoff = true;
											ActivityProgressShow.flag = true;
											Intent intntent = new Intent(
													ActivityMainOptions.context, ActivityAudioGalleryNew.class);

											intntent.putExtra(
													"videouri", "" + tv);
											ActivityMainOptions.context
													.startActivity(intntent);
										} else {

											Toast.makeText(
													ActivityMainOptions.context,
													"There appears to be some issue with this video. Pl. check.",
													Toast.LENGTH_LONG).show();

										}
									} catch (Exception e) {
										Toast.makeText(
												ActivityMainOptions.context,
												"There appears to be some issue with this video. Pl. check.",
												Toast.LENGTH_LONG).show();
									}

								}
							});
				}

			}
			System.gc();
		}

		return vi;
	}

	/**
	 * Child views of one row, kept as the row's tag so rebinding skips findViewById.
	 */
	private class ViewHolder {
		ImageView iv;
		TextView videoSize;
		Button imgDelete, imgShare, imgPlay,imgAddAudio;
		ImageView thumbnailView;
		TextView videoName;
	}

	//Retrieve content uri from the video file path
	public static String getVideoContentUriFromFilePath(Context ctx,
			String filePath) {
		ContentResolver contentResolver = ctx.getContentResolver();

		// Looks up the external video table for a row whose DATA column matches the path with
		// LIKE, so any % or _ in the path acts as a wildcard.
		Uri videosUri = MediaStore.Video.Media.getContentUri("external");

		String[] projection = { MediaStore.Video.Media._ID };

		Cursor cursor = contentResolver.query(videosUri, projection,
				MediaStore.Video.Media.DATA + " LIKE ?",
				new String[] { filePath }, null);

		// With no matching path, for example a video not yet scanned, videoId stays -1.
		long videoId = -1;
		int columnIndex = cursor.getColumnIndex(projection[0]);
		if (cursor.moveToFirst())
			videoId = cursor.getLong(columnIndex);

		cursor.close();

		String videoUriStr = null;

		if (videoId != -1) {
			// For example, id 42 gives the external video content URI followed by "/42".
			videoUriStr = videosUri.toString() + "/" + videoId;
		}

		return videoUriStr;
	}

	public void shareVideo() {
		// The Handler binds to the calling thread's looper, so the share runs on a later pass of
		// that thread's message loop.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {

				String newPath = getVideoContentUriFromFilePath(
						ActivityVideoGridNew.activityContext, shareFileName);

				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Merge Videos Editor");
				sendIntent.setType("video/mp4");

				// A video not yet in the media index is shared by its file.
				sendIntent.putExtra(Intent.EXTRA_STREAM, newPath != null ? Uri.parse(newPath) : Uri.fromFile(new File(shareFileName)));
				// If no activity can take the chooser, the exception is swallowed and the tap has
				// no visible effect.
				try {
					ActivityVideoGridNew.activityContext
							.startActivity(Intent.createChooser(sendIntent,
									"Upload video via:"));
				} catch (ActivityNotFoundException e) {
				}

			}
		});

	}

	/**
	 * Tints the background on press and clears it on release or move; returning false lets normal
	 * click handling still run.
	 */
	private void buttonEffect(View button) {
		button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						v.getBackground().setColorFilter(0xe0f47521,
								PorterDuff.Mode.SRC_ATOP);
						v.invalidate();
						break;
					}
					case MotionEvent.ACTION_UP: {
						v.getBackground().clearColorFilter();
						v.invalidate();
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						v.getBackground().clearColorFilter();
						v.invalidate();
						break;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Returns the smaller of width and height, so a 1080×1920 screen gives 1080 in either
	 * orientation.
	 */
	private int getDimension() {
		int dimension;
		Display display = ((Activity) con).getWindowManager()
				.getDefaultDisplay();
		int width = 0;
		int height = 0;
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		if (width > height) {
			dimension = height;
		} else {
			dimension = width;
		}
		return dimension;
	}

	/**
	 * Chooses the unit by thresholds 1024, 1048576 and 1073741824; exact powers print as "1 KB",
	 * "1 MB" or "1 GB", others with two decimals, so 500 gives "500 Byte" and 1536 gives "1.50
	 * KB".
	 */
	public String setBytes(long size_file) {
		DecimalFormat df = new DecimalFormat("0.00");
		String ret_str = "";
		if (size_file < 1024) {
			ret_str = size_file + " Byte";
		} else if (size_file < 1048576) {
			if (size_file == 1024) {
				ret_str = "1 KB";
			} else {
				float x = (float) (size_file / 1024.0);
				ret_str = (df.format(x)) + " KB";
			}
		} else if (size_file < 1073741824) {
			if (size_file == 1048576) {
				ret_str = "1 MB";
			} else {
				float c = (float) (size_file / 1048576.0);
				ret_str = (df.format(c)) + " MB";
			}

		} else {
			if (size_file == 1073741824) {
				ret_str = "1 GB";
			} else {
				float c = (float) (size_file / 1073741824.0);
				ret_str = (df.format(c)) + " GB";
			}

		}
		return ret_str;
	}

	////////////////////////////native  ad start////////////////////////////////
	public synchronized void addNativeAd(NativeAd ad) {
		// An ad with neither a title nor a call to action is dropped and any current ad is kept.
		if(ad==null || (ad.getAdTitle() == null && ad.getAdCallToAction() == null)){
			return;
		}
		// The old ad's views are unregistered and its entry removed before the new one goes in, so
		// the new ad replaces it instead of adding a second; a failure here is ignored and this.ad
		// is still overwritten.
		if (this.ad != null){
			try{
				this.ad.unregisterView();
				listOfSong.remove(AD_INDEX);
				this.ad = null;
				notifyDataSetChanged();
			}catch (Exception e){

			}
		}
		this.ad = ad;

		View adView=inflator.inflate(R.layout.ad_unit_new, null);

		ActivityVideoGridNew.inflateAdGalleryNew(ad,adView,con);
		OutputMediaModel o = new OutputMediaModel(adView);
		// add at an index past the list size throws, so with AD_INDEX 2 the list needs at least
		// two items.
		listOfSong.add(AD_INDEX, o);
		notifyDataSetChanged();




	}

	/**
	 * Multiplies by the display density and adds 0.5 before truncating, so 10 at density 2.0 gives
	 * 20.5 and returns 20.
	 */
	public int convertToDp(int input) {
		Resources r = con.getResources();
		float px = 0;
		px = (float) (input * r.getDisplayMetrics().density + 0.5f);
		return (int) px;
	}

	/**
	 * Draws 1 or 2 until the value does not exceed the list size, so a one-item list always yields
	 * 1; it needs at least one item to return.
	 */
	public int setIndex() {
		int answer;
		do{
			answer = (new Random().nextInt(2)+1);

		}
		while(listOfSong.size()< answer);

		return answer;
	}



}
