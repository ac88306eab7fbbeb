/*
 * Lets the user pick either a whole video or a sub-range, previews that span in an ExoPlayer, and
 * splits it into numbered MP4 parts of 15 or 30 seconds in a new folder on external storage. The
 * radio groups and the range seek bar write startMs, endMs, partLengthMs and fastMode. showClip,
 * countParts and the cut button read those fields. Cutting runs in TrimTask off the main thread:
 * each part goes through FfmpegTrimmer in slow mode, or through muxClip with Mp4Cutter as fallback
 * in fast mode. On success the activity opens FolderViewActivity on the output folder and
 * finishes.
 */
package com.renlerel.videocutter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.cutter.AdManager;
import app.cutter.FfmpegTrimmer;
import app.cutter.Mp4Cutter;
import app.cutter.PlayerEventListener;
import app.cutter.ProcessingMessageTask;
import app.cutter.SettingsCallback;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.renlerel.videostatus.cutter.whatsapp.R;
import com.renlerel.videostatus.cutter.whatsapp.databinding.ActivityCutterSettingsBinding;

import it.sephiroth.android.library.rangeseekbar.RangeSeekBar;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CutterSettingsActivity extends AppCompatActivity {
    public ExoPlayer player;
    /**
     * Start and end of the selected range in milliseconds. Both are reset to 0 and durationMs
     * whenever the cut type changes, and TrimTask reads them when it runs.
     */
    public long startMs = 0;
    public long endMs =  0;
    public static final int NO_REQUEST_CODE = 0;
    public File outputDir;
    public String filePath;
    public int totalParts;
    /**
     * Length of each output part in milliseconds, 15000 or 30000 as chosen in durationGroup.
     * countParts and TrimTask divide the range by it.
     */
    public long partLengthMs = 15 * 1000;
    public ProgressDialog progressDialog;
    public ActivityCutterSettingsBinding binding;
    public AdManager adManager;
    public DefaultDataSourceFactory dataSourceFactory;
    public DefaultExtractorsFactory extractorsFactory;
    /**
     * Kept so onDestroy can cancel a cut that is still running.
     */
    public AsyncTask trimTask;
    public int videoWidth;
    public FfmpegTrimmer ffmpegTrimmer;
    /**
     * Chooses the cutting path for each part: true uses muxClip or Mp4Cutter, false uses
     * FfmpegTrimmer with scaling to videoWidth.
     */
    public boolean fastMode=true;
    /**
     * Once a muxClip exception sets it, it stays true, so every later part in this activity goes
     * straight to Mp4Cutter.
     */
    public boolean muxerFailed=false;
    public long durationMs;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding  = DataBindingUtil.setContentView(this, R.layout.activity_cutter_settings);

        filePath=getIntent().getStringExtra("filePath");
        // Duration comes from the caller in milliseconds. With no extra it is 0, which makes
        // countParts return 0, so a cut writes no parts.
        durationMs=getIntent().getLongExtra("time",0);
        // Target width for FfmpegTrimmer scaling, 500 when the caller sets none.
        videoWidth=getIntent().getIntExtra("width",500);
        startMs=0;endMs=durationMs;

        boolean fileExists=false;
         // The file is checked only when storage access is allowed: always below API 23, otherwise
         // when the permission is granted. Without that, fileExists stays false, no player is
         // built and player stays null, which showClip and the lifecycle methods test for.
         if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M||checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){

        if(filePath!=null&&!filePath.equals("")&&new File(filePath).exists()){
            fileExists=true;
        }}
        else {
            fileExists=false;
             }
        if(fileExists){
            Log.d("play","url playing="+filePath);
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);
            ExoPlayer newPlayer = new ExoPlayer.Builder(this, new DefaultRenderersFactory(this).setAllowedVideoJoiningTimeMs(5000L))
                    .setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();
            player=newPlayer;
            binding.playerView.setPlayer(newPlayer);
            // A second bandwidth meter feeds the data source factory. That factory and
            // extractorsFactory are kept in fields so showClip can build a fresh media source on
            // every range change.
            DefaultBandwidthMeter bandwidthMeter1 = new DefaultBandwidthMeter.Builder(this).build();
            String versionName = "?";
            try {
                String pkg = getPackageName();
                versionName=getPackageManager().getPackageInfo(pkg, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // do nothing
            }
            String userAgent =  "Full Screen Video" + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") " + "ExoPlayerLib/2.3.0";
            dataSourceFactory = new DefaultDataSourceFactory( this, userAgent, bandwidthMeter1);
            extractorsFactory = new DefaultExtractorsFactory();
            // Starts with the full duration, so the first preview plays the whole file unclipped.
            showClip(startMs,endMs);
            binding.playerView.setControllerVisibilityListener(new SettingsCallback(this));
            binding.playerView.showController();
            newPlayer.addListener(new PlayerEventListener(this));
        }
        // ActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.cutTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(radioGroup.getCheckedRadioButtonId()==R.id.full){
                    binding.rangeLayout.setVisibility(View.GONE);
                    // Full mode resets the range to the whole video and replays it.
                    startMs=0;endMs=durationMs;
                    showClip(startMs,endMs);
                }
                else {
                    binding.rangeLayout.setVisibility(View.VISIBLE);
                    startMs=0;endMs=durationMs;
                    binding.startTimeText.setText(formatTime(startMs));
                    binding.endTimeText.setText(formatTime(endMs));
                    // The seek bar works in whole seconds, and onProgressChanged maps its thumbs
                    // back to milliseconds.
                    binding.rangeSeekBar.setMax((int)durationMs/1000);
                    binding.rangeSeekBar.setProgress((int)startMs/1000,(int)endMs/1000);
                    binding.rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(RangeSeekBar bar, int start, int end, boolean fromUser) {
                            // Example: thumbs at 12 and 40 give 12000 to 40000 ms, and with 15 s
                            // parts countParts shows 2, since 28000/15000 rounds up.
                            startMs=start*1000L;endMs=end*1000L;
                            binding.startTimeText.setText(formatTime(startMs));
                            binding.endTimeText.setText(formatTime(endMs));
                            binding.partsCountText.setText(""+countParts());
                        }

                        @Override
                        public void onStartTrackingTouch(RangeSeekBar bar) {
                        }

                        @Override
                        public void onStopTrackingTouch(RangeSeekBar bar) {
                            // The preview is rebuilt only when the drag ends, not on every
                            // progress step.
                            showClip(startMs,endMs);
                        }
                    });
                }
            }
        });
      binding.cutButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              try{
              // Counted again at click time so the log and the task get the current range and part
              // length.
              totalParts=countParts();
                  Log.d("cutter","total parts="+totalParts+" endtime="+endMs+" start="+startMs+" time="+partLengthMs);

              File f=new File(filePath);
                  String cutterdir="";
                  try{
                      // The folder is named after the file name without its extension, so clip.mp4
                      // gives clip. A name without a dot falls back to a timestamp name.
                      int pos = f.getName().lastIndexOf(".");
                      if (pos == -1) cutterdir="Video_"+new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());

                      if (pos != -1)cutterdir=f.getName().substring(0,pos);
                  }
                  catch (Exception e){
                      e.printStackTrace();
                      cutterdir="Video_"+new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                  }
              outputDir=new File(Environment.getExternalStorageDirectory()+"/Status Cutter/"+cutterdir);
              if(!outputDir.exists()){
                  outputDir.mkdirs();
                  System.out.println("Directory Created -> "+ outputDir.getAbsolutePath());
              }
              else{
                  // If that folder already exists, the current time in milliseconds is appended so
                  // the new parts go into a separate folder from earlier ones.
                  outputDir=new File(Environment.getExternalStorageDirectory()+"/Status Cutter/"+cutterdir+System.currentTimeMillis());
              }
              if ( !outputDir.exists() ) {
                  outputDir.mkdirs();
                  System.out.println("Directory Created -> "+outputDir.getAbsolutePath());
              }
                  try{
                      // A .nomedia file marks the folder so Android media scanning skips it. A
                      // failure to create it is logged and ignored.
                      File nomedia = new File(outputDir + "/.nomedia");
                      if (!nomedia.exists()) {
                          nomedia.createNewFile();
                      }
                  }
                  catch (Exception e){
                      e.printStackTrace();
                  }

              // TrimTask captures the part count, folder and source file. It reads the range and
              // part length from the activity fields while it runs.
              trimTask=new TrimTask(totalParts,outputDir,f);
              trimTask.execute(new Void[0]);
              }
              catch (Exception e)
              {
                  e.printStackTrace();
                  Toast.makeText(getApplicationContext(),"Some error occurred",Toast.LENGTH_LONG).show();
              }
          }
      });
       binding.durationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
               if(checkedId==R.id.sec15){
                   partLengthMs=15*1000;
               }
               else {
                   partLengthMs=30*1000;
                 }
               // The shown count follows the new part length right away.
               binding.partsCountText.setText(""+countParts());
           }
       });
        // Banner and interstitial ads load at start. The interstitial is shown after a successful
        // cut only if it has loaded by then.
        adManager=new AdManager(this);
        adManager.loadBanner(binding.adContainer,"YOUR_BANNER_AD_UNIT_ID",true);
        adManager.loadInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID",true,new AdManager.AdLoadListener() {
            @Override
            public void onLoadSucceeded() {

            }

            @Override
            public void onLoadFailed() {

            }
        });
        ffmpegTrimmer=new FfmpegTrimmer();
        binding.modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.fast) fastMode=true;
                else fastMode=false;

            }
        });
    }

    /**
     * Releases the player and cancels any running cut. The cancel is wrapped so that a failure
     * there does not stop teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
        }
        try{
            if(trimTask!=null) trimTask.cancel(true);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Pauses and mutes the preview. onResume restores the volume only, so playback stays paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (player != null) {
            player.setPlayWhenReady(false);
            player.setVolume(0);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Thank you for providing permission.", Toast.LENGTH_SHORT).show();
                } else {

                    AlertDialog.Builder builder=new AlertDialog.Builder(this);
                    builder.setTitle("Permission");
                    builder.setMessage("Provide Permission to load video");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    DialogInterface.OnClickListener positiveButtonClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            Activity activity= CutterSettingsActivity.this;

                            // Both branches request the permission again; when a rationale should
                            // be shown, a toast explains it first.
                            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                Toast.makeText(activity,"Please Provide Permission for image loading.", Toast.LENGTH_LONG).show();
                                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                            }
                            else{

                                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                            }


                        }
                    };
                    builder.setPositiveButton("Provide Permission", positiveButtonClickListener);
                    DialogInterface.OnClickListener negativeButtonClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Toast.makeText(getApplicationContext(),"Video will not be loaded",Toast.LENGTH_SHORT).show();

                        }
                    };
                    builder.setNegativeButton("Cancel", negativeButtonClickListener);
                    builder.show();

                }
                return;
            }
        }


    @Override
    public void onResume() {
        super.onResume();

        if (player != null) {
            player.setVolume(1);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Rebuilds the preview for the given range. It makes a fresh progressive source over the local
     * file and wraps it in a ClippingMediaSource whose bounds are the millisecond values times
     * 1000, since ExoPlayer clips in microseconds.
     */
    public void showClip(long clipStartMs,long clipEndMs) {
        // No player exists when the file is missing or the storage permission is not granted; the
        // part count still follows the range.
        if(player==null){
            binding.partsCountText.setText(""+countParts());
            return;
        }
        File file=new File(filePath);
        MediaSource mediaSource=new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.fromFile(file)));
        Log.d("cutter","clip start="+clipStartMs*1000+" end="+clipEndMs*1000);
        // a negative end is passed on as "end of source"
        long clipEnd=clipEndMs*1000<0?Long.MIN_VALUE:clipEndMs*1000;
        ClippingMediaSource clippingmediaSource=new ClippingMediaSource(mediaSource,clipStartMs*1000,clipEnd);
        // The clipped source is used only in range mode, and only when the range differs from the
        // whole video; otherwise the plain source plays. Example: 5000 to 20000 ms clips to
        // 5,000,000 to 20,000,000 µs.
        if(binding.cutTypeGroup.getCheckedRadioButtonId()!=binding.fullRadio.getId()&&(startMs!=0||clipEndMs!=durationMs))
            player.prepare(clippingmediaSource);
        else
            player.prepare(mediaSource);
        player.setPlayWhenReady(true);
       binding.partsCountText.setText(""+countParts());
    }

    /**
     * Formats milliseconds as zero-padded HH:MM:SS using integer division. For example, 3725000 ms
     * gives 3725 s, then 1 h, 2 min and 5 s, so "01:02:05". Hours are not capped, so 100 h or more
     * prints three digits.
     */
    public String formatTime(long timeinMilli){
        int seconds =(int) timeinMilli / 1000;

// calculate hours minutes and seconds
        int hours = seconds / 3600;
        int minutes = ((seconds % 3600) / 60);
        seconds = seconds % 60;

        String arrangedTime="";
        if(hours<10) arrangedTime=arrangedTime+"0";
        arrangedTime=arrangedTime+hours+":";

        if(minutes<10) arrangedTime=arrangedTime+"0";
        arrangedTime=arrangedTime+minutes+":";

        if(seconds<10) arrangedTime=arrangedTime+"0";
        return arrangedTime+seconds;
    }
    /**
     * Copies the chosen audio and video tracks of srcPath into a new MP4 at dstPath without
     * re-encoding. It starts at the sync frame closest to startMs and stops at the first sample at
     * or after endMs, so the cut start falls on a key frame rather than exactly on startMs. Errors
     * are logged and rethrown to the caller.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void muxClip(String srcPath, String dstPath, long startMs, long endMs,
                         boolean copyAudio, boolean copyVideo) throws Exception {

        MediaExtractor extractor = null;
        MediaMuxer muxer = null;
        MediaMetadataRetriever retriever = null;

        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(srcPath);

            int trackCount = extractor.getTrackCount();
            muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps extractor track indices to muxer track indices so that samples from each source
            // track land in the matching output track.
            HashMap<Integer, Integer> indexMap = new HashMap<>(trackCount);
            int bufferSize = -1;
            Log.d("muxer","trackcount="+trackCount);
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                Log.d("cutter","track="+i+" mime="+mime);

                boolean copyTrack = false;
                if (mime.startsWith("audio/") && copyAudio) {
                    copyTrack = true;
                } else if (mime.startsWith("video/") && copyVideo) {
                    copyTrack = true;
                }
                if (copyTrack) {
                    extractor.selectTrack(i);
                    int dstIndex = muxer.addTrack(format);
                    indexMap.put(i, dstIndex);
                    // The read buffer must hold the largest sample of any copied track, so the
                    // biggest KEY_MAX_INPUT_SIZE wins. For example, 200000 for video and 8192 for
                    // audio gives 200000.
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        int newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                        bufferSize = newSize > bufferSize ? newSize : bufferSize;
                    }
                }
            }

            if (bufferSize < 0) {
                // When no copied track reports a maximum input size, 1 MiB is assumed.
                bufferSize = 1024 * 1024;
            }
            Log.d("muxer","buffer size="+bufferSize);
            //Set Metadata of original
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(srcPath);
            // The source rotation is carried over so the parts display in the same orientation.
            String rotationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (rotationString != null) {
                int rotationDegrees = Integer.parseInt(rotationString);
                if (rotationDegrees >= 0) {
                    muxer.setOrientationHint(rotationDegrees);
                }
            }
            // Set the source's position to start time
            if(startMs>0)extractor.seekTo(startMs * 1000,MediaExtractor.SEEK_TO_CLOSEST_SYNC);

            ByteBuffer dstBuf = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            muxer.start(); // Muxer should be started after adding tracks.
            while(true) {
                bufferInfo.offset = 0;
                // A negative size means no selected track has samples left, which ends the copy as
                // a normal end of stream.
                bufferInfo.size = extractor.readSampleData(dstBuf, 0);
                if (bufferInfo.size < 0) {
                    Log.d("VideoUtils", "Saw input EOS.");
                    bufferInfo.size = 0;
                    break;
                }
                bufferInfo.presentationTimeUs = extractor.getSampleTime();
                // The first sample of any track at or past the end stops the whole copy. An endMs
                // of 0 or less disables this limit and copies to the end of the file.
                if (endMs > 0 && bufferInfo.presentationTimeUs >= (endMs * 1000)) {
                    break;
                } else {
                    bufferInfo.flags = extractor.getSampleFlags();
                    int trackIndex = extractor.getSampleTrackIndex();
                    Log.d("cutter","trackindex="+trackIndex);
                    // Sample times are written as read from the source, not shifted to start at
                    // zero.
                    muxer.writeSampleData(indexMap.get(trackIndex), dstBuf,
                            bufferInfo);
                    extractor.advance();
                }
            }
            // stop() runs only after a clean loop; the releases in finally run on every path.
            muxer.stop();

        } catch (Exception e) {

            e.printStackTrace();
            Log.w("VideoUtils", "The source video file is malformed");

            // Rethrown after logging, so TrimTask's catch can switch to Mp4Cutter for this part.
            throw e;
        } finally {
            if (muxer != null) {
                muxer.release();
            }
            if (extractor != null) {
                extractor.release();
            }
            if (retriever != null) {
                retriever.release();
            }
        }
    }
    /**
     * Rounds the range up to whole parts. For example, 0 to 40000 ms with 15000 ms parts gives
     * 40000/15000 = 2.67, so 3, and the last part is 10 s. An empty range gives 0.
     */
    public int countParts(){
       return (int)Math.ceil((float)(endMs-startMs)/(float)partLengthMs);
    }
   /**
    * Cuts the parts in order on a background thread while a progress dialog is shown. failed
    * records a run that did not complete, and onPostExecute turns it into an error toast or the
    * folder view.
    */
   public class TrimTask extends AsyncTask {
        public final CutterSettingsActivity activity=CutterSettingsActivity.this;
        public boolean failed=false;
        public int partCount;
        public File outputFolder;
        public File inputFile;
        public TrimTask(int partCount,File outputFolder,File inputFile){
            this.partCount=partCount;
            this.outputFolder=outputFolder;
            this.inputFile=inputFile;
        }
        @Override
        public Object doInBackground(Object[] objects) {
            try{
                failed=false;
                // Parts are numbered from 1 and written as 1.mp4, 2.mp4 and so on in the output
                // folder.
                for(int i=1;i<=partCount;i++){
                    // Posts the current part number to the UI thread for the progress message.
                    runOnUiThread(new ProcessingMessageTask(this,new Integer[]{i}));
                    String outputPath=outputFolder.getAbsolutePath()+"/"+i+".mp4";
                    // Example: a range of 5000 to 40000 ms with 15000 ms parts gives 5000 to
                    // 20000, 20000 to 35000 and 35000 to 40000, with the last end clamped to
                    // endMs.
                    long startTime=startMs+(i-1)*partLengthMs;
                    long endTime=startTime+partLengthMs;
                    if(endMs<endTime)endTime=endMs;
                    Log.d("cutter","part="+i+" start time="+startTime+" end="+endTime);
                    Log.d("cutter","muxerfailed="+muxerFailed+" pos="+i);
                    if(!fastMode){
                        // A false result from the ffmpeg path stops the loop; parts written before
                        // it stay in the folder.
                        if(!ffmpegTrimmer.trimAndScale(filePath,startTime,endTime,outputPath,videoWidth)) {
                            failed=true;
                            break;
                        }

                    }
                    else{
                        try {
                            if(muxerFailed||Build.VERSION.SDK_INT<Build.VERSION_CODES.M)//MediaMuxer path only on API 23+
                            {
                                Mp4Cutter.cutMp4(inputFile,outputPath,startTime,endTime,null);
                            }
                            else{
                                muxClip(filePath, outputPath, startTime, endTime, true, true);
                            }
                        } catch (Exception muxerException) {
                            muxerException.printStackTrace();
                            /*handle MPEG4 extractor,
                              writeSampleData,DefaultContainerExtractor Exception */
                            Log.d("video trim","muxer failed");
                            // Any muxClip exception switches this part and every later part to
                            // Mp4Cutter. If that call also throws, the outer catch marks the run
                            // failed.
                            muxerFailed=true;
                            Mp4Cutter.cutMp4(inputFile,outputPath,startTime,endTime,null);
                        }
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
                failed=true;
           }

            // The folder path is returned even when failed is set, because onPostExecute checks
            // failed first.
            return outputFolder!=null?outputFolder.getAbsolutePath():null;
        }
        @Override
        public void onPostExecute(Object result) {
            // The dialog is dismissed on both outcomes before any toast or navigation.
            if(progressDialog!=null) progressDialog.dismiss();
            if(failed||result==null) Toast.makeText(getApplicationContext(),"Some error occurred",Toast.LENGTH_LONG).show();
            else{
                Intent i=new Intent(CutterSettingsActivity.this,FolderViewActivity.class);
                i.putExtra("folder",(String)result);
                startActivity(i);
                // The interstitial is shown only if one has loaded.
                if(adManager.interstitialAd!=null) {
                    adManager.showInterstitial();
                }
                // The settings screen is closed, so Back from the folder view does not return to
                // it.
                finish();
            }
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            runOnUiThread(new ProcessingMessageTask(this,(Integer[]) values));
        }

        @Override
        public void onPreExecute() {
            // Creates the progress dialog before the background work starts, and pauses the
            // preview so it does not play during the cut.
            progressDialog=new ProgressDialog(CutterSettingsActivity.this,R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Processing...");
            progressDialog.show();
            if(player!=null) player.setPlayWhenReady(false);
        }
    }
}
