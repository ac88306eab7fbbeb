/*
 * Orders FolderItem objects by the number formed from all the digits in their names.
 */
package app.cutter;

import android.util.Log;

import com.renlerel.videocutter.FolderViewActivity;

import java.util.Comparator;

public class NumericNameComparator implements Comparator {

  public NumericNameComparator(FolderViewActivity activity) {}

  public long extractNumber(String name) {
    // Strips every non-digit, so "clip2_10" becomes 210, not 2 or 10; a name with no digits counts
    // as 0.
    String num = name.replaceAll("\\D", "");
    Log.d("folder","num="+num);
    return num.isEmpty() ? 0L : Long.parseLong(num);
  }

  @Override
  public int compare(Object o1, Object o2) {
    FolderItem v1 = (FolderItem) o1;
    FolderItem v2 = (FolderItem) o2;
    return Long.compare(extractNumber(v1.name), extractNumber(v2.name));
  }
}
