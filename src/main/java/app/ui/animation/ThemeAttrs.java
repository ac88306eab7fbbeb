/*
 * Holds two fixed attribute-id arrays for progress-bar and seek-bar styling, each mixing platform
 * attributes with literal numeric ids.
 */
package app.ui.animation;

public final class ThemeAttrs {
    /**
     * Code reading values by position from this array depends on its order, so inserting or
     * reordering shifts every later index.
     */
    public static final int[] progressBarAttrs = {
            android.R.attr.maxWidth, android.R.attr.maxHeight, android.R.attr.max,
            android.R.attr.progressDrawable, android.R.attr.minWidth, android.R.attr.minHeight,
            android.R.attr.interpolator, android.R.attr.progressTint,
            android.R.attr.progressTintMode, android.R.attr.progressBackgroundTint,
            android.R.attr.progressBackgroundTintMode, 2130903394, 2130903395, 2130903396,
            2130903397, 2130903398, 2130903399};
    public static final int[] seekBarAttrs = {
            android.R.attr.thumb, android.R.attr.thumbOffset, android.R.attr.splitTrack,
            android.R.attr.thumbTint, android.R.attr.thumbTintMode, android.R.attr.tickMark,
            android.R.attr.tickMarkTint, android.R.attr.tickMarkTintMode, 2130903400, 2130903401,
            2130903402, 2130903403, 2130903404};
}
