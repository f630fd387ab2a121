package com.peltemex.skymet.animations;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves one margin of a view from a start value to an end value; when the animation ends the view
 * stays at the end value. The values are read while the animation runs, because MapActivity
 * measures them after some animations are created.
 */
abstract class MarginAnimation extends Animation {

    static final int LEFT = 0;
    static final int TOP = 1;
    static final int RIGHT = 2;
    static final int BOTTOM = 3;

    View view;
    private final int side;

    MarginAnimation(View view, int side) {
        this.view = view;
        this.side = side;
    }

    /**
     * The view to move; must be set before the animation starts when none was given.
     */
    public void setView(View view) {
        this.view = view;
    }

    abstract int getStartMargin();

    abstract int getEndMargin();

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int start = getStartMargin();
        int margin = start + (int) ((getEndMargin() - start) * interpolatedTime);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        switch (side) {
            case LEFT:
                params.leftMargin = margin;
                break;
            case TOP:
                params.topMargin = margin;
                break;
            case RIGHT:
                params.rightMargin = margin;
                break;
            default:
                params.bottomMargin = margin;
                break;
        }
        view.setLayoutParams(params);
    }
}
