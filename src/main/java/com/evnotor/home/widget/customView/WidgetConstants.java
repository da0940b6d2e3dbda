package com.evnotor.home.widget.customView;

/**
 * Shared widget constants: circle angles in degrees, a delay, and margin, size and padding values.
 * The code that reads them sets their units, and tinyMargin, smallPadding and tinyPadding all hold
 * 15.
 */
public class WidgetConstants {
    public static final int fullCircle = 360;
    public static final int threeQuarterCircle = 270;
    public static final boolean enabled = true;
    public static final int longDelay = 1000;
    public static final int tinyMargin = 15;
    public static final int largeSize = 40;
    public static final int mediumSize = 100;
    public static final int smallSize = 150;
    public static final int halfSize = 50;
    public static final int mediumPadding = 30;
    public static final int smallPadding = 15;
    public static final int tinyPadding = 15;
}
