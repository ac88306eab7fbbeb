package app.cutter;

import android.graphics.Bitmap;

/**
 * Plain holder; every field stays null until assigned.
 */
public class FolderEntry {
  public String path;
  public String name;
  public Bitmap thumbnail;
  public String title;
}
