package com.peltemex.skymet.animations;

import android.view.View;

/**
 * The visibility and ceiling icons sit side by side in their menu row, visibility first; the first
 * one is the icon left showing when the row is closed. Moves the ceiling icon back behind the
 * visibility icon: its left margin goes from AnimationValues.marginMaxLeftCeiling to 0.
 */
public class AnimLeftToRighSecond extends MarginAnimation {

    /**
     * @param type 0 for the visibility and ceiling icons, the only views this moves
     */
    public AnimLeftToRighSecond(View view, int type) {
        super(view, LEFT);
    }

    @Override
    int getStartMargin() {
        return AnimationValues.marginMaxLeftCeiling;
    }

    @Override
    int getEndMargin() {
        return 0;
    }
}
