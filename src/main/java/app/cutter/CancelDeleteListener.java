/*
 * Dismissing the dialog is the whole response to the negative choice: which button fired is
 * ignored, and nothing on disk or in the folder list changes.
 */
package app.cutter;

import android.content.DialogInterface;

import com.renlerel.videocutter.SavedFolderListener;

/**
 * "no" of the delete dialog: closes it and keeps the folder.
 */
public class CancelDeleteListener implements DialogInterface.OnClickListener {
    public final SavedFolderListener listener;

    public CancelDeleteListener(SavedFolderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
