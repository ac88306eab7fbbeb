/*
 * Robolectric checks of FolderViewActivity run against a real folder on emulated external storage.
 * setUp rebuilds that folder before each test with three videos, a .nomedia marker and a text
 * file. Every test opens the screen through open(), which passes the folder path as the "folder"
 * extra, waits until the screen has either finished or loaded videos, and then runs the main
 * looper so the list lays out its rows. iconOf reads a row's selection icon, and install registers
 * fake packages so the share path has a target to pick.
 */
package com.renlerel.videocutter;

import static com.renlerel.videocutter.CutterSettingsActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renlerel.videostatus.cutter.whatsapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The folder screen: list, select, share, no-media switch, rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class FolderViewActivityTest {
    /**
     * Path of "Status Cutter/clip" under external storage; setUp creates it and every test opens
     * the screen on it, or on a path derived from it.
     */
    File folder;

    @Before
    public void setUp() throws Exception {
        folder = new File(Environment.getExternalStorageDirectory(), "Status Cutter/clip");
        // mkdirs also creates the parent "Status Cutter", which other tests derive sibling folders
        // from.
        folder.mkdirs();
        // The names 1, 2 and 10 sort as 1, 10, 2 by plain string order but as 1, 2, 10 by number,
        // which the first test tells apart; .nomedia and notes.txt are not videos, so exactly
        // three rows are expected.
        for (String name : new String[]{"10.mp4", "2.mp4", "1.mp4", ".nomedia", "notes.txt"}) {
            new File(folder, name).createNewFile();
        }
    }

    FolderViewActivity open(String path) throws InterruptedException {
        // The screen takes the folder to show only from the "folder" string extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderViewActivity.class).putExtra("folder", path);
        // setup() drives the activity through create, start and resume, so loading has already
        // begun on return.
        FolderViewActivity activity = Robolectric.buildActivity(FolderViewActivity.class, intent).setup().get();
        // Loading finishes off the calling thread, so this polls until the screen either gave up
        // and finished (missing or empty folder) or has at least one video; asserting earlier
        // would race the load.
        await(() -> activity.isFinishing() || activity.videos.size() > 0);
        // The short idle lets posted UI work, such as the list's first layout, run so
        // findViewByPosition returns real rows instead of null.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return activity;
    }

    static int iconOf(View row) {
        // Returns the resource id the row's "selected" image was inflated from, so a row can be
        // compared against R.drawable.select or R.drawable.unselect.
        return shadowOf(((ImageView) row.findViewById(R.id.selected)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each name becomes an installed package in the shadow package manager, which is all the share
     * path checks before choosing a target.
     */
    static void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    @Test
    public void listsVideosInNumberOrderAllSelectedAndTogglesSelection() throws Exception {
        // A leftover "Temp" folder with a file in it is expected to be deleted once the screen
        // opens, as the assertion after open shows.
        File temp = new File(Environment.getExternalStorageDirectory(), "Status Cutter/Temp");
        temp.mkdirs();
        new File(temp, "x.mp4").createNewFile();
        FolderViewActivity activity = open(folder.getPath());
        assertFalse(temp.exists());
        // The switch starts unchecked even though setUp created .nomedia, so checked means the
        // marker file is absent.
        assertFalse(activity.binding.noMediaSwitch.isChecked());
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = activity.binding.videoList.getLayoutManager().findViewByPosition(i);
            // Serial numbers are one-based, so row i shows i + 1.
            assertEquals(String.valueOf(i + 1), ((TextView) rows[i].findViewById(R.id.serial)).getText().toString());
            assertEquals(R.drawable.select, iconOf(rows[i]));
        }
        // The third item is 10.mp4, proving numeric rather than string ordering of the file names.
        assertEquals(folder.getPath() + "/10.mp4", activity.adapter.items.get(2).path);

        // Every row starts selected, so clicking all three deselects everything; with nothing
        // selected the share button is disabled and dimmed to half opacity.
        for (View row : rows) row.performClick();
        assertEquals(R.drawable.unselect, iconOf(rows[0]));
        assertFalse(activity.adapter.items.get(0).selected);
        assertFalse(activity.binding.shareButton.isEnabled());
        assertEquals(0.5f, activity.binding.shareButton.getAlpha(), 0);
        // Reselecting any single row is enough to enable the share button and restore full
        // opacity.
        rows[1].performClick();
        assertTrue(activity.binding.shareButton.isEnabled());
        assertEquals(1f, activity.binding.shareButton.getAlpha(), 0);
    }

    @Test
    public void sharesSelectedFilesPinnedToTheInstalledApp() throws Exception {
        // With only one of the two target packages installed, sharing goes straight to it and no
        // choice dialog is shown.
        install("com.whatsapp");
        FolderViewActivity activity = open(folder.getPath());
        // FileProvider keeps the storage root of an earlier test's application: drop it.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so reflection is the only way to reach it.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Deselecting row 0 (1.mp4) leaves 2.mp4 and 10.mp4, so the share carries two URIs in list
        // order.
        activity.binding.videoList.getLayoutManager().findViewByPosition(0).performClick();
        activity.binding.shareButton.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals("com.whatsapp", share.getPackage());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // The streams are content URIs from the app's FileProvider authority, not file URIs, so
        // the receiving app can read them.
        assertEquals("com.renlerel.videostatus.cutter.whatsapp.provider", uris.get(0).getAuthority());
        assertTrue(uris.get(0).getPath().endsWith("/2.mp4"));
        assertTrue(uris.get(1).getPath().endsWith("/10.mp4"));
    }

    @Test
    public void shareAsksWhichAppWhenBothAreInstalledAndReportsAFailedStart() throws Exception {
        // Installing both packages makes the share button ask which one to use, through a list
        // dialog.
        install("com.whatsapp", "com.whatsapp.w4b");
        FolderViewActivity activity = open(folder.getPath());
        activity.binding.shareButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // List item 1 maps to the second package; the started intent is pinned to it.
        shadowOf(dialog.getListView()).performItemClick(1);
        assertEquals("com.whatsapp.w4b", shadowOf(activity).getNextStartedActivity().getPackage());

        // From here on, startActivity throws when nothing resolves the intent, so picking item 0
        // fails to start and the screen reports it with a toast instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(dialog.getListView()).performItemClick(0);
        assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noMediaSwitchDeletesAndCreatesTheFile() throws Exception {
        FolderViewActivity activity = open(folder.getPath());
        File noMedia = new File(folder, ".nomedia");
        // Checking the switch deletes .nomedia and clears hasNoMediaFile; unchecking writes the
        // file back and sets the flag again, so the field always mirrors the file.
        activity.binding.noMediaSwitch.setChecked(true);
        assertFalse(noMedia.exists());
        assertFalse(activity.hasNoMediaFile);
        activity.binding.noMediaSwitch.setChecked(false);
        assertTrue(noMedia.exists());
        assertTrue(activity.hasNoMediaFile);
    }

    @Test
    public void missingOrEmptyFolderSaysSoAndCloses() throws Exception {
        // Appending "x" yields a path that does not exist; the screen finishes and shows "Folder
        // not found" and then "No Videos Found", the latter being the latest toast.
        FolderViewActivity missing = open(folder.getPath() + "x");
        assertTrue(missing.isFinishing());
        assertTrue(ShadowToast.showedToast("Folder not found"));
        assertEquals("No Videos Found", ShadowToast.getTextOfLatestToast());

        File empty = new File(folder.getParentFile(), "empty");
        empty.mkdirs();
        // An existing folder with no videos also ends the screen.
        assertTrue(open(empty.getPath()).isFinishing());
        // A path that exists but cannot be listed as a folder.
        assertTrue(open(new File(folder, "1.mp4").getPath()).isFinishing());
    }

    @Test
    public void ratingPromptFromTheFifthVisit() throws Exception {
        // The "apprater" preferences hold launch_count, raised on each open, and dontshowagain,
        // which turns the prompt off for good.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // Four opens raise the count to 4 without a prompt; the instanceof check is also false
        // when no dialog was shown at all.
        for (int i = 1; i <= 4; i++) open(folder.getPath());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(4, prefs.getLong("launch_count", 0));

        // The fifth open is the first to show "Rate Our App".
        open(folder.getPath());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate Our App", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The negative button resets launch_count to 0, so the cycle of five opens starts over.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getLong("launch_count", -1));

        // Setting the count to 4 makes the next open count as the fifth, bringing the prompt back
        // without four more opens.
        prefs.edit().putLong("launch_count", 4).commit();
        FolderViewActivity activity = open(folder.getPath());
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button opens the app's store listing through a market URI and sets
        // dontshowagain.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.renlerel.videostatus.cutter.whatsapp", store.getDataString());
        assertTrue(prefs.getBoolean("dontshowagain", false));

        // clear() also drops dontshowagain, so the prompt can appear again at count 4.
        prefs.edit().clear().putLong("launch_count", 4).commit();
        open(folder.getPath());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button sets dontshowagain as well.
        assertTrue(prefs.getBoolean("dontshowagain", false));
        // Once dontshowagain is set, opening the screen no longer changes launch_count.
        long count = prefs.getLong("launch_count", 0);
        open(folder.getPath());
        assertEquals(count, prefs.getLong("launch_count", 0));

        // With no app store the tap still closes the prompt and keeps the choice.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Same reset as above; only the missing store activity differs.
        prefs.edit().clear().putLong("launch_count", 4).commit();
        open(folder.getPath());
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog still closes even though starting the store failed.
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("dontshowagain", false));
    }
}
