/*
 * Implements the folder adapter's listener interface and keeps the SavedFolderActivity that
 * created it.
 */
package com.renlerel.videocutter;

import app.cutter.FolderAdapter;

public class SavedFolderListener implements FolderAdapter.FolderClickListener {
    public final SavedFolderActivity activity;

    public SavedFolderListener(SavedFolderActivity activity){
        this.activity=activity;
    }

}
