/*
 * Caches the folder view screen's views by id when constructed: the share button that
 * FolderVideoAdapter enables and dims as the selection changes, noMediaSwitch, the video list and
 * an ad container. The fields are final, so they never point at other views later.
 */
package com.renlerel.videostatus.cutter.whatsapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renlerel.videostatus.cutter.whatsapp.R;

/**
 * Binding of activity_folder_view.xml, written as the data binding compiler would: one field per view the code uses.
 */
public class ActivityFolderViewBinding extends ViewDataBinding {
    public final Button shareButton;
    public final Switch noMediaSwitch;
    public final RecyclerView videoList;
    public final RelativeLayout adContainer;

    public ActivityFolderViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        shareButton = root.findViewById(R.id.shareButton);
        noMediaSwitch = root.findViewById(R.id.noMediaSwitch);
        videoList = root.findViewById(R.id.videoList);
        adContainer = root.findViewById(R.id.adContainer);
    }
}
