/*
 * Builds a filter panel from a layout of eight chips plus close, clear and apply controls, and
 * keeps the codes of the checked chips in selectedIds. Each chip's checked change adds or removes
 * its code and passes the whole set to filterItemView. Apply hands the set to the action listener
 * and then asks it to hide the panel. Close, or a tap on the root outside the content layout, only
 * asks for the hide. Clear unchecks every chip and empties the set without closing.
 */
package com.mitavio.testsuite.adinspector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.mitavio.testsuite.common.AiLogDetailFragment;
import com.mitavio.testsuite.ResourceIds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The view is its own click listener for the close, clear and apply controls and its own
 * checked-change listener for every chip; initViews wires both.
 */
public class AiLogFilterView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public TextView clearButton;
    public TextView applyButton;

    public Chip statusFillChip;
    public Chip statusNoFillChip;
    public Chip inventoryInChip;
    public Chip inventoryOutChip;
    public Chip initChip;
    public Chip customTagChip;
    public Chip userIdChip;
    public Chip othersChip;

    /**
     * The eight chips in layout order, so the listener wiring and the clear action can loop over
     * them; initViews fills the list.
     */
    public List<Chip> chips;

    /**
     * When non-null this must also be an AiLogDetailFragment.FilterActionListener, because onClick
     * and notifyClose cast it to that type. When it is null, apply and close hide nothing and no
     * filter is passed on.
     */
    public OnFilterActionListener actionListener;

    public AiLogFilterItemView filterItemView;

    /**
     * Codes of the currently checked chips. Because it is a set, adding a code that is already
     * present keeps a single entry. This same instance, not a copy, is handed to
     * filterItemView.setData and to applyFilterTo.
     */
    public final Set<Integer> selectedIds = new HashSet<>();

    /**
     * The interface declares no methods, so callers reach the real actions only through the cast
     * to AiLogDetailFragment.FilterActionListener.
     */
    public interface OnFilterActionListener {

    }

    public AiLogFilterView(Context context) {
        super(context);
        initViews(context);
    }

    public AiLogFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AiLogFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor calls this, so the child views exist before any listener can fire. The
     * layout must contain each id looked up here, because the chips and buttons are used without
     * null checks.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(ResourceIds.layout.adts_ai_log_filter_view, this);

        clearButton = findViewById(ResourceIds.id.adts_filter_clear);
        applyButton = findViewById(ResourceIds.id.adts_filter_apply);

        statusFillChip = findViewById(ResourceIds.id.adts_cp_status_fill);
        statusNoFillChip = findViewById(ResourceIds.id.adts_cp_status_no_fill);
        inventoryInChip = findViewById(ResourceIds.id.adts_cp_inventory_in);
        inventoryOutChip = findViewById(ResourceIds.id.adts_cp_inventory_out);
        initChip = findViewById(ResourceIds.id.adts_cp_init);
        customTagChip = findViewById(ResourceIds.id.adts_cp_custom_tag);
        userIdChip = findViewById(ResourceIds.id.adts_cp_user_id);
        othersChip = findViewById(ResourceIds.id.adts_cp_others);

        chips = new ArrayList<>();
        chips.add(statusFillChip);
        chips.add(statusNoFillChip);
        chips.add(inventoryInChip);
        chips.add(inventoryOutChip);
        chips.add(initChip);
        chips.add(customTagChip);
        chips.add(userIdChip);
        chips.add(othersChip);

        for (int i = 0; i < chips.size(); i++) {
            chips.get(i).setOnCheckedChangeListener(this);
        }


        findViewById(ResourceIds.id.adts_filter_close).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        filterItemView = findViewById(ResourceIds.id.adts_ai_item_filter_view);

        // Setting a null listener still makes the content area clickable. Taps inside it are
        // consumed there and do not reach the root listener that closes the panel.
        findViewById(ResourceIds.id.adts_content_layout).setOnClickListener(null);
        // Taps elsewhere on this view, such as the area around the content, close the panel.
        setOnClickListener(this::onRootClick);
    }

    private void onRootClick(View v) {
        notifyClose();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.id.adts_filter_close) {
            notifyClose();
        } else if (id == ResourceIds.id.adts_filter_clear) {
            // Unchecking fires onCheckedChanged for each chip that was checked, which removes its
            // code and refreshes filterItemView. The clear that follows empties the set either
            // way, and the panel stays open.
            for (int i = 0; i < chips.size(); i++) {
                chips.get(i).setChecked(false);
            }
            selectedIds.clear();
        } else if (id == ResourceIds.id.adts_filter_apply) {
            // The set itself is passed and then the panel is hidden. With no listener, apply does
            // nothing.
            if (actionListener != null) {
                ((AiLogDetailFragment.FilterActionListener) actionListener).applyFilterTo(selectedIds);
            }
            notifyClose();
        }
    }

    /**
     * This only starts the listener's hide animation; the view does not change its own visibility
     * here.
     */
    public void notifyClose() {
        if (actionListener != null) {
            ((AiLogDetailFragment.FilterActionListener) actionListener).startHideAnimation();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking a chip adds its code and returns early. Unchecking leaves the matching branch
        // with code set and falls through to the removal below. For example, unchecking the
        // user-id chip removes 3002 and refreshes filterItemView with the remaining codes.
        int id = buttonView.getId();
        // Each chip stands for a log filter code; -1 covers the other logs.
        int code = -1;
        if (id == ResourceIds.id.adts_cp_status_fill) {
            code = 4001;
            if (isChecked) {
                selectedIds.add(code);
                filterItemView.setData(selectedIds);
                return;
            }
        } else if (id == ResourceIds.id.adts_cp_status_no_fill) {
            code = 4002;
            if (isChecked) {
                selectedIds.add(code);
                filterItemView.setData(selectedIds);
                return;
            }
        } else if (id == ResourceIds.id.adts_cp_inventory_in) {
            code = 2001;
            if (isChecked) {
                selectedIds.add(code);
                filterItemView.setData(selectedIds);
                return;
            }
        } else if (id == ResourceIds.id.adts_cp_inventory_out) {
            code = 2002;
            if (isChecked) {
                selectedIds.add(code);
                filterItemView.setData(selectedIds);
                return;
            }
        } else if (id == ResourceIds.id.adts_cp_init) {
            code = 1;
            if (isChecked) {
                selectedIds.add(code);
                filterItemView.setData(selectedIds);
                return;
            }
        } else if (id == ResourceIds.id.adts_cp_custom_tag) {
            code = 3001;
            if (isChecked) {
                selectedIds.add(code);
                filterItemView.setData(selectedIds);
                return;
            }
        } else if (id == ResourceIds.id.adts_cp_user_id) {
            code = 3002;
            if (isChecked) {
                selectedIds.add(code);
                filterItemView.setData(selectedIds);
                return;
            }
        } else if (id == ResourceIds.id.adts_cp_others) {
            code = -1;
            if (isChecked) {
                selectedIds.add(code);
                filterItemView.setData(selectedIds);
                return;
            }
        } else {
            // An id that matches none of the eight chips changes nothing and only refreshes the
            // item view.
            filterItemView.setData(selectedIds);
            return;
        }

        // Removing a code that is not in the set leaves the set unchanged.
        selectedIds.remove(code);
        filterItemView.setData(selectedIds);
    }

    /**
     * The listener is stored without a type check; see actionListener for the type this value
     * needs.
     */
    public void setOnActionListener(OnFilterActionListener l) {
        this.actionListener = l;
    }
}
