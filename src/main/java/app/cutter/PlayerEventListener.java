package app.cutter;

import android.util.Log;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.renlerel.videocutter.CutterSettingsActivity;

/**
 * Player event listener for the video cutter activity.
 * Handles playback state changes and errors.
 */
public class PlayerEventListener implements Player.Listener {
    public final CutterSettingsActivity activity;

    public PlayerEventListener(CutterSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        // The screen stays on only while playWhenReady is true and state is neither idle nor ended.
        if (state == Player.STATE_IDLE || state == Player.STATE_ENDED || !playWhenReady) {
            activity.binding.playerView.setKeepScreenOn(false);
        } else {
            activity.binding.playerView.setKeepScreenOn(true);
        }

        // The ended state also runs the two player calls below, after the screen flag has already
        // been cleared.
        if (state == Player.STATE_ENDED) {
            activity.player.seekTo(0, 0L);
            activity.player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Errors are only logged; playback state is not touched.
        Log.d("play", "1player error=" + error);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }
}
