/*
 * Binds each NotamsDetail in the arrayNotamsDetail list of a NotamsDetails object to a list row.
 * Each row shows the NOTAM id in one text view, and the raw text and creation time on two lines in
 * another.
 */
package com.peltemex.skymet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltemex.skymet.R;
import com.peltemex.skymet.businessobjects.NotamsDetail;
import com.peltemex.skymet.businessobjects.NotamsDetails;

public class ListAdapterNotams extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	Context context;
	NotamsDetails notamsDetails;

	public ListAdapterNotams(Context context, NotamsDetails data) 
	{
		this.context=context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 notamsDetails = data;
		 
	}

	public int getCount() {

		// Any exception, such as the one a null notamsDetails or null list would raise, makes the
		// adapter report zero rows, so the list shows empty instead of failing.
		try {
			return notamsDetails.arrayNotamsDetail.size();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns the position itself rather than the NotamsDetail, so callers must look the item up
	 * in notamsDetails.
	 */
	public Object getItem(int pos) {
		return pos;
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View row, ViewGroup parnt) {

		View vi=row; 
        // A new row is inflated only when no recycled row is passed in.
        if(vi==null)
        {
            vi = inflater.inflate(R.layout.adapter_list_row_notams,null);
        }
	
			NotamsDetail nt = notamsDetails.arrayNotamsDetail.get(pos) ;
      
        	((TextView)vi.findViewById(R.id.tv_notam_id)).setText(nt.notamId);
        	((TextView)vi.findViewById(R.id.tv_notam_the_rest)).setText(nt.rawText+"\n"+nt.createdTime);
        	
		return vi;
	}	

}
