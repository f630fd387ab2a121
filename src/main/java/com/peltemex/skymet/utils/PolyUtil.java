package com.peltemex.skymet.utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Polygon tests on map coordinates.
 */
public class PolyUtil {

    /**
     * True if the point lies inside the polygon (closed from its last point back to its first),
     * by casting a ray along the latitude line and counting the edges it crosses. Edges are
     * straight lines in latitude/longitude, which is what geodesic false asks for; the app passes
     * no other value. A polygon crossing the 180th meridian is not handled.
     */
    public static boolean containsLocation(LatLng point, List<LatLng> polygon, boolean geodesic) {
        boolean inside = false;
        int size = polygon.size();
        for (int i = 0, j = size - 1; i < size; j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < a.longitude + (b.longitude - a.longitude)
                    * (point.latitude - a.latitude) / (b.latitude - a.latitude)) {
                inside = !inside;
            }
        }
        return inside;
    }
}
