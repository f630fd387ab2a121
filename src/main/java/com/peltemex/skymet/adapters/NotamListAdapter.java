/*
 * Renders Notam rows in one of two modes, chosen by the public showNotamReport flag. Report mode
 * shows a heading with the ICAO code and NOTAM id, the text, and the from and to dates. The other
 * mode shows only the text in raw_detail. Rows are recycled through a ViewHolder kept as the
 * view's tag, and each row also stores its position under the R.string.notams_source key so the
 * click listener can find its Notam. clearedCount is a running net of check and uncheck taps, kept
 * since it was last set or cleared.
 */
package com.peltemex.skymet.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peltemex.skymet.R;
import com.peltemex.skymet.activity.NotamsScreenActivity;
import com.peltemex.skymet.businessobjects.Notam;
import com.peltemex.skymet.fragments.NotamsFragment;
import com.peltemex.skymet.loaders.PreferenceLoader;

import java.util.ArrayList;

/**
 * ArrayAdapter for NOTAMs where tapping a row toggles its checked state. Its host is a
 * NotamsFragment, or NotamsScreenActivity when there is no fragment; a tap reports the count to it.
 */
public class NotamListAdapter extends ArrayAdapter<Notam> {

	Filter filter;
	private ArrayList<Notam> items;
	private LayoutInflater inflater;
	private Fragment fragment;
	/**
	 * Starts at zero no matter how many items arrive already checked. Unchecking one pre-checked
	 * item therefore reports -1, unless setClearedCount seeded the count first.
	 */
	private int clearedCount = 0;
	public boolean showNotamReport = false;
	PreferenceLoader preferenceLoader;

	/**
	 * Delegates using the fragment's activity as the context, so the fragment must be attached
	 * when the adapter is built. Setting the fragment field afterwards makes taps report to the
	 * NotamsFragment.
	 */
	public NotamListAdapter(Fragment fragment, int resourceId,ArrayList<Notam> items) {
		this(fragment.getActivity(), resourceId, items);
		this.fragment = fragment;
	}

	/**
	 * When only this constructor is used, fragment stays null and taps cast getContext() to
	 * NotamsScreenActivity, so the context must be that activity.
	 */
	public NotamListAdapter(Context context, int resourceId, ArrayList<Notam> items) {
		super(context, resourceId, items);

		this.items = items;
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		preferenceLoader = new PreferenceLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder holder;

		if (convertView == null) {
			view = inflater.inflate(R.layout.notam_list_item, parent, false);
			holder = new ViewHolder();
			holder.heading = (TextView) view.findViewById(R.id.notam_item_heading);
			holder.raw = (TextView) view.findViewById(R.id.notam_raw_text_check);
			holder.raw_detail=(TextView) view.findViewById(R.id.notam_raw_textdesc);
			holder.raw_fronDate=(TextView) view.findViewById(R.id.notam_raw_fromDate);
			holder.raw_toDate=(TextView) view.findViewById(R.id.notam_raw_toDate);
			view.setTag(holder);
		}
		else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// The heading colour is set on every bind, green when checked and white otherwise, so a
		// recycled row never keeps the previous item's colour.
		if (items.get(position).ischecked)
			holder.heading.setTextColor(Color.GREEN);
		else
			holder.heading.setTextColor(Color.WHITE);

		holder.heading.setBackgroundColor(0xffa2b0b8);
		holder.raw.setTextColor(Color.BLACK);

		// Each mode sets the visibility of every holder view it uses, because a recycled row may
		// come from either mode.
		if(showNotamReport){
			holder.raw_detail.setVisibility(View.GONE);
			holder.heading.setVisibility(View.VISIBLE);
			holder.raw.setVisibility(View.VISIBLE);
			holder.raw_toDate.setVisibility(View.VISIBLE);
			String descriptionTitle=items.get(position).getDescription_title();
			String notamText=items.get(position).text;
            // The from-date row is shown only when startTimeString is non-null.
            if(items.get(position).startTimeString==null)
			   holder.raw_fronDate.setVisibility(View.GONE);
            else
			   holder.raw_fronDate.setVisibility(View.VISIBLE);

			descriptionTitle.concat(notamText);
			Log.d("String ", "getView: String "+descriptionTitle+" "+notamText);
			holder.raw.setText(notamText);
			holder.raw_detail.setText(descriptionTitle);
			holder.raw_fronDate.setText("From : "+items.get(position).startTimeString);
			holder.raw_toDate.setText("To : "+items.get(position).endTimeString);
			holder.heading.setText(items.get(position).ICAO + " "+ items.get(position).notamId);
		}else{
			holder.raw_detail.setVisibility(View.VISIBLE);
			holder.heading.setVisibility(View.GONE);
			holder.raw.setVisibility(View.GONE);
			holder.raw_fronDate.setVisibility(View.GONE);
			holder.raw_toDate.setVisibility(View.GONE);
			String notamText=items.get(position).text;
			holder.raw_detail.setText(notamText);
		}
		// The position tag is rewritten on every bind, so a recycled view's listener reads the
		// position it currently shows, not the one it was inflated for.
		view.setTag(R.string.notams_source, position);
		// A new listener replaces the previous one on each bind, and it recolours the row directly
		// rather than through notifyDataSetChanged.
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_slide1);
				v.startAnimation(animation);
				int pos = (Integer) v.getTag(R.string.notams_source);
				// The recolouring casts the row root to RelativeLayout and its first child to
				// TextView. A layout where the heading is not that first child throws
				// ClassCastException.
				if (items.get(pos).ischecked) {
					items.get(pos).ischecked = false;
					((TextView)((RelativeLayout)v).getChildAt(0)).setTextColor(Color.WHITE);
					clearedCount--;
				} else {
					items.get(pos).ischecked = true;
					((TextView)((RelativeLayout)v).getChildAt(0)).setTextColor(Color.GREEN);
					clearedCount++;
				}
				
				if (fragment != null)
					((NotamsFragment) fragment).updateCleared(clearedCount);
				else
					((NotamsScreenActivity) getContext()).updateCleared(clearedCount);
			}
			
		});

		return view;
	}

	/**
	 * Created once per inflated row and fetched from the view tag on reuse, which saves a
	 * findViewById call for each field.
	 */
	private static class ViewHolder {
		TextView heading;
		TextView raw;
		TextView report;
		TextView raw_detail;
		TextView raw_toDate;
		TextView raw_fronDate;
	}
	
	@Override
	public Filter getFilter() {
		return super.getFilter();
	}

	/**
	 * Leaves each item's ischecked flag unchanged, so the next tap reports 1 or -1 measured from
	 * zero.
	 */
	public void clearClearedCount(){
		clearedCount = 0;
	}

	public void setClearedCount(int clearedCount){
		this.clearedCount = clearedCount;
	}

}
