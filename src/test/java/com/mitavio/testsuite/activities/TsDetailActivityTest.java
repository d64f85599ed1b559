/*
 * Robolectric tests of the network detail screen. Each test reaches the screen through
 * SuiteRule.openDetail, which opens the home screen on the sample key, waits for its rows and taps
 * one network's row. The tests check which tabs a working or failing network gets, the status
 * texts, the version dialogs, the instance filter panel, and loading and showing test ads. page
 * reaches a tab's content through the pager adapter's fragment list, where index 0 is the status
 * page, 1 the Test ID page and 2 the instance list.
 */
package com.mitavio.testsuite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.SuiteRule;
import com.mitavio.testsuite.common.AdBannerDialog;
import com.mitavio.testsuite.common.InstanceFragment;
import com.mitavio.testsuite.common.TestIdFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TsDetailActivityTest {
    @Rule
    public SuiteRule suite = new SuiteRule();

    /**
     * Returns the root view of the pager fragment at index; callers pass 0 for status, 1 for test
     * IDs and 2 for instances.
     */
    private View page(TsDetailActivity activity, int index) {
        return activity.pagerAdapter.fragments.get(index).getView();
    }

    @Test
    public void workingNetworkGetsStatusTestIdAndInstanceTabs() throws Exception {
        TsDetailActivity activity = suite.openDetail("Mitavio");
        // A working network gets three tabs, with "Test ID" second.
        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals("Test ID", activity.tabLayout.getTabAt(1).getText().toString());
        List<String> status = SuiteRule.texts(page(activity, 0));
        // containsAll ignores order, and passing status.toString() as the message prints every
        // collected text when the check fails.
        assertTrue(status.toString(), status.containsAll(List.of("Mitavio",
                "Banner   Native   Rewarded Video   Interstitial   Splash   ",
                activity.getString(ResourceIds.string.adts_adapter_is_done),
                activity.getString(ResourceIds.string.adts_network_is_done),
                activity.getString(ResourceIds.string.adts_configure_is_done),
                activity.getString(ResourceIds.string.adts_finish_hint))));
    }

    @Test
    public void failingNetworkGetsTheStatusTabAloneWithItsReasons() throws Exception {
        TsDetailActivity activity = suite.openDetail("Pixel Mobile");
        // A failing network gets the status tab only.
        assertEquals(1, activity.tabLayout.getTabCount());
        List<String> status = SuiteRule.texts(page(activity, 0));
        // The three manifest problems arrive as one text view, each line starting with a bullet
        // and joined by newlines.
        assertTrue(status.toString(), status.containsAll(List.of("• Ad network SDK is missing.",
                "• com.pixelmobile.ads.AdActivity undeclared in manifest file.\n"
                        + "• android.permission.ACCESS_NETWORK_STATE not granted in manifest file.\n"
                        + "• com.pixelmobile.APP_ID not granted in manifest file.",
                activity.getString(ResourceIds.string.adts_fix_hint))));
    }

    @Test
    public void versionLinksShowTheAdapterAndSdkVersions() throws Exception {
        TsDetailActivity activity = suite.openDetail("Nova Ads");
        List<String> status = SuiteRule.texts(page(activity, 0));
        assertTrue(status.toString(), status.containsAll(List.of("Adapter 5.2.0.1", "SDK 5.2.0")));
        // click finds the first visible text view showing this label and clicks its nearest
        // clickable ancestor, which opens a dialog reading the network name, a colon and the
        // adapter version.
        SuiteRule.click(page(activity, 0), activity.getString(ResourceIds.string.adts_supported_version));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Nova Ads: 5.2.0.1", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        // The SDK link opens a second dialog with the SDK version, so the dialog is looked up
        // again instead of reusing the first.
        SuiteRule.click(page(activity, 0), activity.getString(ResourceIds.string.adts_supported_sdk_version));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Nova Ads: 5.2.0", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void filterNarrowsInstancesByFormatAndStatus() throws Exception {
        TsDetailActivity activity = suite.openDetail("Mitavio");
        InstanceFragment fragment = (InstanceFragment) activity.pagerAdapter.fragments.get(2);
        // The floating button on the instance page shows the filter panel.
        fragment.instanceFab.performClick();
        assertEquals(View.VISIBLE, activity.filterView.getVisibility());

        ((Chip) fragment.filterView.findViewById(ResourceIds.id.adts_cp_format_interstitial)).setChecked(true);
        fragment.filterView.applyButton.performClick();
        // Checking only the interstitial chip leaves one of the five instances.
        assertEquals(1, fragment.adapter.getItemCount());
        // The panel leaves once its slide-out has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, activity.filterView.getVisibility());

        fragment.instanceFab.performClick();
        ((Chip) fragment.filterView.findViewById(ResourceIds.id.adts_cp_status_load_success)).setChecked(true);
        fragment.filterView.applyButton.performClick();
        // Adding the load-success status to the interstitial format matches no instance in this
        // test, so the empty view shows.
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        fragment.instanceFab.performClick();
        // Clearing unchecks both chips, and applying then brings all five instances back with the
        // list visible.
        fragment.filterView.clearButton.performClick();
        fragment.filterView.applyButton.performClick();
        assertEquals(5, fragment.adapter.getItemCount());
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
    }

    @Test
    public void loadsAndShowsTestAdsAndReportsFailures() throws Exception {
        TsDetailActivity activity = suite.openDetail("Mitavio");
        RecyclerView testIds = ((TestIdFragment) activity.pagerAdapter.fragments.get(1)).getView()
                .findViewById(ResourceIds.id.adts_recycler_view);
        // The list binds rows only once it is measured and laid out; child 0 is then the first
        // test ID row.
        SuiteRule.layout(testIds);
        View banner = testIds.getChildAt(0);
        banner.findViewById(ResourceIds.id.adts_instance_load).performClick();
        // Loading runs in the background and posts its result to the main thread, so waitFor keeps
        // running the main looper until the status text shows.
        SuiteRule.waitFor(() -> SuiteRule.texts(testIds).contains("Load success: Load success"));
        banner.findViewById(ResourceIds.id.adts_instance_show).performClick();
        // After a successful load, the show button opens an AdBannerDialog whose ad view is a text
        // view naming the test ad.
        SuiteRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdBannerDialog);
        AdBannerDialog dialog = (AdBannerDialog) ShadowDialog.getLatestDialog();
        assertEquals("Test banner test_banner", ((TextView) dialog.adView).getText().toString());

        View interstitial = testIds.getChildAt(1);
        // Show is tapped on the second row without a load, and the row reports the load failure
        // for that test ID.
        interstitial.findViewById(ResourceIds.id.adts_instance_show).performClick();
        SuiteRule.waitFor(() -> SuiteRule.texts(testIds).contains("Load failed: No ad loaded for test_interstitial"));

        // Nova Ads loads an instance by its own placement id, which the third one lacks.
        TsDetailActivity nova = suite.openDetail("Nova Ads");
        // Page 1 of this second detail screen holds its instance rows.
        RecyclerView instances = page(nova, 1).findViewById(ResourceIds.id.adts_recycler_view);
        SuiteRule.layout(instances);
        instances.getChildAt(2).findViewById(ResourceIds.id.adts_instance_load).performClick();
        SuiteRule.waitFor(() -> SuiteRule.texts(instances).contains("Load failed: No placement id"));
    }
}
