// Stand-in for mobile-ffmpeg's Config, which is not served here: runs the machine's ffmpeg
// (Debian's package) with the given arguments and keeps what it printed.
package com.arthenica.mobileffmpeg;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Config {
    private static String lastCommandOutput;

    /** Returns ffmpeg's exit code, or 1 when it could not be run. */
    public static int nativeFFmpegExecute(String[] arguments) {
        List<String> command = new ArrayList<>();
        // Starts an external ffmpeg process in this stub; mobile-ffmpeg runs its bundled ffmpeg
        // natively inside the app's process.
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(output);
            }
            int rc = process.waitFor();
            lastCommandOutput = output.toString();
            return rc;
        } catch (Exception e) {
            lastCommandOutput = String.valueOf(e);
            return 1;
        }
    }

    public static String getNativeLastCommandOutput() {
        return lastCommandOutput;
    }
}
