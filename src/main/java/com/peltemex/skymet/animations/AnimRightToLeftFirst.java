package com.peltemex.skymet.animations;

import android.view.View;

/**
 * The visibility and ceiling icons sit side by side in their menu row, visibility first; the first
 * one is the icon left showing when the row is closed. Brings the ceiling icon to the front: its left
 * margin goes from 0 to AnimationValues.marginMaxLeftCeiling.
 */
public class AnimRightToLeftFirst extends MarginAnimation {

    /**
     * @param type 0 for the visibility and ceiling icons, the only views this moves
     */
    public AnimRightToLeftFirst(View view, int type) {
        super(view, LEFT);
    }

    @Override
    int getStartMargin() {
        return 0;
    }

    @Override
    int getEndMargin() {
        return AnimationValues.marginMaxLeftCeiling;
    }
}
