/*
 * Gives the saved folder screen typed, final access to its list and its ad container, both found
 * once by id in the constructor from the inflated root; a missing id would leave that field null.
 */
package com.renlerel.videostatus.cutter.whatsapp.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renlerel.videostatus.cutter.whatsapp.R;

/**
 * Binding of activity_saved_folder.xml, written as the data binding compiler would: one field per view the code uses.
 */
public class ActivitySavedFolderBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final RelativeLayout adContainer;

    public ActivitySavedFolderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        recyclerView = root.findViewById(R.id.recyclerView);
        adContainer = root.findViewById(R.id.adContainer);
    }
}
