/*
 * Builds a row of equally weighted tabs, one per MenuItem, and keeps their highlight in step with
 * a CustomViewPager in both directions. createMenu creates a child layout per item and stores the
 * item as that child's tag. Later lookups read state back from the tags, so a tab's enabled flag
 * and id live on its MenuItem. Clicking an enabled tab moves the pager to that page. A page change
 * reported by the pager goes through setCurrentItem to recolour the tabs and is then passed on to
 * the PageChangedListener.
 */
package com.peltemex.skymet.customviews;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.peltemex.skymet.R;
import com.peltemex.skymet.interfaces.PageChangedListener;
import com.peltemex.skymet.utils.MenuItem;

import java.util.ArrayList;

public class MenuTab extends LinearLayout {

    /**
     * Receives each page index from onPageSelected, which calls it with no null check, so it is
     * expected to be set before the pager can change page.
     */
    PageChangedListener pageChangedListener;
    CustomViewPager mViewPager;
    Context mContext;

    public MenuTab(Context context) {
        super(context);
    }

    public MenuTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calling this again rebuilds the whole row, because existing children are removed first. A
     * null context or list leaves the current tabs as they are.
     */
    public void createMenu(Context context, final ArrayList<MenuItem> menuItems) {
        if (context == null || menuItems == null)
            return;
        this.removeAllViews();
        mContext = context;
        for (int i = 0; i < menuItems.size(); i++) {
            final MenuItem menuItem = menuItems.get(i);
            final LinearLayout itemlayout = new LinearLayout(context);
            // The first tab gets the left-edge selector and the last tab the right-edge one. A
            // single item is both first and last, so it gets only the left one.
            if (i == 0) {
                itemlayout.setBackground(getResources().getDrawable(R.drawable.menu_background_selector_left));
            } else if (i == menuItems.size() - 1) {
                itemlayout.setBackground(getResources().getDrawable(R.drawable.menu_background_selector_right));
            } else {
                itemlayout.setBackground(getResources().getDrawable(R.drawable.menu_background_selector));
            }
            itemlayout.setSelected(false);
            // The MenuItem tag is what setViewSelected, disaleTab and enableTab use to find each
            // tab's enabled flag and id.
            itemlayout.setTag(menuItem);
            itemlayout.setOrientation(LinearLayout.VERTICAL);

            // With weight 1 on every tab, the tabs share MenuTab's length equally; three tabs each
            // get a third.
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

            itemlayout.setGravity(Gravity.CENTER);
            itemlayout.setPadding(0, 0, 0, 0);
            itemlayout.setLayoutParams(layoutParams);
            TextView textView = new TextView(context);
            textView.setTextAppearance(context,
                    android.R.style.TextAppearance_DeviceDefault);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(textLayoutParams);
            // Tabs stay gray until setViewSelected first recolours them.
            textView.setTextColor(Color.GRAY);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            itemlayout.addView(textView);

            textView.setText(menuItem.getName());

            itemlayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing until setViewPager has run, or while the item is disabled.
                    // indexOf returns the first equal item, so the page index is the tab's
                    // position in the list given to createMenu.
                    if (mViewPager != null && menuItem.isEnabled()) {
                        mViewPager.setCurrentItem(menuItems.indexOf(menuItem));
                        setViewSelected(v);
                    }
                }
            });
            addView(itemlayout);
        }
    }

    public void setViewPager(CustomViewPager viewPager) {
        if (viewPager == null)
            return;
        mViewPager = viewPager;
        // Changes made in the pager, such as swipes, come back through onPageChangeListener, so
        // the tab highlight follows the pager.
        mViewPager.setOnPageChangeListener(onPageChangeListener);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentItem(position);
            pageChangedListener.onPageSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public void setCurrentItem(int position) {
        setVisibility(VISIBLE);
        // Positions at or beyond the tab count only make the row visible and select nothing.
        if (position < getChildCount()) {
            setViewSelected(getChildAt(position));
        }
    }

    /**
     * Selected state and white text go to the tab matching v, and every other enabled tab gets
     * dark gray. Disabled tabs are recoloured light gray on each pass, so they keep their disabled
     * look.
     */
    private void setViewSelected(View v) {
        MenuItem menuItem;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            Object object = view.getTag();
            if (object != null && object instanceof MenuItem) {
                menuItem = (MenuItem) object;
                if (menuItem.isEnabled()) {
                    if (view instanceof ViewGroup) {
                        ViewGroup group = (ViewGroup) view;
                        view.setSelected(view == v);
                        for (int j = 0; j < group.getChildCount(); j++) {
                            View childView = group.getChildAt(j);
                            if (childView instanceof TextView) {
                                ((TextView) childView).setTextColor(view == v ? Color.WHITE : Color.DKGRAY);
                            }
                        }
                    }
                } else
                    setViewEnableOrDisable(view, false);
            }
        }
    }

    public void disaleTab(int tabId) {
        // tabId is matched against each item's id, not its position, but this bound means ids
        // equal to or above the tab count are ignored.
        if (tabId >= getChildCount())
            return;
        Object object;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            object = v.getTag();
            if (object == null || !(object instanceof MenuItem)) continue;
            MenuItem item = (MenuItem) object;
            if (item.getId() == tabId) {
                // Clearing the selection stops a disabled tab from staying highlighted. Clicks on
                // it are then ignored because its item is disabled.
                v.setSelected(false);
                item.setEnabled(false);
                v.setTag(item);
                setViewEnableOrDisable(v, false);
            }
        }
    }

    public void enableTab(int tabId) {
        if (tabId >= getChildCount())
            return;
        Object object;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            object = v.getTag();
            if (object == null || !(object instanceof MenuItem)) continue;
            MenuItem item = (MenuItem) object;
            if (item.getId() == tabId) {
                // Only the flag and the dark-gray text are restored; the tab becomes selected
                // again only on a later click or page change.
                item.setEnabled(true);
                v.setTag(item);
                setViewEnableOrDisable(v, true);
            }
        }
    }

    /**
     * Recolours only the TextView children: dark gray when enabled, light gray when disabled.
     */
    private void setViewEnableOrDisable(View view, boolean isEnable) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int j = 0; j < group.getChildCount(); j++) {
                View childView = group.getChildAt(j);
                if (childView instanceof TextView) {
                    ((TextView) childView).setTextColor(isEnable ? Color.DKGRAY : Color.LTGRAY);
                }
            }
        }
    }

    public void setPageChangedListener(PageChangedListener pageChangedListener) {
        this.pageChangedListener = pageChangedListener;
    }

}
