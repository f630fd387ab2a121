/*
 * Lists favourite stations using a view holder. Each row shows the name and ICAO code, plus the
 * country on a second line when present. A row click and a click on the delete icon both go to the
 * OnFavoriteClickListener, the delete together with the row position. The list shown is the
 * caller's own ArrayList reference.
 */
package com.peltemex.skymet.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltemex.skymet.R;
import com.peltemex.skymet.businessobjects.Station;
import com.peltemex.skymet.listeners.OnFavoriteClickListener;

import java.util.ArrayList;

public class ListAdapterFavorite extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list. Changes the caller makes
     * show up after notifyDataSetChanged.
     */
    private ArrayList<Station> stations = new ArrayList<>();
    private OnFavoriteClickListener onFavoriteClickListener;
    private Context context;

    public ListAdapterFavorite(Context context, ArrayList<Station> stations, 
                               OnFavoriteClickListener onFavoriteClickListener) {
        this.context = context;
        this.stations = stations;
        this.onFavoriteClickListener = onFavoriteClickListener;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int i) {
        return stations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // context must be an Activity for this cast. Inflating against the parent without
            // attaching keeps the row's layout params.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.favorite_list_row, viewGroup, false);
            holder = new ViewHolder();
            holder.txtIcao = (TextView) view.findViewById(R.id.txt_station);
            holder.image_delete = (ImageView) view.findViewById(R.id.image_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both listeners are set again on every bind, so a recycled row reports its current
        // station and position, not those it was first made for.
        final Station station = (Station) getItem(i);
        // isEmpty treats null and "" alike. For example, name "X" and ICAO "ABCD" with no country
        // give "X, ABCD".
        if (!TextUtils.isEmpty(station.getCountry())) {
            holder.txtIcao.setText(station.getName() + ", " + station.getIcao() + "\n"
                    + station.getCountry());
        } else {
            holder.txtIcao.setText(station.getName() + ", " + station.getIcao());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFavoriteClickListener != null)
                    onFavoriteClickListener.onFavoriteClick(station);
            }
        });

        holder.image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is the position at bind time, passed so the listener can remove that index
                // from the list.
                if (onFavoriteClickListener != null)
                    onFavoriteClickListener.onFavoriteDelete(station, i);
            }
        });

        return view;
    }

    /**
     * Caches a row's two views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView txtIcao;
        ImageView image_delete;
    }

}
