package com.peltemex.skymet.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.peltemex.skymet.R;

/**
 * Hosts one scroll view, vertical or horizontal by the XML orientation, whose content is a pre
 * spacer, the slider bar and a post spacer in that order.
 */
public class CustomSlider extends FrameLayout {

    String TAG = CustomSlider.class.getName();

    float min;

    float max;

    boolean mIsVertical = true;

    /*
    Scroll view to scroll sliding bar
     */
    private FrameLayout mScrollView;

    /*
    view to fill space above actual slider bar
     */
    private View mPreSpacer;

    /*
    view to fill space below actual slider bar
     */
    private View mPostSpacer;

    /*
    main view of this widget, the sliding bar
     */
    CustomSliderBar sliderBg;

    /**
     * in xml we may define if is vertical or not
     *
     * @param context
     * @param attrs
     */
    public CustomSlider(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSlider);

        // When the attributes are absent, max defaults to 1.0 and min to -1.0.
        max = ta.getFloat(R.styleable.CustomSlider_max_sl, 1.0f);

        min = ta.getFloat(R.styleable.CustomSlider_min_sl, -1.0f);

        int orientation = ta.getInt(R.styleable.CustomSlider_orientation_sl,
                0 /*0 is horizontal*/);
        ta.recycle();

        // Any nonzero orientation value means vertical.
        mIsVertical = orientation != 0;

        LinearLayout scrollContent = new LinearLayout(context);

        if (mIsVertical) {
            // mScrollView is typed as FrameLayout, and every later use casts it by mIsVertical, so
            // mIsVertical must not change after construction.
            mScrollView = new ObservableScrollView(context);
            ((ObservableScrollView)mScrollView).setVerticalScrollBarEnabled(false);
            addView(mScrollView);
            scrollContent.setOrientation(LinearLayout.VERTICAL);
            scrollContent.setGravity(Gravity.LEFT);
        } else {
            mScrollView = new ObservableHorizontalScrollView(context);
            ((ObservableHorizontalScrollView)mScrollView).setHorizontalScrollBarEnabled(false);
            addView(mScrollView);
            scrollContent.setOrientation(LinearLayout.HORIZONTAL);
            scrollContent.setGravity(Gravity.BOTTOM);
        }
        mScrollView.addView(scrollContent);
        sliderBg = new CustomSliderBar(context, mIsVertical);
        mPreSpacer = new ImageView(context);
        mPostSpacer = new ImageView(context);

        if (mIsVertical) {
            mPreSpacer.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.altitude_slider_pre, null));
            mPostSpacer.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.altitude_slider_post, null));
        } else {
            mPreSpacer.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.time_slider_pre, null));
            mPostSpacer.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.time_slider_post, null));
        }

        // Each spacer is sized to half the slider in onLayout. With a height of 400, the content
        // is 200 + 400 + 200 and scrolls from 0 to 400, so the point in the middle of the viewport
        // lies exactly the scroll offset into the bar.
        scrollContent.addView(mPreSpacer);
        scrollContent.addView(sliderBg);
        scrollContent.addView(mPostSpacer);

        if ( mIsVertical )
            ((ObservableScrollView)mScrollView).setMaxMin(max, min);
        else
            ((ObservableHorizontalScrollView)mScrollView).setMaxMin(max, min);
    }

    public void setOnScrollChangedListener(Activity act, OnScrollChangedListener listener) {

        if (mScrollView != null) {
            if (mIsVertical) {
                ((ObservableScrollView) mScrollView).setOnScrollChangedListener(act, listener);
            } else {
                ((ObservableHorizontalScrollView) mScrollView).setOnScrollChangedListener(act, listener);
            }
        }
    }

    public int getPosition(){
        if (mScrollView != null) {
            if (mIsVertical) {
                return ((ObservableScrollView) mScrollView).getPosition();
            } else {
                return ((ObservableHorizontalScrollView) mScrollView).getPosition();
            }
        } else {
            // 0 is returned when no scroll view exists.
            return 0;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // setLayoutParams requests another layout. Acting only when the bounds changed keeps the
        // pass that follows from resizing again.
        if ( changed ) {
            if ( mIsVertical ) {
                int h = getHeight();

                // The bar spans the whole slider length and borrows its thickness from the pre
                // spacer's current width.
                sliderBg.setWidthAndHeight(mPreSpacer.getWidth(),h);

                ViewGroup.LayoutParams lp  = mPreSpacer.getLayoutParams();
                h = h/2;
                lp.height = h;
                mPreSpacer.setLayoutParams(lp);

                ViewGroup.LayoutParams lp2  = mPostSpacer.getLayoutParams();
                lp2.height = h;
                mPostSpacer.setLayoutParams(lp2);
            } else {
                int w = getWidth();

                sliderBg.setWidthAndHeight(w, mPreSpacer.getHeight());

                ViewGroup.LayoutParams lp  = mPreSpacer.getLayoutParams();
                w = w/2;
                lp.width = w;
                mPreSpacer.setLayoutParams(lp);

                ViewGroup.LayoutParams lp2  = mPostSpacer.getLayoutParams();
                lp2.width = w;
                mPostSpacer.setLayoutParams(lp2);
            }
        }
    }

    public void scrollTo(final int position) {
        // Posted so the scroll runs later on the UI thread, after pending layout has sized the
        // spacers and the bar.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                if (mIsVertical) {
                    ((ObservableScrollView) mScrollView).scrollTo(position);
                } else {
                    ((ObservableHorizontalScrollView) mScrollView).scrollTo(position);
                }
            }
        });
    }

    public interface OnScrollChangedListener{
        void onScrollChanged(int position);
        void onPositionChangeUpdate(int position);
    }
}
