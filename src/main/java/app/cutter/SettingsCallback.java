package app.cutter;

import com.renlerel.videocutter.CutterSettingsActivity;

/**
 * No-op listener created by the cutter settings screen.
 */
public class SettingsCallback implements CutterControls.Listener {
    /**
     * The activity is ignored and no state is kept.
     */
    public SettingsCallback(CutterSettingsActivity activity) {
    }
}
