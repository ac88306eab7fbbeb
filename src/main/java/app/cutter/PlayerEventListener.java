package app.cutter;

import android.util.Log;

import com.renlerel.videocutter.CutterSettingsActivity;

/**
 * Player event listener for the video cutter activity.
 * Handles playback state changes and errors.
 */
public class PlayerEventListener implements c.e.b.b.e_2.a_2 {
    public final CutterSettingsActivity activity;

    public PlayerEventListener(CutterSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(boolean playWhenReady, int state) {
        // The screen stays on only while playWhenReady is true and state is neither 1 nor 4.
        if (state == 1 || state == 4 || !playWhenReady) {
            activity.binding.playerView.setKeepScreenOn(false);
        } else {
            activity.binding.playerView.setKeepScreenOn(true);
        }

        // State 4 also runs the two player calls below, after the screen flag has already been
        // cleared.
        if (state == 4) {
            activity.player.a.e(0, 0L);
            activity.player.b(false);
        }
    }

    @Override
    public void c(boolean isPlaying) {
    }

    @Override
    public void d(c.e.b.b.d_2 error) {
        // Errors are only logged; playback state is not touched.
        Log.d("play", "1player error=" + error);
    }

    @Override
    public void f() {
    }

    @Override
    public void g(c.e.b.b.x.m trackGroup, c.e.b.b.z.g_2 trackSelection) {
    }

    @Override
    public void h(c.e.b.b.q timeline, Object manifest) {
    }
}
