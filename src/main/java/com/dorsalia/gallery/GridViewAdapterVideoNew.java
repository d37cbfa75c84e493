/*
 * Feeds a RecyclerView grid of video files for the gallery activity, mixes in native ad cells, and
 * handles taps that pick a clip. The list passed in is changed in place: addNativeAd inserts
 * MediaModel entries whose flag is true, getItemViewType maps those to the ad layout, and
 * onBindViewHolder hands them ads in turn. A tap reads the clip's duration, then either returns
 * the path to the calling activity (single mode, possibly after a resolution warning) or appends
 * it to the activity's static selection list (multi mode). Much state lives on the activity and in
 * static fields, so the activity's grid view and column count must exist before this adapter is
 * built.
 */
package com.dorsalia.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.mergevideoeditor.R;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GridViewAdapterVideoNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private GalleryActivityNew mContext;
    private List<MediaModel> mGalleryModelList;
    private boolean mIsFromVideo;
    /**
     * Static, so the value is shared by every instance of this adapter.
     */
    public static BucketGridAdapterVideoNew context;
    BucketGridAdapterVideoNew bucketAdapter;
    private String bucketName;
    private int bucketId;
    LayoutInflater viewInflater;
    private int mWidth;
    /**
     * Position of the first ad placeholder. It is static, so a change made by one adapter carries
     * over to adapters built later.
     */
    public static int AD_INDEX = 2;

    int numberofitem = 0;
    int segcounter = 0;
    /**
     * Ads currently on screen; bound to ad cells in rotation and unregistered before they are
     * replaced.
     */
    private List<NativeAd> adob = new ArrayList<>();
    private int POST_TYPE = 1;
    private int AD_TYPE = 2;
    int BucketId = 0;
    /**
     * Counts insertions in multi-ad mode; its parity picks the offset for the next ad. It is a
     * field, so the alternation continues across calls to addNativeAd.
     */
    int evenOdd = 0;
    List<Object> viewObect = new ArrayList<>();
    /**
     * Rotation cursor into adob; it wraps to 0 when it passes the end.
     */
    int showAdNumber = 0;
    private GalleryActivityNew main;
    /**
     * Gates tap handling: clickOnVideo does nothing while it is false, and selectMultivideo clears
     * it and sets it again.
     */
    boolean dialogOpenFlag = true;


    public GridViewAdapterVideoNew(GalleryActivityNew context, int resource,
                                   List<MediaModel> categories, boolean isFromVideo,
                                   BucketGridAdapterVideoNew bucketadapter, String bucketName, int bucketid) {
        // Sets a static flag on the activity to 2 each time an adapter is built.
        GalleryActivityNew.isBucketload = 2;
        this.mGalleryModelList = categories;
        this.main = context;
        this.mContext = context;
        this.mIsFromVideo = isFromVideo;
        this.bucketAdapter = bucketadapter;
        this.bucketName = bucketName;
        this.bucketId = bucketid;
        viewInflater = LayoutInflater.from(main);
        // Installs a grid layout manager with the activity's column count on the activity's grid.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(main, main.gridCol);
        main.imagegrid.setLayoutManager(layoutManager);
        if (mGalleryModelList.size() >= 1) {
            // Example: with AD_INDEX 2 and a list of exactly 2 items, AD_INDEX drops to 1, so a
            // single ad goes between the two items rather than after them.
            if (mGalleryModelList.size() == AD_INDEX) {
                AD_INDEX = 1;
            }
        }
        if (main.gridCol == 2) {
        } else {
        }
        dialogOpenFlag = true;
    }


    @Override
    public int getItemViewType(int position) {
        // Entries whose flag is true are ad placeholders; all others are video items.
        return mGalleryModelList.get(position).getFlag() ? AD_TYPE : POST_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == AD_TYPE) {
            View adsinflatedView = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.ad_unit_new, parent, false);

            holder = new GridViewAdapterVideoNew.AdHolder(adsinflatedView);
        } else {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.gallery_item_adaptor, parent, false);
            holder = new GridViewAdapterVideoNew.ViewHolder(inflatedView);
        }

        return holder;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mGalleryModelList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // The holder's view type comes from getItemViewType, so the casts below match the holder
        // class built in onCreateViewHolder.
        if (holder1.getItemViewType() == AD_TYPE) {
            if (adob != null) {
                // Ad cells take ads in turn. Example: with 2 ads and 3 ad cells bound in order,
                // they get ads 0, 1, 0.
                if (showAdNumber >= adob.size()) {
                    showAdNumber = 0;
                }
                ((AdHolder) holder1).bindView(adob.get(showAdNumber));
                showAdNumber++;
            } else {
                ((AdHolder) holder1).bindView(null);
            }

        } else {
            final GridViewAdapterVideoNew.ViewHolder holder = (GridViewAdapterVideoNew.ViewHolder) holder1;
            try {

                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                // mWidth is the screen width in pixels, set when a video ViewHolder is
                // constructed. Example at 1080 px: 2 columns give 1080 / 2 - 30 = 510 px squares;
                // 3 columns give 360 px.
                if (main.gridCol == 2) {
                    imageParams.width = mWidth / main.gridCol - 30;
                    imageParams.height = mWidth / main.gridCol - 30;
                } else {
                    imageParams.width = mWidth / main.gridCol;
                    imageParams.height = mWidth / main.gridCol;
                }

                holder.imageView.setLayoutParams(imageParams);
                try {
                    File f = new File(mGalleryModelList.get(position).url);
                    // File.length() gives 0 for a file that does not exist, which shows as "0
                    // Byte"; the catch covers a null url or other failures.
                    holder.sizeTextView.setText(new MethodsClass().setBytes(f.length()));
                } catch (Exception e) {
                    holder.sizeTextView.setText("0 byte");
                }
                // Glide loads a frame from the video path into the cell; the placeholder image
                // shows while it loads and also replaces it on error.
                Glide.with(main).load((mGalleryModelList.get(position).url).toString())
                        .placeholder(R.drawable.gallery_backgroundvideo)
                        .error(R.drawable.gallery_backgroundvideo)
                        .into(holder.imageView);
            } catch (Exception e) {
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image and the select button share one handler, so a tap on either picks
                    // the same clip.
                    clickOnVideo(v, position);
                }
            });
            holder.selectButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickOnVideo(v, position);

                }
            });
        }
    }

    private void clickOnVideo(View v, int position) {
        // Reads the clip's duration in milliseconds. The duration is added to the activity's
        // running TotalTime on every accepted tap, before the length check. If reading fails, the
        // duration stays 0, so in video mode the short-clip alert is shown.
        if (dialogOpenFlag) {
            String uri_main = mGalleryModelList.get(position).url;
            long timeInmillisec = 0;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(uri_main);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                timeInmillisec = Long.parseLong(time);

                main.TotalTime = main.TotalTime + timeInmillisec;
            } catch (Exception e) {
            }
            if (main.inputType.equals("video")) {
                // Clips under 2000 ms are rejected with the info dialog. An inputType other than
                // "video" or "image" does nothing.
                if (timeInmillisec >= 2000) {
                    selectSingleOrMulti(uri_main);
                } else {
                    alertDialog();
                }
            } else if (main.inputType.equals("image")) {
                selectSingleOrMulti(uri_main);
            }
        }
    }


    private void selectSingleOrMulti(String uri) {
        // The activity's mode string picks the path; any value other than "multy" or "single"
        // ignores the tap.
        if (main.isHalfviewVisibleflag.equals("multy")) {
            selectMultivideo(uri);
        } else if (main.isHalfviewVisibleflag.equals("single")) {
            selectOnevideo(uri);
        }
    }

    private void selectOnevideo(String uri) {
        // Reads the first frame to get the clip's pixel size, then either returns the path at once
        // or asks first through WarningLayout.
        int videoHeight = 0, videoWidth = 0;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            // On failure the chosen uri is returned and the activity finishes.
            retriever.setDataSource(uri);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.putExtra("video_uri", uri);
            main.setResult(Activity.RESULT_OK, intent);
            Log.e("video path", "cautch1");
            main.finish();
        }

        try {
            Bitmap bmp = retriever.getFrameAtTime();
            videoHeight = bmp.getHeight();
            videoWidth = bmp.getWidth();
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.putExtra("video_uri", uri);
            main.setResult(Activity.RESULT_OK, intent);
            Log.e("video path", "cautch2");
            e.printStackTrace();
            main.finish();
        }

        try { retriever.release(); } catch (Exception e) { }
        // Only frames at least 1920 tall and 1080 wide trigger the warning. Example: a 1080x1920
        // portrait clip is warned about, while a 1920x1080 landscape clip has height 1080 and is
        // returned directly.
        if (videoHeight >= 1920 && videoWidth >= 1080) {
            WarningLayout(uri);
        } else {
            Intent intent = new Intent();
            intent.putExtra("video_uri", uri);
            main.setResult(Activity.RESULT_OK, intent);
            Log.e("video path", "without catch");
            main.finish();
        }
    }

    /**
     * Appends the clip to the activity's static selection, capped at 10 clips, and rebuilds the
     * drag-and-drop grid of chosen clips.
     */
    void selectMultivideo(String uri) {
        dialogOpenFlag = false;
        if (GalleryActivityNew.selectedVideoPathLocal.size() < 10) {
            dialogOpenFlag = true;
            // The id is the current time in milliseconds narrowed to int, so it can wrap to a
            // negative number.
            GalleryActivityNew.selectedVideoPathLocal.add(new CustomListCutInfo(uri, (int) System.currentTimeMillis()));
            main.gridAdaptor = null;
            if (main.gridAdaptor != null) {

                main.gridView.setAdapter(main.gridAdaptor);
            } else {
                main.gridAdaptor = new DragDropGripAdapterNew(main, GalleryActivityNew.selectedVideoPathLocal, main.getResources().getInteger(R.integer.column_count));
                main.gridView.setAdapter(main.gridAdaptor);
                main.gridAdaptor.notifyDataSetChanged();
            }
            // Example label: a third selected clip shows " 3 Clip".
            main.tv_videoCounter.setText(" " + GalleryActivityNew.selectedVideoPathLocal.size() + " Clip");
            main.gridAdaptor.notifyDataSetChanged();
        } else {
            dialogOpenFlag = true;
            // At 10 clips the tap is refused with a toast and the list is left unchanged.
            Toast.makeText(main, main.getResources().getString(R.string.merge_max_video_alert), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds the given gap below every item.
     */
    public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int verticalSpaceHeight;

        public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight = verticalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = verticalSpaceHeight;
        }
    }

    /**
     * Adds the gap on both sides of every item, so two neighbouring items end up twice the value
     * apart.
     */
    public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int horizontalSpaceHeight;

        public HorizontalSpaceItemDecoration(int horizontalSpaceHeight) {
            this.horizontalSpaceHeight = horizontalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = horizontalSpaceHeight;
            outRect.left = horizontalSpaceHeight;
        }
    }


    /**
     * Holds the views of one video cell. Its constructor also records the screen width in mWidth,
     * which the bind code and the ad cells use for sizing.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView sizeTextView;
        TextView selectButtonView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            sizeTextView = view.findViewById(R.id.size);
            selectButtonView = view.findViewById(R.id.btnopen);
            mWidth = main.getResources().getDisplayMetrics().widthPixels;
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Starts each image as a third of the screen width; onBindViewHolder resizes it for
            // the current column count.
            imageParams.width = mWidth / 3;
            imageParams.height = mWidth / 3;
            imageView.setLayoutParams(imageParams);
        }
    }

    // Returns the shorter side of the display
    private static int getDimension() {
        Display display = GalleryActivityNew.navigation.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        if (width > height) width = height;
        return width;
    }

    /**
     * Shows a dialog that cannot be dismissed by back or an outside tap; only Ok closes it.
     */
    public void alertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(main);
        alertDialogBuilder.setTitle("Info");
        alertDialogBuilder.setMessage("Video should be more than 1 second.");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Multiplies by screen density and rounds to the nearest pixel. Example: 20 at density 3.0
     * gives 20 * 3.0 + 0.5 = 60.5, truncated to 60.
     */
    public int convertToDp(int input) {
        float scale = main.getResources().getDisplayMetrics().density;
        int output = (int) (input * scale + 0.5f);
        return output;
    }

    /**
     * Picks a random value from 1 to 3 and draws again until it is no larger than the list size.
     */
    public int setIndex() {
        int answer = 0;
        do {
            answer = new Random().nextInt(3) + 1;
        } while (mGalleryModelList.size() < answer);
        return answer;
    }


    /**
     * Replaces the ads on show. It first removes the old placeholders and unregisters the old ads,
     * then inserts new placeholders into the shared list and refreshes the grid. A null or empty
     * list is ignored. The method is synchronized, so two ad loads cannot interleave their list
     * edits.
     */
    public synchronized void addNativeAd(List<NativeAd> ad) {

        if (ad != null) {
            if (ad.size() >= 1) {
                if (adob.size() > 0) {
                    for (int i = 0; i < adob.size(); i++) {
                        adob.get(i).unregisterView();
                    }
                    // In multi-ad mode every flagged entry is removed. Otherwise only the entry at
                    // AD_INDEX is removed, which matches the single insert made below.
                    if (FFmpegSettings.getSettings(mContext).get_Multy_ads_Inside()) {
                        for (int k = 0; k < mGalleryModelList.size(); k++) {
                            boolean b = mGalleryModelList.get(k).getFlag();
                            if (b) {
                                // The index steps back, so the element that shifts into index k
                                // is checked too.
                                mGalleryModelList.remove(k--);
                            }
                        }
                    } else {
                        mGalleryModelList.remove(AD_INDEX);
                    }

                    adob.clear();
                    this.notifyDataSetChanged();
                }
                adob = ad;
                viewObect.clear();
                for (int i = 0; i < adob.size(); i++) {
                }

                int kk = 0;
                // Insert ad placeholders, alternating their offset around AD_INDEX
                if (FFmpegSettings.getSettings(mContext).get_Multy_ads_Inside()) {
                    // The list grows as placeholders are added, so the loop bound moves with it.
                    // Example: 10 items, AD_INDEX 2, step 5, evenOdd starting at 0: l=0 inserts at
                    // 2 (size 11); l=5, odd and AD_INDEX even, inserts at 8 (size 12); l=10
                    // inserts at 12, the end (size 13); l=15 stops.
                    for (int l = 0; l < mGalleryModelList.size(); l = l + FFmpegSettings.getSettings(mContext).get_Multy_ads_counter_parse_Inside()) {
                        try {
                            // The `<=` test allows an insert at the very end of the list; any
                            // index error is swallowed by the catch, and that slot is skipped.
                            if (AD_INDEX + l <= mGalleryModelList.size()) {
                                if (evenOdd % 2 == 0) {
                                    evenOdd++;
                                    mGalleryModelList.add(AD_INDEX + l, new MediaModel(true));
                                    if (kk >= viewObect.size()) {
                                    }
                                } else {
                                    evenOdd++;
                                    if (AD_INDEX % 2 == 0) {
                                        if (AD_INDEX + l + 1 < mGalleryModelList.size()) {
                                            mGalleryModelList.add(AD_INDEX + l + 1, new MediaModel(true));
                                        }
                                    } else {
                                        mGalleryModelList.add(AD_INDEX + l - 1, new MediaModel(true));
                                    }

                                    if (kk >= viewObect.size()) {
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                } else {
                    mGalleryModelList.add(AD_INDEX, new MediaModel(true));
                    if (kk >= viewObect.size()) {
                    }
                }
                this.notifyDataSetChanged();
            }
        }

    }

    /**
     * Holds the views of one ad cell and fills them from a NativeAd.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        private ImageView nativeAdIcon;
        private TextView nativeAdTitle;
        private Button nativeAdCallToAction;
        private RelativeLayout adchoiceView;
        private View adview;
        LinearLayout adLayout;


        public AdHolder(View view) {
            super(view);
            adview = view;
            adLayout = (LinearLayout) view.findViewById(R.id.adUnitnew);
            nativeAdIcon = (ImageView) view.findViewById(R.id.nativeAdIcon);
            nativeAdTitle = (TextView) view.findViewById(R.id.nativeAdTitle);
            nativeAdCallToAction = (Button) view.findViewById(R.id.nativeAdCallToAction);
            adchoiceView = (RelativeLayout) view.findViewById(R.id.adChoiceView);
        }

        public void bindView(NativeAd ad) {
            if (ad == null) {
                Log.e("BucketGridAdapter", "Ad not loaded");
            } else {
                // Holders are recycled, so any earlier ad-choices view is cleared before the new
                // one is added.
                if (adchoiceView.getChildCount() > 0) {
                    adchoiceView.removeAllViews();
                }

                adchoiceView.addView(new AdChoicesView(main, ad, true));
                nativeAdCallToAction.setText(ad.getAdCallToAction());
                nativeAdCallToAction.setVisibility(View.VISIBLE);
                nativeAdTitle.setText(ad.getAdTitle());
                BucketGridAdapterVideoNew.setBitmap(ad, nativeAdIcon);
                // Sizes come from mWidth, which a video ViewHolder sets. Example at mWidth 1080, 3
                // columns, density 3.0: icon 1080 / 4 - 60 = 210 px, cell 360 wide and 360 + 96 =
                // 456 tall.
                if (GalleryActivityNew.navigation.gridCol == 2) {
                    nativeAdIcon.getLayoutParams().width = mWidth / 3 - convertToDp(20);
                    nativeAdIcon.getLayoutParams().height = mWidth / 3 - convertToDp(20);
                    adLayout.getLayoutParams().width = mWidth / 2;
                    adLayout.getLayoutParams().height = mWidth / 2 + convertToDp(22);

                } else {
                    nativeAdIcon.getLayoutParams().width = mWidth / (GalleryActivityNew.navigation.gridCol + 1) - convertToDp(20);
                    nativeAdIcon.getLayoutParams().height = mWidth / (GalleryActivityNew.navigation.gridCol + 1) - convertToDp(20);
                    adLayout.getLayoutParams().width = mWidth / GalleryActivityNew.navigation.gridCol;
                    adLayout.getLayoutParams().height = mWidth / GalleryActivityNew.navigation.gridCol + convertToDp(32);
                }
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
//Register the native ad view and clickable views with the native ad instance
                ad.registerViewForInteraction(adview, clickableViews);
            }
        }
    }

    /**
     * True only when there is an active network that reports itself connected.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Asks before returning a large-resolution clip. Ok returns the path and closes the activity;
     * Cancel only closes the dialog, so the user can pick again.
     */
    public void WarningLayout(final String uri) {
        final Dialog settingsDialog = new Dialog(main);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setCancelable(false);
        settingsDialog.setContentView(R.layout.resolution_dialog);
        LinearLayout ok_btn = (LinearLayout) settingsDialog.findViewById(R.id.ok_resolution);
        LinearLayout cancel_btn = (LinearLayout) settingsDialog.findViewById(R.id.cancel_resolution);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("video_uri", uri);
                main.setResult(Activity.RESULT_OK, intent);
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
