package com.peltemex.skymet.animations;

/**
 * Margins the animations move views between, in pixels. MapActivity measures them once its views
 * are laid out; the animations read them while they run.
 */
public class AnimationValues {

    /**
     * Left margin of the visibility icon while the ceiling icon is in front (one icon width).
     */
    public static int marginMaxLeftVisibility;

    /**
     * Left margin of the ceiling icon while it is in front (minus two icon widths).
     */
    public static int marginMaxLeftCeiling;

    /**
     * Right margin of a closed menu row: negative, so only the row's icon stays on screen.
     */
    public static int marginRight;

    /**
     * Top margin of the flight-level reader while the altitude slider is shown.
     */
    public static int verticalSliderHeight;

    /**
     * Left margin of the hidden altitude slider: minus its width.
     */
    public static int marginLeftValues;

    /**
     * Bottom margin of the hidden time slider container: minus the slider's height.
     */
    public static int horizontalSliderHeight;
}
