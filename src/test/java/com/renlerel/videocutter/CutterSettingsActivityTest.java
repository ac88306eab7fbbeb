/*
 * Drives CutterSettingsActivity end to end under Robolectric on a generated 70-second video,
 * opening it through an intent that carries the file path, a length in ms and a target width.
 * Helpers idle the main looper until playback is ready or the activity finishes, send touches
 * along the range bar, and read an MP4's length from its movie header. The tests follow preview
 * and part counting, a fast cut whose parts widen to key frames, and a re-encoding cut scaled to
 * the width, each ending with the parts folder opened in FolderViewActivity, plus the failure,
 * no-player and empty-range paths.
 */
package com.renlerel.videocutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.cutter.FfmpegTrimmer;
import app.cutter.Mp4Cutter;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.google.android.exoplayer2.Player;
import com.renlerel.videostatus.cutter.whatsapp.R;

import it.sephiroth.android.library.rangeseekbar.RangeSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The cutter screen: preview, range, part length, and cutting in both modes. */
@RunWith(RobolectricTestRunner.class)
public class CutterSettingsActivityTest {
    File video;

    @Before
    public void setUp() throws Exception {
        // The grant comes first; the no-player test below revokes it, and the activity then runs
        // without a player.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        video = TestVideos.make(70);
    }

