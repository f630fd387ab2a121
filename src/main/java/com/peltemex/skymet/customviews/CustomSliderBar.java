package com.peltemex.skymet.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.peltemex.skymet.R;

import java.util.ArrayList;

/**
 * Draws a ruler made of a base line, large ticks with value labels and small ticks between them,
 * all with the single mIndicator drawable.
 */
public class CustomSliderBar extends View {

    private String TAG = CustomSliderBar.class.getName();

    /**
     * The length is split into 9 or 8 intervals. Large ticks go at positions 1 to ratio-1, which
     * gives 8 altitude labels and 7 time labels, matching getDrawableForValues.
     */
    int verticalRatio = 9;
    int horizontalRatio = 8;

    private Drawable mIndicator;

    private ArrayList<Drawable> mIndicatorValues;

    private Rect mViewRect;

    int left, bottom;

    // values for vertical composition
    int ratioHeight;
    int indicatorHeight;
    int indicatorWidth;
    int indicatorSmallWidth;
    int valueHeight;

    // values for horizontal composition
    int indicatorSmallHeight;
    int ratioWidth;
    int paddingBottom;
    int valueWidth;
    int separationLimit;
    int horizontalMiddle;

    int width, height ;

    boolean mIsVertical;

    public CustomSliderBar(Context c, boolean isVertical){
        super(c);

        setBackgroundColor(c.getResources().getColor(R.color.transparent_white_80));

        mIsVertical = isVertical;

        mIndicator = c.getResources().getDrawable(R.drawable.slider_indicator);

        mIndicatorValues = getDrawableForValues(c);

        if ( mIsVertical )
            indicatorHeight = (int) c.getResources().getDimension(R.dimen.indicator_size);
        else
            indicatorWidth = (int) c.getResources().getDimension(R.dimen.indicator_size);

        paddingBottom = (int) c.getResources().getDimension(R.dimen.indicator_size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rect is made once, on the first draw, and refilled on every draw, so a new size
        // after a later layout is used.
        if ( mViewRect == null ) {
            mViewRect = new Rect();
        }
        this.getDrawingRect(mViewRect);

        left = mViewRect.left;

        if ( mIsVertical ) {
            // Example: a width of 90 and a height of 900 give indicatorWidth 30,
            // indicatorSmallWidth 15 and ratioHeight 100.
            indicatorWidth = mViewRect.width() / 3;
            valueHeight = mIndicatorValues.get(0).getIntrinsicHeight();
            ratioHeight = mViewRect.height() / verticalRatio;
            indicatorSmallWidth = indicatorWidth / 2 ;
        } else {
            bottom = mViewRect.bottom;
            valueWidth = mIndicatorValues.get(0).getIntrinsicWidth();
            ratioWidth = mViewRect.width() / horizontalRatio;
            indicatorSmallHeight = indicatorHeight / 2;
            // Example: a height of 90 gives separationLimit 60 and horizontalMiddle 30. Ticks
            // occupy the upper two thirds and labels the lower third.
            separationLimit = mViewRect.height()*2 / 3;
            horizontalMiddle = separationLimit / 2;
            indicatorHeight = separationLimit;
        }

        // draw crossbar line
        drawline(canvas);
        // draw the large indicators, each with its smaller ones and its value
        for ( int i = 1; i<=( mIsVertical ? verticalRatio : horizontalRatio ); i ++ ) {
            drawIndicatorLarge(canvas, i);
        }
    }

    // draw base line
    private void drawline(Canvas canvas){
        if ( !mIsVertical )
            mIndicator.setBounds(left, horizontalMiddle, mViewRect.right, horizontalMiddle + indicatorWidth);
        else
            mIndicator.setBounds(left, mViewRect.top, left + indicatorHeight, mViewRect.bottom);

        mIndicator.draw(canvas);
    }

    private  void drawIndicatorLarge(Canvas canvas, int start){

        if ( mIsVertical ) {
            // The tick is centered on ratioHeight * start. With ratio 100, indicatorHeight 10 and
            // start 2, its top is at 195.
            int currentPosition = ratioHeight * start - indicatorHeight / 2;

            // draw smaller indicators before the large one
            int lassRatios = 5;

            // Four small ticks at steps of ratio/5 lie before each large tick. This also runs for
            // the last position, so the final interval gets small ticks without a large one.
            for (int i = 1; i < lassRatios; i++) {
                drawIndicatorSmall(canvas, currentPosition, ratioHeight / lassRatios, i);
            }

            // draw large indicator, except at the last position
            if (start != verticalRatio) {
                int end = currentPosition + indicatorHeight;

                // Even-numbered large ticks are drawn at three quarters of the width of odd ones.
                mIndicator.setBounds(left, currentPosition, (start % 2 == 0) ? indicatorWidth * 3 / 4 : indicatorWidth, end);
                mIndicator.draw(canvas);

                // draw value label
                currentPosition = ratioHeight * start - valueHeight / 2;
                // Tick n uses label n-1, so the list must hold at least ratio-1 drawables.
                Drawable value = mIndicatorValues.get(start - 1);
                value.setBounds(indicatorWidth, currentPosition, mViewRect.right, currentPosition + valueHeight);
                value.draw(canvas);
            }
        } else {
            int currentPosition = ratioWidth * start - indicatorWidth / 2;

            // draw smaller indicators before the large one
            int lassRatios = 3;

            for (int i = 1; i < lassRatios; i++) {
                drawIndicatorSmall(canvas, currentPosition, ratioWidth / lassRatios, i);
            }

            // draw large indicator, except at the last position
            if (start != horizontalRatio) {

                int currentTop, currentBottom;

                // Even ticks run from the top down to separationLimit - paddingBottom. Odd ticks
                // are inset at both ends by a third of horizontalMiddle.
                if (start % 2 == 0) {
                    currentTop = mViewRect.top;
                    currentBottom = separationLimit - paddingBottom;
                } else {
                    currentTop = mViewRect.top + horizontalMiddle / 3;
                    currentBottom = separationLimit - horizontalMiddle / 3;
                }

                int end = currentPosition + indicatorWidth;

                mIndicator.setBounds(currentPosition, currentTop, end, currentBottom);
                mIndicator.draw(canvas);

                // draw value label
                currentPosition = ratioWidth * start - valueWidth / 2;
                Drawable value = mIndicatorValues.get(start - 1);
                value.setBounds( currentPosition, separationLimit, currentPosition + valueWidth, mViewRect.bottom - paddingBottom );
                value.draw(canvas);
            }
        }
    }

    private void drawIndicatorSmall(Canvas canvas, int start, int ratio, int step){
        if ( mIsVertical ) {
            // start to draw upper smaller lines
            int currentPosition = start - ratio * step;
            int end = currentPosition + indicatorHeight;

            mIndicator.setBounds(left, currentPosition, indicatorSmallWidth, end);
            mIndicator.draw(canvas);
        } else {
            //start to draw left side smaller lines
            int currentPosition = start - ratio * step;
            int end = currentPosition + indicatorWidth;

            int currentTop = mViewRect.top + horizontalMiddle / 2;
            int currentBottom = separationLimit - horizontalMiddle / 2;
            mIndicator.setBounds(currentPosition, currentTop, end, currentBottom);
            mIndicator.draw(canvas);
        }

    }

    /**
     * Order matters, because index i labels large tick i+1. Vertical labels descend from 40000 at
     * the top.
     */
    private ArrayList<Drawable> getDrawableForValues(Context c){
        ArrayList<Drawable> list = new ArrayList<>();

        if ( mIsVertical ) {
            list.add(c.getResources().getDrawable(R.drawable.altitude_slider_value_40000));
            list.add(c.getResources().getDrawable(R.drawable.altitude_slider_value_35000));
            list.add(c.getResources().getDrawable(R.drawable.altitude_slider_value_30000));
            list.add(c.getResources().getDrawable(R.drawable.altitude_slider_value_25000));
            list.add(c.getResources().getDrawable(R.drawable.altitude_slider_value_20000));
            list.add(c.getResources().getDrawable(R.drawable.altitude_slider_value_15000));
            list.add(c.getResources().getDrawable(R.drawable.altitude_slider_value_10000));
            list.add(c.getResources().getDrawable(R.drawable.altitude_slider_value_5000));
        } else {
            list.add(c.getResources().getDrawable(R.drawable.time_slider_value_3));
            list.add(c.getResources().getDrawable(R.drawable.time_slider_value_6));
            list.add(c.getResources().getDrawable(R.drawable.time_slider_value_9));
            list.add(c.getResources().getDrawable(R.drawable.time_slider_value_12));
            list.add(c.getResources().getDrawable(R.drawable.time_slider_value_15));
            list.add(c.getResources().getDrawable(R.drawable.time_slider_value_18));
            list.add(c.getResources().getDrawable(R.drawable.time_slider_value_21));
        }
        return list;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size comes only from setWidthAndHeight, so the bar measures 0 by 0 until
        // CustomSlider.onLayout has set it.
        setMeasuredDimension(width, height);
    }

    public void setWidthAndHeight(int w, int h){
        width = w;
        height = h;
    }
}
