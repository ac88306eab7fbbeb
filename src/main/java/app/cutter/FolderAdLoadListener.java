/*
 * Only the success callback acts, reaching the activity's ad manager through the listener; a
 * failed load leaves the screen without an interstitial.
 */
package app.cutter;

import com.renlerel.videocutter.SavedFolderListener;

/**
 * Shows the saved folders screen's interstitial as soon as it has loaded.
 */
public class FolderAdLoadListener implements AdManager.AdLoadListener {
    public final SavedFolderListener listener;

    public FolderAdLoadListener(SavedFolderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onLoadSucceeded() {
        listener.activity.adManager.showInterstitial();
    }
}
