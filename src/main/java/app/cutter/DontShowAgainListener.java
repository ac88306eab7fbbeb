package app.cutter;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Click listener for the "Don't Show Again" button in rate app dialog.
 */
public final class DontShowAgainListener implements DialogInterface.OnClickListener {
    public final SharedPreferences.Editor editor;

    public DontShowAgainListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null editor still lets the dialog close. commit writes the flag synchronously.
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
    }
}
