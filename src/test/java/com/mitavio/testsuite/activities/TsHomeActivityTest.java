/*
 * Robolectric tests of the Test Suite home screen, opened through SuiteRule on the sample key or
 * an unknown one. They cover the disclaimer dialog, the header and network rows loaded from the
 * backend stub, the failure toast, search, leaving through the menu or two back presses, and
 * uploading the results. openLoaded treats a non-null homeFragment.header as the sign that the
 * rows have arrived, and most tests start from it.
 */
package com.mitavio.testsuite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.SuiteRule;
import com.mitavio.testsuite.common.InstanceManager;
import com.mitavio.testsuite.common.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TsHomeActivityTest {
    @Rule
    public SuiteRule suite = new SuiteRule();

    /**
     * Opens the home screen on the sample key and returns once the header is set, which waitFor
     * polls for while running the main looper.
     */
    private TsHomeActivity openLoaded() throws InterruptedException {
        TsHomeActivity activity = suite.open("sample-key");
        SuiteRule.waitFor(() -> activity.homeFragment.header != null);
        return activity;
    }

    @Test
    public void opensWithDisclaimerHeaderAndOneRowPerNetwork() throws Exception {
        TsHomeActivity activity = suite.open("sample-key");
        // The disclaimer is the latest dialog right after the screen opens, before any rows load.
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        // Its confirm button starts out disabled.
        assertFalse(disclaimer.findViewById(ResourceIds.id.adts_dialog_confirm).isEnabled());

        SuiteRule.waitFor(() -> activity.homeFragment.header != null);
        List<String> texts = SuiteRule.texts(activity.findViewById(ResourceIds.id.adts_layout_content));
        // Two networks fail (adapter missing, manifest requirement missing); sorted, working first.
        assertEquals(Arrays.asList("2", "ad networks failed", "Sample App", "com.example.sampleapp",
                "Mitavio", "Adapter 1.0.0", "SDK 1.0.0", "Configuration", "Instance"), texts.subList(0, 9));
        assertTrue(texts.containsAll(Arrays.asList("Nova Ads", "Orbit Media", "Pixel Mobile", "Rewarded Video   ",
                "Adapter 5.2.0.1", "SDK 5.2.0")));
        assertEquals(View.VISIBLE, activity.appBar.getVisibility());
        assertEquals(View.VISIBLE, activity.uploadFab.getVisibility());
        // With failing networks in the sample, the toolbar background is the adts_DF2E30 color.
        assertEquals(activity.getColor(ResourceIds.color.adts_DF2E30),
                ((ColorDrawable) activity.toolbar.getBackground()).getColor());
    }

    @Test
    public void unknownAppKeyShowsNoRowsAndReportsTheFailure() throws Exception {
        TsHomeActivity activity = suite.open("no-such-key");
        // The failure is reported by a toast posted from background work, so the test waits for
        // any toast to appear.
        SuiteRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(ResourceIds.string.adts_load_failed), ShadowToast.getTextOfLatestToast());
        // No rows are bound and the app bar stays hidden.
        assertEquals(0, activity.homeFragment.adapter.getItemCount());
        assertEquals(View.GONE, activity.appBar.getVisibility());
    }

    @Test
    public void searchFiltersRowsByNameAndClosingRestoresThem() throws Exception {
        TsHomeActivity activity = openLoaded();
        // The search menu item swaps the toolbar for the search view.
        activity.onOptionsItemSelected(new RoboMenuItem(ResourceIds.id.adts_search));
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        assertEquals(View.VISIBLE, activity.searchView.getVisibility());

        activity.searchView.input.setText("NOVA");
        // "NOVA" in capitals still matches the network row, and the adapter holds two items after
        // filtering.
        assertEquals(2, activity.homeFragment.adapter.getItemCount());
        assertTrue(SuiteRule.texts(activity.homeFragment.recyclerView).contains("Nova Ads"));

        // The back button closes the search view, which empties the query; with an empty query all
        // five items come back.
        activity.findViewById(ResourceIds.id.adts_search_back).performClick();
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        assertEquals(View.GONE, activity.searchView.getVisibility());
        assertEquals(5, activity.homeFragment.adapter.getItemCount());
    }

    @Test
    public void exitFromMoreMenuAndBackTwiceReleaseTheSession() throws Exception {
        TsHomeActivity activity = openLoaded();
        activity.onOptionsItemSelected(new RoboMenuItem(ResourceIds.id.adts_menu_more));
        // performIdentifierAction runs the exit item's handler just as a tap on the popup entry
        // would.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(ResourceIds.id.adts_exit, 0);
        assertTrue(activity.isFinishing());
        // Exit finishes the activity, empties the instance map and clears the session's app key.
        assertEquals(0, InstanceManager.instances.size());
        assertNull(SessionManager.getInstance().appKey);

        // A fresh home screen checks the back key path separately.
        TsHomeActivity second = openLoaded();
        // The first back press only shows the exit toast; the second, sent right after, finishes
        // the activity.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(second.getString(ResourceIds.string.adts_exit_suite), ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
    }

    @Test
    public void uploadSendsTheResultsThenResetsAfterTwoSeconds() throws Exception {
        TsHomeActivity activity = openLoaded();
        // Tapping upload relabels the button as uploading and disables it while the request runs.
        activity.uploadFab.performClick();
        assertEquals(activity.getString(ResourceIds.string.adts_uploading), activity.uploadFab.getText().toString());
        assertFalse(activity.uploadFab.isEnabled());

        // The backend stub records each request body in uploads, so a non-empty list means the
        // upload arrived.
        SuiteRule.waitFor(() -> !suite.backend.uploads.isEmpty());
        assertEquals(activity.getString(ResourceIds.string.adts_upload_success), activity.uploadFab.getText().toString());
        String body = suite.backend.uploads.get(0);
        // The body is JSON carrying the app key and the failure reason text of the failing
        // networks.
        assertTrue(body, body.contains("\"appKey\":\"sample-key\"") && body.contains("Ad network adapter is missing."));

        // Advancing the main looper by two seconds runs the delayed reset, which enables the
        // button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(activity.uploadFab.isEnabled());
    }

    @Test
    public void uploadThatTheBackendDoesNotTakeIsReportedFailed() throws Exception {
        TsHomeActivity activity = openLoaded();
        // With the backend stopped, the request cannot be delivered.
        suite.backend.stop();
        activity.uploadFab.performClick();
        // Waits until the label leaves the uploading text, then expects the failed label with the
        // button still disabled.
        SuiteRule.waitFor(() -> !activity.uploadFab.getText().toString()
                .equals(activity.getString(ResourceIds.string.adts_uploading)));
        assertEquals(activity.getString(ResourceIds.string.adts_upload_failed), activity.uploadFab.getText().toString());
        assertFalse(activity.uploadFab.isEnabled());
    }
}
