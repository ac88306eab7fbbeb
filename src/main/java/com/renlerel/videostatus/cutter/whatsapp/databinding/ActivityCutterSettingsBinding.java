/*
 * Holds direct references to the cutter settings screen's views, each looked up once by id from
 * the inflated root, so activity code can read and change them without searching the tree again.
 * Every field is final and set in the constructor; an id missing from the layout would leave its
 * field null. The views cover the preview player, the full-or-range cut choice with its start
 * time, end time and range bar, the part length group with its part count, the cut mode group, the
 * cut button and an ad container.
 */
package com.renlerel.videostatus.cutter.whatsapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.exoplayer2.ui.PlayerView;
import it.sephiroth.android.library.rangeseekbar.RangeSeekBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renlerel.videostatus.cutter.whatsapp.R;

/**
 * Binding of activity_cutter_settings.xml, written as the data binding compiler would: one field per view the code uses.
 */
public class ActivityCutterSettingsBinding extends ViewDataBinding {
    public final PlayerView playerView;
    public final RadioGroup cutTypeGroup;
    /**
     * Only the full option has a field; the range option is reached by its id through
     * cutTypeGroup.
     */
    public final RadioButton fullRadio;
    public final LinearLayout rangeLayout;
    public final TextView startTimeText;
    public final TextView endTimeText;
    public final RangeSeekBar rangeSeekBar;
    public final RadioGroup durationGroup;
    public final TextView partsCountText;
    public final RadioGroup modeGroup;
    public final Button cutButton;
    public final RelativeLayout adContainer;

    public ActivityCutterSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        playerView = root.findViewById(R.id.playerView);
        cutTypeGroup = root.findViewById(R.id.cutTypeGroup);
        fullRadio = root.findViewById(R.id.full);
        rangeLayout = root.findViewById(R.id.rangeLayout);
        startTimeText = root.findViewById(R.id.startTimeText);
        endTimeText = root.findViewById(R.id.endTimeText);
        rangeSeekBar = root.findViewById(R.id.rangeSeekBar);
        durationGroup = root.findViewById(R.id.durationGroup);
        partsCountText = root.findViewById(R.id.partsCountText);
        modeGroup = root.findViewById(R.id.modeGroup);
        cutButton = root.findViewById(R.id.cutButton);
        adContainer = root.findViewById(R.id.adContainer);
    }
}
