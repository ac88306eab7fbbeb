/*
 * Removes one saved folder once the user confirms: it reaches the saved folder activity through
 * the listener, deletes the folder's files, then drops the list entry and refreshes the adapter.
 */
package app.cutter;

import android.content.DialogInterface;

import com.renlerel.videocutter.SavedFolderActivity;
import com.renlerel.videocutter.SavedFolderListener;

import java.io.File;

/**
 * "yes" of the delete dialog: deletes the folder at the given position from disk and from the list.
 */
public class DeleteFolderListener implements DialogInterface.OnClickListener {
    public final SavedFolderListener listener;
    public final int position;

    public DeleteFolderListener(SavedFolderListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SavedFolderActivity activity = listener.activity;
        // The path is read from the list entry, so the disk deletion has to come before that entry
        // is removed.
        activity.deleteRecursive(new File(activity.folders.get(position).path));
        // position is an int, so this removes by index and not by object.
        activity.folders.remove(position);
        activity.adapter.notifyDataSetChanged();
    }
}
