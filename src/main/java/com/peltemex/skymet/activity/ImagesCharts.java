/*
 * Builds one flat list of satellite images and sigwx charts from string-array resources. It shows
 * the list in an ExpandableListView with every group expanded, and opens ImagesAndChartDetail when
 * a child is clicked. The detail screen gets the whole list plus the clicked entry's position in
 * it, so it can page across both categories.
 */
package com.peltemex.skymet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.peltemex.skymet.R;
import com.peltemex.skymet.adapters.ListAdapterImagesNCharts;
import com.peltemex.skymet.businessobjects.SatelliteImage;
import com.peltemex.skymet.businessobjects.SatelliteImageList;

/*
 * This is used to view the satellite images and sigwx charts
 * */
public class ImagesCharts extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_charts);
        initToolbar(R.string.image_chart_title, true);
        initView();
    }

    public void initView() {

        final SatelliteImageList satelliteImagesList = getSatelliteImageDetails();

        ExpandableListView ex_listView = (ExpandableListView) findViewById(R.id.list_popup);
        final ListAdapterImagesNCharts listAdapter = new ListAdapterImagesNCharts(this, satelliteImagesList);
        ex_listView.setAdapter(listAdapter);

        // Expands every group once at start, so all children are visible without tapping a header.
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            ex_listView.expandGroup(i);
        }

        ex_listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                SatelliteImage clickedImage = listAdapter.getChild(groupPosition, childPosition);
                int list_row_clicked = 0;
                // The child position counts only within its group, so the flat index is found with
                // indexOf, which relies on SatelliteImage equality. If the entry isn't found, the
                // detail screen opens at 0. For example, with three satellite images the first
                // sigwx chart sits at flat index 3.
                if (satelliteImagesList.getSatelliteImageLists().contains(clickedImage)) {
                    list_row_clicked = satelliteImagesList.getSatelliteImageLists().indexOf(clickedImage);
                }
                Intent intent = new Intent(ImagesCharts.this, ImagesAndChartDetail.class);
                intent.putExtra("list_row_clicked", list_row_clicked);
                intent.putExtra(getResources().getString(R.string.satellite_images), satelliteImagesList);
                startActivity(intent);
                return false;
            }
        });

        // consume group clicks so the groups stay expanded
        ex_listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

    }

    /*
     * This is used for the satellite image headers and images URL
     */
    private SatelliteImageList getSatelliteImageDetails() {
        SatelliteImageList satelliteImagesList = new SatelliteImageList();
        // Each names array drives its loop, so the matching urls and detail arrays must have at
        // least as many items in the same order, or indexing throws.
        String[] satellite_image_names = getResources().getStringArray(R.array.satellite_image_names_of_satellite_images);
        String[] sigwx_names = getResources().getStringArray(R.array.satellite_image_names_of_sigwx);
        String[] satellite_image_urls = getResources().getStringArray(R.array.satellite_image_urls_of_satellite_images);
        String[] sigwx_urls = getResources().getStringArray(R.array.satellite_image_urls_of_sigwx);
        String[] satellite_image_detail = getResources().getStringArray(R.array.satellite_image_detail_of_satellite_images);
        String[] sigwx_detail = getResources().getStringArray(R.array.satellite_image_detail_of_sigwx);
        String category = getResources().getString(R.string.satellite_images);
        String sigwxCategory = getResources().getString(R.string.sigwx);
        SatelliteImage si;
        // Satellite images are added before sigwx charts, which fixes the flat positions passed to
        // the detail screen.
        for (int i = 0; i < satellite_image_names.length; i++) {
            si = new SatelliteImage(satellite_image_names[i], category, satellite_image_urls[i], satellite_image_detail[i]);
            satelliteImagesList.getSatelliteImageLists().add(si);
        }
        for (int i = 0; i < sigwx_names.length; i++) {
            si = new SatelliteImage(sigwx_names[i], sigwxCategory, sigwx_urls[i], sigwx_detail[i]);
            satelliteImagesList.getSatelliteImageLists().add(si);
        }

        return satelliteImagesList;
    }

}
