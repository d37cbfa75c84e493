/*
 * Adapts the shared MediaItem list to list rows: song rows show name, album and duration, and the
 * row whose position equals the activity's pos is tinted and shows a running animation. A native
 * ad can be inserted into the same list as a MediaItem wrapping a prebuilt view, at AD_INDEX,
 * which is picked at random from 1 to 3 when the adapter is built. getView draws the ad row either
 * by inflating a fresh ad layout (API level above 23) or by returning the stored view. addNativeAd
 * replaces any earlier ad so only one ad item stays in the list.
 */
package com.dorsalia.audiogallary;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.mergevideoeditor.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.Random;

public class CustomAdapter extends ArrayAdapter<MediaItem>
{
    String[] proj = new String[]{MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_ADDED};
    LayoutInflater inflator;
    ActivityAudioGalleryNew context;
    ArrayList<MediaItem> listOfSongs;
    AnimationDrawable rocketAnimation;
    /**
     * Static, so it is shared by all adapters and overwritten by each new one; it is the list
     * index of the ad item.
     */
    public static int AD_INDEX = 2;

    public CustomAdapter(ActivityAudioGalleryNew context, int simple_list_item_1, ArrayList<MediaItem> listOfSongs)
    {
        super(context, simple_list_item_1, listOfSongs);
        this.listOfSongs = listOfSongs;
        this.context = context;
        inflator = LayoutInflater.from(context);

        // setIndex only ends when the chosen index is at most the list size; a size of at least 1
        // guarantees that 1 qualifies, which is why empty lists skip it.
        if (listOfSongs.size() >= 1)
            AD_INDEX = CustomAdapter.this.setIndex();
        
    }

    @Override
    public View getView(int position, View the_current_view, ViewGroup parent)
    {
        View the_view = null;
        // A song row is drawn for every position except AD_INDEX, and for AD_INDEX too while no ad
        // is set.
        if (position != AD_INDEX || ad == null)
        {
            ViewHolder holder;
            // A recycled view is reused only if it is a LinearLayout carrying a holder; ad views
            // and untagged views get a fresh inflation.
            if (the_current_view != null && the_current_view instanceof LinearLayout){
               if(the_current_view.getTag() != null){
                    holder = (ViewHolder) the_current_view.getTag();
                    // The row background is applied to the icon's parent layout, so the holder
                    // refers to it.
                    holder.linearv = (LinearLayout) holder.imageview.getParent();
                } else {
                   holder = new ViewHolder();
                   the_current_view = inflator.inflate(R.layout.audio_list_adaptor_new, parent, false);
                    holder.imageview = (ImageView) the_current_view.findViewById(com.facebook.ads.R.id.icon);
                    holder.textView = (TextView) the_current_view.findViewById(R.id.videoname);
                    holder.texttype = (TextView) the_current_view.findViewById(R.id.videostype);
                    holder.textsize = (TextView) the_current_view.findViewById(R.id.videosize);
                    holder.textplay = (TextView) the_current_view.findViewById(R.id.playTxt);
                    holder.zifView = (ImageView) the_current_view.findViewById(R.id.zifview);
                    holder.zifView.setBackgroundResource(R.drawable.zif_view);
                    holder.imageview.setPadding(5,5,5,5);
                    holder.imageview.setImageResource(R.drawable.music50);
                    the_current_view.setTag(holder);
                    holder.linearv = (LinearLayout) holder.imageview.getParent();
                }
            }

            else {
                   the_current_view = inflator.inflate(R.layout.audio_list_adaptor_new, parent, false);
                   holder = new ViewHolder();
                   holder.imageview = (ImageView)   the_current_view .findViewById(com.facebook.ads.R.id.icon);
                   holder.textplay = (TextView)   the_current_view .findViewById(R.id.playTxt);
                   holder.textView = (TextView)   the_current_view .findViewById(R.id.videoname);
                    holder.texttype = (TextView)   the_current_view .findViewById(R.id.videostype);
                    holder.textsize = (TextView)   the_current_view .findViewById(R.id.videosize);
                    holder.zifView = (ImageView)   the_current_view .findViewById(R.id.zifview);
                    holder.zifView.setBackgroundResource(R.drawable.zif_view);
                    holder.imageview.setPadding(5,5,5,5);
                    holder.imageview.setImageResource(R.drawable.music50);
                    the_current_view.setTag(holder);
                    holder.linearv = (LinearLayout) holder.imageview.getParent();
            }

            MediaItem result = listOfSongs.get(position);
            holder.textView.setText(result.toString());
            holder.texttype.setText(result.getAlbum());
            holder.textsize.setText(UtilFunctions.getDuration(result.getDuration()));

            // pos is a list position, so after an ad is inserted it includes the ad's offset,
            // matching the position the adapter receives.
            if (context.pos == position) {
                holder.textplay.setVisibility(View.GONE);
                holder.linearv.setBackgroundColor(Color.parseColor("#f4f4f4"));
                // The cast holds because the animation drawable was set as this view's background
                // when the row was inflated.
                rocketAnimation = (AnimationDrawable)  holder.zifView.getBackground();
                holder.zifView.setVisibility(View.VISIBLE);
                rocketAnimation.start();
            }else{
                holder.textplay.setVisibility(View.VISIBLE);
                rocketAnimation = (AnimationDrawable)  holder.zifView.getBackground();
                rocketAnimation.stop();
                holder.zifView.setVisibility(View.GONE);
                holder.linearv.setBackgroundColor(Color.WHITE);
            }
            holder.id = position;
            the_view = the_current_view;
        } else {

            try{
                // Above API 23 each draw builds a new ad view with its own AdChoices view;
                // otherwise, or if building fails, the view stored by addNativeAd is returned.
                if (Build.VERSION.SDK_INT > 23)
                {
                    the_view = inflator.inflate(R.layout.ad_unit_list_new, null);
                    RelativeLayout rr = (RelativeLayout) the_view.findViewById(R.id.adUnitChoiceview);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    adChoicesView = new AdChoicesView(context, ad);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.topMargin = convertToDp(2);
                    lp.rightMargin = convertToDp(5);
                    // Pushes the AdChoices view to the right edge: for example, a 1080 px wide
                    // screen at density 3 gives 1080 - 240 = 840 px.
                    lp.leftMargin = context.getResources().getDisplayMetrics().widthPixels - convertToDp(80);
                    rr.addView(adChoicesView, lp);
                    ActivityAudioGalleryNew.inflateAd(ad, the_view, context);
                }
                else {
                    the_view = (View) listOfSongs.get(position).getObj();
                }
            }catch (Exception e){
                the_view = (View) listOfSongs.get(position).getObj();
            }


        }
            return the_view;
    }


