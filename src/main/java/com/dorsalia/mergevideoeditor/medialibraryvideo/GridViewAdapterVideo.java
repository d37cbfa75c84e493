/*
 * Builds a three-column grid of video thumbnails with file-size labels, and shares selection state
 * with the hosting NavigationActivity and a BucketGridAdapterVideo. Each cell starts a
 * VideoLoadAsync on MediaAsync's pool for its thumbnail. Tapping the check box toggles the video's
 * URL in the activity's videouri list, mirrors that in the bucket adapter's per-position flags and
 * its numberofitems count, and adds or removes the bucket id in videoBucketList as the count
 * reaches or leaves the list size. Tapping the image stores the URL in NavigationActivity.videoUri
 * and measures one frame. It then either finishes the activity with RESULT_OK or opens a
 * confirmation dialog, and afterwards toggles the selection in the same way.
 */
package com.dorsalia.mergevideoeditor.medialibraryvideo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.mergevideoeditor.R;
import com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser.MediaModel;
import com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser.async.MediaAsync;
import com.dorsalia.mergevideoeditor.medialibraryvideo.mediachooser.async.VideoLoadAsync;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class GridViewAdapterVideo extends  ArrayAdapter<MediaModel> {
    private List<MediaModel> mGalleryModelList;
    private NavigationActivity main;
    private int mWidth;
    private boolean mIsFromVideo;
    /**
     * Shared with the bucket grid: this adapter writes its thumbnailsselectionimage flags by grid
     * position and raises or lowers its numberofitems count.
     */
    BucketGridAdapterVideo bucketAdapter;
    int numberofitem=0;
    private String bucketName;
    private int bucketId;

    public GridViewAdapterVideo(NavigationActivity context, int resource,
                                List<MediaModel> categories, boolean isFromVideo,BucketGridAdapterVideo bucketadapter,String bucketName,int bucketid) {
        super(context, resource, categories);
        // Every construction of this adapter sets the static NavigationActivity.isBucketload to 2.
        NavigationActivity.isBucketload=2;
        mGalleryModelList = categories;
        this.main = context;
        this.mIsFromVideo = isFromVideo;
        bucketAdapter=bucketadapter;
        this.bucketName=bucketName;
        this.bucketId=bucketid;
       viewInflater = (LayoutInflater) LayoutInflater.from(main);
       // Three columns match the mWidth / 3 cell side used in getView.
       main.imagegrid.setNumColumns(3);
    }

    @Override
    public int getCount() {
        return mGalleryModelList.size();
    }

     /**
      * Created once in the constructor from the activity and reused for every cell.
      */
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
     * Picks the unit from binary thresholds of 1024. Values exactly on a boundary print without
     * decimals, so 1024 gives "1 KB" rather than "1.00 KB". Other values use two decimals, for
     * example 1536 gives "1.50 KB" and 500 gives "500 Byte". DecimalFormat follows the default
     * locale, so the decimal separator can differ.
     */
    public String setBytes(long size_file) {
        String ret_str;
        DecimalFormat df = new DecimalFormat("0.00");
        if(size_file<1024l) {
            ret_str = size_file + " Byte";
        } else if(size_file<1048576l) {
            if(size_file==1024l) {
                ret_str = "1 KB";
            } else {
                // Divides in double before narrowing to float, so the fraction is kept.
                float x = (float)(size_file/1024d);
                ret_str = df.format(x)+" KB";
            }
        } else if(size_file<1073741824l) {
            if(size_file==1048576l) {
                ret_str = "1 MB";
            } else {
                float c = (float)(size_file/1048576d);
                ret_str = df.format(c)+" MB";
            }
        } else {
            if(size_file==1073741824l) {
                ret_str = "1 GB";
            } else {
                float c = (float)(size_file/1073741824d);
                ret_str = df.format(c)+" GB";
            }
        }
        return ret_str;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ViewHolder pattern for caching view objects.
        final ViewHolder holder;
        if (convertView == null) {
        	// mWidth is refreshed only when a new cell is inflated; recycled cells reuse the last
        	// stored screen width.
        	mWidth = main.getResources().getDisplayMetrics().widthPixels;

            convertView = viewInflater.inflate(
                    R.layout.view_grid_item_media_chooser, parent, false);
            holder = new ViewHolder();
            holder.checkBoxTextView = (CheckedTextView) convertView
                    .findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
             holder.imageView = (ImageView) convertView
                    .findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            holder.sizeTextView = (TextView) convertView.findViewById(R.id.size);

            final View parent1=(View)parent.getParent();

            // The holder goes into the view's tag so that a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
     	   holder = (ViewHolder) convertView.getTag();
     }
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.imageView
                .getLayoutParams();
        // Cells are square at a third of the screen width, for example 360 by 360 px on a 1080 px
        // wide display.
        imageParams.width = mWidth / 3;
        imageParams.height = mWidth / 3;
        holder.imageView.setLayoutParams(imageParams);

        // File.length() returns 0 for a missing file instead of throwing. The catch covers
        // failures such as a null url, because new File(null) throws NullPointerException.
        try {
            File f = new File(mGalleryModelList.get(position).url);
            holder.sizeTextView.setText(setBytes(f.length()));
        }
        catch (Exception e)
        {
            holder.sizeTextView.setText("0 byte");
        }

        // A fresh thumbnail task starts on every getView call, recycled cells included, and asks
        // for images mWidth / 3 pixels wide.
        new VideoLoadAsync(main, holder.imageView,false,mWidth/3,bucketAdapter).executeOnExecutor(
                MediaAsync.THREAD_POOL_EXECUTOR,
                mGalleryModelList.get(position).url.toString());

        holder.checkBoxTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckedTextView cb = (CheckedTextView) v;
                int id11 = cb.getId();
                 // The toggle reads membership in main.videouri, not the box's current checked
                 // state, so it stays in step with the shared list.
                 if (main.videouri.contains(mGalleryModelList.get(position).url)) {
                    holder.checkBoxTextView.setChecked(false);

                    // Flags are indexed by this grid's position, so the bucket adapter's array
                    // must have at least as many entries as this list.
                    bucketAdapter.thumbnailsselectionimage[position] = false;

                    if(NavigationActivity.navigation.videouri.contains(mGalleryModelList.get(position).url))
                    NavigationActivity.navigation.videouri.remove(mGalleryModelList.get(position).url);

                    // When the count no longer equals the list size the bucket is no longer fully
                    // selected, so its id leaves videoBucketList. The int bucketId is removed
                    // through indexOf because List.remove(int) would treat it as a position.
                    bucketAdapter.numberofitems--;
                    if(mGalleryModelList.size()!=bucketAdapter.numberofitems) {
                        if (NavigationActivity.navigation.videoBucketList.contains(bucketId)) {
                            NavigationActivity.navigation.videoBucketList.remove(NavigationActivity.navigation.videoBucketList.indexOf(bucketId));
                        }
                        }
                    } else {
                    holder.checkBoxTextView.setChecked(true);

                        bucketAdapter.thumbnailsselectionimage[position] = true;

                    if(!NavigationActivity.navigation.videouri.contains(mGalleryModelList.get(position).url))
                    NavigationActivity.navigation.videouri.add(mGalleryModelList.get(position).url);
                    // Once every item is chosen, for example the fifth selection in a five-video
                    // list, the bucket id is added, and only once.
                    bucketAdapter.numberofitems++;
                        if(mGalleryModelList.size()==bucketAdapter.numberofitems){
                            if(!NavigationActivity.navigation.videoBucketList.contains(bucketId))
                                NavigationActivity.navigation.videoBucketList.add(bucketId);
                        }

                }
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The static videoUri is set before measuring, so it holds this video whichever
                // branch follows.
                NavigationActivity.videoUri=mGalleryModelList.get(position).url;

                int videoHeight = 0;
                int videoWidth = 0;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // getFrameAtTime() with no argument fetches a frame near the start. Any failure,
                // including a null bitmap, leaves both dimensions at 0.
                try {
                    retriever.setDataSource(NavigationActivity.videoUri);
                    Bitmap bmp = retriever.getFrameAtTime();
                    videoHeight = bmp.getHeight();
                    videoWidth = bmp.getWidth();
                } catch (Exception e) {
                }
                try { retriever.release(); } catch (Exception e) { }
                // The dialog appears only when height is at least 1920 and width at least 1080. A
                // portrait 1080x1920 frame warns, while a landscape 1920x1080 frame (height 1080)
                // or an unreadable file (0x0) finishes at once.
                if (videoHeight < 1920 || videoWidth < 1080) {
                    main.setResult(Activity.RESULT_OK);
                    main.finish();
                } else {
                    WarningLayout();
                }

                // finish() does not stop this method, so the selection toggle below still runs
                // after finishing or opening the dialog.
                if (main.videouri.contains(mGalleryModelList.get(position).url))
                {

                    bucketAdapter.thumbnailsselectionimage[position] = false;

                    if(NavigationActivity.navigation.videouri.contains(mGalleryModelList.get(position).url))
                        NavigationActivity.navigation.videouri.remove(mGalleryModelList.get(position).url);
                    holder.checkBoxTextView.setChecked(false);
                    bucketAdapter.numberofitems--;
                    if(mGalleryModelList.size()!=bucketAdapter.numberofitems){
                        if(NavigationActivity.navigation.videoBucketList.contains(bucketId))
                            NavigationActivity.navigation.videoBucketList.remove(NavigationActivity.navigation.videoBucketList.indexOf(bucketId));
                    }

                }


                else
                {
                    bucketAdapter.thumbnailsselectionimage[position] = true;

                    if(!NavigationActivity.navigation.videouri.contains(mGalleryModelList.get(position).url))
                        NavigationActivity.navigation.videouri.add(mGalleryModelList.get(position).url);
                    holder.checkBoxTextView.setChecked(true);

                    // Compares against this adapter's own numberofitem field, not the bucket
                    // adapter's count.
                    if(mGalleryModelList.size()==numberofitem)
                    {
                        NavigationActivity.navigation.videoBucketList.remove(NavigationActivity.navigation.currentPath);
                    }
                    bucketAdapter.numberofitems++;
                    if(mGalleryModelList.size()==bucketAdapter.numberofitems){
                        if(!NavigationActivity.navigation.videoBucketList.contains(bucketId))
                            NavigationActivity.navigation.videoBucketList.add(bucketId);
                    }
                }
            }
        });

         // The model's status is applied first and then replaced by the membership check, so
         // main.videouri decides the final checked state. Doing this on every call also resets
         // recycled cells.
         holder.checkBoxTextView.setChecked(mGalleryModelList.get(position).status);

         if (main.videouri.contains(mGalleryModelList.get(position).url))
        {
            holder.checkBoxTextView.setChecked(true);
        }
        else
        {
            holder.checkBoxTextView.setChecked(false);
        }



       return convertView;
    }

    /**
     * Caches the three child views of one grid cell.
     */
    static class ViewHolder {
         CheckedTextView checkBoxTextView;
        public ImageView imageView;
        public TextView sizeTextView;
    }

    /**
     * The dialog is bound to the static NavigationActivity.navigation and cannot be dismissed with
     * back. OK finishes with RESULT_OK, while cancel only closes the dialog and leaves the picker
     * open.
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
