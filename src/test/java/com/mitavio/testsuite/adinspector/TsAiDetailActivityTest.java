/*
 * Robolectric tests of the Ad Inspector's log detail screen for one placement. Before each test
 * the backend stub starts, DataHolder loads the sample placements, placement 104's log list is
 * replaced by seven logs in a fixed order, and the activity opens on that placement with its list
 * laid out tall enough to bind every row. The tests check row types and texts, expanding rows, the
 * filter panel, the waterfall tabs and the inventory dialog with its interval. The backend stops
 * after each test.
 */
package com.mitavio.testsuite.adinspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.backend.BackendStub;
import com.mitavio.sdk.inspector.InspectorManager;
import com.mitavio.sdk.inspector.logs.BaseLog;
import com.mitavio.sdk.inspector.logs.InitLog;
import com.mitavio.sdk.inspector.logs.InventoryLog;
import com.mitavio.sdk.inspector.logs.SettingsLog;
import com.mitavio.sdk.inspector.logs.WaterfallLog;
import com.mitavio.sdk.utils.model.BaseInstance;
import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.adinspector.activities.TsAiDetailActivity;
import com.mitavio.testsuite.adinspector.view.AiExpandTextView;
import com.mitavio.testsuite.adinspector.view.AiLogFilterView;
import com.mitavio.testsuite.common.AiLogDetailFragment;
import com.mitavio.testsuite.common.DataHolder;
import com.mitavio.testsuite.common.FilterItemViewHolder;
import com.mitavio.testsuite.common.InstanceLogView;
import com.mitavio.testsuite.common.InventoryDialog;
import com.mitavio.testsuite.common.InventoryLogViewHolder;
import com.mitavio.testsuite.common.WaterfallCondition;
import com.mitavio.testsuite.common.WaterfallConditionView;
import com.mitavio.testsuite.common.WaterfallLogViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TsAiDetailActivityTest {
    /**
     * One instance shared by several logs; its revenue 12.5 is shown as "$12.50".
     */
    static final BaseInstance ADMOB = new BaseInstance("AdMob", 1, 0, 12.5);
    BackendStub backend;
    TsAiDetailActivity activity;
    AiLogDetailFragment fragment;
    RecyclerView list;

    @Before
    public void start() throws Exception {
        backend = InspectorStandIns.startBackend();
        InspectorStandIns.loadPlacements();
        // The test edits the list getLogList returns, so the screen opened afterwards shows
        // exactly these seven logs instead of any logged earlier.
        List<BaseLog> logs = InspectorManager.getInstance().getPlacementLog("104").getLogList();
        logs.clear();
        logs.addAll(Arrays.asList(
                new WaterfallLog(4001, 0, "US players", Collections.singletonList(ADMOB), null),
                new WaterfallLog(4002, 0, "Default", null, "Timeout"),
                new SettingsLog(3002, 0, "player-7"),
                new SettingsLog(3001, 0, "level: 12\n1\n2\n3\n4\n5\n6\n7\n8"),
                new SettingsLog(3001, 0, "vip: true"),
                new InventoryLog(2001, 0, ADMOB, 1, 2),
                new InitLog(1001, 0)));
        // The "p_id" extra picks the placement the screen shows.
        activity = Robolectric.buildActivity(TsAiDetailActivity.class,
                new Intent().putExtra("p_id", 104)).setup().get();
        fragment = activity.detailFragment;
        list = fragment.recyclerView;
        layout();
    }

    @After
    public void stop() {
        backend.stop();
    }

    void layout() {
        // Runs posted and delayed main-thread work for one second so the list has its data before
        // it is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A 6000-pixel height lets every row be laid out, so row() finds a view holder at any
        // position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }

    View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would fail here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheLogsWithTheirRowsAndButtons() {
        // Nine items: the header at 0, the filter item at 1, then the seven logs in the order they
        // were added.
        int[] types = {1, 1001, 7, 7, 4, 3, 3, 5, 6};
        assertEquals(types.length, list.getAdapter().getItemCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
        // The header shows the placement's name from the sample placements.
        assertEquals("Level End", text(row(0), ResourceIds.id.adts_placement_name));
        // The waterfall log with one instance reads "1 fill"; the one with a reason reads "Error"
        // and shows that reason.
        assertEquals("1 fill", text(row(2), ResourceIds.id.adts_log_status));
        assertEquals("Error", text(row(3), ResourceIds.id.adts_log_status));
        assertEquals("Timeout", text(row(3), ResourceIds.id.adts_ai_log_detail));
        assertEquals("player-7", text(row(4), ResourceIds.id.adts_ai_user_id));

        // The nine-line tags log expands on click, and its text view is no longer collapsed.
        row(5).performClick();
        assertTrue(((BaseLog) fragment.items.get(5)).isExpand());
        assertFalse(((AiExpandTextView) row(5).findViewById(ResourceIds.id.adts_expandable_text)).collapsed);
        // Short tags stay shown: the row does not toggle.
        row(6).performClick();
        assertFalse(((BaseLog) fragment.items.get(6)).isExpand());
        View instances = row(7).findViewById(ResourceIds.id.adts_instance_layout);
        assertEquals(View.GONE, instances.getVisibility());
        // The inventory row keeps its instance list hidden until its guide is clicked.
        row(7).findViewById(ResourceIds.id.adts_layout_instance_guide).performClick();
        assertEquals(View.VISIBLE, instances.getVisibility());
        // The instance name is followed by two spaces.
        assertEquals("AdMob  ", text(instances, ResourceIds.id.adts_instance_name));
        assertEquals("$12.50", text(instances, ResourceIds.id.adts_instance_revenue));
        // Rebound to a log with no instance, the row keeps no instance of the earlier log.
        ((InventoryLogViewHolder) list.findViewHolderForAdapterPosition(7)).bind(new InventoryLog(2002, 0, null, 0, 2));
        assertEquals(0, ((ViewGroup) instances).getChildCount());

        // The log added here reaches the list once the up button is tapped, taking it from nine
        // items to ten.
        InspectorManager.getInstance().addLog("104", new InitLog(1002, 0));
        activity.findViewById(ResourceIds.id.adts_fab_up).performClick();
        assertEquals(10, list.getAdapter().getItemCount());
        // Shrinking the list to 300 pixels leaves the last rows off screen before the bottom
        // button is tapped.
        list.layout(0, 0, 1080, 300);
        activity.findViewById(ResourceIds.id.adts_fab_bottom).performClick();
        layout();
        // After the scroll, position 9, the newest log, is the last visible row.
        assertEquals(9, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
    }

    @Test
    public void unknownPlacementClosesTheScreen() {
        TsAiDetailActivity other = Robolectric.buildActivity(TsAiDetailActivity.class,
                new Intent().putExtra("p_id", 999)).setup().get();
        // No placement has id 999, so the activity finishes during setup.
        assertTrue(other.isFinishing());
    }

    @Test
    public void filterPanelFiltersAndCloses() {
        AiLogFilterView panel = fragment.filterView;
        ((FilterItemViewHolder) list.findViewHolderForAdapterPosition(1)).filterItemView.filterButton.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, fragment.filterLayer.getVisibility());
        panel.initChip.setChecked(true);
        panel.statusFillChip.setChecked(true);
        // The panel's count shows how many chips are checked, here two.
        assertEquals("2", panel.filterItemView.filterCount.getText().toString());
        panel.applyButton.performClick();
        layout();
        // The init log by its log tag, the waterfall fill by its event tag.
        assertEquals(Arrays.asList(4001, 1001), Arrays.asList(
                ((BaseLog) fragment.items.get(2)).getEventTag(), ((BaseLog) fragment.items.get(3)).getEventTag()));
        assertEquals(4, fragment.items.size());
        // The filter row keeps showing the count after the panel closes.
        assertEquals("2", ((FilterItemViewHolder) list.findViewHolderForAdapterPosition(1)).filterItemView.filterCount.getText().toString());
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, fragment.filterLayer.getVisibility());

        // fragment.filterItem reaches the same button without a laid-out row.
        fragment.filterItem.filterButton.performClick();
        panel.clearButton.performClick();
        assertTrue(!panel.initChip.isChecked() && !panel.statusFillChip.isChecked());
        panel.applyButton.performClick();
        // Clearing and applying brings all nine items back.
        assertEquals(9, fragment.items.size());

        fragment.filterItem.filterButton.performClick();
        // Back while the panel is open closes the panel and leaves the activity running.
        activity.onBackPressed();
        layout();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(!activity.isFinishing());
        fragment.filterItem.filterButton.performClick();
        // The panel's own close button hides it too.
        panel.findViewById(ResourceIds.id.adts_filter_close).performClick();
        layout();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void waterfallTabsShowDetailAndCondition() {
        WaterfallLogViewHolder withRule = (WaterfallLogViewHolder) list.findViewHolderForAdapterPosition(2);
        // A waterfall log with a rule name gets a detail tab and a Condition tab; the one without
        // hides its tab layout.
        assertEquals(2, withRule.tabLayout.getTabCount());
        assertEquals("Condition", withRule.tabLayout.getTabAt(1).getText().toString());
        // Each instance line reads its position, name, bidding type and revenue.
        assertEquals("1. AdMob  Bidding  $12.50", ((TextView) ((InstanceLogView) withRule.instanceContainer.getChildAt(0)).getChildAt(0)).getText().toString());

        withRule.tabLayout.getTabAt(1).select();
        WaterfallConditionView condition = (WaterfallConditionView) withRule.instanceContainer.getChildAt(0);
        // The region text lists three regions then "..."; clicking the row shows all five in a
        // separate text view.
        assertEquals("US, CA, GB...", condition.region.getText().toString());
        assertEquals("2 tags", condition.tags.getText().toString());
        assertEquals("2.1.0, 2.2.0", condition.appVersion.getText().toString());
        condition.regionLayout.performClick();
        assertEquals("US, CA, GB, AU, NZ", condition.fullRegion.getText().toString());
        assertEquals(View.VISIBLE, condition.fullRegion.getVisibility());
        // Reused: hidden by null data, shown again by data without tags, whose expanded tag text
        // is cleared.
        condition.customTagsLayout.performClick();
        // A null condition hides the view; a condition with no tags shows it again with the
        // expanded tag text emptied, although the tags row had just been expanded.
        condition.setData(null);
        condition.setData(new WaterfallCondition());
        assertEquals(View.VISIBLE, condition.getVisibility());
        assertEquals("", condition.expandableTagText.getText().toString());

        // Returning to the first tab puts the instance lines back in the container.
        withRule.tabLayout.getTabAt(0).select();
        assertTrue(withRule.instanceContainer.getChildAt(0) instanceof InstanceLogView);
        WaterfallLogViewHolder noRule = (WaterfallLogViewHolder) list.findViewHolderForAdapterPosition(3);
        assertEquals(View.GONE, noRule.tabLayout.getVisibility());
    }

    @Test
    public void inventoryDialogFromTheHeader() {
        // Two available instances give "2/2"; the interval set to 20 shows as "20s" after two
        // spaces.
        InspectorManager.getInstance().setAvailableInstance("104", Arrays.asList(ADMOB, new BaseInstance("Meta", 0, 0, 3)));
        InspectorManager.getInstance().setIntervalTime("104", 20);
        row(0).findViewById(ResourceIds.id.adts_inventory).performClick();
        InventoryDialog dialog = (InventoryDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Inventory: 2/2", dialog.inventoryNumText.getText().toString());
        assertEquals("Interval:  20s", dialog.intervalText.getText().toString());
        RecyclerView rows = dialog.contentRecycler;
        // measure(0, 0) passes unspecified specs, and the 2000-pixel layout then binds both rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        View meta = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Meta", text(meta, ResourceIds.id.adts_instance_name));
        // The two instances differ in their second constructor argument, 1 for ADMOB and 0 for the
        // other, and read Bidding and Waterfall.
        assertEquals("Waterfall", text(meta, ResourceIds.id.adts_bidding_type));
        assertEquals("Bidding", text(rows.findViewHolderForAdapterPosition(0).itemView, ResourceIds.id.adts_bidding_type));
    }

    @Test
    public void intervalFallsBackToTheFirstConfiguredThenThirtySeconds() {
        // With the interval set to 0, placement 103 shows 45 s and placement 102 shows 30 s.
        String[] expected = {"Interval:  45s", "Interval:  30s"};
        int[] placements = {103, 102};
        for (int i = 0; i < placements.length; i++) {
            InspectorManager.getInstance().setIntervalTime(placements[i] + "", 0);
            // Each dialog is built directly and given its placement before show, so the interval
            // text is read for that placement.
            InventoryDialog dialog = new InventoryDialog(activity, ResourceIds.style.adts_DialogTheme);
            dialog.placement = DataHolder.Holder.INSTANCE.getPlacementInfo(placements[i]);
            dialog.show();
            assertEquals(expected[i], dialog.intervalText.getText().toString());
        }
    }
}
