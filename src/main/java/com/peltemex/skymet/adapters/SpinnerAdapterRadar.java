/*
 * Spinner adapter over a String array that builds both the closed view and each dropdown row with
 * the same custom_spinner_ layout, putting the string at the given position into textView1.
 */
package com.peltemex.skymet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltemex.skymet.R;

public class SpinnerAdapterRadar extends ArrayAdapter<String> {

	Context context;
    LayoutInflater inflater;
    String[] objects;
 
    public SpinnerAdapterRadar(Context ctx, int txtViewRsrcId, String[] objects) {
        super(ctx, txtViewRsrcId, objects);
        context = ctx;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     
        // Kept so getCustomView can read labels by position, which must lie within the array's
        // bounds.
        this.objects = objects;
    }
 
    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }
 
    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

    	// A fresh view is inflated on every call and convertView is never reused. Passing the
    	// parent without attaching lets the parent's layout params apply.
    	View view = inflater.inflate(R.layout.custom_spinner_, parent, false);
		TextView textView = (TextView) view.findViewById(R.id.textView1);
		textView.setText(objects[position]);
	return view;
    }
    
}
