/*
 * Plain holder for a folder's name, path, thumbnail and first video path.
 */
package app.cutter;

import android.graphics.Bitmap;

public class FolderEntry {
  public String name;
  public String path;
  public Bitmap thumbnail;
  public String firstVideoPath;
}
