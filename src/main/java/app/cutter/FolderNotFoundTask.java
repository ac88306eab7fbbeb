/*
 * Runnable that, when run, shows a long toast saying the folder was not found, using the given
 * activity's application context.
 */
package app.cutter;

import android.widget.Toast;

import com.renlerel.videocutter.FolderViewActivity;

public class FolderNotFoundTask implements Runnable {

  public final FolderViewActivity activity;

  public FolderNotFoundTask(FolderViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Toast.makeText(activity.getApplicationContext(), "Folder not found", Toast.LENGTH_LONG).show();
  }
}
