/*
 * Dialog click listener that pins the prepared share intent to one of two messaging packages,
 * chosen by the tapped item index, and launches it. If launching fails, a long toast says the app
 * is not installed and the exception is printed.
 */
package app.cutter;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.renlerel.videocutter.FolderViewActivity;

public class ShareClickListener implements DialogInterface.OnClickListener {
    public final FolderViewActivity activity;
    public final Intent intent;

    public ShareClickListener(FolderViewActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is the chosen dialog item. Only 0 and 1 pin the intent to a package; any other index
        // leaves the intent unchanged.
        switch (which) {
            // The intent is changed in place, so a package set here stays on this same intent
            // object for any later launch.
            case 0: {
                intent.setPackage("com.whatsapp");
                break;

            }
            case 1: {
                intent.setPackage("com.whatsapp.w4b");
                break;

            }
        }
        try {
            // startActivity throws ActivityNotFoundException when no installed app can handle the
            // pinned intent, which the catch below turns into a toast.
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "App is not installed", Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }
    }
}
