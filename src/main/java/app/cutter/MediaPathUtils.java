/*
 * Resolves a content URI to a filesystem path by querying the content resolver for the DATA column
 * and reading it from the first matching row.
 */
package app.cutter;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaPathUtils {

  public static String getPathFromUri(Context context, Uri uri , String selection, String[] selectionArgs) {
    String filePath = null;

    String[] projection = {MediaStore.Files.FileColumns.DATA};

    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);

      if (cursor != null && cursor.moveToFirst()) {

        // Prints every row of the cursor for debugging; the cursor position is restored
        // afterwards, so the read below still uses the first row.
        DatabaseUtils.dumpCursor(cursor);

        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        filePath = cursor.getString(columnIndex);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // Null when the query gives no cursor, has no rows, or throws, since exceptions are caught and
    // only printed.
    return filePath;
  }

}
