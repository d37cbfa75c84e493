/*
 * Feeds a list of strings to the gallery spinner and draws its drop-down rows, marking the row
 * whose position matches the spinner's current selection.
 */
package com.dorsalia.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorsalia.mergevideoeditor.R;

import java.util.List;

public class Gallery_spinner_adapterNew extends ArrayAdapter<String> {
	LayoutInflater inflater;
	List<String> objects;
	int resId;
	GalleryActivityNew act;

	public Gallery_spinner_adapterNew(GalleryActivityNew theContext,
			List<String> objects, int theLayoutResId) {
		// The closed spinner uses ArrayAdapter's own view from theLayoutResId, and ArrayAdapter
		// expects that layout's root to be a TextView.
		super(theContext, theLayoutResId, objects);
		this.objects = objects;
		this.resId = theLayoutResId;
		this.act = theContext;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		return count;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {

		// Inflates a fresh row on every call instead of reusing convertView.
		View view = inflater.inflate(R.layout.speener_new_adapter, parent,
				false);
  TextView imageView = (TextView)view.findViewById(R.id.image);
 
  // Reads the spinner's selection, so act.gallerySpinner must be assigned before the drop-down
  // opens; the selected row gets dot2 and each other row gets dot1.
  if(act.gallerySpinner.getSelectedItemPosition() == position) {
      imageView.setBackgroundResource(R.drawable.dot2);
     }else {
     imageView.setBackgroundResource(R.drawable.dot1);
     }
  TextView textView = (TextView)view.findViewById(R.id.company);
  textView.setText(objects.get(position));

		return view;
	}

}
