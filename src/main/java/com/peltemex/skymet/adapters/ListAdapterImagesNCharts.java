/*
 * Shows a SatelliteImageList as an expandable list, with categories as groups and the images under
 * each category as children. groupItems is filled on first use by getGroupCount or getGroup. Each
 * group's children are fetched once per group index into the child map. notifyDataSetChanged drops
 * both caches, so the next calls reload from the list. Group and child rows share one layout, told
 * apart by grey or white background.
 */
package com.peltemex.skymet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.peltemex.skymet.R;
import com.peltemex.skymet.businessobjects.SatelliteImage;
import com.peltemex.skymet.businessobjects.SatelliteImageList;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterImagesNCharts extends BaseExpandableListAdapter {
	Context context;
	SatelliteImageList satelliteImagesList;
	private LayoutInflater inflater = null;

	/**
	 * Cache of child lists keyed by group index, filled lazily by getChildrenCount or getChild.
	 */
	HashMap<Integer, ArrayList<SatelliteImage>> child;

	/**
	 * Null until first read, and reset to null by notifyDataSetChanged.
	 */
	ArrayList<String> groupItems;

	public ListAdapterImagesNCharts(Context context,
			SatelliteImageList satelliteImagesList) {

		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.satelliteImagesList = satelliteImagesList;
		child = new HashMap<Integer, ArrayList<SatelliteImage>>();
	}

	@Override
	public int getGroupCount() {
		if (groupItems == null) {
			groupItems = satelliteImagesList.getAllCategories();
		}
		return groupItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// getGroup supplies the category name and fills groupItems first if needed.
		if (!child.containsKey(groupPosition)) {

			child.put(
					groupPosition,
					satelliteImagesList.getAllItemsUnderCategory(getGroup(groupPosition)));
		}
		
		return child.get(groupPosition).size();
	}

	@Override
	public String getGroup(int i) {
		
		if (groupItems == null) {
			groupItems = satelliteImagesList.getAllCategories();
		}
		
		
		return groupItems.get(i);
	}

	@Override
	public SatelliteImage getChild(int i, int i1) {
		
		if (!child.containsKey(i)) {
			
			child.put(i,
							satelliteImagesList.getAllItemsUnderCategory(getGroup(i)));
			
		}
		

		return child.get(i).get((i1));
	}

	@Override
	public long getGroupId(int i) {
		// Ids are all 0 and hasStableIds is false, so the list does not rely on ids.
		return 0;
	}

	@Override
	public long getChildId(int i, int i1) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
		// The background is set on every bind, so a reused row always shows the colour for its
		// kind.
		if (view == null) {
			view = inflater.inflate(R.layout.adapter_list_row_images_charts,
					null);
		}
		TextView tv = (TextView) view.findViewById(R.id.tv_names);
		tv.setText(getGroup(i));
		tv.setBackgroundColor(context.getResources().getColor(
				R.color.translucent_light_grey));
		return view;
	}

	@Override
	public View getChildView(int i, int i1, boolean b, View view,
			ViewGroup viewGroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.adapter_list_row_images_charts,
					null);
		}
		TextView tv = (TextView) view.findViewById(R.id.tv_names);
		tv.setText(getChild(i, i1).getName());
		tv.setBackgroundColor(context.getResources().getColor(R.color.white));
		return view;
	}

	@Override
	public boolean isChildSelectable(int i, int i1) {
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		// Caches are cleared before notifying, so the redrawn list reads fresh categories and
		// children.
		child = new HashMap<Integer, ArrayList<SatelliteImage>>();
		groupItems = null;
		super.notifyDataSetChanged();
	}
}
