/*
 * Binds a list of saved folders to rows that show a video thumbnail, the folder name and a delete
 * button. Thumbnails are made on first bind from the entry's first video and cached on the entry.
 * Both tap handlers read the row position from the view tag and cast the click listener to
 * SavedFolderListener to reach its activity. A row tap opens FolderViewActivity for that folder
 * and then shows or requests an interstitial. A delete tap asks for confirmation first.
 */
package app.cutter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renlerel.videocutter.FolderViewActivity;
import com.renlerel.videocutter.SavedFolderListener;
import com.renlerel.videostatus.cutter.whatsapp.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * RecyclerView adapter for the saved folder list in the video cutter.
 */
public class FolderAdapter extends RecyclerView.Adapter {
    public ArrayList<FolderEntry> folders;
    /**
     * Held as the empty interface type, but both click handlers cast it to SavedFolderListener, so
     * any other implementation throws ClassCastException on tap.
     */
    public FolderClickListener clickListener;

    public interface FolderClickListener {
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;
        public TextView nameText;
        public final View rootView;
        public ImageView thumbnail;

        public FolderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbnail = itemView.findViewById(R.id.thumbnail);
            deleteButton = itemView.findViewById(R.id.delete);
            nameText = itemView.findViewById(R.id.name);
        }
    }

    public FolderAdapter(Context context, ArrayList<FolderEntry> items, FolderClickListener listener) {
        folders = items;
        clickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FolderViewHolder) {
            FolderEntry entry = folders.get(position);
            // A thumbnail is made only while the entry has none, so a failure leaves it null and
            // the next bind tries again.
            if (entry.thumbnail == null) {
                try {
                    // If createVideoThumbnail returns null, the width log throws, the catch
                    // handles it and the row shows no image.
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(entry.firstVideoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                    Log.d("thumb", "width=" + thumb.getWidth() + " height=" + thumb.getHeight());
                    entry.thumbnail = thumb;
                } catch (Exception e) {
                    e.printStackTrace();
                    entry.thumbnail = null;
                }
            }

            FolderViewHolder viewHolder = (FolderViewHolder) holder;
            viewHolder.thumbnail.setImageBitmap(entry.thumbnail);
            viewHolder.nameText.setText(entry.name);
            // The tags let each handler read the tapped row's position back from the clicked view.
            viewHolder.deleteButton.setTag(Integer.valueOf(position));
            viewHolder.rootView.setTag(Integer.valueOf(position));

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int itemPosition = Integer.parseInt(v.getTag().toString());
                    SavedFolderListener savedFolderListener = (SavedFolderListener) clickListener;
                    Objects.requireNonNull(savedFolderListener);
                    Intent intent = new Intent(savedFolderListener.activity, FolderViewActivity.class);
                    // The path is read from the activity's folders list at the tapped index.
                    intent.putExtra("folder", savedFolderListener.activity.folders.get(itemPosition).path);
                    savedFolderListener.activity.startActivity(intent);

                    // The folder screen opens first. Then a loaded interstitial is shown;
                    // otherwise a load is asked for, and with forceLoad false AdManager only
                    // requests one when its stored count reaches a multiple of 4.
                    AdManager adManager = savedFolderListener.activity.adManager;
                    if (adManager.interstitialAd != null) {
                        adManager.showInterstitial();
                    } else {
                        adManager.loadInterstitial("ca-app-pub-0000000000000000/0000000000", false, new FolderAdLoadListener(savedFolderListener));
                    }
                }
            });

            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int itemPosition = Integer.parseInt(v.getTag().toString());
                    SavedFolderListener savedFolderListener = (SavedFolderListener) clickListener;
                    AlertDialog.Builder builder = new AlertDialog.Builder(savedFolderListener.activity);
                    builder.setTitle("Delete");
                    builder.setMessage("Do you really want to delete files?");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    // The dialog only asks: the row position goes to the yes listener, while the
                    // no listener gets none.
                    DeleteFolderListener yesListener = new DeleteFolderListener(savedFolderListener, itemPosition);
                    builder.setPositiveButton("yes", yesListener);
                    CancelDeleteListener noListener = new CancelDeleteListener(savedFolderListener);
                    builder.setNegativeButton("no", noListener);
                    builder.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the row itself while the parent still supplies
        // layout params.
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_saved_folder, parent, false));
    }
}
