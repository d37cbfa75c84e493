/*
 * Fills a one-column RecyclerView in GalleryActivityNew with media buckets, mixing in native ad
 * rows that are marked by flagged BucketEntry items in the same list. Tapping a bucket queries
 * MediaStore for that bucket's videos or images, newest first. It wraps the paths in a new
 * GridViewAdapterVideoNew, installs that adapter on the activity's grid, and may pass it the
 * shared ad from ActivityMainOptions. addNativeAd strips any earlier ad rows and inserts new ones,
 * either at AD_INDEX alone or repeated through the list. onBindViewHolder hands the stored ads out
 * to ad rows in turn.
 */
package com.dorsalia.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.mergevideoeditor.ActivityMainOptions;
import com.dorsalia.mergevideoeditor.R;
import com.dorsalia.mergevideoeditor.Settings;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BucketGridAdapterVideoNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Position of the first ad row. It is static, so every adapter instance reads and changes the
    * same value.
    */
   public  static int AD_INDEX = 2;
    public static int AD_FORM = 2;
    private int mWidth;
    int BucketId = 0;
    int evenOdd = 0;
    List<Object> viewObect = new ArrayList<Object>();
    int showAdNumber = 0;
    private List<NativeAd> adob = new ArrayList<NativeAd>();
    private int POST_TYPE=1, AD_TYPE=2;
    private GalleryActivityNew mContext;
   private ArrayList<BucketEntry> mBucketEntryList;
    LayoutInflater viewInflater;
    private boolean mIsFromVideo;

    /**
     * Also switches the activity's grid to a one-column GridLayoutManager and records this
     * instance in the static context field.
     */
    public BucketGridAdapterVideoNew(GalleryActivityNew context, int textViewResourceId, ArrayList<BucketEntry> categories, boolean fromVideo) {
        GalleryActivityNew.isBucketload=1;
        mBucketEntryList = categories;
        mContext = context;
        if (mContext  instanceof  GalleryActivityNew){
            RecyclerView.LayoutManager recyclerViewLayoutManager = new GridLayoutManager(mContext, 1);
            ((GalleryActivityNew) mContext).imagegrid.setLayoutManager(recyclerViewLayoutManager);
        }
        // With no more buckets than AD_INDEX, the ad slot would be at or past the last bucket
        // row, so it moves to index 1; AD_INDEX is static, so this change stays for later adapters too.
        if (mBucketEntryList.size() >= 1 && mBucketEntryList.size() <= AD_INDEX) {
            AD_INDEX = 1;
        }
        mIsFromVideo = fromVideo;


        viewInflater= LayoutInflater.from(mContext);

        BucketGridAdapterVideoNew.context=this;
    }

    public static BucketGridAdapterVideoNew context = null;

    /**
     * getAdIcon is read on a background thread, and the image is shown from onPostExecute on the
     * UI thread. If getAdIcon throws, a null image is passed to downloadAndDisplayImage.
     */
    public static void setBitmap(final NativeAd ad, final ImageView iv) {

        new AsyncTask<Void, Void, NativeAd.Image>() {

            @Override
            protected NativeAd.Image doInBackground(Void... params) {
                NativeAd.Image image;
                try {
                    image = ad.getAdIcon();
                } catch (Exception e) {
                    image = null;
                }
                return image;
            }

            @Override
            protected void onPostExecute(NativeAd.Image result) {
                super.onPostExecute(result);
                NativeAd.downloadAndDisplayImage(
                        result,
                        iv);
            }

        }.execute();
    }
    /**
     * Returns the shorter screen side, taken from the display of GalleryActivityNew.navigation.
     * For example, a 1080x1920 display gives 1080.
     */
    private static int getDimension() {

        Display display = GalleryActivityNew.navigation.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        return (width > height) ? height : width;
    }


    /**
     * Rows whose entry has its flag set use the ad layout, and all other rows use the bucket
     * layout.
     */
    public int getItemViewType(int position) {
        return(mBucketEntryList.get(position).getFlag()) ? AD_TYPE : POST_TYPE;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == AD_TYPE) {
            View adsinflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_list_ad_unit, parent, false);
            holder = new AdHolder(adsinflatedView);
        } else {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_list_bucket_adapter, parent, false);
            holder = new ViewHolder(inflatedView);
        }
        return holder;
    }

    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public int getItemCount() {

        return mBucketEntryList.size();

    }

    /**
     * Ad rows take ads from adob in the order they are bound, not by position: showAdNumber wraps
     * to 0 at adob.size(), so with two ads the bound rows get ad 0, 1, 0, 1.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        if(holder1.getItemViewType() == AD_TYPE) {
                if(adob!=null)
                {
                    if(showAdNumber>=adob.size())
                        showAdNumber=0;
                    ((AdHolder) holder1).bindView(adob.get(showAdNumber));
                    showAdNumber++;
                }
                else
                    ((AdHolder) holder1).bindView(null);
        } else {
            final ViewHolder holder = (ViewHolder)holder1;
            LinearLayout frame=(LinearLayout) holder.imageView.getParent();


        // The thumbnail is a square a quarter of the screen width, so 1080 px gives 270 px. Any
        // exception here, such as from a null bucketUrl, is swallowed, and the image keeps
        // whatever it showed before.
        try {
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)holder.imageView.getLayoutParams();
            imageParams.width=mWidth/4;
            imageParams.height=mWidth/4;
            holder.imageView.setLayoutParams(imageParams);

        Glide.with(mContext).load(mBucketEntryList.get(position).bucketUrl.toString()).placeholder(R.drawable.gallery_backgroundvideo).error(R.drawable.gallery_backgroundvideo) .into(holder.imageView);
        }catch (Exception e){}

        // The bucket name comes from the row's name TextView, while the id comes from the list
        // entry at the bound position. The query then replaces the grid's adapter, the title shows
        // that name, the spinner is hidden, and the id is stored in BucketId.
        frame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)  {

                TextView t = (TextView) v.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);

                initPhoneImages(t.getText().toString(),mBucketEntryList.get(position).bucketId);

                if (mContext  instanceof  GalleryActivityNew){
                    mContext.currentPath.setText(t.getText().toString());
                }
                mContext.gallerySpinner.setVisibility(View.GONE);
BucketId = mBucketEntryList.get(position).bucketId;

            }
        });

        holder.nameTextView.setText(mBucketEntryList.get(position).bucketName);

            try {
                // Shows the folder that holds the sample file: the path "/a/b/c.mp4" gives "/a/b".
                // Exceptions are ignored, so a failure leaves the previous text.
                holder.pathTextView.setText(new File(mBucketEntryList.get(position).bucketUrl).getParent());
            }catch (Exception e){

            }

        }
    }


    // loads the media files of the chosen bucket into the grid
    private void initPhoneImages(String bucketName, int bucketid) {
        try {

            String absolutePathOfImage;
            Uri uri;
            String orderBy;

            // inputType "video" picks the video table and columns, and any other value picks
            // images.
            if ((mContext.inputType).equals("video")) {

                absolutePathOfImage = MediaStore.Video.Media.DATA;

                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                orderBy = MediaStore.Video.Media.DATE_TAKEN;

            } else
            {
                absolutePathOfImage = MediaStore.Images.Media.DATA;

                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                orderBy = MediaStore.Images.Media.DATE_TAKEN;

            }

            // A row must match both the display name and the id, so two buckets that share a name
            // stay apart.
            String selection =
                "bucket_display_name = ? And " +
                "bucket_id = ?";
            String[] selectionArgs = {bucketName, String.valueOf(bucketid)};
            String[] projection = {absolutePathOfImage, MediaStore.MediaColumns._ID};

            // Results are sorted by DATE_TAKEN in descending order, so the newest items come
            // first.
            mContext.videoCursor = mContext.getContentResolver().query(uri, projection,
                    selection,
                    selectionArgs, orderBy + " DESC");

            setAdapter(mContext.videoCursor, bucketName, bucketid);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed right after setAdapter returns, so setAdapter must copy every
            // row it needs before returning. The close also runs when the query or setAdapter
            // throws.
            if (mContext.videoCursor != null)
                mContext.videoCursor.close();
        }


    }

    /**
     * Picks the same DATA column as initPhoneImages, so the column lookup matches the projection.
     */
    private void setAdapter(Cursor videocursor, String bucketname, int bucketid) {

        String absolutePathOfImage;

        if ((mContext.inputType).equals("video")) {
            absolutePathOfImage = MediaStore.Video.Media.DATA;
        } else {
            absolutePathOfImage = MediaStore.Images.Media.DATA;
        }


        // An empty bucket builds nothing, and the grid keeps its current adapter.
        if (videocursor.getCount() > 0) {

            ArrayList<MediaModel> mGalleryModelList = new ArrayList<>();


            for (int i = 0; i < videocursor.getCount(); i++) {

                videocursor.moveToPosition(i);

                int dataColumnIndex = videocursor.getColumnIndex(absolutePathOfImage);

                // .flv files and rows without a path are skipped.
                String path = videocursor.getString(dataColumnIndex);
                if (path != null && !path.endsWith(".flv")) {
                    MediaModel galleryModel = new MediaModel(path, false);
                    mGalleryModelList.add(galleryModel);
                }


            }

            // The new grid adapter gets this adapter, the bucket name and the bucket id along with
            // the paths.
            if (mContext  instanceof  GalleryActivityNew){
                mContext.mGridAdapterVideo = new GridViewAdapterVideoNew(mContext, 0, mGalleryModelList, false,BucketGridAdapterVideoNew.this,bucketname,bucketid);
                mContext.imagegrid.setAdapter(mContext.mGridAdapterVideo);

            // The ad is passed on only if both preference flags are on, the purchase flag is off,
            // the device is online, ActivityMainOptions.ad is set, at least one path was kept, and
            // the entry at AD_INDEX in this list is an ad row.
            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(mContext, AdFlags.FaceboookAllFlag, "Gallery_activity_inside_native_facebook"))
                    && !Settings.getSettings(mContext).getPurchaseFlag()) {
                if (!Settings.getSettings(mContext).getPurchaseFlag() && isOnline()) {
                    if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(mContext, AdFlags.FaceboookAllFlag, "Gallery_activity_native_facebook"))
                            &&  ActivityMainOptions.ad != null && mGalleryModelList.size()>= 1 && mBucketEntryList.get(AD_INDEX).getFlag()) {
                        // The single shared ad is wrapped in a one-item list to match what
                        // addNativeAd expects.
                        List<NativeAd> adObj = new ArrayList<NativeAd>();
                        adObj.add(ActivityMainOptions.ad);
                        if (adObj != null && mGalleryModelList.size()>= 1) {
                            mContext.mGridAdapterVideo.addNativeAd(adObj);
                        }
                    }
                }
            }

            }

            }

    }

    /**
     * Does nothing for a null or empty list. When ads are already stored, each one is unregistered
     * from its views and the old ad rows are removed before the new list is stored and the rows
     * are reinserted.
     */
    public synchronized void addNativeAd(List<NativeAd> ad) {

        if (ad != null && ad.size() >= 1)
        {

            if (adob.size() > 0) {
                for (int i = 0; i < adob.size(); i++) {
                    adob.get(i).unregisterView();
                }
                // In multi-ad mode every flagged row is removed. Otherwise only the row at
                // AD_INDEX is removed, which assumes the single ad row is still there.
                if (FFmpegSettings.getSettings(mContext).get_Multy_ads()) {
                    // The index steps back after each removal, so the entry that shifts into it is
                    // checked too.
                    for (int i = 0; i < mBucketEntryList.size(); i++) {
                        boolean type = mBucketEntryList.get(i).getFlag();
                        if(type)
                        mBucketEntryList.remove(i--);
                    }
                } else {
                    mBucketEntryList.remove(AD_INDEX);
                }

                adob.clear();
                notifyDataSetChanged();
            }
            adob = ad;

            viewObect.clear();
            for (int i = 0; i < adob.size(); i++) {

            }
            int kk = 0;
            // In multi-ad mode, l steps by the configured counter and the list grows as rows are
            // inserted. With AD_INDEX 2 and a counter of 5, starting from an even evenOdd, rows go
            // in at 2, then at 8 if 8 is below the size, then at 12. evenOdd is a field, so the
            // alternation carries over between calls.
            if (FFmpegSettings.getSettings(mContext).get_Multy_ads()) {
                for (int l = 0; l < mBucketEntryList.size(); l = l + (FFmpegSettings.getSettings(mContext).get_Multy_ads_counter_parse())) {
                    try {
                        // Using <= lets an insert at index size append the row at the end of the
                        // list.
                        if ((AD_INDEX + l) <= mBucketEntryList.size()) {
                            if ((evenOdd % 2 == 0)){
                                evenOdd++;
                                mBucketEntryList.add(AD_INDEX + l, new BucketEntry(true));
                                kk = viewObect.size();
                            }else{
                                evenOdd++;
                                // on every second pass the ad is shifted by one slot, depending on the parity of AD_INDEX
                                if((AD_INDEX %2==0)){
                                    if ((AD_INDEX + l + 1) < mBucketEntryList.size()){
                                        mBucketEntryList.add(AD_INDEX + l+ 1, new BucketEntry(true));
                                    }

                                }else{
                                    mBucketEntryList.add(AD_INDEX + l- 1, new BucketEntry(true));
                                }



                                kk = viewObect.size();
                                if (kk > 0){
                                }

                            }

                        }
                    } catch (Exception e) {
                    }

                }

            }else {
                // Single mode inserts exactly one ad row at AD_INDEX.
                mBucketEntryList.add(AD_INDEX, new BucketEntry(true));
                if (kk >= viewObect.size()) {
                }
            }

            notifyDataSetChanged();
        }

    }

    /**
     * Multiplies by screen density and rounds to the nearest value: 7 at density 1.5 gives 10.5 +
     * 0.5, so 11.
     */
    public int convertToDp(int input) {
        Resources r = mContext.getResources();
        int px = (int) ((input * (r.getDisplayMetrics().density)) + .5f);
        return px;
    }

    /**
     * Picks a random value from 1 to 3 and retries until it is no larger than the list size. The
     * list must be non-empty for the loop to end.
     */
    public int setIndex() {
        int answer;
        do {
            answer = (new Random()).nextInt(3) + 1;
        }while (mBucketEntryList.size() < answer) ;
        return answer;

    }


    /**
     * Counts the device as online only if there is an active network that reports it is connected.
     */
    private boolean isOnline() {
        ConnectivityManager cm =  (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Holds the thumbnail, name and folder views of a bucket row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameTextView;
        TextView pathTextView;

        public ViewHolder(View view) {
            super(view);

            // Populate the components
            imageView = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
            nameTextView = (TextView) view.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
            pathTextView = (TextView) view.findViewById(R.id.nameTextViewBucketPath);
        }
    }

    /**
     * Holds the views of the native ad row layout.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        private View adview;
        private ImageView nativeAdIcon;
        private TextView nativeAdTitle ;
        private TextView nativeAdBody;
        private Button nativeAdCallToAction ;
        private RelativeLayout adchoiceView;

        public AdHolder(View view) {
            super(view);


            this.adview = view;

            this.nativeAdIcon = (ImageView) (view.findViewById(R.id.nativeAdIcon));
            this.nativeAdTitle = (TextView) (view.findViewById(R.id.nativeAdTitle));
            this.nativeAdBody = (TextView) view.findViewById(R.id.nativeAdBody);
            this.nativeAdCallToAction = (Button) view.findViewById(R.id.nativeAdCallToAction);
            this.adchoiceView = (RelativeLayout) view.findViewById(R.id.adChoiceView);




        }

        /**
         * A null ad is only logged, and the row keeps its inflated content. Because holders are
         * recycled, any old AdChoices view is removed first. The icon is set to a quarter of the
         * shorter screen side, and title, button, icon and body are registered as clickable inside
         * the whole row view.
         */
        public void bindView(final NativeAd ad) {
            if (ad == null) {
                Log.e("BucketGridAdapter", "Ad not loaded");

            } else {

                if(adchoiceView.getChildCount()>0)
                    adchoiceView.removeAllViews();

                adchoiceView.addView(new AdChoicesView(mContext, ad, true));

                nativeAdCallToAction.setText(ad.getAdCallToAction());
                nativeAdCallToAction.setVisibility(View.VISIBLE);
                nativeAdTitle.setText(ad.getAdTitle());
                nativeAdBody.setText(ad.getAdBody());
                setBitmap(ad, nativeAdIcon);
                nativeAdIcon.getLayoutParams().width = getDimension()/4;
                nativeAdIcon.getLayoutParams().height = getDimension()/4;


                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdBody);
                ad.registerViewForInteraction(adview, clickableViews);

            }

        }

    }
}
