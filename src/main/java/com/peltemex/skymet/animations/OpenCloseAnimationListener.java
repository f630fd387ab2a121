package com.peltemex.skymet.animations;

import android.view.animation.Animation;

/**
 * Listener for the menu row animations. The animations leave the row at its end margin
 * themselves, so nothing is left to do at start, repeat or end.
 */
public class OpenCloseAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
