/*
 * Builds a two-column grid of videos showing thumbnail, file name and size, and can place one
 * Facebook NativeAd among the items. The constructor chooses a random ad slot AD_INDEX from 1 to 3
 * within the list size. addNativeAdGrid inserts a MediaModel wrapping a caller-supplied object at
 * that slot and replaces any earlier ad. getView renders the slot as an ad while an ad is set and
 * renders every other position as a video cell. Tapping a thumbnail records its URL in
 * NavigationActivity.videoUri and measures one frame, then either finishes the activity with
 * RESULT_OK or opens a resolution warning dialog.
 */
package com.dorsalia.mergevideoeditor.medialibraryvideo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.mergevideoeditor.R;
import com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser.MediaModel;
import com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser.async.MediaAsync;
import com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser.async.VideoLoadAsync;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class GridViewAdapterVideo_Ads extends ArrayAdapter<MediaModel> {
    private List<MediaModel> mGalleryModelList;
    private NavigationActivity main;
    private int mWidth;
    private boolean mIsFromVideo;
    BucketGridAdapterVideo bucketAdapter;
    int numberofitem = 0;
    private String bucketName;
    private int bucketId;
    /**
     * While non-null, a placeholder model for this ad sits in the list at AD_INDEX.
     */
    private NativeAd ad;
    private AdChoicesView adChoicesView;

    public GridViewAdapterVideo_Ads(NavigationActivity context, int resource,
                                    List<MediaModel> categories, boolean isFromVideo, BucketGridAdapterVideo bucketadapter, String bucketName, int bucketid) {
        super(context, resource, categories);
        NavigationActivity.isBucketload = 2;
        mGalleryModelList = categories;
        this.main = context;
        this.mIsFromVideo = isFromVideo;
        bucketAdapter = bucketadapter;
        this.bucketName = bucketName;
        this.bucketId = bucketid;
        viewInflater = (LayoutInflater) LayoutInflater.from(main);
        // setIndex loops until the list is long enough, so an empty list would never return; the
        // size check avoids that and keeps the default slot of 1.
        if (mGalleryModelList.size() >= 1)
            AD_INDEX = setIndex();
        // Two columns match the mWidth / 2 image width used in getView.
        main.imagegrid.setNumColumns(2);
    }

    @Override
    public int getCount() {
        return mGalleryModelList.size();
    }

    LayoutInflater viewInflater;

    @Override
    public MediaModel getItem(int position) {
        return mGalleryModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Same unit thresholds as the other grid adapter: exact powers of 1024 print as whole units,
     * and anything else uses two decimals in the default locale.
     */
    public String setBytes(long size_file) {
        String ret_str;
        DecimalFormat df = new DecimalFormat("0.00");
        if (size_file < 1024l) {
            ret_str = size_file + " Byte";
        } else if (size_file < 1048576l) {
            if (size_file == 1024l) {
                ret_str = "1 KB";
            } else {
                float x = (float) (size_file / 1024d);
                ret_str = df.format(x) + " KB";
            }
        } else if (size_file < 1073741824l) {
            if (size_file == 1048576l) {
                ret_str = "1 MB";
            } else {
                float c = (float) (size_file / 1048576d);
                ret_str = df.format(c) + " MB";
            }
        } else {
            if (size_file == 1073741824l) {
                ret_str = "1 GB";
            } else {
                float c = (float) (size_file / 1073741824d);
                ret_str = df.format(c) + " GB";
            }
        }
        return ret_str;
    }
    /**
     * Field initializers run before the constructor body, so the value from setIndex is not
     * overwritten by this default.
     */
    public int AD_INDEX = 1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The slot is drawn as an ad only while an ad is held; otherwise the model there is
        // rendered as a normal video cell.
        if (position == AD_INDEX && ad!=null) {
            if(Build.VERSION.SDK_INT>23) {
                // On API levels above 23 a new ad layout is inflated on every call without a
                // parent, and NavigationActivity.inflateAd fills it.
                convertView = viewInflater.inflate(R.layout.ad_unit_gallery, null);
                NavigationActivity.inflateAd(ad, convertView, main);
                return convertView;
            }
            else
            {
            // On older API levels the object handed to addNativeAdGrid is returned directly, so it
            // must be a View.
            return (View) mGalleryModelList.get(position).getObj();
            }
        } else {
            // ViewHolder pattern for caching view objects.
            final ViewHolder holder;
            // A recycled view is reused only if it is a RelativeLayout or LinearLayout carrying a
            // holder tag. Views without a tag, such as an ad layout, are replaced by a freshly
            // inflated cell.
            if (convertView != null && (convertView instanceof RelativeLayout || convertView instanceof LinearLayout)) {

                if (convertView.getTag() != null) {
                    holder = (ViewHolder) convertView.getTag();

                } else {
                    mWidth = main.getResources().getDisplayMetrics().widthPixels;
                    convertView = viewInflater.inflate(
                            R.layout.view_grid_item_media_chooser_ads, parent, false);
                    holder = new ViewHolder();
                    holder.imageView = (ImageView) convertView
                            .findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
                    holder.NameTextView = (TextView) convertView.findViewById(R.id.txtName);
                    holder.sizeTextView = (TextView) convertView.findViewById(R.id.txtSize);
                    convertView.setTag(holder);
                }
            }
            else {
                mWidth = main.getResources().getDisplayMetrics().widthPixels;
                convertView = viewInflater.inflate(
                        R.layout.view_grid_item_media_chooser_ads, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
                holder.NameTextView = (TextView) convertView.findViewById(R.id.txtName);
                holder.sizeTextView = (TextView) convertView.findViewById(R.id.txtSize);

                convertView.setTag(holder);
            }
            try {
                // The image is half the screen wide and 4 dp shorter than that. On a 1080 px
                // screen at density 2.0 this gives 540 by 532. A cast failure is swallowed and
                // leaves the layout's own size.
                android.widget.LinearLayout.LayoutParams imageParams = (android.widget.LinearLayout.LayoutParams) holder.imageView
                        .getLayoutParams();
                imageParams.width = mWidth / 2;
                imageParams.height = (mWidth / 2)-convertToDp(4);
                holder.imageView.setLayoutParams(imageParams);
            }catch (Exception e)
            {
            }

            try {
                File f = new File(mGalleryModelList.get(position).url);
                holder.sizeTextView.setText(setBytes(f.length()));
                // getName() shows the last path segment only.
                holder.NameTextView.setText(f.getName());
            } catch (Exception e) {
                holder.sizeTextView.setText("0 byte");
            }

            // Starts a new thumbnail load sized to half the screen width.
            new VideoLoadAsync(main, holder.imageView,false,mWidth/2,bucketAdapter).executeOnExecutor(
                    MediaAsync.THREAD_POOL_EXECUTOR,
                    mGalleryModelList.get(position).url.toString());
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NavigationActivity.videoUri = mGalleryModelList.get(position).url;

                    int videoHeight = 0;
                    int videoWidth = 0;
                    MediaMetadataRetriever retriever = null;
                    // finish() does not return from this handler, so later steps still run. Any
                    // failure leaves both dimensions at 0, which also leads to a finish below.
                    try {
                        retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(NavigationActivity.videoUri);
                    }catch (Exception e)
                    {
                        main.setResult(Activity.RESULT_OK);
                        main.finish();
                    }
                    try {
                        Bitmap bmp = retriever.getFrameAtTime();
                        videoHeight = bmp.getHeight();
                        videoWidth = bmp.getWidth();
                    } catch (Exception e) {
                        main.setResult(Activity.RESULT_OK);
                        main.finish();
                    }
                    try { retriever.release(); } catch (Exception e) { }
                    // The dialog appears only for frames at least 1080 wide and 1920 high;
                    // anything smaller, including 0x0, finishes at once.
                    if (videoHeight < 1920 || videoWidth < 1080) {
                        main.setResult(Activity.RESULT_OK);
                        main.finish();
                    } else {
                        WarningLayout();
                    }

                }
            });

            return convertView;
        }
    }
    /**
     * Ignores a null ad or one with neither title nor call-to-action. Otherwise it unregisters the
     * previous ad and removes its placeholder at AD_INDEX, then stores the new ad and inserts a
     * fresh placeholder. Synchronized so overlapping calls cannot insert two placeholders.
     */
    public synchronized void addNativeAdGrid(NativeAd ad, Object o) {
        if(ad==null || (ad.getAdTitle()==null && ad.getAdCallToAction()==null))
        {

        }
        else {
            if (this.ad != null) {
                this.ad.unregisterView();
                // Assumes the old placeholder is still at AD_INDEX; the list is the same one this
                // adapter renders, so removal changes the grid.
                mGalleryModelList.remove(AD_INDEX);
                this.ad = null;
                notifyDataSetChanged();
            }

            this.ad = ad;
            // A list shorter than the slot, such as an empty one, takes the ad at its end.
            if (AD_INDEX > mGalleryModelList.size())
                AD_INDEX = mGalleryModelList.size();
            mGalleryModelList.add(AD_INDEX, new MediaModel(o));
            notifyDataSetChanged();
        }
    }
    /**
     * Draws 1 to 3 and retries until the value does not exceed the list size. For size 2, a draw
     * of 3 is rejected and 1 or 2 is kept; for size 1 only 1 can be returned.
     */
    public int setIndex() {
        Random r = new Random();
        int answer;
        while (true) {
            answer = r.nextInt(3) + 1;
            if (mGalleryModelList.size() >= answer) {
                return answer;
            }
        }
    }
    /**
     * Multiplies by the display density and rounds half up. For example 4 at density 2.75 gives 11
     * + 0.5, truncated to 11 px.
     */
    public int convertToDp(int input) {
        // Get the screen's density scale
        final float scale = main.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (input * scale + 0.5f);
    }

    /**
     * Caches the image and the two labels of one video cell.
     */
    class ViewHolder {
        public ImageView imageView;
        public TextView sizeTextView, NameTextView;

    }

    /**
     * Not cancelable by back. OK finishes the activity with RESULT_OK, while cancel only closes
     * the dialog so another video can be picked.
     */
    public void WarningLayout() {
        final Dialog settingsDialog = new Dialog(NavigationActivity.navigation);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setCancelable(false);
        settingsDialog.setContentView(R.layout.resolution_dialog);
        LinearLayout ok_btn = (LinearLayout) settingsDialog.findViewById(R.id.ok_resolution);
        LinearLayout cancel_btn = (LinearLayout) settingsDialog.findViewById(R.id.cancel_resolution);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.setResult(Activity.RESULT_OK);
                main.finish();
                settingsDialog.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();
            }
        });

        settingsDialog.show();
    }
}
