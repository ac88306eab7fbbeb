/*
 * Robolectric checks of MainActivity cover each way a video reaches the cutter: picking it through
 * a chooser, receiving a share, and document URIs from storage providers. setUp makes a test video
 * and reads its true duration and widest track straight from the MP4 boxes. deviceReads hands
 * those numbers to the shadow metadata retriever for a given URI, because Robolectric decodes no
 * media. assertOpensCutter checks the extras sent to CutterSettingsActivity. Further tests cover
 * the saved-videos button, storage-permission request codes and their replay, the refusal dialog,
 * and the banner ad.
 */
package com.renlerel.videocutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The main screen: pick or receive a video, saved videos, storage permission, banner. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept in this order because one test compares it element by element with the permissions the
     * screen requests.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * The test application, used for the package manager, system services and metadata
     * registration.
     */
    Context context = RuntimeEnvironment.getApplication();
    File video;
    /**
     * Real duration of the test video in milliseconds, read in setUp and fed to the shadow
     * retriever by deviceReads.
     */
    long durationMs;
    /**
     * Widest track width of the test video; it sizes the fake frame that deviceReads registers.
     */
    int width;

    /** The device's media store, as far as the app asks it: the file path of each row. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; a test sets it before
         * registering the provider.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection and sort are ignored: any query returns one row whose DATA
            // column is the configured path, which is how the app turns a content URI into a file
            // path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Files.FileColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Reports video/mp4 for every URI, so shared content URIs pass the screen's type check.
         */
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        video = TestVideos.make(20);
        // try-with-resources closes the IsoFile, which keeps the video file open while it is
        // parsed.
        try (IsoFile iso = new IsoFile(video.getAbsolutePath())) {
            MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
            // Duration is stored in timescale units; multiplying before dividing keeps millisecond
            // precision, e.g. 600000 units at timescale 30000 gives 600000 * 1000 / 30000 = 20000
            // ms.
            durationMs = header.getDuration() * 1000 / header.getTimescale();
            for (TrackBox track : iso.getMovieBox().getBoxes(TrackBox.class)) {
                // Only tracks with a picture report a width, so taking the maximum picks the video
                // track's width.
                width = Math.max(width, (int) track.getTrackHeaderBox().getWidth());
            }
        }
    }

    /** The host's part: the device reads this metadata from the file behind the URI. */
    void deviceReads(Uri uri) {
        // Metadata is keyed by the URI's data source and must be registered before the screen
        // opens the URI, or it reads no duration.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, uri),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        // Registers one frame at time 1 for the URI, sized from the video's width with a height of
        // 240.
        ShadowMediaMetadataRetriever.addFrame(context, uri, 1, Bitmap.createBitmap(width, 240, Bitmap.Config.ARGB_8888));
    }

    void grant() {
        // Grants both storage permissions app-wide, so the screen runs each action at once instead
        // of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    void assertOpensCutter(Activity activity) {
        // Returns the next activity the screen started, which must be the cutter.
        Intent cutter = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutterSettingsActivity.class.getName(), cutter.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), cutter.getStringExtra("filePath"));
        // Allows 100 ms of slack because the container's duration may not be exactly 20 seconds.
        assertEquals(20000, cutter.getLongExtra("time", 0), 100);
        assertEquals(320, cutter.getIntExtra("width", 0));
    }

    MainActivity share(Uri uri, String type) {
        // Builds the ACTION_SEND intent a sharing app would send; setup() runs onCreate, where the
        // share is handled straight away.
        Intent send = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri);
        return Robolectric.buildActivity(MainActivity.class, send).setup().get();
    }

    @Test
    public void selectVideoOpensCutter() {
        grant();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.binding.selectVideoButton.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 10 is the one the screen expects in onActivityResult for a picked video, as
        // pick() also uses.
        assertEquals(10, chooser.requestCode);
        // The chooser wraps the real GET_CONTENT intent in EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());

        Uri uri = Uri.fromFile(video);
        deviceReads(uri);
        // receiveResult delivers the picked URI to onActivityResult as the system would.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertOpensCutter(activity);
    }

    @Test
    public void sharedVideoOpensCutterThroughMediaStore() {
        grant();
        MediaProvider.path = video.getAbsolutePath();
        // Registers the provider under the authority used in the URI below, so the screen's query
        // reaches it.
        Robolectric.setupContentProvider(MediaProvider.class, "media.test");
        // The provider ignores the path, so the id in the URI does not matter.
        Uri uri = Uri.parse("content://media.test/video/7");
        deviceReads(uri);
        assertOpensCutter(share(uri, "video/mp4"));
    }

    /** Picks the URI from the chooser. */
    MainActivity pick(Uri uri) {
        // Calls onActivityResult directly with code 10, skipping the chooser round trip.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(uri));
        return activity;
    }

    @Test
    public void documentsOnAnotherVolumeOrWithoutAPathDoNotBreakThePick() {
        grant();
        // Both authorities are registered as document providers, so the URIs built below are
        // recognized as document URIs.
        for (String authority : new String[]{"com.android.externalstorage.documents", "com.android.providers.downloads.documents"}) {
            ResolveInfo provider = new ResolveInfo();
            provider.providerInfo = new ProviderInfo();
            provider.providerInfo.authority = authority;
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        }
        // The document id "volume:relative path" on a volume other than the primary one must map
        // to /storage/<volume>/<path>.
        Uri card = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "1234-ABCD:Movies/clip.mp4");
        deviceReads(card);
        assertEquals("/storage/1234-ABCD/Movies/clip.mp4", shadowOf(pick(card)).getNextStartedActivity().getStringExtra("filePath"));

        // A downloads document id like "msf:42" yields no file path, so no cutter is started and
        // nothing throws.
        Uri download = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "msf:42");
        deviceReads(download);
        assertNull(shadowOf(pick(download)).getNextStartedActivity());
    }

    @Test
    public void videoWithoutDurationOrFrameOpensCutterWithItsDefaults() {
        grant();
        // No deviceReads here, so the retriever has no duration and no frame; the cutter still
        // opens, with time 0 and width 500.
        Intent cutter = shadowOf(pick(Uri.fromFile(video))).getNextStartedActivity();
        assertEquals(video.getAbsolutePath(), cutter.getStringExtra("filePath"));
        assertEquals(0, cutter.getLongExtra("time", -1));
        assertEquals(500, cutter.getIntExtra("width", 0));
    }

    @Test
    public void shareOfAnotherTypeIsRefused() {
        grant();
        // Only video types are accepted; an image share shows a toast and starts nothing.
        MainActivity activity = share(Uri.fromFile(video), "image/png");
        assertEquals("File Type not supported", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedVideosOpensSavedFolders() {
        grant();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.binding.savedVideosButton.performClick();
        assertEquals(SavedFolderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionIsAskedWithEachActionsCodeAndAGrantReplaysIt() {
        // Without a grant each action asks for storage with its own request code: 1 for select, 2
        // for saved videos, 3 for a received share.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.binding.selectVideoButton.performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.binding.savedVideosButton.performClick();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        grant();
        // A granted result replays the action tied to the request code, here code 2, which opens
        // the saved folders.
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{0, 0});
        assertEquals(SavedFolderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Denying again makes the shared video ask at launch with code 3; the grant then replays
        // the share and opens the cutter.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        Uri uri = Uri.fromFile(video);
        MainActivity shared = share(uri, "video/mp4");
        assertEquals(3, shadowOf(shared).getLastRequestedPermission().requestCode);
        grant();
        deviceReads(uri);
        shared.onRequestPermissionsResult(3, STORAGE, new int[]{0, 0});
        assertOpensCutter(shared);
    }

    @Test
    public void refusalShowsDialogThatAsksAgainOrGivesUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // -1 is PackageManager.PERMISSION_DENIED, so the refusal dialog appears.
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{-1, -1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button asks again with the same request code as the refused action.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Video will not be uploaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerLandsInContainerOrHidesItWhenLoadFails() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the ad load callbacks, so the banner view is in the container before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.binding.adContainer.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, activity.binding.bannerContainer.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the banner load fail; the screen then leaves the container
        // empty and hides the banner area.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, offline.binding.adContainer.getChildCount());
        assertEquals(View.GONE, offline.binding.bannerContainer.getVisibility());
    }
}
