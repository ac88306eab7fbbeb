package app.cutter;

import android.util.Log;

import c.d.a.g.f0;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * MP4 cutting utility that uses isoparser to cut video files
 * without re-encoding.
 */
public class Mp4Cutter {
    public static final String TAG = "c0";

    /**
     * Find the sync sample (I-frame) that is closest to the requested time.
     *
     * @param track the track with sync samples
     * @param time  the target time in seconds
     * @param round If true, round up to the next keyframe; if false, round down
     * @return the adjusted sync sample time
     */
    public static double findSyncTime(c.f.a.h.g_2 track, double time, boolean round) {
        // Arrays.binarySearch needs track.B() sorted ascending. An empty array makes the final
        // return index -1 and throw.
        double[] syncTimes = new double[(track.B()).length];
        int sampleNumber = 0;
        double keyFrame = 0.0d;
        double timePosition = 0.0d;

        // Calculate the timestamp of each sync sample
        for (long v : track.K()) {
            // Sample numbers here are 1-based.
            sampleNumber++;
            if (Arrays.binarySearch(track.B(), sampleNumber) >= 0) {
                syncTimes[Arrays.binarySearch(track.B(), (long) sampleNumber)] = timePosition;
            }
            // Each value of track.K() divided by track.u().c_4 gives seconds. Example: 1000 /
            // 30000 = 1/30 s per step.
            timePosition += ((double) v) / ((double) (track.u().c_4));
        }

        // Find the nearest keyframe
        for (double timestamp : syncTimes) {
            // With times [0, 2, 4]: a time of 3 gives 2 when rounding down and 4 when rounding up.
            // A time of 2 gives 2 or 4.
            if (timestamp > time) {
                if (round) {
                    return timestamp;
                } else {
                    return keyFrame;
                }
            }
            keyFrame = timestamp;
        }
        // Past the last entry, both directions return the last time. Example: a time of 5 gives 4.
        return syncTimes[syncTimes.length - 1];
    }

    /**
     * Cut an MP4 file without re-encoding.
     *
     * @param inputFile  input MP4 file
     * @param outputPath output MP4 file path
     * @param startMs    start time in milliseconds
     * @param endMs      end time in milliseconds
     * @param trimmer    trim callback, not used here
     * @throws IOException if file operations fail
     */
    public static void cutMp4(File inputFile, String outputPath, long startMs, long endMs, TrimCallback trimmer) throws IOException {
        File outputFile = new File(outputPath);
        // outputPath must have a parent directory, or getParentFile returns null and this throws.
        outputFile.getParentFile().mkdirs();
        Log.d(TAG, "Generated file path " + outputPath);

        c.f.a.f_2 dataSource = new c.f.a.f_2(inputFile.getAbsolutePath());
        c.d.a.d_2 isoFile = new c.d.a.d_2(dataSource);
        c.f.a.h.d_2 movie = new c.f.a.h.d_2();

        // Process each track
        Iterator it = isoFile.Q().h(f0.class).iterator();
        while (it.hasNext()) {
            f0 rateBox = (f0) it.next();

            // Check if the track is encrypted
            c.d.a.g.y scheme = (c.d.a.g.y) c.f.a.j.f_2.a(rateBox, "mdia[0]/minf[0]/stbl[0]/stsd[0]/enc.[0]/sinf[0]/schm[0]");
            // Tracks using the "cenc" or "cbc1" scheme are wrapped in c.f.a.h.b_2; all others use
            // c.f.a.h.e_2.
            if (scheme == null || !(scheme.p().equals("cenc") || scheme.p().equals("cbc1"))) {
                movie.a(new c.f.a.h.e_2(dataSource.c_4 + "[" + rateBox.T().p() + "]", rateBox));
            } else {
                movie.a(new c.f.a.h.b_2(dataSource.c_4 + "[" + rateBox.T().p() + "]", rateBox));
            }
        }

        // Find the movie header box
        c.d.a.g.r movieBox = null;
        for (c.d.a.g.b_2 box : isoFile.Q().r()) {
            if (box instanceof c.d.a.g.r) {
                movieBox = (c.d.a.g.r) box;
                break;
            }
        }

        // Throws NullPointerException if no c.d.a.g.r box exists.
        Objects.requireNonNull(movieBox);
        g.a.a.a.a_2 tracePoint = g.a.a.b.a.b_2.b(c.d.a.g.r.G, movieBox, movieBox);
        c.f.a.g_2.a().b(tracePoint);

        movie.a = movieBox.r;
        List<c.f.a.h.g_2> movieTracks = movie.b;
        movie.b = new LinkedList();
        // Long division runs before the cast, so sub-second parts are dropped. Example: 2500 ms
        // becomes 2.0 s.
        double startSeconds = (double) (startMs / 1000);
        double endSeconds = (double) (endMs / 1000);
        double currentTime = startSeconds;
        double maxTime = endSeconds;
        // Only one track with a non-empty B() array may adjust the times; a second one throws.
        boolean isFirstTrack = false;

        // Adjust times to the nearest sync sample
        for (c.f.a.h.g_2 track : movieTracks) {
            long[] syncSamples = track.B();
            if (syncSamples != null && syncSamples.length > 0) {
                if (isFirstTrack) {
                    throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
                }
                // The start is moved down and the end moved up, so the cut covers at least the
                // requested range.
                currentTime = findSyncTime(track, currentTime, false);
                maxTime = findSyncTime(track, maxTime, true);
                isFirstTrack = true;
            }
        }

        // Cut each track
        for (c.f.a.h.g_2 track : movieTracks) {
            long currentSample = 0;
            double timePosition = 0.0d;
            double lastTimePosition = -1.0d;
            long startSample = -1;
            long maxSample = -1;

            for (long v : track.K()) {
                // startSample becomes the 0-based index of the last sample starting at or before
                // currentTime. Example: at 1/30 s per sample and currentTime 2.0, that is 60.
                if (timePosition > lastTimePosition && timePosition <= currentTime) {
                    startSample = currentSample;
                }
                if (timePosition > lastTimePosition && timePosition <= maxTime) {
                    maxSample = currentSample;
                }
                double delta = (double) v;
                double timeScale = (double) track.u().c_4;
                Double.isNaN(delta);
                Double.isNaN(timeScale);
                Double.isNaN(delta);
                Double.isNaN(timeScale);
                Double.isNaN(delta);
                Double.isNaN(timeScale);
                currentSample++;
                lastTimePosition = timePosition;
                timePosition = timePosition + (delta / timeScale);
            }

            // Append the cropped track
            movie.a(new c.f.a.h.k.a_2(new c.f.a.h.k.c_2(track, startSample, maxSample)));
        }

        // Write the output file
        outputFile.getParentFile().mkdirs();
        // mkdirs runs again in case the directory vanished between the two calls.
        if (!outputFile.exists()) {
            outputFile.createNewFile();
        }

        c.d.a.g.e_2 outputMp4 = new c.f.a.h.i.d_2().a(movie);
        FileOutputStream outputStream = new FileOutputStream(outputFile);
        FileChannel fileChannel = outputStream.getChannel();
        ((c.f.a.d_2) outputMp4).O(fileChannel);
        fileChannel.close();
        outputStream.close();
    }
}