    /**
     * Ignores a null ad or one with neither title nor call-to-action. An existing ad is
     * unregistered and its item removed from AD_INDEX first, so the list never holds two ad items.
     */
    public synchronized void addNativeAd(final NativeAd ad)
    {
        if (ad == null || (ad.getAdTitle() == null && ad.getAdCallToAction() == null))
            return;
        if (this.ad !=null)
        {
            this.ad.unregisterView();

            listOfSongs.remove(AD_INDEX);
            this.ad = null;
            CustomAdapter.this.notifyDataSetChanged();
        }
        this.ad = ad;

        View adView = inflator.inflate(R.layout.ad_unit_list_new, null);
        RelativeLayout rr = (RelativeLayout) adView.findViewById(R.id.adUnitChoiceview);
        // The AdChoices view is created only on the first call; later calls reuse the field and
        // add nothing to the new layout.
        if(adChoicesView==null) {
            adChoicesView = new AdChoicesView(context, ad);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.topMargin = convertToDp(2);
            lp.rightMargin = convertToDp(5);
            lp.leftMargin = context.getResources().getDisplayMetrics().widthPixels - convertToDp(100);
            rr.addView(adChoicesView, lp);
        }
        ActivityAudioGalleryNew.inflateAd(ad, adView, context);
        MediaItem mediaItem = new MediaItem(adView);
        // Inserting shifts every song at or after AD_INDEX down one position.
        listOfSongs.add(AD_INDEX ,mediaItem );

        CustomAdapter.this.notifyDataSetChanged();
    }
    private AdChoicesView adChoicesView;
    private NativeAd ad;
    /**
     * Draws 1, 2 or 3 and redraws while the value exceeds the list size: with two songs, 3 is
     * rejected and 1 or 2 is kept.
     */
    public int setIndex(){
        int answer;
        do{
            answer = new Random().nextInt(3) + 1;
        }
        while (listOfSongs.size() < answer);
        return answer;
    }
    /**
     * Converts dp to pixels and rounds to the nearest whole pixel: 5 dp at density 2.625 gives
     * 13.125 + 0.5 = 13.625, truncated to 13.
     */
    public int convertToDp(int input){
        float scale = context.getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (input*scale + 0.5f);
        return dpAsPixels;
    }
    /**
     * Caches the row's child views in the view's tag so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder
    {
        int id;
        ImageView imageview, zifView;
        TextView textView, textplay, textsize, texttype;
        LinearLayout linearv;
    }
}