    /**
     * The time extra is the length in ms that the screen uses for counts and the range, so the
     * zero-time test gets 0 parts from the same 70 s file.
     */
    ActivityController<CutterSettingsActivity> open(String path, long time) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutterSettingsActivity.class)
                .putExtra("filePath", path).putExtra("time", time).putExtra("width", 160);
        return Robolectric.buildActivity(CutterSettingsActivity.class, intent).setup();
    }

    /** Idles the main looper until the player is ready or the activity finishes. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 1200 rounds with a 50 ms sleep, about a minute of real time, so work running
        // outside the looper can progress between idles.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static double seconds(File mp4) throws Exception {
        try (IsoFile iso = new IsoFile(mp4.getAbsolutePath())) {
            MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
            // Duration divided by timescale gives seconds; for example, 60000 units at a timescale
            // of 1000 is 60.0.
            return header.getDuration() / (double) header.getTimescale();
        }
    }

    File partsFolder(CutterSettingsActivity activity) {
        // Finishing a cut starts FolderViewActivity with the parts folder's path in the folder
        // extra; this reads and checks that intent.
        Intent folder = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderViewActivity.class.getName(), folder.getComponent().getClassName());
        return new File(folder.getStringExtra("folder"));
    }

    @Test
    public void previewRangeAndPartCount() throws Exception {
        CutterSettingsActivity activity = open(video.getAbsolutePath(), 70000).get();
        await(() -> activity.player.getPlaybackState() == Player.STATE_READY);
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(70000, activity.player.getDuration(), 100);
        // 70 s at the default part length gives 5 parts; after sec30 it is 3, because 70 / 30
        // rounds up.
        assertEquals("5", activity.binding.partsCountText.getText().toString());
        activity.binding.durationGroup.check(R.id.sec30);
        assertEquals("3", activity.binding.partsCountText.getText().toString());

        activity.binding.cutTypeGroup.check(R.id.range);
        assertEquals(View.VISIBLE, activity.binding.rangeLayout.getVisibility());
        assertEquals("00:00:00", activity.binding.startTimeText.getText().toString());
        assertEquals("00:01:10", activity.binding.endTimeText.getText().toString());
        RangeSeekBar bar = activity.binding.rangeSeekBar;
        // The bar's max is the length in whole seconds, 70 for 70000 ms.
        assertEquals(70, bar.getMax());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        // Drag the end thumb to the middle of the bar: the range becomes 0 to 35 s.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth());
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        assertEquals(35000, activity.endMs);
        assertEquals("00:00:35", activity.binding.endTimeText.getText().toString());
        // 35 s at the 30 s length picked above is 2 parts, already counted during the drag.
        assertEquals("2", activity.binding.partsCountText.getText().toString());
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        // After release the player is prepared for the chosen range only, so its duration becomes
        // about 35000 ms.
        await(() -> activity.player.getPlaybackState() == Player.STATE_READY
                && Math.abs(activity.player.getDuration() - 35000) < 100);

        activity.binding.cutTypeGroup.check(R.id.full);
        assertEquals(View.GONE, activity.binding.rangeLayout.getVisibility());
        assertEquals(70000, activity.endMs);
    }

    @Test
    public void fastCutWritesPartsAndOpensFolder() throws Exception {
        CutterSettingsActivity activity = open(video.getAbsolutePath(), 70000).get();
        activity.binding.cutButton.performClick();
        // The activity finishes itself after opening the folder, so isFinishing marks the end of
        // the cut.
        await(activity::isFinishing);

        assertEquals("Processing part 5", shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        File folder = partsFolder(activity);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Status Cutter/clip"), folder);
        String[] names = folder.list();
        Arrays.sort(names);
        assertEquals("[.nomedia, 1.mp4, 2.mp4, 3.mp4, 4.mp4, 5.mp4]", Arrays.toString(names));
        assertEquals(0, new File(folder, ".nomedia").length());
        // Key frames every 10 s: each part widens to them, and the last runs to the end.
        double[] expected = {20, 30, 20, 30, 10};
        for (int i = 1; i <= 5; i++) {
            assertEquals("part " + i, expected[i - 1], seconds(new File(folder, i + ".mp4")), 0.1);
        }

        // A second cut of the same file does not reuse clip; its folder gets digits appended and
        // again holds .nomedia and five parts.
        CutterSettingsActivity again = open(video.getAbsolutePath(), 70000).get();
        again.binding.cutButton.performClick();
        await(again::isFinishing);
        File second = partsFolder(again);
        assertTrue(second.getName().matches("clip\\d+"));
        assertEquals(6, second.list().length);
    }

    @Test
    public void reencodingCutScalesPartsToWidth() throws Exception {
        CutterSettingsActivity activity = open(video.getAbsolutePath(), 70000).get();
        activity.binding.durationGroup.check(R.id.sec30);
        // Re-encoding cuts at exactly 30 s rather than at key frames, so the parts are 30, 30 and
        // the 10 s remainder.
        activity.binding.modeGroup.check(R.id.reencode);
        activity.binding.cutButton.performClick();
        await(activity::isFinishing);

        File folder = partsFolder(activity);
        double[] expected = {30, 30, 10};
        for (int i = 1; i <= 3; i++) {
            File part = new File(folder, i + ".mp4");
            assertEquals("part " + i, expected[i - 1], seconds(part), 0.2);
            try (IsoFile iso = new IsoFile(part.getAbsolutePath())) {
                boolean scaled = false;
                for (TrackBox track : iso.getMovieBox().getBoxes(TrackBox.class)) {
                    // At least one track's header width equals the 160 passed as the width extra.
                    scaled |= track.getTrackHeaderBox().getWidth() == 160;
                }
                assertTrue(scaled);
            }
        }
        assertFalse(new File(folder, "4.mp4").exists());
    }

    @Test
    public void failingFfmpegRunStopsTheCut() throws Exception {
        File unreadable = new File(video.getParentFile(), "broken.mp4");
        // Three bytes that no MP4 reader accepts, so the re-encoding run fails.
        java.nio.file.Files.write(unreadable.toPath(), new byte[]{1, 2, 3});
        CutterSettingsActivity activity = open(unreadable.getAbsolutePath(), 20000).get();
        activity.binding.modeGroup.check(R.id.reencode);
        activity.binding.cutButton.performClick();
        // The failure shows a toast; no folder is opened and the screen stays open for another
        // try.
        await(() -> "Some error occurred".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedRunLogsALongOutputLineWhole() throws Exception {
        // A 5000-character path makes the failure output one very long line, which must be logged
        // whole under the mobile-ffmpeg tag.
        String missing = "/missing/" + "a".repeat(5000) + ".mp4";
        boolean[] trimmed = {true};
        // trimAndScale blocks, so it runs on a daemon thread and join's timeout turns a hang into
        // a failed assertion instead of a stalled run.
        Thread run = new Thread(() -> trimmed[0] = new FfmpegTrimmer().trimAndScale(missing, 0, 15000, video.getParent() + "/1.mp4", 160));
        run.setDaemon(true);
        run.start();
        run.join(60000);
        assertFalse("still logging", run.isAlive());
        assertFalse(trimmed[0]);
        StringBuilder logged = new StringBuilder();
        // Messages are joined before searching, so the path may span several log entries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mobile-ffmpeg")) logged.append(item.msg);
        assertTrue(logged.toString().contains(missing));
    }

    @Test
    public void fastCutEndsAtOrAfterASubSecondEnd() throws Exception {
        // A 5 s clip with one forced key frame at 2.5 s, a very long GOP and scene-cut detection
        // off, so no other key frame falls inside.
        File keyed = TestVideos.make(5, "-force_key_frames", "2.5", "-g", "1000", "-sc_threshold", "0");
        File part = new File(keyed.getParent(), "1.mp4");
        // An end of 2.9 s falls between key frames; the part must still reach 2.9 s instead of
        // stopping at 2.5.
        Mp4Cutter.cutMp4(keyed, part.getPath(), 0, 2900, null);
        assertTrue(seconds(part) >= 2.9);
    }

    @Test
    public void withoutPlayerTheRangeFullAndCutStillWork() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CutterSettingsActivity activity = open(video.getAbsolutePath(), 70000).get();
        assertNull(activity.player);
        activity.binding.cutTypeGroup.check(R.id.range);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        RangeSeekBar bar = activity.binding.rangeSeekBar;
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth());
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        // The range still works without a player: 0 to 35 s at the default part length gives 3
        // parts.
        assertEquals("3", activity.binding.partsCountText.getText().toString());
        activity.binding.cutTypeGroup.check(R.id.full);
        assertEquals("5", activity.binding.partsCountText.getText().toString());

        activity.binding.cutButton.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        await(activity::isFinishing);
    }

    @Test
    public void zeroLengthRangeWritesNothingButOpensFolder() throws Exception {
        // A time extra of 0 makes the range empty, so the count is 0 even though the file lasts 70
        // s.
        CutterSettingsActivity activity = open(video.getAbsolutePath(), 0).get();
        assertEquals("0", activity.binding.partsCountText.getText().toString());
        activity.binding.cutButton.performClick();
        await(activity::isFinishing);
        assertEquals("[.nomedia]", Arrays.toString(partsFolder(activity).list()));
    }

    @Test
    public void pauseAndLeaveStopThePlayer() {
        ActivityController<CutterSettingsActivity> controller = open(video.getAbsolutePath(), 70000);
        CutterSettingsActivity activity = controller.get();
        controller.pause();
        assertFalse(activity.player.getPlayWhenReady());
        assertEquals(0f, activity.player.getVolume(), 0);
        controller.resume();
        assertEquals(1f, activity.player.getVolume(), 0);
        // Going on through stop and destroy leaves the player IDLE, the state ExoPlayer reports
        // after stop or release.
        controller.pause().stop().destroy();
        assertEquals(Player.STATE_IDLE, activity.player.getPlaybackState());
    }
}
