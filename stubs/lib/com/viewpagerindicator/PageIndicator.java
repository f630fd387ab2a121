// Stand-in for ViewPagerIndicator's PageIndicator, on the androidx ViewPager: small replacement
// written from the app's calls; not the real library.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator {

    /** Follows the pager's pages. */
    void setViewPager(ViewPager view);

    /** The listener the indicator passes the pager's page changes on to. */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
