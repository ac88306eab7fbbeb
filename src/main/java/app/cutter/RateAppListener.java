package app.cutter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Click listener for the "Rate App Now" button in rate app dialog.
 */
public final class RateAppListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final SharedPreferences.Editor editor;

    public RateAppListener(Context context, SharedPreferences.Editor editor) {
        this.context = context;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If no app handles the market: URI, the dialog still closes and the flag is written.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.renlerel.videostatus.cutter.whatsapp")));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        dialog.dismiss();
        // Unlike the other dialog listeners, editor is not null-checked here.
        editor.putBoolean("dontshowagain", true);
        editor.commit();
    }
}
