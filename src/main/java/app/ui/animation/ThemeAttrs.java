package app.ui.animation;

public final class ThemeAttrs {
    /**
     * Both arrays are in ascending order, which styled-attribute lookups require. Any new id must
     * keep that order, and positions after it shift.
     */
    public static final int[] styleableAttrs = {16843039, 16843040, 16843062, 16843068, 16843071, 16843072, 16843073, 16843875, 16843876, 16843877, 16843878, 2130903394, 2130903395, 2130903396, 2130903397, 2130903398, 2130903399};
    public static final int[] secondaryStyleableAttrs = {16843074, 16843075, 16843852, 16843889, 16843890, 16844042, 16844043, 16844044, 2130903400, 2130903401, 2130903402, 2130903403, 2130903404};
}
