/*
 * A filter button row for the log detail list. bind wires the button to slide in the filter panel
 * of the AiLogDetailFragment that serves as the item listener. setData shows either the number of
 * selected filter tags or a plain filter icon.
 */
package com.mitavio.testsuite.adinspector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavio.testsuite.R;
import com.mitavio.testsuite.common.AiLogAdapter;
import com.mitavio.testsuite.common.AiLogDetailFragment;
import com.mitavio.testsuite.common.FilterData;

import java.util.Set;

public class AiLogFilterItemView extends RelativeLayout {
    public View filterButton;
    public TextView filterCount;
    public View filterIcon;

    public AiLogFilterItemView(Context context) {
        super(context);
        initViews(context);
    }

    public AiLogFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AiLogFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adts_ai_detail_log_filter, this);
        filterButton = findViewById(R.id.adts_log_filter);
        filterCount = findViewById(R.id.adts_filter_num);
        filterIcon = findViewById(R.id.adts_icon_filter);
    }

    public void bind(FilterData filterData, AiLogAdapter.ItemListener listener) {
        // A null filterData returns before the click listener is set, so any earlier listener and
        // count stay as they were.
        if (filterData == null) {
            return;
        }
        filterButton.setOnClickListener(v -> {
            if (listener != null) {
                // The listener passed to bind must be an AiLogDetailFragment, because it is cast
                // to one when the button is clicked; with a null listener the click does nothing.
                AiLogDetailFragment fragment = (AiLogDetailFragment) listener;
                // Slide the filter panel in unless it is already shown
                if (fragment.filterView.getVisibility() != VISIBLE) {
                    fragment.filterLayer.setVisibility(VISIBLE);
                    fragment.filterView.setVisibility(VISIBLE);
                    // Any running animation is cleared before the slide-in starts; a click while
                    // the panel is already visible does nothing.
                    fragment.filterView.clearAnimation();
                    Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.adts_top_in);
                    fragment.filterView.startAnimation(animation);
                }
            }
        });
        setData(filterData.tags);
    }

    public void setData(Set<Integer> ids) {
        // Null and empty sets are treated alike: the count is hidden and the icon is shown. A set
        // such as {3, 7} instead shows "2" and hides the icon.
        if (ids == null || ids.isEmpty()) {
            filterCount.setVisibility(GONE);
            filterIcon.setVisibility(VISIBLE);
        } else {
            filterCount.setText(ids.size() + "");
            filterCount.setVisibility(VISIBLE);
            filterIcon.setVisibility(GONE);
        }
    }
}
