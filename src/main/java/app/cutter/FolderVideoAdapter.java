/*
 * Lists the videos of one folder as rows with a thumbnail, a 1-based number and a select icon, and
 * toggles selection on tap. Each bind makes the thumbnail once and caches it on the FolderItem,
 * then draws the number and the icon from the item's selected flag. A tap flips that flag, updates
 * the icon directly, and counts the selected items in the list held by FolderViewActivity's
 * adapter to enable or dim its share button. Selection state therefore lives on the shared items,
 * not in the adapter.
 */
package app.cutter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlerel.videocutter.FolderViewActivity;
import com.renlerel.videostatus.cutter.whatsapp.R;

import java.util.ArrayList;

public class FolderVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by reference, so selection toggles change the caller's FolderItem objects.
     */
    public ArrayList<FolderItem> items;

    /**
     * Held only so the click handler can reach the activity; the interface it is typed as declares
     * nothing.
     */
    public SelectionListener listener;

    public interface SelectionListener {
    }


    public FolderVideoAdapter(Context ctx, ArrayList<FolderItem> items, SelectionListener selectionListener) {
        this.items = items;
        listener = selectionListener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the three child views of adapter_folder_view, so each bind avoids repeated
     * findViewById lookups.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ImageView selectIcon;
        public TextView serialText;

        public final View  rootView;

        public ItemViewHolder(View v) {
            super(v);
            rootView = v;
            thumbnail = v.findViewById(R.id.thumbnail);
            selectIcon = v.findViewById(R.id.selected);
            serialText = v.findViewById(R.id.serial);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type, so onCreateViewHolder ignores viewType.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is still
            // passed so the row's layout params resolve.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_folder_view, parent, false);
            return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Always true, because onCreateViewHolder only returns ItemViewHolder.
        if (holder instanceof ItemViewHolder) {

            FolderItem file = items.get(position);
            // The thumbnail is cached on the item. A failure leaves it null, so creation is tried
            // again on each bind.
            if(file.thumbnail==null) {
                String p = file.path;
                Bitmap th = null;
                try {
                    // MICRO_KIND asks for the platform's smallest thumbnail; the video is read
                    // from its path synchronously, inside the bind.
                    th = ThumbnailUtils.createVideoThumbnail(p, MediaStore.Video.Thumbnails.MICRO_KIND);
                    // When no thumbnail can be made the call returns null, so this line throws and
                    // th stays null.
                    Log.d("thumb","width="+th.getWidth()+" height="+th.getHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                file.thumbnail = th;
            }

            ((ItemViewHolder) holder).thumbnail.setImageBitmap(file.thumbnail);

            ((ItemViewHolder)holder).serialText.setText(""+(position+1));

            // The icon is set from the flag on every bind, so a recycled row never keeps the
            // previous item's mark.
            if(file.selected){
                ((ItemViewHolder)holder).selectIcon.setImageResource(R.drawable.select);
            }else{
                ((ItemViewHolder)holder).selectIcon.setImageResource(R.drawable.unselect);
            }

            // the row view carries the icon, the icon carries its position
            ((ItemViewHolder)holder).selectIcon.setTag(position);
            // The position is captured at bind time, so a click acts on the row's position from
            // its last bind.
            holder.itemView.setTag(((ItemViewHolder) holder).selectIcon);
            // A new listener replaces the one left by the row's previous item each time the row is
            // bound.
            holder.itemView.setOnClickListener(new View.OnClickListener(){
              @Override
              public void onClick(View view) {
                ImageView icon = (ImageView) view.getTag();
                // Parsing the icon's tag text gives back the bound position: a row last bound at
                // position 3 yields pos 3.
                int pos = Integer.parseInt(icon.getTag().toString());
                boolean sel = items.get(pos).selected;
                // Flips the flag and updates the icon in place, without rebinding the row.
                items.get(pos).selected = !sel;
                if(items.get(pos).selected){
                  icon.setImageResource(R.drawable.select);
                }else{
                  icon.setImageResource(R.drawable.unselect);
                }

                int count = 0;
                // The listener must be a FolderSelectionHandler or this cast throws. The count
                // reads the activity adapter's list, which shadows the items field here.
                FolderViewActivity.FolderSelectionHandler callback = ((FolderViewActivity.FolderSelectionHandler)listener);
                ArrayList<FolderItem> items = callback.activity.adapter.items;

                // The loop walks the whole list, not only the visible rows, so the count is the
                // total selection; with items a, b and c where only b is selected, count is 1.
                for (int i = 0; i < items.size(); i++) {
                  if(items.get(i).selected){
                    count++;
                  }
                }

                // While nothing is selected, the share button is disabled and dimmed to half
                // opacity. Any selection restores it.
                if(count==0){
                  callback.activity.binding.shareButton.setEnabled(false);
                  callback.activity.binding.shareButton.setAlpha(0.5f);
                }else{
                  callback.activity.binding.shareButton.setEnabled(true);
                  callback.activity.binding.shareButton.setAlpha(1f);
                }
              }
            });
        }
    }

}
