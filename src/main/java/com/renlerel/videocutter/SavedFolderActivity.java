/*
 * Shows the saved video folders under a "Status Cutter" directory of external storage in a
 * two-column grid. onCreate builds the FolderAdapter over the still-empty folders list and then
 * starts LoadFoldersTask. That task lists subfolders off the main thread. It keeps each folder
 * holding an .mp4 file as a FolderEntry and deletes each folder that holds none through
 * deleteRecursive. When the task ends, its list replaces both the activity's folders field and the
 * adapter's list, and the grid is refreshed. Banner and interstitial ads are requested through
 * AdManager after loading has started.
 */
package com.renlerel.videocutter;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.cutter.AdManager;
import app.cutter.FolderAdapter;
import app.cutter.FolderEntry;

import com.renlerel.videostatus.cutter.whatsapp.R;
import com.renlerel.videostatus.cutter.whatsapp.databinding.ActivitySavedFolderBinding;

import java.io.File;
import java.util.ArrayList;

public class SavedFolderActivity extends AppCompatActivity {
    public ActivitySavedFolderBinding binding;
    public ArrayList<FolderEntry> folders = new ArrayList<>();
    public FolderAdapter adapter;
    public String storagePath;
    public AdManager adManager;

    public static final int INITIAL_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_saved_folder);
        getSupportActionBar().setTitle("Saved Videos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The trailing slash lets getFolders append a folder name directly, giving paths such as
        // storagePath + "Clips".
        storagePath=Environment.getExternalStorageDirectory() + "/Status Cutter/";
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts with the empty list, and onPostExecute later swaps in the loaded one,
        // so the grid shows nothing until loading ends.
        adapter=new FolderAdapter(SavedFolderActivity.this, folders, new SavedFolderListener(SavedFolderActivity.this));
        binding.recyclerView.setAdapter(adapter);
        // The progress dialog is shown in onPreExecute and dismissed in onPostExecute, so it
        // covers the whole background listing.
        new LoadFoldersTask().execute();
        adManager = new AdManager(this);
        adManager.loadBanner(binding.adContainer, "YOUR_BANNER_AD_UNIT_ID", true);
        adManager.loadInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID", false, new AdManager.AdLoadListener() {
            @Override
            public void onLoadSucceeded() {

            }

            @Override
            public void onLoadFailed() {

            }
        });

    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    /**
     * Children are removed before their parent because File.delete fails on a directory that is
     * not empty. A directory that cannot be listed gives null, and only the directory itself is
     * deleted, which fails if it still holds files.
     */
    public void deleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.isDirectory() ? fileOrDirectory.listFiles() : null;
        if (children != null)
            for (File child : children)
                deleteRecursive(child);

        fileOrDirectory.delete();
        // Each deleted path, file or directory alike, is passed to the media scanner so the media
        // store can update its entry; the completion callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{fileOrDirectory.getAbsolutePath()},null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });

    }
    /**
     * onPostExecute does not read the String result; the loaded list reaches it through the
     * activity's folders field instead.
     */
    public class LoadFoldersTask extends AsyncTask<Void,Void,String> {
        public ProgressDialog progressDialog;
        @Override
        public void onPreExecute() {
            progressDialog=new ProgressDialog(SavedFolderActivity.this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        public String doInBackground(Void... voids) {
            // The field is replaced by a new list rather than filled in place, so the adapter
            // keeps the old empty list until onPostExecute hands it this one.
            folders = getFolders();
            return "";
        }

        /**
         * A storage directory that is missing or cannot be listed yields an empty list. For
         * example, take subfolder A holding clip.mp4, subfolder B holding only x.jpg, and a
         * top-level file c.mp4. A is kept with firstVideoPath ending in A/clip.mp4, B is deleted
         * with its contents, and c.mp4 is skipped because it is not a folder.
         */
        ArrayList<FolderEntry> getFolders() {
            ArrayList<FolderEntry> folders = new ArrayList<>();


            File directory= new File(storagePath);
            File[] files=null;

            if(directory.exists())
                files=directory.listFiles();

            if(files!=null)
            for (int i = 0; i < files.length; i++) {

                if(!files[i].isDirectory()) //only folders
                    continue;

                FolderEntry folder=new FolderEntry();

                folder.name=files[i].getName();
                // Unlike folderDir on the next line, this path has no trailing slash, so the
                // thumbnail path below adds its own separator.
                folder.path=storagePath+files[i].getName();
                File folderDir = new File(folder.path + "/");
                File[] listMP4 = folderDir.listFiles();
                // use the first .mp4 file of the folder as its thumbnail; a folder that cannot be
                // listed gives null and has none
                if(listMP4!=null)
                for (int j = 0; j < listMP4.length; j++) {
                    String name = listMP4[j].getName();
                    if (name.endsWith(".mp4")) {
                        // The first .mp4 in listing order, and listing order is not sorted.
                        folder.firstVideoPath = folder.path + "/" + name;
                        break;
                    }
                }
                Log.d("folders","folder listed="+folder.path+" thumb="+folder.firstVideoPath);
                // A folder without any .mp4 file is removed from disk along with everything in it,
                // so loading the list also prunes storage.
                if(folder.firstVideoPath!=null && !folder.firstVideoPath.isEmpty()) {
                    folders.add(folder);
                    Log.d("folders","folder added="+folder.path);
                }
                else
                {
                    deleteRecursive(new File(folder.path+"/"));
                }

            }

            return folders;
        }

        @Override
        public void onPostExecute(String s) {
            progressDialog.dismiss();


            // From here on, the adapter and the activity share the same list object.
            adapter.folders=folders;
            adapter.notifyDataSetChanged();

            if(folders.size()==0)
                Toast.makeText(getApplicationContext(),"No Videos Found",Toast.LENGTH_LONG).show();

        }
    }
}
