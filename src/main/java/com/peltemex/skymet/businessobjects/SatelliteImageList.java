/*
 * Holds SatelliteImage entries and groups them by category on request; nothing is cached, so each
 * query walks the whole list.
 */
package com.peltemex.skymet.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;

public class SatelliteImageList implements Serializable {

    private ArrayList<SatelliteImage> satelliteImageLists;

    public SatelliteImageList() {
        satelliteImageLists = new ArrayList<SatelliteImage>();
    }

    public ArrayList<SatelliteImage> getSatelliteImageLists() {
        return satelliteImageLists;
    }

    /**
     * Each category appears once, in order of first appearance; for example, categories A, B, A
     * give [A, B].
     */
    public ArrayList<String> getAllCategories() {
        ArrayList<String> allCats = new ArrayList<String>();
        for (SatelliteImage satImage : satelliteImageLists) {
            if (!allCats.contains(satImage.getCategory())) {
                allCats.add(satImage.getCategory());
            }
        }

        return allCats;
    }

    /**
     * Returns a new list in the original order; the local name shadows the field, so the loop
     * reads this.satelliteImageLists.
     */
    public ArrayList<SatelliteImage> getAllItemsUnderCategory(String category) {
        ArrayList<SatelliteImage> satelliteImageLists = new ArrayList<SatelliteImage>();

        for (SatelliteImage satImage : this.satelliteImageLists) {
            if (satImage.getCategory().equals(category)) {
                satelliteImageLists.add(satImage);
            }
        }

        return satelliteImageLists;

    }

}
