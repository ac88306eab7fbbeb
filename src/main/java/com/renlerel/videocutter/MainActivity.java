/*
 * Entry screen that takes a video, turns its URI into a file path, reads its duration and frame
 * width, and opens CutterSettingsActivity with those three values. A video comes either from the
 * system chooser, request code 10, or from an incoming share intent carrying EXTRA_STREAM; a
 * second button opens SavedFolderActivity. Each action first checks storage permission and, when
 * it is missing, asks for it under its own request code (1 select, 2 saved videos, 3 shared
 * video), so onRequestPermissionsResult can repeat that action after a grant. The screen also
 * builds a medium-rectangle ad whose listener receives the ad container.
 */
package com.renlerel.videocutter;

import android.Manifest;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.renlerel.videostatus.cutter.whatsapp.databinding.ActivityMainBinding;
import app.cutter.AdManager;
import app.cutter.BannerAdListener;
import app.cutter.MediaPathUtils;

import com.renlerel.videostatus.cutter.whatsapp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;

    public ActivityMainBinding binding;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the chooser started with code 10 are handled.
        if (resultCode == RESULT_OK && requestCode == 10) {
            // The chosen item's content URI goes through the same path resolution as a shared
            // video.
            resolveFilePath(data.getData());
        }
    }



    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        binding.selectVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without permission, request code 1 lets onRequestPermissionsResult click this
                // button again after a grant.
                if (MainActivity.this.hasStoragePermission()) {
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    MainActivity.this.startActivityForResult(Intent.createChooser(intent, "Select Video"), 10);
                    return;
                }
                MainActivity.this.requestStoragePermission(1);
            }
        });
        binding.savedVideosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.this.hasStoragePermission()) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, SavedFolderActivity.class));
                    return;
                }
                // Request code 2 makes a later grant click the saved-videos button again.
                MainActivity.this.requestStoragePermission(2);
            }
        });
        AdManager adManager = new AdManager(this);
        RelativeLayout adContainer = binding.adContainer;
        adManager.statusListener = new MainActivityAdHost(this);
        AdView adView = new AdView(adManager.context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        adView.loadAd(new AdRequest.Builder().build());
        // The AdView is not added to adContainer here; BannerAdListener receives the container,
        // the view and the AdManager.
        adView.setAdListener(new BannerAdListener(adManager, adContainer, adView));
        Intent intent = getIntent();
        Log.d("main","hasextra="+intent.hasExtra(Intent.EXTRA_STREAM));
        // Only a launch through a share intent carries EXTRA_STREAM; a MIME type starting with
        // "video/" is handled and any other type gets a toast.
        if (intent.hasExtra(Intent.EXTRA_STREAM)) {
            if (intent.getType().startsWith("video/")) {
                Log.d("main", "video processing");
                if (hasStoragePermission()) {
                    handleSharedVideo(intent);
                } else {
                    // Request code 3 makes a later grant reprocess this launch intent.
                    requestStoragePermission(3);
                }

            } else {
                Toast.makeText(getApplicationContext(), "File Type not supported", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE because it is first in
        // the requested array.
        if (grantResults.length <= 0 || grantResults[INITIAL_VALUE] != PackageManager.PERMISSION_GRANTED) {
            // On denial, "Provide Permission" asks again with the same request code, so a later
            // grant still repeats the original action; "Cancel" only shows a toast.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permission");
            builder.setMessage("Provide Permission to upload videos");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton("Provide Permission", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    MainActivity.this.requestStoragePermission(requestCode);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Toast.makeText(MainActivity.this.getApplicationContext(), "Video will not be uploaded", Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();
            return;
        }
        Toast.makeText(getApplicationContext(), "Thank you for providing permission.", Toast.LENGTH_SHORT).show();
        // Any code other than 1 or 2, which here means 3 from a shared video, reprocesses the
        // intent that launched this screen.
        if (requestCode == 1) {
            binding.selectVideoButton.performClick();
            return;
        } else if (requestCode == 2) {
            binding.savedVideosButton.performClick();
            return;
        } else {
            handleSharedVideo(getIntent());
        }
    }

    /**
     * Runtime permissions start at API 23, so older versions always return true. Only
     * WRITE_EXTERNAL_STORAGE is checked, though READ_EXTERNAL_STORAGE is requested as well.
     */
    public final boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void handleSharedVideo(Intent intent) {
        // EXTRA_STREAM is read as a single Parcelable; when it is absent the URI is null and
        // nothing happens.
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        Log.d("main", "uri=" + uri);

        if (uri != null) {
            // Handle the video file (resolve and process the video)
            resolveFilePath(uri);
        }
    }

    /**
     * Picks the path by provider: document URIs by their authority, other content URIs through the
     * media store or their last segment, file URIs by their path. Any other scheme or authority
     * leaves filePath null, so metadata is still read but the cutter is not opened.
     */
    public final void resolveFilePath(Uri videoUri) {
        String filePath = null;

        try {
            Log.d("FileUtils File -", "Authority: " + videoUri.getAuthority() + ", Fragment: "
                    + videoUri.getFragment() + ", Port: " + videoUri.getPort() + ", Query: " + videoUri.getQuery() + ", Scheme: "
                    + videoUri.getScheme() + ", Host: " + videoUri.getHost() + ", Segments: " + videoUri.getPathSegments().toString());

            if (DocumentsContract.isDocumentUri(this, videoUri)) {
                if ("com.example.localstorage.documents".equals(videoUri.getAuthority())) {
                    // For this authority the document id itself is taken as the path.
                    filePath = DocumentsContract.getDocumentId(videoUri);
                } else if ("com.android.externalstorage.documents".equals(videoUri.getAuthority())) {
                    // For example, the document id "primary:Movies/a.mp4" gives external storage +
                    // "/Movies/a.mp4", and "1234-ABCD:Movies/a.mp4" on a removable volume gives
                    // "/storage/1234-ABCD/Movies/a.mp4".
                    String[] split = DocumentsContract.getDocumentId(videoUri).split(":");
                    // The id must contain ":"; without one, split[1] throws
                    // ArrayIndexOutOfBoundsException, which the outer catch rethrows.
                    String type = split[0];

                    filePath = ("primary".equalsIgnoreCase(type) ? Environment.getExternalStorageDirectory() : "/storage/" + type) + "/" + split[1];

                } else if ("com.android.providers.downloads.documents".equals(videoUri.getAuthority())) {
                    try {
                        String id = DocumentsContract.getDocumentId(videoUri);
                        Log.d("FileUtils", "getPath: id= " + id);
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                        filePath = MediaPathUtils.getPathFromUri(this, contentUri, null, null);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // getPathSegments decodes each segment, so an encoded
                        // "raw%3A%2Fstorage%2Fx.mp4" as the second segment becomes
                        // "raw:/storage/x.mp4". With fewer than two segments filePath stays null.
                        List<String> segments = videoUri.getPathSegments();
                        if (segments.size() > 1) {
                            String downloadPath = segments.get(1);
                            if (!downloadPath.startsWith("/")) {
                                // Drops everything before the first "/". For example,
                                // "raw:/storage/x.mp4" gives "/storage/x.mp4". With no "/",
                                // there is no path, and the cutter is not opened.
                                int position = downloadPath.indexOf("/");
                                downloadPath = position < 0 ? null : downloadPath.substring(position);
                            }
                            filePath = downloadPath;

                        }
                    }

                } else if ("com.android.providers.media.documents".equals(videoUri.getAuthority())) {
                    // Media document ids have the form "type:id", e.g. "video:42" queries the
                    // video table for _id 42. An unknown type leaves contentUri null when it is
                    // passed on.
                    String docId = DocumentsContract.getDocumentId(videoUri);
                    String[] split = docId.split(":");
                    String type = split[0];

                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    filePath = MediaPathUtils.getPathFromUri(this, contentUri, "_id=?", new String[]{split[1]});
                }

            } else if ("content".equalsIgnoreCase(videoUri.getScheme())) {

                if ("com.google.android.apps.photos.content".equals(videoUri.getAuthority())) {
                    // For this authority the last path segment is used as the path.
                    filePath = videoUri.getLastPathSegment();
                } else {
                    filePath = MediaPathUtils.getPathFromUri(this, videoUri, null, null);
                }

            } else if ("file".equalsIgnoreCase(videoUri.getScheme())) {
                filePath = videoUri.getPath();
            }

            // Metadata is read from the URI itself, not the resolved path. A missing duration or
            // frame leaves the cutter's defaults, 0 ms and a width of 500.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            long timeInMillisec;
            int width;
            try {
                retriever.setDataSource(this, videoUri);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration is a decimal string of milliseconds, e.g. "12345" gives 12345.
                timeInMillisec = time == null ? 0 : Long.parseLong(time);
                Bitmap bitmap = retriever.getFrameAtTime();
                width = bitmap == null ? 500 : bitmap.getWidth();
            } finally {
                // Runs in finally so the retriever is freed even when setDataSource or extraction
                // throws.
                retriever.release();
            }

            if (filePath != null) {
                Intent settingsIntent = new Intent(this, CutterSettingsActivity.class);
                settingsIntent.putExtra("filePath", filePath);
                settingsIntent.putExtra("time", timeInMillisec);
                settingsIntent.putExtra("width", width);
                startActivity(settingsIntent);
            }

        } catch (Throwable th) {
            // Any throwable, including checked ones, leaves the method unchanged through
            // sneakyThrow, so no throws clause is needed.
            throw sneakyThrow(th);
        }
    }

    /**
     * Both branches make the same request for write and read storage permission; when the system
     * says a rationale is due, a toast is shown first. The answer arrives in
     * onRequestPermissionsResult under the given code.
     */
    public final void requestStoragePermission(int requestCode) {
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Please Provide Permission for image loading.", Toast.LENGTH_LONG).show();
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            return;
        }
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // as it is; the return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
