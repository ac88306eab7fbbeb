/*
 * Switch listener that deletes or creates a .nomedia file in the owning activity's folder, then
 * rescans the videos and the .nomedia state and records in the activity whether the file now
 * exists. Checking the switch removes the file; unchecking creates it.
 */
package app.cutter;

import android.widget.CompoundButton;

import app.util.StringUtils;

import com.renlerel.videocutter.FolderViewActivity;

import java.io.File;
import java.io.IOException;

public class NoMediaToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final FolderViewActivity.LoadVideosTask owner;

    public NoMediaToggleListener(FolderViewActivity.LoadVideosTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            File file = new File(StringUtils.appendTwo(new StringBuilder(),
                    owner.activity.folderPath, "/.nomedia"));

            // The rescans and flag update run only when deletion succeeds; if the file is missing
            // or cannot be deleted, nothing else happens.
            if (file.delete()) {
                owner.activity.scanVideoFiles();
                owner.activity.scanNoMediaFile();
                owner.activity.hasNoMediaFile = false;
            }
        } else {
            File file1 = new File(owner.activity.folderPath + "/.nomedia");
            try {
                // createNewFile returns false when the file already exists, but that result is
                // ignored, so the rescans and flag still run; only an IOException skips them.
                file1.createNewFile();
                owner.activity.scanVideoFiles();
                owner.activity.scanNoMediaFile();
                owner.activity.hasNoMediaFile = true;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
