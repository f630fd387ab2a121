/*
 * Shows one row for each SigmetDetailObj in a list, with its type, raw text and validity times
 * formatted by CommonFunctions.formatDTZ. The hazard and altitude sections appear only when the
 * entry has those objects. When the entry lacks one, that section is set to GONE, so a recycled
 * row never keeps an earlier entry's section. The list is held by reference, so getCount follows
 * whatever size it has when asked.
 */
package com.peltemex.skymet.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.skymet.R;
import com.peltemex.skymet.businessobjects.SigmetDetailObj;
import com.peltemex.skymet.commonfunctions.CommonFunctions;
import com.peltemex.skymet.commonfunctions.StaticValues;

import java.util.ArrayList;

public class ListAdapterSigmetDetails extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	Context context;
	
	/** The arr list. */
	ArrayList<SigmetDetailObj> arrList = new ArrayList<SigmetDetailObj>();
	private SharedPreferences settings = null;

	public ListAdapterSigmetDetails(Context context,ArrayList<SigmetDetailObj> sigmets) 
	{
		this.context=context;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 arrList=sigmets;
	}

	public int getCount() {

		return arrList.size();
	}

	/**
	 * Returns the position rather than the SigmetDetailObj, so callers index arrList themselves.
	 */
	public Object getItem(int pos) {
		return pos;
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View row, ViewGroup parnt) {

		View vi=row; 
        if(vi==null)
        {
            vi = inflater.inflate(R.layout.adapter_list_row_sigmet_details,null);
        }
        
        settings = context.getSharedPreferences(StaticValues.getApplicationSettingsName(), Context.MODE_PRIVATE);
        
			LinearLayout lyt_thread_container;
			LinearLayout lyt_altitude_container;
			TextView tv_type;
			TextView tv_observed;
			TextView tv_raw_text;
			TextView tv_valid_until;
			TextView tv_valid_data;
			TextView tv_thread;
			TextView tv_altitude;
			// The child views are looked up again on every bind, because no holder is cached on
			// the row.
			lyt_thread_container= (LinearLayout)vi.findViewById(R.id.lyt_thread_container);
			lyt_altitude_container= (LinearLayout)vi.findViewById(R.id.lyt_altitude_container);
			tv_type = (TextView)vi.findViewById(R.id.tv_type);
			tv_observed = (TextView)vi.findViewById(R.id.tv_observed);
			tv_raw_text = (TextView)vi.findViewById(R.id.tv_raw_text);
			tv_valid_until = (TextView)vi.findViewById(R.id.tv_valid_until);
			tv_valid_data = (TextView)vi.findViewById(R.id.tv_valid_data);
			tv_thread = (TextView)vi.findViewById(R.id.tv_thread);
			tv_altitude= (TextView)vi.findViewById(R.id.tv_altitude);
	        	
	        	tv_type.setText(arrList.get(pos).airsigmet_type);
	        	tv_raw_text.setText(arrList.get(pos).raw_text);
	        	// The end of the validity window fills tv_valid_data and its start fills
	        	// tv_observed.
	        	tv_valid_data.setText(CommonFunctions.formatDTZ(arrList.get(pos).valid_time_to));
	        	tv_observed.setText(CommonFunctions.formatDTZ(arrList.get(pos).valid_time_from));
	        	
	        	// The hazard line joins severity and type with two spaces and uses an empty string
	        	// for either when it is null. For example, a severity with no type gives the
	        	// severity followed by two trailing spaces.
	        	if(arrList.get(pos).hazard!=null)
	        	{
		        	lyt_thread_container.setVisibility(View.VISIBLE);
		        	tv_thread.setText(
		        			(arrList.get(pos).hazard.severity!=null?arrList.get(pos).hazard.severity:"")
		        			+"  "+
		        			(arrList.get(pos).hazard.type!=null?arrList.get(pos).hazard.type:"")
		        			);
	        	}else
	        		lyt_thread_container.setVisibility(View.GONE);
	        	
	        	// The minimum altitude is shown as given unless it is null or parses to 0, and in
	        	// those cases it becomes "surface". For example, min "0" and max "12000" give
	        	// "Between surface and 12000". A non-numeric minimum makes Integer.parseInt throw
	        	// NumberFormatException, and nothing in getView catches it.
	        	if(arrList.get(pos).altitude!=null)
	        	{ 
	        		lyt_altitude_container.setVisibility(View.VISIBLE);
	        		tv_altitude.setText("Between "+
	        		(arrList.get(pos).altitude.min_ft_msl!=null && (Integer.parseInt(arrList.get(pos).altitude.min_ft_msl)!=0)?arrList.get(pos).altitude.min_ft_msl:"surface")
	        		+ " and "+ arrList.get(pos).altitude.max_ft_msl);
	        	}else
	        		lyt_altitude_container.setVisibility(View.GONE);

		return vi;
	}	

}
