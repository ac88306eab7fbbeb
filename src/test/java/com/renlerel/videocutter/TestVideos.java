package com.renlerel.videocutter;

import java.io.File;
import java.nio.file.Files;

/** Test videos made with the machine's ffmpeg: 320x240 at 25 fps with a sine audio track. */
public class TestVideos {
    public static File make(int seconds) throws Exception {
        File file = new File(Files.createTempDirectory("video").toFile(), "clip.mp4");
        Process p = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y",
                "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100", "-t", String.valueOf(seconds),
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", file.getAbsolutePath())
                .inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("ffmpeg failed");
        return file;
    }
}
