/*
 * Groups callback types for the cutter screen's player view; the nested listener's empty default
 * lets implementers skip visibility changes.
 */
package app.cutter;

import com.google.android.exoplayer2.ui.PlayerControlView;

/**
 * Controls of the cutter screen's player view.
 */
public class CutterControls {

    /**
     * Told when the player view's controller shows or hides; ignoring it is the default.
     */
    public interface Listener extends PlayerControlView.VisibilityListener {
        @Override
        default void onVisibilityChange(int visibility) {
        }
    }
}
