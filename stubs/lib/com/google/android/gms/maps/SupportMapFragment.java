// Stand-in for the Google Maps SDK's SupportMapFragment: an androidx Fragment with a plain view that
// hands out its one GoogleMap, so the app's map code runs here; not the real library.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    /** The plain view standing for the drawn map; its size gives the visible region. */
    View mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new FrameLayout(inflater.getContext());
        mapView.setBackgroundColor(Color.rgb(0xEC, 0xE8, 0xDC));
        return mapView;
    }

    /**
     * Hands the callback this fragment's one GoogleMap. Callbacks run on the main looper, in the
     * order they were given.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null)
            map = new GoogleMap(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
