/*
 * Sets the owning trim task's progress dialog text to the current part number when run. Only
 * partNumbers[0] is read. A null dialog is skipped, and any exception, such as one from an empty
 * array, is printed and swallowed.
 */
package app.cutter;

import android.app.ProgressDialog;

import com.renlerel.videocutter.CutterSettingsActivity;

/**
 * Task that shows the processing progress message with the part number.
 */
public class ProcessingMessageTask implements Runnable {
    public final CutterSettingsActivity.TrimTask owner;
    public final Integer[] partNumbers;

    public ProcessingMessageTask(CutterSettingsActivity.TrimTask owner, Integer[] partNumbers) {
        this.owner = owner;
        this.partNumbers = partNumbers;
    }

    @Override
    public void run() {
        try {
            ProgressDialog progressDialog = owner.activity.progressDialog;
            if (progressDialog != null) {
                progressDialog.setMessage("Processing part " + partNumbers[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
