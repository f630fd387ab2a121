/*
 * Pages through a SatelliteImageList received in the launching Intent, one page per entry, with a
 * circle indicator beneath. It opens on the entry at list_row_clicked. It keeps the toolbar title
 * set to the category of the page shown, so the title changes when swiping from satellite images
 * into sigwx charts.
 */
package com.peltemex.skymet.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.peltemex.skymet.R;
import com.peltemex.skymet.adapters.FragmentAdapterImagesNChartDetail;
import com.peltemex.skymet.businessobjects.SatelliteImageList;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

/*
 * This activity is used to view satellite images and sigwx details
 * */
public class ImagesAndChartDetail extends BaseActivity {

    SatelliteImageList satelliteImagesList;
    FragmentAdapterImagesNChartDetail mAdapter;
    ViewPager mPager;
    PageIndicator mIndicator;
    int list_row_clicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_n_chart_detail);
        initToolbar(true);
        initView();
    }

    public void initView() {
        try {
            // Both extras come from ImagesCharts: the position in the flat list, and the list
            // itself keyed by the satellite_images string.
            list_row_clicked = getIntent().getExtras().getInt("list_row_clicked");
            satelliteImagesList = (SatelliteImageList) getIntent().getExtras().getSerializable(getResources().getString(R.string.satellite_images));
            mAdapter = new FragmentAdapterImagesNChartDetail(getSupportFragmentManager(), satelliteImagesList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        // The page listener is attached after this jump, so the first title is set by hand on the
        // next line.
        mPager.setCurrentItem(list_row_clicked);
        setToolbarTitle(satelliteImagesList.getSatelliteImageLists().get(list_row_clicked).getCategory());
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                setToolbarTitle(satelliteImagesList.getSatelliteImageLists().get(position).getCategory());
            }
        });
    }

}
