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
    public String path;
    public String name;
    /**
     * Rows start unselected.
     */
    public boolean selected = false;
}
