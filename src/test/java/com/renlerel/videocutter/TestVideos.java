/*
 * Makes short test clips by running the machine's ffmpeg on a lavfi test pattern and a 440 Hz sine
 * tone. It encodes H.264 and AAC into clip.mp4 in a new temporary directory, and throws instead of
 * returning the file when ffmpeg exits nonzero.
 */
package com.renlerel.videocutter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Test videos made with the machine's ffmpeg: 320x240 at 25 fps with a sine audio track. */
public class TestVideos {
    /** videoOptions go to the video encoder, e.g. to place key frames. */
    public static File make(int seconds, String... videoOptions) throws Exception {
        File file = new File(Files.createTempDirectory("video").toFile(), "clip.mp4");
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-loglevel", "error", "-y",
                "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100", "-t", String.valueOf(seconds),
                "-c:v", "libx264", "-pix_fmt", "yuv420p"));
        // Caller options sit after the video codec settings and before the audio codec and output
        // path, so ffmpeg reads them as output options.
        command.addAll(List.of(videoOptions));
        command.addAll(List.of("-c:a", "aac", "-shortest", file.getAbsolutePath()));
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("ffmpeg failed");
        return file;
    }
}
