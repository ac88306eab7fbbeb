/*
 * Looks up the main screen's two buttons and its two ad areas once, by id from the inflated root,
 * so the activity reads final fields instead of searching the view tree. A layout without one of
 * these ids would leave that field null.
 */
package com.renlerel.videostatus.cutter.whatsapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renlerel.videostatus.cutter.whatsapp.R;

/**
 * Binding of activity_main.xml, written as the data binding compiler would: one field per view the code uses.
 */
public class ActivityMainBinding extends ViewDataBinding {
    public final Button selectVideoButton;
    public final Button savedVideosButton;
    public final RelativeLayout adContainer;
    /**
     * A LinearLayout, unlike the RelativeLayout adContainer kept by every screen.
     */
    public final LinearLayout bannerContainer;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        selectVideoButton = root.findViewById(R.id.selectVideoButton);
        savedVideosButton = root.findViewById(R.id.savedVideosButton);
        adContainer = root.findViewById(R.id.adContainer);
        bannerContainer = root.findViewById(R.id.bannerContainer);
    }
}
