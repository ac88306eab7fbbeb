/*
 * Closes the dialog and then, if an editor was given, sets launch_count and date_firstlaunch to 0
 * and commits both.
 */
package app.cutter;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Click listener for the "Remind Me Later" button in rate app dialog.
 */
public final class ResetLaunchCountListener implements DialogInterface.OnClickListener {
    public final SharedPreferences.Editor editor;

    public ResetLaunchCountListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (editor != null) {
            editor.putLong("launch_count", 0L);
            editor.putLong("date_firstlaunch", 0L);
            editor.commit();
        }
    }
}
