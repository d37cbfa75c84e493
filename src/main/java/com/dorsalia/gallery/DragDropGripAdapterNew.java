/*
 * Builds the cells of a drag-and-drop grid of chosen merge segments. Each cell shows a segment's
 * thumbnail loaded by Glide from its file name and a delete button that calls back into
 * GalleryActivityNew. The cell at the activity's currentPosition is highlighted.
 */
package com.dorsalia.gallery;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsalia.dynamicgrid.BaseDynamicGridAdapter;
import com.dorsalia.mergevideoeditor.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class DragDropGripAdapterNew extends BaseDynamicGridAdapter {

	private ImageView image;
	int columnCount = 2;
	/**
	 * Static, so it always points at the item list of the most recently created adapter.
	 */
	public static List<CustomListCutInfo> listinfo;
	GalleryActivityNew activity;

	public DragDropGripAdapterNew(GalleryActivityNew context, List<CustomListCutInfo> items,
								  int columnCount) {
		super(context, items, columnCount);
		listinfo = items;
		activity = context;
		this.columnCount = columnCount;
	}




	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so no state carries
		// over from recycled cells.
		View view = LayoutInflater.from(getContext()).inflate(  R.layout.grid_segment_adaptor,	null);

		if(position==activity.currentPosition)
			view.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#4fa2f2"));
		else
			view.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#cccccc"));

		image = (ImageView) view.findViewById(R.id.item_img);

		int mWidth = activity.getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)image.getLayoutParams();
		// The image side is the screen width divided by columnCount + 1, so 1080 px with 2 columns
		// gives 360 px.
		imageParams.width=(int) ((double) mWidth/(columnCount+1));
		imageParams.height=(int) ((double) mWidth/(columnCount+1));
		image.setLayoutParams(imageParams);

		ImageView imDelete = (ImageView) view.findViewById(R.id.imDeleteSeg);
		imDelete.setTag(""+position);
		imDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is the one captured when this cell was built.
				activity.deleteMergeSegment(position);
			}
		});
		Glide.with(getContext()).load(listinfo.get(position).getSegmentname())
				.placeholder(R.drawable.gallery_backgroundvideo)
				.error(R.drawable.gallery_backgroundvideo)
				.into(image);

		return view;
	}


}
