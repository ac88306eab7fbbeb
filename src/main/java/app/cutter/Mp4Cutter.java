package app.cutter;

import android.util.Log;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.SchemeTypeBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.CencMp4TrackImplImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.googlecode.mp4parser.util.Path;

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
    public static double findSyncTime(Track track, double time, boolean round) {
        // Arrays.binarySearch needs track.getSyncSamples() sorted ascending. An empty array makes the final
        // return index -1 and throw.
        double[] syncTimes = new double[(track.getSyncSamples()).length];
        int sampleNumber = 0;
        double keyFrame = 0.0d;
        double timePosition = 0.0d;

        // Calculate the timestamp of each sync sample
        for (long v : track.getSampleDurations()) {
            // Sample numbers here are 1-based.
            sampleNumber++;
            if (Arrays.binarySearch(track.getSyncSamples(), sampleNumber) >= 0) {
                syncTimes[Arrays.binarySearch(track.getSyncSamples(), (long) sampleNumber)] = timePosition;
            }
            // Each value of track.getSampleDurations() divided by track.getTrackMetaData().getTimescale() gives seconds. Example: 1000 /
            // 30000 = 1/30 s per step.
            timePosition += ((double) v) / ((double) (track.getTrackMetaData().getTimescale()));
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
        // Past the last entry, rounding down returns the last time and rounding up the end of the
        // track, so the last part is not cut short. Example: a time of 5 gives 4, or the end.
        return round ? timePosition : syncTimes[syncTimes.length - 1];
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

        FileDataSourceImpl dataSource = new FileDataSourceImpl(inputFile.getAbsolutePath());
        IsoFile isoFile = new IsoFile(dataSource);
        Movie movie = new Movie();

        // Process each track
        Iterator it = isoFile.getMovieBox().getBoxes(TrackBox.class).iterator();
        while (it.hasNext()) {
            TrackBox trackBox = (TrackBox) it.next();

            // Check if the track is encrypted
            SchemeTypeBox scheme = (SchemeTypeBox) Path.getPath(trackBox, "mdia[0]/minf[0]/stbl[0]/stsd[0]/enc.[0]/sinf[0]/schm[0]");
            // Tracks using the "cenc" or "cbc1" scheme are wrapped in CencMp4TrackImplImpl; all others use
            // Mp4TrackImpl.
            if (scheme == null || !(scheme.getSchemeType().equals("cenc") || scheme.getSchemeType().equals("cbc1"))) {
                movie.addTrack(new Mp4TrackImpl(dataSource.toString() + "[" + trackBox.getTrackHeaderBox().getTrackId() + "]", trackBox));
            } else {
                movie.addTrack(new CencMp4TrackImplImpl(dataSource.toString() + "[" + trackBox.getTrackHeaderBox().getTrackId() + "]", trackBox));
            }
        }

        // Find the movie header box
        MovieHeaderBox movieBox = null;
        for (Box box : isoFile.getMovieBox().getBoxes()) {
            if (box instanceof MovieHeaderBox) {
                movieBox = (MovieHeaderBox) box;
                break;
            }
        }

        // Throws NullPointerException if no MovieHeaderBox exists.
        Objects.requireNonNull(movieBox);

        movie.setMatrix(movieBox.getMatrix());
        List<Track> movieTracks = movie.getTracks();
        movie.setTracks(new LinkedList<Track>());
        // Long division runs before the cast, so the start drops its sub-second part (2500 ms
        // becomes 2.0 s) and can only move earlier. The end keeps it, so 2900 ms stays 2.9 s.
        double startSeconds = (double) (startMs / 1000);
        double endSeconds = endMs / 1000.0;
        double currentTime = startSeconds;
        double maxTime = endSeconds;
        // Only one track with a non-empty getSyncSamples() array may adjust the times; a second one throws.
        boolean timesAdjusted = false;

        // Adjust times to the nearest sync sample
        for (Track track : movieTracks) {
            long[] syncSamples = track.getSyncSamples();
            if (syncSamples != null && syncSamples.length > 0) {
                if (timesAdjusted) {
                    throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
                }
                // The start is moved down and the end moved up, so the cut covers at least the
                // requested range.
                currentTime = findSyncTime(track, currentTime, false);
                maxTime = findSyncTime(track, maxTime, true);
                timesAdjusted = true;
            }
        }

        // Cut each track
        for (Track track : movieTracks) {
            long currentSample = 0;
            double timePosition = 0.0d;
            double lastTimePosition = -1.0d;
            long startSample = -1;
            long maxSample = -1;

            for (long v : track.getSampleDurations()) {
                // startSample becomes the 0-based index of the last sample starting at or before
                // currentTime. Example: at 1/30 s per sample and currentTime 2.0, that is 60.
                if (timePosition > lastTimePosition && timePosition <= currentTime) {
                    startSample = currentSample;
                }
                if (timePosition > lastTimePosition && timePosition <= maxTime) {
                    maxSample = currentSample;
                }
                double delta = v;
                double timeScale = track.getTrackMetaData().getTimescale();
                currentSample++;
                lastTimePosition = timePosition;
                timePosition = timePosition + (delta / timeScale);
            }

            // Append the cropped track
            movie.addTrack(new AppendTrack(new CroppedTrack(track, startSample, maxSample)));
        }

        // Write the output file
        outputFile.getParentFile().mkdirs();
        // mkdirs runs again in case the directory vanished between the two calls.
        if (!outputFile.exists()) {
            outputFile.createNewFile();
        }

        Container outputMp4 = new DefaultMp4Builder().build(movie);
        FileOutputStream outputStream = new FileOutputStream(outputFile);
        FileChannel fileChannel = outputStream.getChannel();
        try {
            outputMp4.writeContainer(fileChannel);
        } finally {
            fileChannel.close();
            outputStream.close();
        }
    }
}
