package app.cutter;

import android.graphics.Bitmap;

/**
 * Data class representing a folder item in the video cutter.
 */
public class FolderItem {
    /**
     * Stays null until set.
     */
    public Bitmap thumbnail;
    public String name;
    public String folderPath;
    /**
     * Rows start unselected.
     */
    public boolean selected = false;
}
