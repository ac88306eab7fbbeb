/*
 * Checks SavedFolderActivity against the "Status Cutter" folder on emulated storage, set up with
 * one folder holding a video and one holding only a text file. open() starts the screen, waits
 * until its adapter lists at least one folder, and then idles so rows are laid out; row() returns
 * the first row. The first test covers listing, removal of the folder without videos, opening a
 * folder and the interstitial counter in App.instance.preferences; the second covers deletion
 * through a confirm dialog.
 */
package com.renlerel.videocutter;

import static com.renlerel.videocutter.CutterSettingsActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renlerel.videostatus.cutter.whatsapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The saved-folders screen: list, open, delete. */
@RunWith(RobolectricTestRunner.class)
public class SavedFolderActivityTest {
    File root;

    @Before
    public void setUp() throws Exception {
        root = new File(Environment.getExternalStorageDirectory(), "Status Cutter");
        // "clip" holds a video and must be listed; "empty" holds only a text file and is expected
        // to be deleted while the screen loads.
        for (String path : new String[]{"clip/1.mp4", "empty/notes.txt"}) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
    }

    SavedFolderActivity open() throws InterruptedException {
        SavedFolderActivity activity = Robolectric.buildActivity(SavedFolderActivity.class).setup().get();
        // Folders load off the calling thread, so this waits until the adapter has at least one
        // entry.
        await(() -> activity.adapter.folders.size() > 0);
        // Lets the list lay out, so findViewByPosition(0) returns a row.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return activity;
    }

    View row(SavedFolderActivity activity) {
        return activity.binding.recyclerView.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void listsFoldersWithVideosAndOpensOneWithAnInterstitial() throws Exception {
        // Three unforced loads are capped; this screen's own load is the third, a tap the fourth.
        App.instance.preferences.edit().putInt("count2", 3).commit();
        SavedFolderActivity activity = open();
        // The folder without videos has been removed from disk, and only "clip" is listed.
        assertFalse(new File(root, "empty").exists());
        assertEquals(1, activity.folders.size());
        assertEquals("clip", ((TextView) row(activity).findViewById(R.id.name)).getText().toString());
        // Each listed folder records the path of its first video.
        assertEquals(new File(root, "clip/1.mp4").getPath(), activity.folders.get(0).firstVideoPath);

        row(activity).performClick();
        Intent folder = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderViewActivity.class.getName(), folder.getComponent().getClassName());
        // The tapped folder's path is passed to FolderViewActivity as the "folder" extra.
        assertEquals(root.getPath() + "/clip", folder.getStringExtra("folder"));
        // The load is answered later: the ad is then shown at once, and so dropped.
        assertEquals(1, App.instance.preferences.getInt("count2", 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper runs the pending load, no interstitial is left held.
        assertNull(activity.adManager.interstitialAd);
    }

    @Test
    public void deleteAsksThenRemovesTheFolderOrKeepsIt() throws Exception {
        SavedFolderActivity activity = open();
        // Each row's delete button asks first, in a dialog titled "Delete".
        row(activity).findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The negative button closes the dialog and keeps both the folder on disk and its row.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(new File(root, "clip").exists());
        assertEquals(1, activity.adapter.getItemCount());

        row(activity).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(root, "clip").exists());
        assertEquals(0, activity.adapter.getItemCount());
    }
}
