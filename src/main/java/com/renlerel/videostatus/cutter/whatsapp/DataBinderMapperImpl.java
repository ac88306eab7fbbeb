/*
 * Maps app layout resource ids to their binding classes. A static table turns each of four layout
 * ids into a small internal number; getDataBinder looks that number up, checks that the root
 * view's tag names the expected layout, and constructs the matching binding. Layouts not in the
 * table yield null. collectDependencies reports the base-adapters mapper alongside this one.
 */
package com.renlerel.videostatus.cutter.whatsapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.renlerel.videostatus.cutter.whatsapp.databinding.ActivityCutterSettingsBinding;
import com.renlerel.videostatus.cutter.whatsapp.databinding.ActivityFolderViewBinding;
import com.renlerel.videostatus.cutter.whatsapp.databinding.ActivityMainBinding;
import com.renlerel.videostatus.cutter.whatsapp.databinding.ActivitySavedFolderBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYCUTTERSETTINGS = 1;

  private static final int LAYOUT_ACTIVITYFOLDERVIEW = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYSAVEDFOLDER = 4;

  /**
   * SparseIntArray.get returns 0 for a missing key, which is why the internal numbers start at 1
   * and lookups test for greater than 0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renlerel.videostatus.cutter.whatsapp.R.layout.activity_cutter_settings, LAYOUT_ACTIVITYCUTTERSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renlerel.videostatus.cutter.whatsapp.R.layout.activity_folder_view, LAYOUT_ACTIVITYFOLDERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renlerel.videostatus.cutter.whatsapp.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renlerel.videostatus.cutter.whatsapp.R.layout.activity_saved_folder, LAYOUT_ACTIVITYSAVEDFOLDER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_main gives 3, while any layout not put in the table gives 0
    // and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Once the layout id matches, a missing tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCUTTERSETTINGS: {
          // The tag must equal this exact string; a tag that is not a String simply fails the
          // check and throws below.
          if ("layout/activity_cutter_settings_0".equals(tag)) {
            return new ActivityCutterSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cutter_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFOLDERVIEW: {
          if ("layout/activity_folder_view_0".equals(tag)) {
            return new ActivityFolderViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_folder_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSAVEDFOLDER: {
          if ("layout/activity_saved_folder_0".equals(tag)) {
            return new ActivitySavedFolderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_saved_folder is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
