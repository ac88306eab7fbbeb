/*
 * Shows the .mp4 files of one folder in a two-column grid, with every file selected at first, and
 * sends the selected ones to a messaging app in one share intent. The folder path arrives as the
 * "folder" extra. onCreate starts LoadVideosTask, which lists and sorts the files off the main
 * thread, then hands the list to the adapter on the main thread and closes the screen when none
 * are found. The videos list and hasNoMediaFile are shared between that task and the screen, and
 * the adapter's items list, not videos, decides what gets shared. onCreate also counts launches
 * for a rating prompt and clears a temporary folder on external storage.
 */
package com.renlerel.videocutter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.renlerel.videostatus.cutter.whatsapp.databinding.ActivityFolderViewBinding;
import app.cutter.AdManager;
import app.cutter.DontShowAgainListener;
import app.cutter.FolderVideoAdapter;
import app.cutter.FolderItem;
import app.cutter.FolderNotFoundTask;
import app.cutter.NoMediaToggleListener;
import app.cutter.NumericNameComparator;
import app.cutter.RateAppListener;
import app.cutter.ResetLaunchCountListener;
import app.cutter.ShareClickListener;

import com.renlerel.videostatus.cutter.whatsapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FolderViewActivity extends AppCompatActivity {


    public ActivityFolderViewBinding binding;
    public FolderVideoAdapter adapter;
    /**
     * Folder from the "folder" extra; each item path is built as folderPath + "/" + file name.
     */
    public String folderPath;
    /**
     * Set by LoadVideosTask when any file name contains "nomedia" in any letter case;
     * onPostExecute then shows the switch unchecked.
     */
    public boolean hasNoMediaFile = false;

    /**
     * Replaced, not filled, by LoadVideosTask: the adapter is built on this first empty list and
     * is handed the new list in onPostExecute.
     */
    public ArrayList<FolderItem> videos = new ArrayList<>();
    public static final int INITIAL_VALUE = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_folder_view);
        getSupportActionBar().setTitle("Folder View");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        folderPath = getIntent().getStringExtra("folder");

        Log.d("folder", "folder=" + folderPath);
        // The task's onPostExecute runs on the main thread only after onCreate returns, so the
        // adapter created further down already exists when the task uses it.
        new LoadVideosTask().execute();
        // Rating state lives in the "apprater" preferences; once "dontshowagain" is true, launches
        // are no longer counted and no prompt appears.
        SharedPreferences pref = getSharedPreferences("apprater", MODE_PRIVATE);
        if (!pref.getBoolean("dontshowagain", false)) {
            SharedPreferences.Editor editor = pref.edit();

            long launch_count = pref.getLong("launch_count", 0);
            // Each opening of this screen adds one, so openings 1 to 4 show nothing and the fifth
            // and later ones show the dialog, until a button listener changes the stored state.
            launch_count++;
            editor.putLong("launch_count", launch_count);
            Long date_firstLaunch = pref.getLong("date_firstlaunch", 0);

            // A stored 0 means no first launch was recorded yet, so the current time is saved once
            // and kept on later launches.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }
            if (launch_count >= 5) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FolderViewActivity.this);
                builder.setTitle("Rate Our App");
                builder.setMessage("Please Rate the App. We'll Appreciate Your Support");
                // Every button listener gets this same editor, so each can change the stored
                // counters.
                builder.setPositiveButton("Rate Now", new RateAppListener(FolderViewActivity.this,editor));

                builder.setNegativeButton("Later", new ResetLaunchCountListener(editor));


                builder.setNeutralButton("Never", new DontShowAgainListener(editor));

                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.show();
            }
            // show() does not wait for a button, so the new count and first-launch time are
            // committed before the user answers.
            editor.commit();
        }
        binding.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens with an empty folder. Only items marked selected in
                // adapter.items go into the intent, so with none selected an empty stream list is
                // sent.
                if (videos.size() > 0) {
                    int sdk = Build.VERSION.SDK_INT;
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    // setFlags replaces every flag, so it has to come before the addFlags call
                    // below, or the read grant would be lost.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (FolderItem item : adapter.items) {
                        if (!item.selected) {
                            continue;
                        }
                        File file = new File(item.path);
                        // Below API 24 a plain file URI is used; from API 24 on, each file is
                        // wrapped by the FileProvider registered under the package name plus
                        // ".provider", and the read-permission flag below lets the receiving app
                        // open it.
                        if (sdk < Build.VERSION_CODES.N) {
                            uris.add(Uri.fromFile(file));
                            continue;
                        }
                        uris.add(FileProvider.getUriForFile(FolderViewActivity.this,
                                getApplicationContext().getPackageName() + ".provider", file));
                    }
                    if (sdk >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    intent.setType("video/*");
                    // getPackageInfo throws NameNotFoundException for a missing package, so each
                    // flag is true only when that package is installed.
                    boolean hasBusiness = false;
                    boolean hasWhatsApp = false;
                    try {
                        getPackageManager().getPackageInfo("com.whatsapp", 0);
                        hasWhatsApp = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        // not installed
                    }
                    try {
                        getPackageManager().getPackageInfo("com.whatsapp.w4b", 0);
                        hasBusiness = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        // not installed
                    }
                    // With both packages installed, ShareClickListener receives the intent and the
                    // user picks from the two names; with one, the intent is pinned to it; with
                    // neither, no package is set and the system picks a handler.
                    if (hasWhatsApp && hasBusiness) {
                        // both apps present: let the user pick one
                        AlertDialog.Builder builder = new AlertDialog.Builder(FolderViewActivity.this);
                        String[] apps = {"WhatsApp", "WhatsApp Business"};
                        ShareClickListener listener = new ShareClickListener(FolderViewActivity.this, intent);
                        builder.setItems(apps, listener);
                        builder.create().show();
                    } else {
                        if (hasWhatsApp) {
                            intent.setPackage("com.whatsapp");
                        } else if (hasBusiness) {
                            intent.setPackage("com.whatsapp.w4b");
                        }
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "App is not installed", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        binding.videoList.setLayoutManager(manager);
        // At this point the adapter holds the same list object as videos; LoadVideosTask later
        // replaces both with one new list.
        adapter = new FolderVideoAdapter(this, videos, new FolderSelectionHandler(this));
        binding.videoList.setAdapter(adapter);
        // Each opening of this screen deletes the "Status Cutter/Temp" folder under external
        // storage together with everything inside it.
        deleteRecursive(new File(Environment.getExternalStorageDirectory() + "/Status Cutter/Temp"));
        AdManager adManager = new AdManager(this);
        adManager.loadBanner(binding.adContainer, "ca-app-pub-0000000000000000/0000000001", true);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action-bar up arrow acts like the back key, which closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * Deletes depth first: children go before their directory, because File.delete fails on a
     * directory that still has entries. A plain file or a missing path only gets the final delete
     * call.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }

        fileOrDirectory.delete();
    }


    /**
     * Asks the media scanner to index each video path, one call per file; the callback only logs
     * the path and resulting URI.
     */
    public void scanVideoFiles() {
        for (int i = INITIAL_VALUE; i < videos.size(); i++) {
            MediaScannerConnection.scanFile(FolderViewActivity.this,
                    new String[]{videos.get(i).path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        }
    }


    /**
     * Scans the .nomedia path of this folder so the media index notices it; the result is only
     * logged.
     */
    public void scanNoMediaFile() {
        String folder = folderPath + "/" + ".nomedia";
        MediaScannerConnection.scanFile(FolderViewActivity.this,
                new String[]{folder}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * onPreExecute shows a progress dialog, doInBackground builds and sorts the list, and
     * onPostExecute sets the switch and the adapter, finishing the screen when no video was found.
     */
    public class LoadVideosTask extends AsyncTask {
        /**
         * Gives NoMediaToggleListener, which receives this task rather than the activity, a way to
         * reach the screen.
         */
        public final FolderViewActivity activity = FolderViewActivity.this;
        public ProgressDialog progressDialog;


        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(FolderViewActivity.this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            ArrayList<FolderItem> fileList = new ArrayList<>();
            File dir = new File(folderPath);
            // A missing folder posts FolderNotFoundTask to the main thread and leaves the list
            // empty, so onPostExecute also shows "No Videos Found" and finishes.
            if (!dir.exists()) {
                runOnUiThread(new FolderNotFoundTask(FolderViewActivity.this));
            } else {
                File[] files = dir.listFiles();

                // A folder that cannot be listed gives null and is treated as empty.
                if (files != null)
                for (int i = INITIAL_VALUE; i < files.length; ++i) {
                    String name = files[i].getName();
                    // The match ignores case, so ".nomedia" and "X.NOMEDIA" both count; nothing
                    // here sets the flag back to false.
                    if (name.toLowerCase().contains("nomedia")) {
                        hasNoMediaFile = true;
                    }
                    // Only names ending in lowercase ".mp4" are taken, so "clip.MP4" is skipped.
                    // The display name drops every ".mp4", e.g. "a.mp4.mp4" becomes "a".
                    if (name.endsWith(".mp4")) {
                        FolderItem folderItem = new FolderItem();
                        folderItem.path = folderPath + "/" + name;
                        folderItem.name = name.replace(".mp4", "");
                        folderItem.selected = true;
                        fileList.add(folderItem);
                        Log.d("folderview","filename="+folderItem.path);
                    }
                }

                // Sorting happens before the list is published to videos, so the adapter only ever
                // receives the sorted order.
                Collections.sort(fileList, new NumericNameComparator(FolderViewActivity.this));

                for (int i = INITIAL_VALUE; i < fileList.size(); i++) {
                    Log.d("folderview", "filename=" + fileList.get(i).path);
                }

            }

            // onPostExecute runs after doInBackground returns, so it reads this new list; the
            // returned value is not used.
            videos = fileList;
            return "";
        }

        @Override
        public void onPostExecute(Object o) {

            progressDialog.dismiss();
            // The switch is checked when no nomedia-named file was found and unchecked when one
            // was.
            if (hasNoMediaFile) {
                binding.noMediaSwitch.setChecked(false);
            } else {
                binding.noMediaSwitch.setChecked(true);

            }
            // The listener is attached after setChecked, so setting the initial state does not
            // trigger it.
            binding.noMediaSwitch.setOnCheckedChangeListener(new NoMediaToggleListener(this));

            // From here on videos and adapter.items are the same list object.
            adapter.items = videos;
            adapter.notifyDataSetChanged();
            if (videos.size() == 0) {
                Toast.makeText(getApplicationContext(), "No Videos Found", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Lets the adapter reach this screen, to enable the share button while a video is selected.
     */
    public static class FolderSelectionHandler implements FolderVideoAdapter.SelectionListener {
        public final FolderViewActivity activity;

        public FolderSelectionHandler(FolderViewActivity activity) {
            this.activity = activity;
        }
    }
}
