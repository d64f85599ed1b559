/*
 * Draft filter state lives in two sets that the chip listeners keep in step with each chip's
 * checked state. The header icon switches between filled and outline forms to show whether
 * anything is selected. Close only hides the panel and clear unchecks every chip. Apply hands both
 * sets over for the host fragment and then hides the panel. The listener must be set, and must be
 * a FilterHost, for apply or close to have any effect.
 */
package com.mitavio.testsuite.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.chip.Chip;
import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.activities.TsDetailActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Filter panel with status chips and format chips. Selections build up in two sets and are passed
 * to InstanceFragment only on apply.
 */
public class FilterView extends RelativeLayout
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public ImageView filterIcon;
    public ImageView closeButton;
    public TextView clearButton;
    public TextView applyButton;
    public Chip waitingChip;
    public Chip loadFailedChip;
    public Chip loadSuccessChip;
    public Chip rewardedChip;
    public Chip nativeChip;
    public Chip bannerChip;
    public Chip interstitialChip;
    public Chip splashChip;
    public List<Chip> chips;

    /**
     * Status chips add or remove FilterTag values here; because it is a HashSet, re-checking a
     * chip cannot add a duplicate.
     */
    public final Set<FilterTag> selectedStatuses = new HashSet<>();
    /**
     * Format chips store integer codes here: banner 0, native 1, rewarded 2, interstitial 3,
     * splash 4.
     */
    public final Set<Integer> selectedFormats = new HashSet<>();

    public OnActionListener listener;

    public FilterView(Context context) {
        super(context);
        // Inflating with this view as root attaches the layout, so the findViewById calls below
        // resolve inside it.
        LayoutInflater.from(context).inflate(ResourceIds.layout.adts_detail_filter_view, this);
        filterIcon = findViewById(ResourceIds.id.adts_filter_view);
        closeButton = findViewById(ResourceIds.id.adts_filter_close);
        clearButton = findViewById(ResourceIds.id.adts_filter_clear);
        applyButton = findViewById(ResourceIds.id.adts_filter_apply);
        waitingChip = findViewById(ResourceIds.id.adts_cp_status_waiting);
        loadFailedChip = findViewById(ResourceIds.id.adts_cp_status_load_failed);
        loadSuccessChip = findViewById(ResourceIds.id.adts_cp_status_load_success);
        rewardedChip = findViewById(ResourceIds.id.adts_cp_format_rewarded);
        nativeChip = findViewById(ResourceIds.id.adts_cp_format_native);
        bannerChip = findViewById(ResourceIds.id.adts_cp_format_banner);
        interstitialChip = findViewById(ResourceIds.id.adts_cp_format_interstitial);
        splashChip = findViewById(ResourceIds.id.adts_cp_format_splash);
        // This list drives both listener registration and the clear action, so a new chip must be
        // added here to be handled by either.
        chips = new ArrayList<>();
        chips.add(waitingChip);
        chips.add(loadFailedChip);
        chips.add(loadSuccessChip);

        chips.add(rewardedChip);
        chips.add(nativeChip);
        chips.add(bannerChip);
        chips.add(interstitialChip);
        chips.add(splashChip);
        for (int i = 0; i < chips.size(); i++) {
            chips.get(i).setOnCheckedChangeListener(this);
        }
        closeButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
    }

    /**
     * Does nothing without a listener; otherwise it asks the fragment's activity to hide the
     * fragment's filter view, and only when that activity is a TsDetailActivity.
     */
    public void dismissFilter() {
        if (listener != null) {
            // Assumes the listener is a FilterHost; any other OnActionListener fails
            // this cast.
            FilterHost filterListener = (FilterHost) listener;
            FragmentActivity activity = filterListener.fragment.getActivity();
            if (activity instanceof TsDetailActivity) {
                ((TsDetailActivity) activity).hideFilterView(filterListener.fragment.filterView);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each chip id maps to one set entry; an id matching none of the branches changes no set
        // but still refreshes the icon below.
        int id = buttonView.getId();
        if (id == ResourceIds.id.adts_cp_status_waiting) {
            if (!isChecked) {
                selectedStatuses.remove(FilterTag.WAITING);
            } else {
                selectedStatuses.add(FilterTag.WAITING);
            }
        } else if (id == ResourceIds.id.adts_cp_status_load_failed) {
            if (!isChecked) {
                selectedStatuses.remove(FilterTag.FAILED);
            } else {
                selectedStatuses.add(FilterTag.FAILED);
            }
        } else if (id == ResourceIds.id.adts_cp_status_load_success) {
            if (!isChecked) {
                selectedStatuses.remove(FilterTag.SUCCESS);
            } else {
                selectedStatuses.add(FilterTag.SUCCESS);
            }
        } else if (id == ResourceIds.id.adts_cp_format_rewarded) {
            if (!isChecked) {
                selectedFormats.remove(2);
            } else {
                selectedFormats.add(2);
            }
        } else if (id == ResourceIds.id.adts_cp_format_native) {
            if (isChecked) {
                selectedFormats.add(1);
            } else {
                selectedFormats.remove(1);
            }
        } else if (id == ResourceIds.id.adts_cp_format_banner) {
            if (isChecked) {
                selectedFormats.add(0);
            } else {
                selectedFormats.remove(0);
            }
        } else if (id == ResourceIds.id.adts_cp_format_interstitial) {
            if (!isChecked) {
                selectedFormats.remove(3);
            } else {
                selectedFormats.add(3);
            }
        } else if (id == ResourceIds.id.adts_cp_format_splash) {
            if (!isChecked) {
                selectedFormats.remove(4);
            } else {
                selectedFormats.add(4);
            }
        }
        // The filled icon shows when either set has an entry and the outline icon when both are
        // empty; for example, unchecking the last checked chip switches back to outline.
        boolean hasSelect = selectedStatuses.size() != 0
                || selectedFormats.size() != 0;
        filterIcon.setImageResource(hasSelect ? ResourceIds.drawable.adts_icon_filter :
                ResourceIds.drawable.adts_icon_filter_outline);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == ResourceIds.id.adts_filter_close){
            dismissFilter();
        }else if(id == ResourceIds.id.adts_filter_clear){
            // Unchecking fires onCheckedChanged for each chip that was checked, which removes its
            // entry and refreshes the icon; the explicit clears then empty both sets regardless.
            for (int i = 0; i < chips.size(); i++) {
                chips.get(i).setChecked(false);
            }
            selectedStatuses.clear();
            selectedFormats.clear();
        }else if(id == ResourceIds.id.adts_filter_apply){
            // Passes the two set fields themselves, together with the host fragment taken from the
            // listener.
            if (listener != null) {
                InstanceFragment.filterInstances(((FilterHost) listener).fragment, selectedStatuses, selectedFormats);
            }
            // Closes the panel after apply whether or not a listener was set; without one,
            // dismissFilter does nothing.
            dismissFilter();
        }
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Has no methods; callers cast it to FilterHost to reach the fragment.
     */
    public interface OnActionListener {
    }
}
