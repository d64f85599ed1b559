/*
 * Robolectric tests for the inspector home screen, each run against its own BackendStub. start()
 * puts one instance and one inventory log for placement "103" into the InspectorManager singleton,
 * builds the home activity through a controller and blocks until its app bar shows; stop() shuts
 * the backend down. The tests then read the placement list, open the user and device drawers
 * through menu clicks, and check that the back key and the exit item finish the activity. OmAds
 * tags, the user id and SessionManager are process-wide state that these tests set or read.
 */
package com.mitavio.testsuite.adinspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.backend.BackendStub;
import com.mitavio.sdk.OmAds;
import com.mitavio.sdk.inspector.InspectorManager;
import com.mitavio.sdk.inspector.logs.InventoryLog;
import com.mitavio.sdk.utils.model.BaseInstance;
import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.SuiteRule;
import com.mitavio.testsuite.adinspector.activities.TsAiDetailActivity;
import com.mitavio.testsuite.adinspector.activities.TsAiHomeActivity;
import com.mitavio.testsuite.adinspector.view.AiCaptionView;
import com.mitavio.testsuite.adinspector.view.AiNormalExpandTextView;
import com.mitavio.testsuite.common.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TsAiHomeActivityTest {
    BackendStub backend;
    /**
     * Kept alongside the activity so a test can drive lifecycle steps such as pause() and resume()
     * on the same instance.
     */
    ActivityController<TsAiHomeActivity> controller;
    TsAiHomeActivity activity;

    @Before
    public void start() throws Exception {
        // @After runs even when a test fails, so the backend started here is always stopped.
        backend = InspectorStandIns.startBackend();
        // The arguments follow the order InspectorLauncher.instances uses: name, hb 1, load start
        // 0, revenue 12.5.
        BaseInstance instance = new BaseInstance("AdMob Rewarded", 1, 0, 12.5);
        InspectorManager.getInstance().setAvailableInstance("103", Collections.singletonList(instance));
        // Event 2001 at time 0 with 1 available out of a size of 3; the third row shows this as
        // "Inventory  1/3", and its last log ends in " Inventory in 1/3". Both calls run before
        // the activity is built so the home screen can read them.
        InspectorManager.getInstance().addLog("103", new InventoryLog(2001, 0, instance, 1, 3));
        controller = Robolectric.buildActivity(TsAiHomeActivity.class).setup();
        activity = controller.get();
        // Setup blocks until the app bar is visible, and every test starts from that point.
        SuiteRule.waitFor(() -> activity.appBar.getVisibility() == View.VISIBLE);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * has no such id.
     */
    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns null for a caption that is INVISIBLE or GONE, so assertNull means that caption is
     * not shown for the row.
     */
    String caption(View row, int id) {
        AiCaptionView caption = row.findViewById(id);
        return caption.getVisibility() == View.VISIBLE ? caption.label.getText().toString() : null;
    }

    @Test
    public void listsPlacementsAndOpensOne() {
        RecyclerView list = activity.findViewById(ResourceIds.id.adts_recycler);
        // Without a measure and a layout the RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition returns null; 6000 px is tall enough here for all six
        // rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        assertEquals(6, list.getAdapter().getItemCount());
        View banner = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Home Banner", text(banner, ResourceIds.id.adts_placement_name));
        assertEquals("Instance  2", caption(banner, ResourceIds.id.adts_instance));
        assertNull(caption(banner, ResourceIds.id.adts_inventory));
        // Position 2 is placement 103, as the intent extra checked below confirms.
        View rewarded = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Inventory  1/3", caption(rewarded, ResourceIds.id.adts_inventory));
        assertTrue(caption(rewarded, ResourceIds.id.adts_last_log).endsWith(" Inventory in 1/3"));
        assertEquals("Inventory  0/1", caption(list.findViewHolderForAdapterPosition(5).itemView, ResourceIds.id.adts_inventory));

        // The click goes to the row's content view, and the intent it starts carries the placement
        // id as "p_id".
        rewarded.findViewById(ResourceIds.id.adts_adn_item_content).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TsAiDetailActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra returns -1 if the extra is missing, which fails the check.
        assertEquals(103, next.getIntExtra("p_id", -1));
    }

    @Test
    public void userDrawerShowsSettingsAndTogglesTags() {
        // Tags are empty when the drawer first opens, so the values checked below must arrive
        // through the resume.
        OmAds.setCustomTags(Collections.emptyMap());
        shadowOf(activity).clickMenuItem(ResourceIds.id.adts_ai_user);
        // Runs the work the menu click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> tags = new LinkedHashMap<>();
        tags.put("level", 12);
        tags.put("vip", true);
        // Seven more tags on top of "level" and "vip" make the nine counted below, and with them
        // the text starts out collapsed.
        for (int i = 0; i < 7; i++) {
            tags.put("t" + i, i);
        }
        OmAds.setCustomTags(tags);
        OmAds.setUserId("player-7");
        // Back from the app with tags set: the screen refreshes in place.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        View drawer = activity.findViewById(ResourceIds.id.adts_layout_drawer);
        assertEquals("US", text(drawer, ResourceIds.id.adts_ai_region));
        assertEquals("ON, Pixel 8 only", text(drawer, ResourceIds.id.adts_ai_test_mode));
        assertEquals("ON, Group A", text(drawer, ResourceIds.id.adts_ai_ab_group));
        assertEquals("9 tags", text(drawer, ResourceIds.id.adts_ai_tags));
        String tagText = text(drawer, ResourceIds.id.adts_expandable_text);
        assertTrue(tagText.contains("level: 12") && tagText.contains("vip: true"));
        assertEquals("player-7", text(drawer, ResourceIds.id.adts_ai_user_id));

        assertEquals(View.VISIBLE, drawer.findViewById(ResourceIds.id.adts_layout_tags).getVisibility());

        // The collapsed text draws its expand arrow.
        AiNormalExpandTextView tagView = drawer.findViewById(ResourceIds.id.adts_expandable_text);
        // A one-element array lets the anonymous drawable set a flag that the test reads after
        // draw().
        boolean[] arrowDrawn = {false};
        // Swaps the arrow for a drawable that only records the draw call.
        tagView.expandDrawable = new ColorDrawable() {
            @Override
            public void draw(Canvas canvas) {
                arrowDrawn[0] = true;
            }
        };
        tagView.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertTrue(arrowDrawn[0]);

        View line = drawer.findViewById(ResourceIds.id.adts_ai_line_tags);
        assertTrue(tagView.isCollapsed());
        // Each click toggles the text and starts a HeightAnimation, read back through
        // getAnimation(); expanding hides the divider line and collapsing shows it again.
        drawer.findViewById(ResourceIds.id.adts_layout_custom_tags).performClick();
        AiNormalExpandTextView.HeightAnimation grow = (AiNormalExpandTextView.HeightAnimation) tagView.getAnimation();
        assertFalse(tagView.isCollapsed());
        assertTrue(grow.endHeight > grow.startHeight);
        assertEquals(View.GONE, line.getVisibility());
        drawer.findViewById(ResourceIds.id.adts_layout_custom_tags).performClick();
        AiNormalExpandTextView.HeightAnimation shrink = (AiNormalExpandTextView.HeightAnimation) tagView.getAnimation();
        assertTrue(tagView.isCollapsed());
        // Collapsing returns to exactly the height the expansion started from.
        assertEquals(grow.startHeight, shrink.endHeight);
        assertEquals(View.VISIBLE, line.getVisibility());
    }

    @Test
    public void deviceDrawerShowsDeviceAndContentFollowsTheDrawer() {
        shadowOf(activity).clickMenuItem(ResourceIds.id.adts_ai_device);
        shadowOf(Looper.getMainLooper()).idle();
        View drawer = activity.findViewById(ResourceIds.id.adts_layout_drawer);
        // Checked by suffix, since the label holds Build.MODEL at its end.
        assertTrue(text(drawer, ResourceIds.id.adts_ai_device_model).endsWith(Build.MODEL));
        assertEquals(activity.getPackageName(), text(drawer, ResourceIds.id.adts_ai_package));
        assertEquals("OFF", text(drawer, ResourceIds.id.adts_ai_vpn));
        assertEquals("Not installed", text(drawer, ResourceIds.id.adts_ai_target_app));

        // Sliding halfway moves the content (the drawer layout's first child) left by half the
        // drawer width, for example -400 for an 800 px drawer; 0.01 allows for float rounding.
        activity.drawerListener.onDrawerSlide(drawer, 0.5f);
        assertEquals(-drawer.getMeasuredWidth() * 0.5f, activity.drawerLayout.getChildAt(0).getTranslationX(), 0.01);
    }

    @Test
    public void backTwiceExitsAndReleasesTheSession() {
        // One ACTION_DOWN event serves both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows a hint toast; the second press finishes the activity and
        // clears the session's app key.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        assertNull(SessionManager.getInstance().appKey);
    }

    @Test
    public void exitMenuItemFinishes() {
        shadowOf(activity).clickMenuItem(ResourceIds.id.adts_ai_exit);
        assertTrue(activity.isFinishing());
    }
}
