/*
 * Runs one blocking mobile-ffmpeg command that cuts a clip from input, re-encodes it to output and
 * reports success as a boolean. Start and duration are passed as whole seconds. The frame is
 * scaled to the given width with the height kept in proportion, and output is written at 15 fps
 * with MPEG-4 video and 2-channel audio at 22050 Hz. Return code 0 gives true and every other code
 * gives false. Codes other than 0 and 255 also dump the last command output to the log.
 */
package app.cutter;

import android.util.Log;

import com.arthenica.mobileffmpeg.Config;

/**
 * Trims and rescales a video with FFmpeg.
 */
public class FfmpegTrimmer {
    /**
     * Both times are in milliseconds, and -ss is placed before -i, so ffmpeg seeks in the input
     * rather than the output.
     */
    public boolean trimAndScale(String input, long startMs, long endMs, String output, int widthPx) {
        // Integer division drops the sub-second part, so 1999 ms gives 0.
        String ss = startMs / 1000 + "";
        // Example: start 2500 and end 10000 give -ss 2 and -t 7.
        String t = (endMs - startMs) / 1000 + "";
        // -y overwrites an existing output file without asking.
        int rc = Config.nativeFFmpegExecute(new String[]{
        "-ss",
            ss,
            "-y",
            "-i",
            input,
            "-t",
            t,
            "-vf",
            "scale=" + widthPx + ":-1",
            "-r",
            "15",
            "-vcodec",
            "mpeg4",
            "-ac",
            "2",
            "-ar",
            "22050",
            output
            
        });
        if (rc == 0) {
            Log.i("mobile-ffmpeg", "Command execution completed successfully.");
            return true;
            
        } else if (rc == 255) {
            Log.i("mobile-ffmpeg", "Command execution cancelled by user.");
            return false;
            
        } else {
            Log.i("mobile-ffmpeg", String.format("Command execution failed with rc=%d and the output below.", rc));
            //Print command output in chunks of at most 4000 characters
            String lastCommandOutput = Config.getNativeLastCommandOutput();
            if(lastCommandOutput != null) {
                lastCommandOutput = lastCommandOutput.replace('\r', '\n');
            } else {
                // With no captured output there is nothing to print, so the failure returns at
                // once.
                return false;
            }
            do {
                // Each Log.println call carries at most 4000 characters, cut at the last newline
                // when there is one. The rest starts after that newline.
                if(lastCommandOutput.length() > 4000) {
                    String substr = lastCommandOutput.substring(0, 4000);
                    int index = substr.lastIndexOf('\n');
                    if(index < 0) {
                        Log.println(Log.INFO, "mobile-ffmpeg", substr);
                        lastCommandOutput = lastCommandOutput.substring(4000);
                    } else {
                        Log.println(Log.INFO, "mobile-ffmpeg", substr.substring(0, index));
                        lastCommandOutput = lastCommandOutput.substring(index + 1);
                    }
                } else {
                    Log.println(Log.INFO, "mobile-ffmpeg", lastCommandOutput);
                    lastCommandOutput = "";
                }
            }while(lastCommandOutput.length() > 0);
            return false;
        }
        
    }
}
