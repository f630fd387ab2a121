// Stand-in for the Google Maps SDK's Polygon: a polygon on the map with its points, fill colour
// and visibility (nothing is drawn; a run can read them), so the app's code runs here; not
// the real library.
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final List<Polygon> onMap;
    private final List<LatLng> points;
    private int fillColor = Color.TRANSPARENT;
    private boolean visible = true;

    /** Made by GoogleMap.addPolygon; onMap is the map's list of polygons. */
    public Polygon(PolygonOptions options, List<Polygon> onMap) {
        this.onMap = onMap;
        points = new ArrayList<LatLng>(options.points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public void setStrokeWidth(float width) {
    }

    public void setStrokeColor(int color) {
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Takes the polygon off the map. */
    public void remove() {
        onMap.remove(this);
    }
}
