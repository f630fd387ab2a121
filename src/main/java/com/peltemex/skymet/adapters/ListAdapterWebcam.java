/*
 * Lists webcams from the "webcam" array inside a JSON object's "webcams" object. Each row shows a
 * thumbnail loaded through Universal Image Loader, a title, the city, the distance from the
 * station and a time-ago label for the last update. The constructor reads the JSON array once.
 * getView then reads fields from it by position and stores the derived distance and time strings
 * in the public distance and time arrays, which are sized to the array length. A placeholder
 * drawable is shown while an image loads, for an empty URI and on failure, and images are cached
 * in memory and on disc.
 */
package com.peltemex.skymet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltemex.skymet.R;
import com.peltemex.skymet.commonfunctions.CommonFunctions;
import com.peltemex.skymet.utils.GlobalAccess;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAdapterWebcam extends BaseAdapter{
	
	private LayoutInflater inflater = null;
	Context context;
	ArrayList<HashMap<String,String>> arrList = new ArrayList<HashMap<String,String>> ();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private JSONArray jsonArray;
	/**
	 * Entries are filled only when their row is bound, so positions never displayed stay null in
	 * both arrays.
	 */
	public String[] distance;
	public String[] time;
	private DisplayImageOptions options;
	
	/**
	 * Throws JSONException when the "webcams" object or its "webcam" array is missing, so the
	 * adapter can't be built without them.
	 */
	public ListAdapterWebcam(Context context, JSONObject data) throws JSONException {
		jsonArray = data.getJSONObject("webcams").getJSONArray("webcam");
		distance = new String[jsonArray.length()];
		time = new String[jsonArray.length()];
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image_small).showImageForEmptyUri(R.drawable.no_image_small).showImageOnFail(R.drawable.no_image_small).cacheInMemory(true).cacheOnDisc(true).build();
	}
	
	
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parnt) {
		
		View vi = convertView;
		if(vi==null) 
        {
            vi = inflater.inflate(R.layout.adapter_list_row_webcam,null);
        }

		ImageView iv_webcam_thumb = (ImageView) vi.findViewById(R.id.iv_webcam_thumb);
		TextView webcam_the_rest = (TextView) vi.findViewById(R.id.tv_webcam_the_rest);
		TextView webcam_image_title = (TextView) vi.findViewById(R.id.tv_webcam_title);
		TextView time_ago = (TextView) vi.findViewById(R.id.tv_time_ago);


		// A JSONException from any missing field stops binding the rest of the row, and it is only
		// logged. Views set before the failure keep their new values, while views after it keep
		// whatever a recycled row last held.
		try {
			imageLoader.displayImage(jsonArray.getJSONObject(position).getString("toenail_url"), iv_webcam_thumb, options);
			webcam_image_title.setText(jsonArray.getJSONObject(position).getString("title"));
			try {
				// Station coordinates are stored as "lat,,lng" and split on the double comma. Any
				// failure here leaves this position's distance unchanged, and binding continues;
				// a distance never computed leaves its line out.
				distance[position] = CommonFunctions.getDistanceBetTwoLocations(GlobalAccess.getInstance().getStationLatLngForWebcam().split(",,")[0], GlobalAccess.getInstance().getStationLatLngForWebcam().split(",,")[1], jsonArray.getJSONObject(position).getString("latitude"), jsonArray.getJSONObject(position).getString("longitude"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// last_update is read as seconds and multiplied into milliseconds for getTimeAgo, so
			// 1000 becomes 1000000. A non-numeric value throws NumberFormatException, which the
			// JSONException handler does not catch.
			time[position] = CommonFunctions.getTimeAgo(Long.parseLong(jsonArray.getJSONObject(position).getString("last_update"))*1000L);
			
			// The two newlines leave a blank line between the city and the distance line.
			webcam_the_rest.setText(
					jsonArray.getJSONObject(position).getString("city")
					+"\n"
					+"\n"
					+(distance[position] == null ? "" : "Distance from station: "+distance[position] + " km")
					);
			time_ago.setText(time[position]);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return vi;
	}

}
