/*
 * Shows a waterfall's targeting conditions: regions, custom tags, app versions and OS versions,
 * each joined from a list into text. setData fills all of them from a WaterfallCondition and
 * resets the region panel to collapsed, while the tag panel keeps its expanded state across calls.
 * A region list longer than three entries shows a shortened text with "..." and gets a click that
 * toggles the full list. Tags show only a count until the tag row is clicked. toggleRegion and
 * toggleTags update the arrow icon and visibility, then flip their expanded flag.
 */
package com.mitavio.testsuite.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavio.testsuite.R;

import java.util.List;

public class WaterfallConditionView extends RelativeLayout {
    public View regionLayout;
    public ImageView regionArrow;
    public ImageView tagArrow;
    public TextView region;
    public TextView tags;
    public TextView fullRegion;
    public TextView expandableTagText;
    public View customTagsLayout;
    public TextView appVersion;
    public TextView osVersion;

    /**
     * Inflates the layout with this view as the parent, so the children looked up afterwards are
     * found inside it. The constructor runs this before any setData.
     */
    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adts_ai_waterfall_condition, this);

        region = findViewById(R.id.adts_ai_region);
        regionArrow = findViewById(R.id.adts_ai_region_arrow);
        tagArrow = findViewById(R.id.adts_img_tag_arrow);
        fullRegion = findViewById(R.id.adts_ai_full_region);
        tags = findViewById(R.id.adts_ai_tags);
        expandableTagText = findViewById(R.id.adts_expandable_tag_text);
        appVersion = findViewById(R.id.adts_ai_app_version);
        osVersion = findViewById(R.id.adts_ai_os_version);

        regionLayout = findViewById(R.id.adts_ai_region_layout);
        customTagsLayout = findViewById(R.id.adts_layout_custom_tags);
    }

    public WaterfallConditionView(Context context) {
        super(context);
        initViews(context);
    }

    public boolean regionExpanded;
    public boolean tagsExpanded;

    /**
     * Takes a View so it can serve as a click listener method reference in setData. Each click
     * shows or hides the tag text and swaps the arrow between the collapse and expand icons.
     */
    private void toggleTags(View view) {
        if (tagsExpanded) {
            expandableTagText.setVisibility(View.GONE);
            tagArrow.setImageResource(R.drawable.adts_ai_expand);
        } else {
            expandableTagText.setVisibility(View.VISIBLE);
            tagArrow.setImageResource(R.drawable.adts_ai_collapse);
        }
        tagsExpanded = !tagsExpanded;
    }

    /**
     * Kept from the last setData so that toggleRegion can rebuild the shortened text.
     */
    public List<String> regionList;

    /**
     * size counts as 0 when regionList is null. The short text changes only for more than three
     * regions: with five regions, collapsing sets it to joinFirst(regionList, 3) plus "...", and
     * expanding blanks it while fullRegion shows.
     */
    private void toggleRegion(View view) {
        int size = regionList != null ? regionList.size() : 0;
        if (regionExpanded) {
            fullRegion.setVisibility(View.GONE);
            regionArrow.setImageResource(R.drawable.adts_ai_expand);
            if (size > 3) {
                region.setText(TimeFormat.joinFirst(regionList, 3) + "...");
            }
        } else {
            fullRegion.setVisibility(View.VISIBLE);
            regionArrow.setImageResource(R.drawable.adts_ai_collapse);
            if (size > 3) {
                region.setText("");
            }
        }
        regionExpanded = !regionExpanded;
    }

    @SuppressLint("SetTextI18n")
    public void setData(WaterfallCondition displayData) {
        // Null data hides the whole view; other data shows it again.
        if (displayData == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        fullRegion.setVisibility(GONE);
        // The click is removed first so that a view reused for a short or null region list loses a
        // toggle set by an earlier call. Only lists with more than three entries get it back.
        regionLayout.setOnClickListener(null);
        regionList = displayData.regions;
        if (regionList == null) {
            region.setText("");
            regionArrow.setVisibility(View.GONE);
        } else {
            // fullRegion always receives the whole list joined with ", ", whichever length branch
            // runs.
            String allRegion = TimeFormat.join(regionList, ", ");
            int size = regionList.size();
            fullRegion.setText(allRegion);
            if (size > 3) {
                regionLayout.setOnClickListener(this::toggleRegion);
                regionArrow.setVisibility(View.VISIBLE);
                fullRegion.setVisibility(View.VISIBLE);
                region.setText(TimeFormat.joinFirst(regionList, 3) + "...");
            } else {
                region.setText(allRegion);
                regionArrow.setVisibility(View.GONE);
                fullRegion.setVisibility(View.GONE);
            }
        }
        regionExpanded = false;
        if (regionExpanded) {
            fullRegion.setVisibility(View.VISIBLE);
            regionArrow.setImageResource(R.drawable.adts_ai_collapse);
        } else {
            fullRegion.setVisibility(View.GONE);
            regionArrow.setImageResource(R.drawable.adts_ai_expand);
        }

        //tags
        if (tagsExpanded) {
            expandableTagText.setVisibility(View.VISIBLE);
            tagArrow.setImageResource(R.drawable.adts_ai_collapse);
        } else {
            expandableTagText.setVisibility(View.GONE);
            tagArrow.setImageResource(R.drawable.adts_ai_expand);
        }
        List<String> myTags = displayData.tags;
        if (myTags == null) {
            tagArrow.setVisibility(View.GONE);
            tags.setText("");
            expandableTagText.setText("");
        } else {
            int size = myTags.size();
            // The singular form is used only for exactly one tag. An empty list shows "0 tags",
            // with the arrow still visible.
            if (size == 1) {
                tags.setText("1 tag");
            } else {
                tags.setText(size + " tags");
            }
            tagArrow.setVisibility(View.VISIBLE);
            expandableTagText.setText(TimeFormat.join(myTags, "\n"));
        }

        customTagsLayout.setOnClickListener(this::toggleTags);

        // A null app or OS version list clears the text, so values from a previous bind do not
        // remain.
        List<String> apps = displayData.appVersions;
        if (apps == null) {
            appVersion.setText("");
        } else {
            appVersion.setText(TimeFormat.join(apps, ", "));
        }

        List<String> os = displayData.osVersions;
        if (os == null) {
            osVersion.setText("");
        } else {
            osVersion.setText(TimeFormat.join(os, ", "));
        }
    }
}
